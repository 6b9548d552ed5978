package com.app.suishixue;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Every layout carries its own title bar, so the window has none.
 */
public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
