/*
 * Checks one-time passwords against a token record string and returns either a status code or an
 * updated record as text. GetUnlockPIN validates and parses the record with OtpGenerator,
 * generates a code for a given counter and formats the 6-byte result. checkpassword and
 * passwordsyn choose a path by the character at position 6. A 294-character record goes to
 * LongRecordChecker. Type 6 is searched locally around the current counter, or forward from the
 * stored counter when the step is 0. Type 7 goes to Type7Checker and type 91 to Type91Checker;
 * statuses 300, -1 and 200 then become "0", "-1" and the output string.
 */
package drarorix;

public class seamoonapi {
	
	public String GetUnlockPIN(String pwd, String unlockNum)
	{
		OtpGenerator totp = new OtpGenerator();
		
		// HMAC availability is checked before anything is parsed; "-99" is the same code the other
		// two methods return for this case.
		if (!totp.hmacAvailable()) return "-99";
		// validate must return exactly 1; any other value gives "-1", as a failed parse does
		// below.
		if (totp.validate(pwd)!=1) return "-1";
		
		// unlockNum becomes the counter passed to generate; a non-numeric string makes parseInt
		// throw NumberFormatException instead of producing an error code.
		int iunlockNum = Integer.parseInt(unlockNum);	
		
		// A one-element array lets parse hand the record back through r[0].
		TokenRecord[] r = { new TokenRecord() };
		
		if (totp.parse(pwd, r)!=1) return "-1";
		
		// Buffers of 6 and 8 bytes are passed to generate, but only the 6-byte one is formatted
		// and returned.
		byte[] output = { 0, 0, 0, 0, 0, 0 };
		byte[] output1 = { 0, 0, 0, 0, 0, 0, 0, 0 };
		
		totp.generate(r[0].seed, iunlockNum, output, output1);
	    OtpFormatter formatOTP = new OtpFormatter();
        return  formatOTP.format(output);
	}
	
	
	/**
	 * A pwd of exactly 294 characters after trimming goes to LongRecordChecker with argument 5, and its result is
	 * returned as is. Any other pwd that passes validation has its type read at position 6.
	 */
	public String checkpassword(String pwd, String OTP)
	{
		// RecordReader is used only for the HMAC check and the first validation; the type-6 path
		// validates again with OtpGenerator.
		RecordReader validator = new RecordReader();
		int ret = 0;
		
		if (!validator.hmacAvailable()) return "-99";
		
		// output is a one-element holder that search, write and the type-91 checker can overwrite.
		// Its content is what a 200 status returns, so it is seeded with the record below.
		String[] output = { "0" };
		// Trimming comes before the length test, so a 294-character record with trailing spaces
		// still goes to LongRecordChecker.
		String pwdt = pwd.trim();
		if (!(pwdt.length() == 294))
		{
				// Any validation result other than 1 falls to the else branch and ends as "-1".
				ret = validator.validate(pwdt);
				output[0] = pwdt;
				if (ret==1)
				{
					// types 3/4 need an 8-digit OTP, type 6 a 6- or 8-digit OTP, type 7 a 6-digit OTP
					if ((((pwdt.charAt(6) == '3')||(pwdt.charAt(6) == '4')) && !(OTP.length()==8)) ||
						((pwdt.charAt(6) == '6') && !((OTP.length() == 6) || (OTP.length() == 8))) ||
						((pwdt.charAt(6) == '7') && !(OTP.length() == 6 )))
						ret = 300;
					else
					{
						// The length rules above already pin types 3, 4, 6 and 7 to 6 or 8 digits,
						// so only other types with an OTP longer than 8 reach -2, which is
						// returned as "-2".
						if (OTP.length() > 8)
							ret = -2;
						else
						{
							OtpGenerator totp = new OtpGenerator();
							Type7Checker charpwd = new Type7Checker();
							Type91Checker type91 = new Type91Checker();

							// Types 3 and 4 end as 300 even with a valid 8-digit OTP, so they
							// return "0".
							if ((pwdt.charAt(6) == '3')||(pwdt.charAt(6) == '4'))
							{
								ret = 300;
							}
							else if (pwdt.charAt(6) == '6') 
							{
								TokenRecord[] r = { new TokenRecord() };
								byte[] output2 = { 0, 0, 0, 0, 0, 0 };
								byte[] output1 = { 0, 0, 0, 0, 0, 0, 0, 0 };

								OtpFormatter formatOTP = new OtpFormatter();
								if ((pwd == null) || (OTP == null))
									ret = -1;
								else
								{
									// The record is validated again with OtpGenerator, and its
									// type is rechecked, before it is parsed into r[0].
									ret = totp.validate(pwdt);

									output[0] = pwdt;

									// The checks run in order: validation and type, OTP length,
									// parse, and expiry, where currentCounter(60) must not exceed
									// r[0].expiry. Step 1 then hands the whole search to
									// totp.search.
									if (!(ret == 1) || !(pwdt.charAt(6) == '6'))
										ret = -1;
									else if (!((OTP.length() == 6) || (OTP.length() == 8)))
										ret = 300;
									else if (!(totp.parse(pwdt, r) == 1)) ret = -1;
									else if (!(totp.currentCounter(60) <= r[0].expiry)) ret = -1;
									else if (r[0].step == 1)
									{
										ret = totp.search(pwdt, OTP, 1, output);
									}
									else
									{
										// a '0' at position 8 means the stored offset is not applied
										boolean EOTP2 = (pwdt.charAt(8) == '0');
										boolean earlyMatch = false;
										String SW_OTP2;
										// DIFF is the distance from the last stored counter
										// r[0].counter; PDIFFTIME, derived from it, picks MINADJ.
										long CPU_COUNTER = totp.currentCounter(r[0].step);
										long DIFF = (CPU_COUNTER - r[0].counter);
										// elapsedDays turns the counter gap into PDIFFTIME using
										// the step. For example, 45 falls in the 30–90 band and
										// gives MINADJ 15, and 400 gives 60.
										int PDIFFTIME = totp.elapsedDays(DIFF, r[0].step);
										int MINADJ;
										// the longer since the last use, the wider the search window
										if (PDIFFTIME <= 30)
											MINADJ = 10;
										else if ((PDIFFTIME > 30) && (PDIFFTIME <= 90))
											MINADJ = 15;
										else if ((PDIFFTIME > 90) && (PDIFFTIME <= 180))
											MINADJ = 20;
										else if ((PDIFFTIME > 180) && (PDIFFTIME <= 360))
											MINADJ = 40;
										else
											MINADJ = 60;

										// Steps other than 0, 20, 30 and 60 are rejected as 300
										// before any search; step 1 never gets here.
										if (!(r[0].step == 0) && !(r[0].step == 20) && !(r[0].step == 30) && !(r[0].step == 60))
										{
											ret = 300;
										}
										else
										{
											// widen the window for shorter time steps
											if (r[0].step == 30)
											{
												// Example: PDIFFTIME 100 gives MINADJ 20, which
												// becomes 40 at step 30, so the 81 counters from
												// CPU_COUNTER-40 to CPU_COUNTER+40 are tried.
												MINADJ = (MINADJ * 2);
											}
											else if (r[0].step == 20)
											{
												// At step 20 the same 20 becomes 60, a window of 121
												// counters.
												MINADJ = (MINADJ * 3);
											}

											// Step 0 ignores the time window. On a match, the
											// offset is reset to 0 and the matched counter is
											// stored.
											if (r[0].step == 0)
											{
												// catch-up mode: try the next 200 counter values
												for (long catchupcheck = (r[0].counter + 1); catchupcheck <= (r[0].counter + 200); catchupcheck++)
												{
													// The catch-up path starts one past r[0].counter and
													// never adds the offset.
													totp.generate(r[0].seed, catchupcheck, output2, output1);
													if (r[0].digits == 1) //six-digit
													{
														SW_OTP2 = formatOTP.format(output2);
													}
													else //eight-digit
													{
														SW_OTP2 = formatOTP.format(output1);
													}
													if (SW_OTP2.equals(OTP))
													{
														earlyMatch = true;
														r[0].offset = 0;
														r[0].counter = (catchupcheck);
														// write gets the updated record and the output
														// holder, whose content is returned when ret becomes
														// 200.
														totp.write(pwdt, r[0], output);
														// The first match stops the scan, so the lowest
														// matching counter is the one stored.
														break;
													}
												}
											}
											else
											{
												// adj goes from the negative bound to the positive
												// one, so a match on the low side of CPU_COUNTER is
												// found first.
												for (long adj = -MINADJ; adj <= MINADJ; adj++)
												{
													long adjcheck = (CPU_COUNTER + (adj));
													// Counters at or below the stored r[0].counter are
													// skipped, so a code is never accepted twice for the
													// same or an earlier counter.
													if (adjcheck > r[0].counter)
													{
														if (EOTP2)
															totp.generate(r[0].seed, adjcheck, output2, output1);
														else
															totp.generate(r[0].seed, adjcheck + r[0].offset, output2, output1);

														if (r[0].digits == 1) //six-digit
														{
															SW_OTP2 = formatOTP.format(output2);
														}
														else //eight-digit
														{
															SW_OTP2 = formatOTP.format(output1);
														}

														if (SW_OTP2.equals(OTP))
														{
															earlyMatch = true;
															// r[0].offset only absorbs the drift when the offset is in use
															// (position 8 not '0'); without it r[0].counter stores the
															// matched counter. Later calls only accept counters
															// above r[0].counter.
															if (!EOTP2)
																r[0].offset = (r[0].offset + adj);
															// Example with the offset in use: CPU_COUNTER 1000,
															// adj -3 and offset 5 store offset 2 and counter
															// 1000.
															r[0].counter = EOTP2 ? adjcheck : CPU_COUNTER;
															totp.write(pwdt, r[0], output);
															break;
														}
													}
												}
											}

											// When neither search matches, the result is 300,
											// which becomes "0", with output set back to the
											// record.
											if (earlyMatch)
												ret = 200;
											else
											{
												output[0] = pwdt;
												ret = 300;
											}
										}
									}
								}
							}
							else if (pwdt.charAt(6) == '7') 
							{
								// Type7Checker fills a zero-terminated int buffer of up to 600
								// codes. On 200, the codes before the first 0 are joined into the
								// returned string.
								int OutputContinent2[] = new int[600];
								ret = charpwd.check(pwdt, OTP, OutputContinent2, 600);
								if (ret == 200)
								{
									String SSStringContinent2 = "";
									int SIndexContinent2 = 0;
									// The 600 bound ends the loop when the buffer contains no 0.
									while ((SIndexContinent2 < 600) && (!(OutputContinent2[SIndexContinent2] == 0)))
									{
										SSStringContinent2 = SSStringContinent2.concat("" + (char)OutputContinent2[SIndexContinent2]);
										SIndexContinent2 = SIndexContinent2 + 1;
									}
									output[0] = SSStringContinent2;
								}
							}
							else
							{
								// Only a record with '9' at position 5 and '1' at position 6
								// reaches Type91Checker; every other type ends as 300.
								if (!((pwdt.charAt(5) == '9') && (pwdt.charAt(6) == '1')))
								{
									output[0] = pwdt;
									ret = 300;
								}
								else
								{
									// Type91Checker writes into output itself, and its return
									// value is the status.
									ret = type91.check(pwdt, OTP, output, 600);
								}
							}
						}
					}
				}
				else
				{
					// A failed first validation maps to "-1".
					ret = -1;
				}
	}
	else
	{
		LongRecordChecker longpwd = new LongRecordChecker();
		return longpwd.check(pwdt, OTP, 5);
	}
	
	// Statuses map as follows: 300 to "0", -1 to "-1", 200 to the output content, and anything
	// else, such as -2 or another checker code, to "-2".
	if (ret == 300)
		return "0";
	if (ret ==  -1)
		return "-1";
	if (ret == 200)
		return output[0];
	return "-2";
}
	/**
	 * Same flow as checkpassword with wider search windows: a 300-value catch-up, drift of 500 or
	 * 600 scaled by the step, LongRecordChecker called with 60, argument 10 when the step is 1, and other
	 * overloads for types 7 and 91. Here pwd is not trimmed, and the offset is always applied.
	 */
	public String passwordsyn(String pwd, String OTP)
	{
		RecordReader validator = new RecordReader();
		int ret =0;
		
		if (!validator.hmacAvailable()) return "-99";
		
		String []output = { "0" };
		// With no trimming, a 294-character record followed by a space fails this test and goes
		// through validate instead of LongRecordChecker.
		if (!(pwd.length() == 294))
		{
				ret = validator.validate(pwd);
				output[0] = pwd;

				if (ret == 1)
				{
					// types 3/4 need an 8-digit OTP, type 6 a 6- or 8-digit OTP, type 7 a 6-digit OTP
					if ((((pwd.charAt(6) == '3')||(pwd.charAt(6) == '4')) && !(OTP.length() == 8)) ||
						((pwd.charAt(6) == '6') && !((OTP.length() == 6) || (OTP.length() == 8))) ||
						((pwd.charAt(6) == '7') && !(OTP.length() == 6 )))
					ret = 300;
					else
					{
						if (OTP.length() > 8)
							ret = -2;
						else
						{
						OtpGenerator totp = new OtpGenerator();
						Type7Checker charpwd = new Type7Checker();
						Type91Checker type91 = new Type91Checker();
						
						if ((pwd.charAt(6) == '3')||(pwd.charAt(6) == '4'))
							ret = 300;
						else if (pwd.charAt(6) == '6')
                        {
                        	TokenRecord[] r={new TokenRecord()};						
                        	byte[] output2 = { 0, 0, 0, 0, 0, 0 };
                        	byte[] output1 = { 0, 0, 0, 0, 0, 0, 0, 0 };

                        	OtpFormatter formatOTP = new OtpFormatter();
                        	if ((pwd == null) || (OTP == null))
                        		ret = -1;
                        	else
                        	{
                        	// As in checkpassword, the record is revalidated with OtpGenerator and
                        	// must still be type 6 before parse and the expiry check.
                        	ret = totp.validate(pwd);
                        	output[0] = pwd;
                        	if (!(ret == 1) || !(pwd.charAt(6) == '6'))
                        		ret = -1;
                        	else if (!((OTP.length() == 6) || (OTP.length() == 8)))
                        		ret = 300;
                        	else if (!(totp.parse(pwd, r) == 1)) ret = -1;
                        	else if (!(totp.currentCounter(60) <= r[0].expiry))
                        	{
                        		ret = -1;
                        	}
                        	else if (r[0].step == 1)
                        	{
                        		ret = totp.search(pwd, OTP, 10, output);
                        	}
                        	else
                        	{
        	        			boolean earlyMatch = false;
        	        			String SW_OTP2;
        	        			
        	        			// allowed drift, narrower if the token was used recently
        	        			long DRIFT = 600;
        	        			long CPU_COUNTER2 = totp.currentCounter(r[0].step);
        	        			
        	        			// Example: if elapsedDays reports 100, DRIFT narrows to 500, while
        	        			// 541 or more keeps 600; at step 20 these become 1500 and 1800.
        	        			if (totp.elapsedDays(CPU_COUNTER2 - r[0].counter, r[0].step) <= 540)
        	        				DRIFT = 500;
        	        			
        	        			// The accepted steps are the same as in checkpassword: 0, 20, 30
        	        			// and 60.
        	        			if (!(r[0].step == 0) && !(r[0].step == 20) && !(r[0].step == 30) && !(r[0].step == 60))
        	        			{
        	        				ret = 300;
        	        			}
        	        			else
        	        			{
        	        				// widen the drift for shorter time steps
        	        				if (r[0].step == 30)
        	        					DRIFT = (DRIFT*2);
        	        				else if (r[0].step == 20)
        	        					DRIFT = (DRIFT*3);
        	        				
        	        				if (r[0].step == 0)
        	        				{
        	        					// catch-up mode: try the next 300 counter values
            		        			for (long catchupcheck = (r[0].counter + 1); catchupcheck <= (r[0].counter + 300); catchupcheck++)
            		        			{
            		        				totp.generate(r[0].seed, catchupcheck, output2, output1); 			
            		        					
            		        				if (r[0].digits == 1) //six-digit
            		        				{				
            		        					SW_OTP2 = formatOTP.format(output2);							
            		        				}
            		        				else //eight-digit
            		        				{
            		        					SW_OTP2 = formatOTP.format(output1);							
            		        				}
            		        				
            		        				if (SW_OTP2.equals(OTP))
            		        				{
            		        					earlyMatch = true;
            		        					r[0].offset = 0;
            		        					r[0].counter = (catchupcheck);
            		        					totp.write(pwd, r[0], output);
            		        					break;
            		        				}
            		        			}
	                                }
                	        		else
                	        		{
                	        			// The window covers 2*DRIFT+1 counters, for example 1001
                	        			// for DRIFT 500 at step 60, but codes are generated only
                	        			// for those above r[0].counter.
                	        			for (long adj = -DRIFT; adj <= DRIFT; adj++)
                	        			{
        	        						long adjcheck = (CPU_COUNTER2 + (adj));

        	        						// As in checkpassword, counters at or below the stored
        	        						// r[0].counter are never tried, which keeps an accepted code
        	        						// from being reused.
        	        						if (adjcheck > r[0].counter)
        	        						{
        	        							// The stored offset is added to every counter tried.
        	        							totp.generate(r[0].seed, (r[0].offset + adjcheck), output2, output1);
        		        							
                    		        			if (r[0].digits == 1) //six-digit
                    		        			{				
                    		        				SW_OTP2 = formatOTP.format(output2);
                    		        			}
                    		        			else //eight-digit
                    		        			{
                    		        				SW_OTP2 = formatOTP.format(output1);
                    		        			}
                    		        			
                    		        			if (SW_OTP2.equals(OTP))
                    		        			{
                    		        				earlyMatch = true;
                    		        				r[0].offset = (r[0].offset + adj);
                    		        				// On a match, adj is folded into offset and
                    		        				// CPU_COUNTER2 is stored rather than adjcheck.
                    		        				r[0].counter = CPU_COUNTER2;
                    		        				totp.write(pwd, r[0], output);
                    		        				break;
                    		        			}			
            		        				}
                	        			}
                	        		}

                	        		if (earlyMatch)
                	        			ret = 200;
                	        		else
                	        		{
                	        			output[0] = pwd;
                	        			ret = 300;
                	        		}
                	        	}
                	        }
                        	}
						}
						else if (pwd.charAt(6) == '7') 
						{
							int OutputContinent[] = new int[600];
							// resync gets 0 and "0" as extra arguments; on 200 the returned codes
							// are collected up to the first 0, as in checkpassword.
							ret = charpwd.resync(pwd, OTP, 0, "0", OutputContinent, 600);
							if (ret==200)
							{
								String SSString ="";
								int SIndex = 0;
								while ((SIndex < 600) && OutputContinent[SIndex]!=0)
								{
									SSString=SSString.concat(""+(char)OutputContinent[SIndex]);
									SIndex = SIndex + 1;																		
								}
								output[0] = SSString;
							}						
						}
						else
						{
							if (!((pwd.charAt(5) == '9') && (pwd.charAt(6) == '1')))
							{
								output[0] = pwd;
								ret = 300;
							}
							else
							{
								// Type91Checker.resync fills output, which is returned on 200.
								ret = type91.resync(pwd, OTP, output, 600);
							}
						}
						}
					}
				}
				else
				{
						ret = -1;
				}

			}
		else
		{
			LongRecordChecker longpwd = new LongRecordChecker();
			return longpwd.check(pwd, OTP, 60);
		}

		// The status-to-string mapping is the same as in checkpassword.
		if (ret == 300)
			return "0";
		if (ret ==  -1)
			return "-1";
		if (ret == 200)
			return output[0];
		return "-2";												
	}

}
