/*
 * matches() must cover the whole string, so any extra character fails, and a null number gives
 * false. An 11-digit string starting with 13 passes the first alternative.
 */
package com.eltario.unite.util;

/**
 * The one phone-number check. The number comes with its country code in front, without "+";
 * an empty code means mainland China.
 */
public class PhoneNumberValidator {

	/** A mainland mobile (1, then 3-9, then 9 digits) or a foreign one (8 to 15 digits, code first). */
	public static boolean isPhoneNumber(String number) {
		return number != null && number.matches("1[3-9]\\d{9}|[2-9]\\d{7,14}");
	}

	public static boolean isValid(String number) {
		return isPhoneNumber(number);
	}
}
