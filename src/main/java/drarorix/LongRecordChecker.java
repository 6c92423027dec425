package drarorix;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The 294-character form: the record's first 6 characters, then 288 hex digits of
 * TeaCipherFirst.encrypt of the record's bytes padded with zero bytes to 144.
 */
public class LongRecordChecker {
	/** Runs OtpGenerator's search in the window given and answers as seamoonapi does, with the new record in this form. */
	public String check(String pwd, String OTP, int window)
	{
		String[] s = { null };
		int ret;
		try {
			byte[] plain = new TeaCipherFirst().decrypt(RecordReader.hex(pwd.substring(6)));
			ret = OTP.length() > 8 ? -2 : new OtpGenerator().search(new String(plain, StandardCharsets.US_ASCII).trim(), OTP, window, s);
		} catch (NumberFormatException x) {
			ret = -1;
		}
		if (ret == 300) return "0";
		if (ret == -1) return "-1";
		if (ret != 200) return "-2";
		byte[] padded = Arrays.copyOf(s[0].getBytes(StandardCharsets.US_ASCII), 144);
		return s[0].substring(0, 6) + RecordReader.hex(new TeaCipherFirst().encrypt(padded));
	}
}
