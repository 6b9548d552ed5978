/*
 * Robolectric tests drive the login, registration, password reset, profile skip and logout screens
 * against the backend that AppTestBase starts fresh for each test. The helpers build on each
 * other: type fills a view, pick opens the identity dialog and chooses a row, fillRegion completes
 * the SMS form, and submitLogin waits until the login screen either closes or shows a failure
 * toast. Server replies arrive on other threads, so every step that sends a request is followed by
 * waitFor or waitForToast, which keep idling the main looper until the outcome shows. The
 * assertions read the static session in ServerUrlConfig and the saved values in PreferenceUtils.
 */
package com.app.suishixue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.bean.UserInfoResBean;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

	/**
	 * Casting to TextView also covers EditText fields, because EditText is a subclass of TextView.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Opens the identity picker and picks item which. */
	private static void pick(Activity a, int which) {
		// The dialog is found as the latest AlertDialog, so this click has to be the thing that
		// opens it.
		click(a, R.id.ll_tv_status);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		// Idling lets any work posted by the item click run before the caller reads the status
		// label.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void submitLogin(final Activity login, String user, String pass) throws Exception {
		// Without the reset, an earlier failure toast would end the wait at once; in
		// emptyFieldsAndWrongAnswersAreRefused the second failed login has to wait for its own
		// message, not the first.
		ShadowToast.reset();
		type(login, R.id.txt_username, user);
		type(login, R.id.txt_pass, pass);
		click(login, R.id.btn_login);
		// String.valueOf turns a missing toast (null) into "null", so startsWith never throws
		// while nothing has been shown yet.
		waitFor(() -> login.isFinishing() || String.valueOf(toast()).startsWith("登录失败"));
	}

	private UserInfoResBean userInfo(String token) throws Exception {
		// The callback is anonymous and can only capture effectively final locals, so the body is
		// passed out through a one-element array.
		final String[] answer = new String[1];
		ServerInterface.getUserInfo(null, token, new ServerInterface.ServerAskCallBack() {
			public void onSuccess(String response) {
				answer[0] = response;
			}

			// Only onSuccess fills the answer. The logout test still reads error code 10007 here,
			// so such error codes arrive as an ordinary JSON body through onSuccess.
			public void onFaild(String msg) {
			}
		});
		waitFor(() -> answer[0] != null);
		return JSON.parseObject(answer[0], UserInfoResBean.class);
	}

	/** Asks for the SMS code in RegionActivity and types it with the mobile and password. */
	private void fillRegion(Activity region, String mobile, String pass) throws Exception {
		type(region, R.id.txt_mobilenum, mobile);
		click(region, R.id.txt_get_vercode);
		// The code is read from the backend only after the sent toast confirms the request came
		// back.
		waitForToast("验证码已发送");
		type(region, R.id.edit_vercode, backend.sentCode(mobile));
		type(region, R.id.edit_pwd, pass);
		click(region, R.id.btn_region);
	}

	@Test
	public void loginAsTeacherSavesTokenAndCloses() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		// Row 1 of the picker is the teacher identity. The assertions below expect userType 2 in
		// memory and in preferences after this choice.
		pick(login, 1);
		assertEquals("老师", text(login, R.id.rg_tv_status));
		submitLogin(login, "13800000002", "teacher123");
		assertTrue(login.isFinishing());
		assertEquals(2, ServerUrlConfig.userType);
		// The token held in memory and the persisted token must be the same value.
		assertEquals(ServerUrlConfig.token, PreferenceUtils.getLoginToken());
		assertEquals(2, PreferenceUtils.getUtype());
		assertEquals("张老师", userInfo(PreferenceUtils.getLoginToken()).getName());
	}

	@Test
	public void registerLogsInAndOffersProfileToSkip() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.txt_region);
		final RegionActivity region = next(login, RegionActivity.class);
		assertEquals("注册", text(region, R.id.txt_title));
		pick(region, 1);
		fillRegion(region, "13900000009", "newuser1");
		waitFor(() -> region.isFinishing());
		assertTrue(ServerUrlConfig.isUserLogin());
		assertEquals(ServerUrlConfig.token, PreferenceUtils.getLoginToken());
		assertEquals(0, userInfo(ServerUrlConfig.token).getError_code());
		// peek leaves the intent in the queue, so next() on the following lines can still take it
		// and build IdentityActivity from it.
		Intent intent = shadowOf(region).peekNextStartedActivity();
		// userFlag 2 matches the teacher row picked on the registration screen.
		assertEquals(2, intent.getIntExtra("userFlag", 0));
		assertEquals(IdentityActivity.FROM_REGION, intent.getIntExtra("from", -1));
		IdentityActivity identity = next(region, IdentityActivity.class);
		assertEquals("老师信息", text(identity, R.id.txt_title));
		click(identity, R.id.txt_jump_title);
		assertTrue(identity.isFinishing());
	}

	@Test
	public void forgotPasswordResetsIt() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.txt_forget_pwd);
		final RegionActivity region = next(login, RegionActivity.class);
		assertEquals("找回密码", text(region, R.id.txt_title));
		fillRegion(region, "13800000001", "fresh456");
		waitForToast("密码已重置，请重新登录");
		// After the reset, the region screen starts a new LoginActivity, and the rest of the test
		// runs on that instance.
		login = next(region, LoginActivity.class);
		submitLogin(login, "13800000001", "student123");
		assertEquals("登录失败：用户名或密码错误", toast());
		assertFalse(login.isFinishing());
		submitLogin(login, "13800000001", "fresh456");
		assertTrue(login.isFinishing());
		assertTrue(ServerUrlConfig.isUserLogin());
	}

	@Test
	public void logoutEndsSessionOnServerAndShowsLogin() throws Exception {
		// loginStudent sets only ServerUrlConfig.token. Saving the token here gives logout a
		// stored value to clear, which is checked as "" further down.
		loginStudent();
		String old = ServerUrlConfig.token;
		PreferenceUtils.saveLoginToken(old);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.btn_4);
		// btn_4 switches MainActivity to its hosted MeActivity, which shows the login button only
		// when nobody is logged in.
		MeActivity me = (MeActivity) main.getCurrentActivity();
		assertEquals(View.INVISIBLE, me.findViewById(R.id.ll_btn_login).getVisibility());
		click(me, R.id.rll_logout);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出当前用户吗?", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, me.findViewById(R.id.ll_btn_login).getVisibility());
		assertEquals(View.INVISIBLE, me.findViewById(R.id.rll_logout).getVisibility());
		assertFalse(ServerUrlConfig.isUserLogin());
		assertEquals("", PreferenceUtils.getLoginToken());
		// settle gives the server-side logout time to finish before the old token is tried, and
		// the server then answers with error code 10007.
		settle();
		assertEquals(10007, userInfo(old).getError_code());
	}

	@Test // rules: empty fields are refused before any request; the server's refusal is shown
	public void emptyFieldsAndWrongAnswersAreRefused() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.btn_login);
		assertEquals("请输入用户名", toast());
		type(login, R.id.txt_username, "13800000001");
		click(login, R.id.btn_login);
		assertEquals("请输入密码", toast());
		Intent intent = new Intent().putExtra("flag", RegionActivity.FLAG_REGION_USER);
		RegionActivity region = start(RegionActivity.class, intent);
		click(region, R.id.txt_get_vercode);
		assertEquals("请输入手机号", toast());
		click(region, R.id.btn_region);
		assertEquals("请输入手机号", toast());
		type(region, R.id.txt_mobilenum, "13900000008");
		click(region, R.id.btn_region);
		assertEquals("请输入验证码", toast());
		type(region, R.id.edit_vercode, "000000");
		click(region, R.id.btn_region);
		assertEquals("请输入密码", toast());
		// No dialog of any kind has opened during the checks above.
		assertNull(ShadowDialog.getLatestDialog());

		type(region, R.id.edit_pwd, "pw");
		click(region, R.id.btn_region);
		// "000000" was never sent to this number, so the server refuses it and the screen stays
		// open.
		waitForToast("验证码错误");
		assertFalse(region.isFinishing());
		submitLogin(login, "13800000001", "wrong");
		assertEquals("登录失败：用户名或密码错误", toast());
		// A student account logged in with the teacher identity is refused with an identity
		// mismatch.
		pick(login, 1);
		submitLogin(login, "13800000001", "student123");
		assertEquals("登录失败：身份选择错误，该账号不是老师", toast());
		assertFalse(login.isFinishing());
		assertFalse(ServerUrlConfig.isUserLogin());
	}
}
