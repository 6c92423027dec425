package drarorix;

/** Type 7 records: the new record's characters go into out, at most size of them. */
public class Type7Checker {
	/** Checks OTP in a window of 1. */
	public int check(String pwd, String OTP, int[] out, int size)
	{
		return search(pwd, OTP, 1, out, size);
	}

	/** Re-synchronises in a window of 10, starting from the given offset and position-8 flag. */
	public int resync(String pwd, String OTP, int offset, String flag, int[] out, int size)
	{
		OtpGenerator totp = new OtpGenerator();
		TokenRecord[] r = { new TokenRecord() };
		String[] s = { pwd };
		if (totp.parse(pwd, r) != 1) return -1;
		r[0].offset = offset;
		totp.write(pwd.substring(0, 8) + flag, r[0], s);
		return search(s[0], OTP, 10, out, size);
	}

	private int search(String pwd, String OTP, int window, int[] out, int size)
	{
		String[] s = { pwd };
		int ret = new OtpGenerator().search(pwd, OTP, window, s);
		for (int j = 0; ret == 200 && j < size && j < s[0].length(); j++)
			out[j] = s[0].charAt(j);
		return ret;
	}
}
