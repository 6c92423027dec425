package drarorix;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The OTPs of a record: HOTP digits, counters, the record's writer and the shared search. */
public class OtpGenerator extends RecordReader {
	/** HOTP (RFC 4226) of seed at counter: its last 6 and 8 digits, one digit per byte. */
	public void generate(byte[] seed, long counter, byte[] six, byte[] eight)
	{
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(seed, "HmacSHA1"));
			byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
			long v = ByteBuffer.wrap(h, h[19] & 0xF, 4).getInt() & 0x7FFFFFFF;
			for (int j = 7; j >= 0; j--, v /= 10) {
				eight[j] = (byte) (v % 10);
				if (j >= 2) six[j - 2] = eight[j];
			}
		} catch (GeneralSecurityException x) {
			throw new IllegalStateException(x);
		}
	}

	/** The current counter for a step in seconds: seconds since 1970 divided by step, 0 for step 0. */
	public long currentCounter(int step)
	{
		return step == 0 ? 0 : System.currentTimeMillis() / 1000 / step;
	}

	/** The whole days that counters of a step span. */
	public int elapsedDays(long counters, int step)
	{
		return (int) (counters * step / 86400);
	}

	/** Writes r back under pwd's head, with a fresh CRC, into out[0]. */
	public void write(String pwd, TokenRecord r, String[] out)
	{
		String s = pwd.substring(0, 9) + ":" + hex(r.seed) + ":" + r.step + ":" + r.counter + ":" + r.offset + ":" + r.expiry;
		out[0] = s + String.format(":%08x", crc(s));
	}

	/**
	 * Looks for OTP around pwd's counter: event steps (0, 1) try i+1 to i+window and store the
	 * counter matched; time steps try the current counter plus or minus window, only above i,
	 * applying and absorbing the offset unless position 8 is '0', and store the current counter.
	 * 200 with the new record in out[0], 300 for no match, -1 for a bad or expired record.
	 */
	public int search(String pwd, String OTP, int window, String[] out)
	{
		TokenRecord[] r = { new TokenRecord() };
		if (parse(pwd, r) != 1 || currentCounter(60) > r[0].expiry) return -1;
		TokenRecord t = r[0];
		boolean event = t.step <= 1, offset = pwd.charAt(8) != '0';
		long now = currentCounter(t.step);
		byte[] six = new byte[6], eight = new byte[8];
		OtpFormatter formatOTP = new OtpFormatter();
		for (long c = event ? t.counter + 1 : Math.max(now - window, t.counter + 1); c <= (event ? t.counter : now) + window; c++) {
			generate(t.seed, !event && offset ? c + t.offset : c, six, eight);
			if (formatOTP.format(t.digits == 1 ? six : eight).equals(OTP)) {
				if (event) {
					t.offset = 0;
					t.counter = c;
				} else {
					if (offset) t.offset += c - now;
					t.counter = now;
				}
				write(pwd, t, out);
				return 200;
			}
		}
		return 300;
	}
}
