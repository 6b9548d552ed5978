package com.app.suishixue.umeng;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * Asks the update SDK whether a newer version exists.
 */
public class ThirdVersionUpdate {
	/** updStatus: a newer version exists. */
	public static final int UPDATE_YES = UpdateStatus.Yes;
	/** updStatus: this is the newest version ("已是最新版本"). */
	public static final int UPDATE_NO = UpdateStatus.No;

	/**
	 * The answer comes back on the main thread, later than this call returns.
	 */
	public static void updateVersion(Context context, final IUpdateCallBack callBack) {
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				callBack.response(updateStatus);
			}
		});
		UmengUpdateAgent.update(context);
	}

	public interface IUpdateCallBack {
		/** updStatus is UPDATE_YES or UPDATE_NO. */
		void response(int updStatus);
	}
}
