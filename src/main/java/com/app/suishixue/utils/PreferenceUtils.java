/*
 * Stores the login token and user type in one private SharedPreferences file. init must run before
 * any other method, since each of them uses the preferences field that init sets. Reads fall back
 * to an empty token and to type 1 when nothing has been saved.
 */
package com.app.suishixue.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login token and identity across launches.
 */
public class PreferenceUtils {
	private static final String PREF_NAME = "suishixue";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_UTYPE = "utype";

	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static void saveLoginToken(String token) {
		// commit writes to storage on the calling thread before returning.
		preferences.edit().putString(KEY_TOKEN, token).commit();
	}

	public static void saveUtype(int utype) {
		preferences.edit().putInt(KEY_UTYPE, utype).commit();
	}

	public static void deleteLoginToken() {
		preferences.edit().remove(KEY_TOKEN).commit();
	}

	public static String getLoginToken() {
		return preferences.getString(KEY_TOKEN, "");
	}

	public static int getUtype() {
		return preferences.getInt(KEY_UTYPE, 1);
	}
}
