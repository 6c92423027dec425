package drarorix;

/** Type 91 records (sub-type 9, type 1): the new record goes into output[0], at most size characters. */
public class Type91Checker {
	/** Checks OTP in a window of 1. */
	public int check(String pwd, String OTP, String[] output, int size)
	{
		return search(pwd, OTP, 1, output, size);
	}

	/** Re-synchronises in a window of 10. */
	public int resync(String pwd, String OTP, String[] output, int size)
	{
		return search(pwd, OTP, 10, output, size);
	}

	private int search(String pwd, String OTP, int window, String[] output, int size)
	{
		String[] s = { pwd };
		int ret = new OtpGenerator().search(pwd, OTP, window, s);
		if (ret == 200)
			output[0] = s[0].substring(0, Math.min(size, s[0].length()));
		return ret;
	}
}
