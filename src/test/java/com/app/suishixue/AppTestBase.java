package com.app.suishixue;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.suishixue.bean.LoginResponseBean;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.alibaba.fastjson.JSON;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Each test gets a fresh backend stand-in on 127.0.0.1 and a logged-out app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected BackendServer backend;

	@Before
	public void startBackend() throws Exception {
		backend = BackendServer.start(0);
		ServerUrlConfig.SERVER_URL = backend.getUrl();
		ServerUrlConfig.token = "";
		ServerUrlConfig.userType = 1;
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper until the condition holds (server answers come from real threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(25);
		}
		assertTrue("timed out waiting", condition.call());
	}

	/** Lets every request in flight come back. */
	protected static void settle() throws Exception {
		for (int i = 0; i < 12; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with exactly this text. */
	protected static void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(toast()));
	}

	/** Logs in with a seeded account through the app's server client, as LoginActivity does. */
	protected void login(String user, String passwd, final int utype) throws Exception {
		final String[] answer = new String[1];
		ServerInterface.login(null, utype, user, passwd, new ServerInterface.ServerAskCallBack() {
			public void onSuccess(String response) {
				answer[0] = response;
			}

			public void onFaild(String msg) {
				answer[0] = msg;
			}
		});
		waitFor(() -> answer[0] != null);
		ServerUrlConfig.token = JSON.parseObject(answer[0], LoginResponseBean.class).getToken();
		ServerUrlConfig.userType = utype;
	}

	protected void loginStudent() throws Exception {
		login("13800000001", "student123", 1);
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next activity that this one started, built and shown. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
		return start(type, intent);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
