// Stand-in for the Umeng share SDK's platform sign-in handler (com.umeng.socialize.sso.UMSsoHandler).
package com.umeng.socialize.sso;

import android.content.Intent;

public interface UMSsoHandler {
	/** Takes the platform's sign-in result from onActivityResult. */
	void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
