package drarorix;

public class OtpFormatter {
	/** The OTP text of digits held one per byte. */
	public String format(byte[] digits)
	{
		StringBuilder s = new StringBuilder();
		for (byte digit : digits) s.append((char) ('0' + digit));
		return s.toString();
	}

	/** Reads 4 bytes big-endian. */
	public static int bytesToInt(byte[] b)
	{
		return (b[0] & 0xFF) << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | (b[3] & 0xFF);
	}
}
