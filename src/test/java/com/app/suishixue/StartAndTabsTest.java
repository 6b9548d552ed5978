package com.app.suishixue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartAndTabsTest extends AppTestBase {
	/**
	 * BTN, TXT and SEL are parallel arrays indexed by tab position 0 to 3: the tab's button, its
	 * label, and the drawable the button shows when that tab is selected.
	 */
	private static final int[] BTN = { R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4 };
	private static final int[] TXT = { R.id.txt_1, R.id.txt_2, R.id.txt_3, R.id.txt_4 };
	private static final int[] SEL = { R.drawable.home_sel, R.drawable.zj_sel, R.drawable.message_sel, R.drawable.me_sel };

	/** Asserts that tab idx is shown and only its icon and text look selected. */
	private static void assertTab(MainActivity main, int idx, Class<?> type) {
		assertEquals(idx, main.getTabHost().getCurrentTab());
		assertTrue(String.valueOf(main.getCurrentActivity()), type.isInstance(main.getCurrentActivity()));
		for (int i = 0; i < 4; i++) {
			// getCreatedFromResId gives the resource the background was built from, so a button
			// counts as selected only when it shows its own entry in SEL.
			int res = shadowOf(main.findViewById(BTN[i]).getBackground()).getCreatedFromResId();
			assertEquals(i == idx, res == SEL[i]);
			// The selected label must be 0xFF2E9E4F and every other one 0xFF808080; with idx 2,
			// only TXT[2] may have the first colour.
			assertEquals(i == idx ? 0xFF2E9E4F : 0xFF808080, ((TextView) main.findViewById(TXT[i])).getCurrentTextColor());
		}
	}

	/**
	 * Builds a fresh row from the adapter at pos instead of reading a child on screen, so it works
	 * even when the list has not been laid out.
	 */
	private static String rowText(ListView list, int pos, int id) {
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Expects the latest alert to be the login prompt and dismisses it so it does not stay over
	 * later steps.
	 */
	private static void assertLoginPrompt() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("请先登录", shadowOf(d).getMessage().toString());
		d.dismiss();
	}

	private static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void startShowsHomeRestoresLoginAndChecksUpdateQuietly() throws Exception {
		// Saves a token and user type in preferences, then reruns the Application's onCreate; the
		// asserts expect these values to be loaded into ServerUrlConfig.
		PreferenceUtils.saveLoginToken("saved-token");
		PreferenceUtils.saveUtype(2);
		RuntimeEnvironment.getApplication().onCreate();
		assertTrue(ServerUrlConfig.isUserLogin());
		assertEquals("saved-token", ServerUrlConfig.token);
		assertEquals(2, ServerUrlConfig.userType);
		MainActivity main = main();
		assertEquals(4, main.getTabWidget().getTabCount());
		assertTab(main, 0, HomeActivity.class);
		// settle lets every request in flight come back; afterwards no dialog may be showing and
		// no toast may have appeared.
		settle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d == null || !d.isShowing());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void tabsSwitchGateMessagesSurviveRecreationAndBackQuits() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		click(main, R.id.btn_2);
		assertTab(main, 1, ExpertListActivity.class);
		// Clicks the frame fra4 rather than btn_4; the frame must switch to the me tab as well.
		click(main, R.id.fra4);
		assertTab(main, 3, MeActivity.class);
		// While logged out, the messages tab shows the login prompt and the current tab stays at
		// 3.
		click(main, R.id.btn_3);
		assertLoginPrompt();
		assertTab(main, 3, MeActivity.class);
		loginStudent();
		click(main, R.id.btn_3);
		assertTab(main, 2, MessageActivity.class);
		// A key other than Back must not be consumed by the tab's activity.
		assertFalse(main.getCurrentActivity().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// Saves state and builds a new MainActivity from that Bundle; the messages tab must come
		// back selected.
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		main = Robolectric.buildActivity(MainActivity.class).setup(state).get();
		assertTab(main, 2, MessageActivity.class);
		click(main, R.id.btn_1);
		assertTab(main, 0, HomeActivity.class);
		click(main, R.id.btn_4);
		// Back on the me tab only asks; the host finishes once the positive button is tapped,
		// because showQuitDialog finishes the parent of a tab activity.
		main.getCurrentActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗?", shadowOf(quit).getMessage().toString());
		assertFalse(main.isFinishing());
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeListsCoursesAndOpensFreeVideos() throws Exception {
		final HomeActivity home = (HomeActivity) main().getCurrentActivity();
		final ListView list = (ListView) home.findViewById(R.id.list_semesters);
		// The seeded backend yields 5 rows; row 2 is 数学 under 一年级上, and clicking position 2 with
		// id 2 must pass both names and id 2 on to FreeVideoActivity.
		waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals("一年级上", rowText(list, 0, R.id.txt_semester_name));
		assertEquals("数学", rowText(list, 2, R.id.txt_course_name));
		assertEquals("七年级下", rowText(list, 3, R.id.txt_semester_name));
		list.performItemClick(null, 2, 2);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(FreeVideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("一年级上", intent.getStringExtra("semester"));
		assertEquals("数学", intent.getStringExtra("courseName"));
		assertEquals(2, intent.getIntExtra("id", 0));
	}

	@Test
	public void messagesTabShowsMyQuestionsAndNoticesBySwipeOrTap() throws Exception {
		loginStudent();
		final String[] sent = new String[1];
		// Sends one question to expert 1 through the server client before the tab opens, so the
		// questions list has exactly one row.
		ServerInterface.sendMessage(null, ServerUrlConfig.token, 1, "怎样写好作文？", new ServerInterface.ServerAskCallBack() {
			public void onSuccess(String response) {
				sent[0] = response;
			}

			public void onFaild(String msg) {
				sent[0] = msg;
			}
		});
		waitFor(() -> sent[0] != null);
		MainActivity main = main();
		click(main, R.id.btn_3);
		final Activity msg = main.getCurrentActivity();
		waitFor(() -> ((ListView) msg.findViewById(R.id.listview)).getAdapter().getCount() == 1);
		ListView list = (ListView) msg.findViewById(R.id.listview);
		assertEquals("问：怎样写好作文？", rowText(list, 0, R.id.txt_message));
		assertEquals("→ 王芳", rowText(list, 0, R.id.txt_expert_name));
		// A leftward swipe from x 300 through 225 to 150 within 40 ms switches the list to
		// notices, which have 2 rows.
		long t = SystemClock.uptimeMillis();
		msg.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		msg.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 225, 200, 0));
		msg.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 150, 200, 0));
		waitFor(() -> ((ListView) msg.findViewById(R.id.listview)).getAdapter().getCount() == 2);
		list = (ListView) msg.findViewById(R.id.listview);
		assertEquals("新学期课程上线", rowText(list, 0, R.id.txt_title_simple));
		assertEquals(View.VISIBLE, msg.findViewById(R.id.line_list_notices).getVisibility());
		// Tapping the section headers switches back to questions (1 row) and then to notices (2
		// rows).
		click(msg, R.id.rll_list_message);
		waitFor(() -> ((ListView) msg.findViewById(R.id.listview)).getAdapter().getCount() == 1);
		click(msg, R.id.rll_list_notices);
		waitFor(() -> ((ListView) msg.findViewById(R.id.listview)).getAdapter().getCount() == 2);
	}

	@Test // rule: me menu entries 0-3 need login, settings does not
	public void meMenuIsGatedExceptSettings() throws Exception {
		MainActivity main = main();
		click(main, R.id.btn_4);
		MeActivity me = (MeActivity) main.getCurrentActivity();
		ListView menu = (ListView) me.findViewById(R.id.listview_me_menu);
		// Entries 0 to 3 must each show the login prompt and start no activity while logged out.
		for (int i = 0; i < 4; i++) {
			menu.performItemClick(null, i, i);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertLoginPrompt();
			assertNull(shadowOf(me).getNextStartedActivity());
		}
		// Entry 4 opens SettingActivity even without a login.
		menu.performItemClick(null, 4, 4);
		assertEquals(SettingActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
	}
}
