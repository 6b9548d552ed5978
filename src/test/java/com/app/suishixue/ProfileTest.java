/*
 * Tests cover the profile form for students and teachers, password change, and the settings
 * screen, each opened from a row of MeActivity's menu: row 0 for the profile, row 2 for the
 * password and row 4 for settings. The profile form appears only after its info comes back from
 * the server, so tests wait for its fields to exist before reading them. The second half of the
 * student test leaves the screen while the info is still loading and checks the form after the
 * activity returns.
 */
package com.app.suishixue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.app.suishixue.server.ServerUrlConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTestBase {
	private static <T extends Activity> T menu(int position, Class<T> type) {
		MeActivity me = start(MeActivity.class, null);
		ListView lv = (ListView) me.findViewById(R.id.listview_me_menu);
		lv.performItemClick(null, position, position);
		return next(me, type);
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** 修改资料 fetches the student's info, saving changes it on the server. */
	@Test
	public void profileStudentSaves() throws Exception {
		loginStudent();
		final IdentityActivity a = menu(0, IdentityActivity.class);
		assertEquals(1, a.getIntent().getIntExtra("userFlag", 0));
		assertEquals(1, a.getIntent().getIntExtra("from", 0));
		// The nickname field exists only once the server's info has arrived and the form has been
		// built.
		waitFor(() -> a.findViewById(R.id.rg_st_nickname) != null);
		assertEquals("小明", text(a, R.id.rg_st_nickname));
		assertEquals("xiaoming@example.com", text(a, R.id.rg_st_email));
		type(a, R.id.rg_st_nickname, "小红");
		click(a, R.id.btn_submit);
		waitForToast("保存成功");
		assertTrue(a.isFinishing());
		// Left while the info loads (the backend holds its reply): the form is there on return.
		MeActivity me = start(MeActivity.class, null);
		((ListView) me.findViewById(R.id.listview_me_menu)).performItemClick(null, 0, 0);
		ActivityController<IdentityActivity> c;
		// The backend monitor is held from setup until the state is saved, so the reply can only
		// arrive after the activity is stopped.
		synchronized (backend) {
			c = Robolectric.buildActivity(IdentityActivity.class, shadowOf(me).getNextStartedActivity()).setup();
			c.pause().stop().saveInstanceState(new Bundle());
		}
		// The latest dialog is the loading dialog opened during setup. Its closing shows that the
		// reply was handled while the activity was in the background.
		final Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		c.restart().resume();
		// The nickname is the one saved earlier in this test, so the form was filled even though
		// the reply came in while the activity was stopped.
		assertEquals("小红", text(c.get(), R.id.rg_st_nickname));
	}

	/** A teacher account gets the teacher form, filled from the server. */
	@Test
	public void profileTeacherForm() throws Exception {
		// Type 2 logs in with the teacher identity, which turns the profile into the teacher form.
		login("13800000002", "teacher123", 2);
		final IdentityActivity a = menu(0, IdentityActivity.class);
		assertEquals(2, a.getIntent().getIntExtra("userFlag", 0));
		waitFor(() -> a.findViewById(R.id.rg_th_name) != null);
		assertEquals("老师信息", text(a, R.id.txt_title));
		assertEquals("张老师", text(a, R.id.rg_th_name));
		assertEquals("实验小学", text(a, R.id.rg_th_school));
		assertEquals("数学", text(a, R.id.rg_th_subject));
	}

	/** A wrong old password shows the server's message; the right one changes it. */
	@Test
	public void changePassword() throws Exception {
		loginStudent();
		ChangePwdActivity a = menu(2, ChangePwdActivity.class);
		type(a, R.id.edit_src_pwd, "wrong");
		type(a, R.id.edit_new_pwd, "newpass1");
		click(a, R.id.rll_changepwd_submit);
		// The server's refusal is shown as a toast, and the screen stays open for another try.
		waitForToast("原密码错误");
		assertFalse(a.isFinishing());
		type(a, R.id.edit_src_pwd, "student123");
		click(a, R.id.rll_changepwd_submit);
		waitForToast("密码修改成功");
		assertTrue(a.isFinishing());
		// The session is cleared, and logging in again with the new password shows the change took
		// effect on the server.
		ServerUrlConfig.token = "";
		login("13800000001", "newpass1", 1);
		assertTrue(ServerUrlConfig.isUserLogin());
	}

	/** 检查更新 says it is the newest; 关于 shows the name and version. */
	@Test
	public void settings() throws Exception {
		// No login happens first, so the settings screen and its two actions are reachable while
		// logged out.
		SettingActivity a = menu(4, SettingActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.listview_setting_menu);
		lv.performItemClick(null, 0, 0);
		waitForToast("已是最新版本");
		lv.performItemClick(null, 1, 1);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("随时学\n版本：1.0", shadowOf(d).getMessage().toString());
	}
}
