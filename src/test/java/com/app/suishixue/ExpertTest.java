/*
 * Tests cover the expert list, the expert zone with its paged video grid and login-gated actions,
 * the album, and the intro video player. A bare host activity serves as the caller for each
 * screen's static startActivity, and next() then builds the screen from the intent the host
 * recorded. rows flattens the list adapter into text and can click one cell, selected detects the
 * highlighted stage tab by its text colour, loginPrompted checks and closes the login gate dialog,
 * zone opens a zone and waits for its server-filled title, and messages asks the server for the
 * current user's messages to confirm that a question was stored.
 */
package com.app.suishixue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.suishixue.custom.CustomDialog;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ExpertTest extends AppTestBase {
	/**
	 * JUnit creates a new instance for each test method, so every test gets its own host.
	 */
	private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

	/** Each row as "subject:expert expert |"; taps the cell named tap. */
	private static String rows(ListView list, String tap) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing a null convertView inflates a fresh row, so the text reflects the adapter's
			// data rather than what is on screen.
			View row = list.getAdapter().getView(i, null, list);
			sb.append(((TextView) row.findViewById(R.id.txt_semester_name)).getText()).append(':');
			ViewGroup lines = (ViewGroup) row.findViewById(R.id.ll_expert_list);
			// Experts sit in nested line groups inside each row, and each line holds TextView
			// cells.
			for (int l = 0; l < lines.getChildCount(); l++) {
				ViewGroup line = (ViewGroup) lines.getChildAt(l);
				for (int c = 0; c < line.getChildCount(); c++) {
					TextView cell = (TextView) line.getChildAt(c);
					sb.append(cell.getText()).append(' ');
					// A null tap never equals a name, so rows(list, null) only reads. A matching
					// cell is clicked and the loop still goes on, so the full string is always
					// built.
					if (cell.getText().toString().equals(tap))
						cell.performClick();
				}
			}
			sb.append('|');
		}
		return sb.toString();
	}

	private static boolean selected(Activity a, int id) {
		// Selection shows only as text colour, so a tab counts as selected when its colour equals
		// the selected-font colour resource.
		return ((TextView) a.findViewById(id)).getCurrentTextColor() == a.getResources().getColor(R.color.color_expert_list_sel_font_color);
	}

	private static void loginPrompted() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("请先登录", shadowOf(d).getMessage().toString());
		// Dismissing closes the gate so that the next gated action starts with no dialog open.
		d.dismiss();
	}

	private ExpertZoneActivity zone(int expertId, String title) throws Exception {
		ExpertZoneActivity.startActivity(expertId, host);
		final ExpertZoneActivity zone = next(host, ExpertZoneActivity.class);
		// The title is filled only after the expert info comes back from the server.
		waitFor(() -> title.equals(text(zone, R.id.txt_title)));
		return zone;
	}

	private String messages() throws Exception {
		final String[] a = new String[1];
		// The token is read when this call is made, so it belongs to whoever is logged in at that
		// moment. Failures are stored too, so the wait ends either way.
		ServerInterface.listMessages(null, ServerUrlConfig.token, new ServerInterface.ServerAskCallBack() {
			public void onSuccess(String r) {
				a[0] = r;
			}

			public void onFaild(String m) {
				a[0] = m;
			}
		});
		waitFor(() -> a[0] != null);
		return a[0];
	}

	// The stage named by show_stage first, with its subjects and experts; a tapped expert opens its zone.
	@Test
	public void expertListOpensZone() throws Exception {
		ExpertListActivity a = start(ExpertListActivity.class, new Intent());
		ListView list = (ListView) a.findViewById(R.id.list_expert);
		// Rows are loaded asynchronously, so the list is read only once both subject rows exist.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertTrue(selected(a, R.id.txt_xiaoxue));
		assertEquals("语文:王芳 |数学:李强 陈静 |", rows(list, "陈静"));
		// The cell click is processed only after the looper idles, and only then is the started
		// intent recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(ExpertZoneActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra("expert_id", 0));
	}

	// Rule: switching stage refills the list with that stage's subjects and moves the highlight.
	@Test
	public void stageSwitching() throws Exception {
		ExpertListActivity a = start(ExpertListActivity.class, new Intent());
		ListView list = (ListView) a.findViewById(R.id.list_expert);
		waitFor(() -> list.getAdapter().getCount() == 2);
		click(a, R.id.txt_chuzhong);
		// Each assertion follows the click directly with no waitFor, so the refill is done by the
		// time click finishes idling the looper.
		assertEquals("英语:赵敏 |", rows(list, null));
		assertTrue(selected(a, R.id.txt_chuzhong) && !selected(a, R.id.txt_xiaoxue));
		click(a, R.id.txt_gaozhong);
		assertEquals("物理:孙伟 |", rows(list, null));
		assertTrue(selected(a, R.id.txt_gaozhong) && !selected(a, R.id.txt_chuzhong));
		click(a, R.id.txt_xiaoxue);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(selected(a, R.id.txt_xiaoxue) && !selected(a, R.id.txt_gaozhong));
	}

	// Info, paged video grid, gated play and question, album and intro video.
	@Test
	@SuppressWarnings("unchecked")
	public void expertZone() throws Exception {
		// The static page_size is set to 2 by reflection so that the grid pages after two videos.
		// finally sets it back to 20 even if an assertion fails.
		Field size = ExpertZoneActivity.class.getDeclaredField("page_size");
		size.setAccessible(true);
		size.setInt(null, 2);
		try {
			ExpertZoneActivity z = zone(1, "王芳个人空间");
			assertEquals("王芳", text(z, R.id.txt_expertName));
			ViewGroup info = (ViewGroup) z.findViewById(R.id.view_exportDetail);
			assertEquals(3, info.getChildCount());
			assertEquals("市级优秀教师", ((TextView) info.getChildAt(2)).getText().toString());
			PullToRefreshGridView ptr = (PullToRefreshGridView) z.findViewById(R.id.pull_refresh_grid);
			GridView grid = ptr.getRefreshableView();
			waitFor(() -> grid.getAdapter().getCount() == 2);
			Field l = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			l.setAccessible(true);
			((PullToRefreshBase.OnRefreshListener2<GridView>) l.get(ptr)).onPullUpToRefresh(ptr);
			waitFor(() -> grid.getAdapter().getCount() == 4);
			assertEquals("看图写话", ((TextView) grid.getAdapter().getView(3, null, grid).findViewById(R.id.txt_free_title)).getText().toString());
			// Position 3 is the fourth video, from the second page. A logged-out tap brings up the
			// login prompt instead of playback.
			grid.performItemClick(null, 3, 3);
			loginPrompted();
			click(z, R.id.btn_question);
			loginPrompted();
			// The zone is not reopened after logging in, so the gate is checked again at each tap.
			loginStudent();
			grid.performItemClick(null, 3, 3);
			Intent play = shadowOf(z).getNextStartedActivity();
			assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
			assertEquals(4, play.getIntExtra("video_id", 0));
			click(z, R.id.btn_question);
			CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			((EditText) dialog.findViewById(R.id.edit_question)).setText("怎样写好作文？");
			dialog.findViewById(R.id.btn_confirm).performClick();
			waitForToast("提问成功");
			// The question dialog has to close on success, and the server's message list has to
			// contain the text.
			assertTrue(!dialog.isShowing() && messages().contains("怎样写好作文？"));
			click(z, R.id.img_expert_albums);
			next(z, ExpertAlbumActivity.class);
			click(z, R.id.btn_video_intro);
			next(z, ExpertPlayVideoActivity.class);
		} finally {
			size.setInt(null, 20);
		}
	}

	// The album shows the expert's photos.
	@Test
	public void expertAlbum() throws Exception {
		ExpertAlbumActivity.startActivity(2, host);
		ExpertAlbumActivity a = next(host, ExpertAlbumActivity.class);
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		// The album for expert 2 is expected to hold two photos.
		waitFor(() -> grid.getAdapter().getCount() == 2);
	}

	// The intro video plays, keeps its position across quality, full screen and back, questions.
	@Test
	public void introVideo() throws Exception {
		// Logging in comes first because the question box at the end needs a session.
		loginStudent();
		ExpertZoneActivity z = zone(4, "赵敏个人空间");
		click(z, R.id.btn_video_intro);
		ExpertPlayVideoActivity p = next(z, ExpertPlayVideoActivity.class);
		IjkVideoView video = (IjkVideoView) p.findViewById(R.id.videoview);
		assertEquals("e4a0000004_e", video.getVid());
		assertEquals("赵敏", text(p, R.id.txt_course_name));
		shadowOf(Looper.getMainLooper()).idle();
		click(p, R.id.mediacontroller_play_pause_self);
		// idleFor advances the looper clock by five seconds, so playback should pass 5000 ms
		// before the quality switch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		click(p, R.id.txt_video_rate_gq);
		// Switching with txt_video_rate_gq sets level 2 and keeps the playback position of at
		// least 5000 ms.
		assertEquals(2, video.getLevel());
		assertTrue(video.getCurrentPosition() >= 5000);
		click(p, R.id.rotate);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
		assertEquals(View.GONE, p.findViewById(R.id.free_common_video_title).getVisibility());
		// In landscape, back returns to portrait and shows the title bar again instead of
		// finishing.
		p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, p.getRequestedOrientation());
		assertTrue(!p.isFinishing() && p.findViewById(R.id.free_common_video_title).getVisibility() == View.VISIBLE);
		// Volume keys are not consumed, so onKeyDown returns false.
		assertFalse(p.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		click(p, R.id.btn_send_msg);
		assertEquals("请输入问题", toast());
		((EditText) p.findViewById(R.id.edit_question)).setText("口语怎么练？");
		click(p, R.id.btn_send_msg);
		waitForToast("发送成功");
		assertTrue(messages().contains("口语怎么练？"));
	}
}
