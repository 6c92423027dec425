/*
 * Checks seamoonapi on records built by OtpGenerator.write over a fixed seed, so whole-string
 * equality covers every field and the CRC. It covers the unlock PIN, event and time checks, replay
 * refusal, drift kept as an offset, refusal codes, the type 7, type 91 and 294-character forms,
 * and cipher round trips.
 */
package drarorix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class SeamoonapiTest {
	private static final String SEED = "3132333435363738393031323334353637383930";	// RFC 4226's
	private final seamoonapi api = new seamoonapi();
	private final OtpGenerator totp = new OtpGenerator();

	/**
	 * Offset stays 0, the TokenRecord default, and digits 1 gives six-digit codes.
	 */
	private String record(String head, int step, long counter, long expiry)
	{
		TokenRecord r = new TokenRecord();
		r.seed = RecordReader.hex(SEED);
		r.digits = 1;
		r.step = step;
		r.counter = counter;
		r.expiry = expiry;
		String[] out = { null };
		totp.write(head, r, out);
		return out[0];
	}

	/**
	 * The six-digit HOTP at counter as the API computes it; the eight-digit output is thrown away.
	 */
	private String code(long counter)
	{
		byte[] six = new byte[6];
		totp.generate(RecordReader.hex(SEED), counter, six, new byte[8]);
		return new OtpFormatter().format(six);
	}

	/**
	 * Encodes as LongRecordChecker.check does; a record longer than 144 characters would be cut by
	 * copyOf.
	 */
	private static String longForm(String record)
	{
		byte[] padded = Arrays.copyOf(record.getBytes(StandardCharsets.US_ASCII), 144);
		return record.substring(0, 6) + RecordReader.hex(new TeaCipherFirst().encrypt(padded));
	}

	@Test
	public void unlockPin()
	{
		// 254676 is this seed's six-digit OTP at counter 5, the unlock number passed.
		assertEquals("254676", api.GetUnlockPIN(record("SM0010611", 0, 0, 99999999), "5"));
	}

	@Test
	public void eventCodeIsAcceptedOnce()
	{
		// 287082 is the OTP at counter 1; the search starts at stored counter 0 plus 1, matches
		// there and stores 1, so a replay starts at 2 and answers "0".
		String updated = api.checkpassword(record("SM0010611", 0, 0, 99999999), "287082");
		assertEquals(record("SM0010611", 0, 1, 99999999), updated);
		assertEquals("0", api.checkpassword(updated, "287082"));
	}

	@Test
	public void timeCodeOfTheCurrentCounter()
	{
		String updated = api.checkpassword(record("SM0010611", 60, 0, 99999999), code(totp.currentCounter(60)));
		assertEquals(record("SM0010611", 60, totp.currentCounter(60), 99999999), updated);
	}

	@Test
	public void driftedTimeCodeWithoutOffsetIsAcceptedOnce()
	{
		String drifted = code(totp.currentCounter(60) + 5);
		String updated = api.checkpassword(record("SM0010610", 60, 0, 99999999), drifted);
		// With position 8 '0' no offset is kept: the counter moves to the matched now+5, and the
		// same code is then refused because searching starts above it.
		assertEquals(record("SM0010610", 60, totp.currentCounter(60) + 5, 99999999), updated);
		assertEquals("0", api.checkpassword(updated, drifted));
	}

	@Test
	public void passwordsynAcceptsAWiderDrift()
	{
		String rec = record("SM0010611", 60, 0, 99999999);
		String drifted = code(totp.currentCounter(60) + 100);
		// A drift of 100 steps is beyond checkpassword's reach, so it answers "0" for no match.
		assertEquals("0", api.checkpassword(rec, drifted));
		TokenRecord[] r = { new TokenRecord() };
		totp.parse(api.passwordsyn(rec, drifted), r);
		// passwordsyn keeps the drift in the offset field: the match at now+100 with offset 0 adds
		// 100 - 0.
		assertEquals(100, r[0].offset);
	}

	@Test
	public void refusals()
	{
		String rec = record("SM0010611", 0, 0, 99999999);
		// Swapping the last CRC digit for one that surely differs breaks the CRC, giving "-1".
		assertEquals("-1", api.checkpassword(rec.substring(0, rec.length() - 1) + (rec.endsWith("0") ? "1" : "0"), "287082"));
		// Expiry 1000 minutes after 1970 is long past, so the record is refused as expired.
		assertEquals("-1", api.checkpassword(record("SM0010611", 0, 0, 1000), "287082"));
		// An eight-character code can never equal a six-digit OTP, so this is a plain no match.
		assertEquals("0", api.checkpassword(record("SM0010311", 0, 0, 99999999), "12345678"));
		assertEquals("-2", api.checkpassword(record("SM0019111", 0, 0, 99999999), "123456789"));
	}

	@Test
	public void otherRecordForms()
	{
		assertEquals(record("SM0010711", 0, 1, 99999999), api.checkpassword(record("SM0010711", 0, 0, 99999999), "287082"));
		assertEquals(record("SM0019111", 0, 1, 99999999), api.checkpassword(record("SM0019111", 0, 0, 99999999), "287082"));
		assertEquals(longForm(record("SM0010611", 0, 1, 99999999)), api.checkpassword(longForm(record("SM0010611", 0, 0, 99999999)), "287082"));
	}

	@Test
	public void teaRoundTrip()
	{
		byte[] x = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
		assertEquals("a889f798182d8083", RecordReader.hex(new TeaCipherFirst().encrypt(new byte[8])));
		assertArrayEquals(x, new TeaCipherFirst().decrypt(new TeaCipherFirst().encrypt(x)));
		assertArrayEquals(x, new TeaCipherSecond().decrypt(new TeaCipherSecond().encrypt(x)));
	}
}
