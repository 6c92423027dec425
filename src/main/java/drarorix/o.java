package drarorix;

/** One token record's values (see d for the text form). */
public class o {
	public byte[] b;	// seed
	public long i;		// last counter used
	public long k;		// offset, signed
	public long p;		// expiry, minutes since 1970
	public int m;		// 1 six-digit, 2 eight-digit OTPs
	public int n;		// step: 0 and 1 count events, 20/30/60 are seconds
}
