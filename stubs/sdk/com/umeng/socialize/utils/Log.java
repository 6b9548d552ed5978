// Stand-in for the Umeng share SDK's logger (com.umeng.socialize.utils.Log): writes to android.util.Log.
package com.umeng.socialize.utils;

public class Log {
	private static final String TAG = "umengsocial";

	public static void d(String msg) {
		android.util.Log.d(TAG, msg);
	}
}
