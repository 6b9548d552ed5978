// Stand-in for the Umeng update SDK's checker (com.umeng.update.UmengUpdateAgent). Nothing is
// asked over the network: every check answers "no update", on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener updateListener;

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** Checks for a newer version and tells the listener set last. */
	public static void update(Context context) {
		final UmengUpdateListener listener = updateListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(UpdateStatus.No, null);
			}
		});
	}
}
