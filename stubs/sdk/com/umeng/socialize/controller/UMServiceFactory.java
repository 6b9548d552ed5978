// Stand-in for the Umeng share SDK's factory (com.umeng.socialize.controller.UMServiceFactory).
package com.umeng.socialize.controller;

public class UMServiceFactory {
	/** A new share controller; the descriptor names it in the real SDK and is not needed here. */
	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
