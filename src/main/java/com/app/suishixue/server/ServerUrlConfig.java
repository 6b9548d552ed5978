package com.app.suishixue.server;

import com.app.suishixue.utils.PreferenceUtils;

/**
 * The server's address and the login held by the app.
 */
public class ServerUrlConfig {
	/**
	 * The server's base address. The system property suishixue.server points runs and tests at
	 * another one, such as the backend stand-in on this machine.
	 */
	public static String SERVER_URL = System.getProperty("suishixue.server", "http://localhost:8080");

	public static String token = "";

	/**
	 * Identity of the logged-in user: 1 student, 2 teacher, 3 expert.
	 */
	public static int userType = 1;

	public static boolean isUserLogin() {
		return token != null && token.length() > 0;
	}

	public static void clearLoginToken() {
		token = "";
		PreferenceUtils.deleteLoginToken();
	}
}
