/*
 * Input checks: mobile numbers are delegated to PhoneNumberValidator, and emails must match a
 * regex that needs at least one dot after the @.
 */
package com.eltario.unite.util;

public class ValidateUtil {

	public static boolean isMobile(String number) {
		return PhoneNumberValidator.isPhoneNumber(number);
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
