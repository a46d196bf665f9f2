/*
 * Gives the current device time as a 24-hour yyyy-MM-dd HH:mm:ss string, with Locale.US keeping
 * the digits ASCII.
 */
package com.ellaza.zzsq.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
