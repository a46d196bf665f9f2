package com.ellaza.zzsq.app.push;

/**
 * Push service hook. The push service itself is not part of this code, so no device token is
 * ever registered and TOKEN stays null.
 */
public class BZPush {

	/**
	 * Nothing here assigns it, so readers must handle null.
	 */
	public static String TOKEN;
}
