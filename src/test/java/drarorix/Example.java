package drarorix;

/**
 * Example: writes a type-6 event record for a hex seed through OtpGenerator's own writer, then prints
 * GetUnlockPIN, checkpassword and passwordsyn for it.
 * Arguments: seed in hex, unlock number, OTP.
 */
public class Example {
	public static void main(String[] args)
	{
		TokenRecord r = new TokenRecord();
		r.seed = RecordReader.hex(args[0]);
		r.digits = 1;
		r.expiry = 99999999;
		String[] record = { null };
		new OtpGenerator().write("SM0010611", r, record);
		seamoonapi api = new seamoonapi();
		System.out.println("record:        " + record[0]);
		System.out.println("GetUnlockPIN:  " + api.GetUnlockPIN(record[0], args[1]));
		System.out.println("checkpassword: " + api.checkpassword(record[0], args[2]));
		System.out.println("passwordsyn:   " + api.passwordsyn(record[0], args[2]));
	}
}
