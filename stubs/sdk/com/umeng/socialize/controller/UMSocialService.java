// Stand-in for the Umeng share SDK's share controller (com.umeng.socialize.controller.UMSocialService).
// Nothing is sent anywhere: opening the share panel shows the content and the link that would be shared.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private String targetUrl;

	UMSocialService() {
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	/** The link the shared text points to. */
	public void setTargetUrl(String url) {
		targetUrl = url;
	}

	/** Shows the share panel. forceSso asks the platforms to sign in first; nothing signs in here. */
	public void openShare(Activity activity, boolean forceSso) {
		String message = (shareContent == null ? "" : shareContent)
				+ "\n\n" + (targetUrl == null ? "" : targetUrl);
		new AlertDialog.Builder(activity)
				.setTitle("分享")
				.setMessage(message)
				.setPositiveButton("关闭", null)
				.show();
	}

	public SocializeConfig getConfig() {
		return config;
	}
}
