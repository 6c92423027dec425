package drarorix;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import javax.crypto.Mac;

/**
 * Reads the token record: a 9-character head (0-4 serial, 5 sub-type, 6 type, 7 '1' for six-digit
 * or '2' for eight-digit OTPs, 8 '0' when the stored offset is not applied), then ":"-separated
 * fields: seed in hex, step, last counter, offset, expiry in minutes since 1970, and the CRC32 of
 * everything before this last ":" in 8 hex digits.
 */
public class RecordReader {
	/** True when the JVM gives HMAC-SHA1. */
	public boolean hmacAvailable()
	{
		try {
			Mac.getInstance("HmacSHA1");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** 1 when pwd is a whole record whose CRC matches, else 0. */
	public int validate(String pwd)
	{
		return parse(pwd, new TokenRecord[] { new TokenRecord() });
	}

	/** Parses pwd into r[0]: 1 on success, else 0. */
	public int parse(String pwd, TokenRecord[] r)
	{
		try {
			String[] f = pwd.split(":", -1);
			int m = pwd.charAt(7) - '0';
			if (f.length != 7 || f[0].length() != 9 || (m != 1 && m != 2) || f[6].length() != 8
					|| Long.parseLong(f[6], 16) != crc(pwd.substring(0, pwd.lastIndexOf(':'))))
				return 0;
			TokenRecord t = new TokenRecord();
			t.seed = hex(f[1]);
			t.digits = m;
			t.step = Integer.parseInt(f[2]);
			t.counter = Long.parseLong(f[3]);
			t.offset = Long.parseLong(f[4]);
			t.expiry = Long.parseLong(f[5]);
			if (t.seed.length == 0) return 0;
			r[0] = t;
			return 1;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static long crc(String s)
	{
		CRC32 c = new CRC32();
		c.update(s.getBytes(StandardCharsets.US_ASCII));
		return c.getValue();
	}

	static byte[] hex(String s)
	{
		if (s.length() % 2 != 0) throw new NumberFormatException(s);
		byte[] b = new byte[s.length() / 2];
		for (int j = 0; j < b.length; j++)
			b[j] = (byte) Integer.parseInt(s.substring(2 * j, 2 * j + 2), 16);
		return b;
	}

	static String hex(byte[] b)
	{
		StringBuilder s = new StringBuilder();
		for (byte x : b) s.append(String.format("%02x", x));
		return s.toString();
	}
}
