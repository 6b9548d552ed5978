package com.app.suishixue;

import android.app.Activity;

/**
 * Every layout carries its own title bar; the application's theme gives the window none.
 */
public class BaseActivity extends Activity {
}
