package com.ellaza.zzsq.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TextUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Money text with two decimals, e.g. 12.5 as "12.50".
	 */
	public static String fomat(float money) {
		// Locale.US keeps a dot as the decimal mark on devices whose language uses a comma.
		return String.format(Locale.US, "%.2f", money);
	}

	/**
	 * Parses value with pattern; null when it does not match.
	 */
	public static Date toDDate(String pattern, String value) {
		try {
			// Only a ParseException is turned into null; a null pattern or value still throws.
			return new SimpleDateFormat(pattern, Locale.US).parse(value);
		} catch (ParseException e) {
			return null;
		}
	}
}
