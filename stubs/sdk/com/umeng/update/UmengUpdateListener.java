// Stand-in for the Umeng update SDK's callback (com.umeng.update.UmengUpdateListener).
package com.umeng.update;

public interface UmengUpdateListener {
	/** status is an UpdateStatus value; response is null when there is no update. */
	void onUpdateReturned(int status, UpdateResponse response);
}
