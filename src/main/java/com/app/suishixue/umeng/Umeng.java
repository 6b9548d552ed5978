package com.app.suishixue.umeng;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Share through the share SDK.
 */
public class Umeng {
	private static final String DESCRIPTOR = "com.umeng.share";

	/**
	 * Sets the text and its link and opens the share panel. The controller is returned so the
	 * caller can hand onActivityResult to its sign-in handler.
	 */
	public static UMSocialService share(Activity activity, String content, String targetUrl) {
		UMSocialService mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
		mController.setShareContent(content);
		mController.setTargetUrl(targetUrl);
		mController.openShare(activity, false);
		return mController;
	}
}
