package drarorix;

/** One token record's values (see RecordReader for the text form). */
public class TokenRecord {
	public byte[] seed;
	public long counter;	// last counter used
	public long offset;		// signed
	public long expiry;		// minutes since 1970
	public int digits;		// 1 six-digit, 2 eight-digit OTPs
	public int step;		// 0 and 1 count events, 20/30/60 are seconds
}
