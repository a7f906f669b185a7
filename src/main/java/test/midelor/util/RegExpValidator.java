/*
 * Matches input against fixed patterns through one shared instance: an 11-digit number beginning
 * with 1 and then 3, 4, 5, 7 or 8, or an A–Z uppercase string.
 */
package test.midelor.util;

import java.util.regex.Pattern;

public class RegExpValidator {
	private static RegExpValidator expValidator = new RegExpValidator();

	public static RegExpValidator getInstance() {
		return expValidator;
	}

	public boolean IsTelephone(String input) {
		return match("^[1][34578][0-9]{9}$", input);
	}

	public boolean IsUpChar(String input) {
		return match("^[A-Z]+$", input);
	}

	private boolean match(String regex, String input) {
		return Pattern.compile(regex).matcher(input).matches();
	}

}
