// Stand-in for the Umeng share SDK's settings (com.umeng.socialize.bean.SocializeConfig).
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	/** The sign-in handler for an activity result's request code: none, as no platform signs in here. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
