/*
 * Tests cover the favourites list, the learning records with their date filter,
 * DateUtils.isAfterDate, and list paging, each reached through a row of MeActivity's menu. list,
 * rows and row read the pull-to-refresh ListView through its wrapped adapter, so only data rows
 * are counted. pull calls the refresh listener the screen registered and then settles. fav and
 * watchVideo requests report to the shared counted callback, which adds one to answers for each
 * reply, success or failure, so a test can wait for an exact number of replies.
 */
package com.app.suishixue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.utils.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ListsTest extends AppTestBase {
	private static <T extends Activity> T menu(int position, Class<T> type) {
		// A new MeActivity is started on each call, and its menu tap starts the screen that next()
		// builds.
		MeActivity me = start(MeActivity.class, null);
		((ListView) me.findViewById(R.id.listview_me_menu)).performItemClick(null, position, position);
		return next(me, type);
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private static int rows(Activity a) {
		// The ListView's adapter is a HeaderViewListAdapter, so data rows are counted on the
		// wrapped adapter; the ListView's own count also includes headers and footers.
		return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter().getCount();
	}

	private static String row(Activity a, int i, int id) {
		ListView lv = list(a);
		View v = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(i, null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Pulls down (true) or up (false) through the listener the screen set. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void pull(Activity a, boolean down) throws Exception {
		PullToRefreshBase p = (PullToRefreshBase) a.findViewById(R.id.pull_refresh_list);
		Field f2 = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f2.setAccessible(true);
		Object l2 = f2.get(p);
		// Screens that tell pull directions apart set OnRefreshListener2. Otherwise the single
		// listener is called, and down is ignored.
		if (l2 == null) {
			Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			f.setAccessible(true);
			((PullToRefreshBase.OnRefreshListener) f.get(p)).onRefresh(p);
		} else if (down) {
			((PullToRefreshBase.OnRefreshListener2) l2).onPullDownToRefresh(p);
		} else {
			((PullToRefreshBase.OnRefreshListener2) l2).onPullUpToRefresh(p);
		}
		settle();
	}

	private int answers;
	private final ServerInterface.ServerAskCallBack counted = new ServerInterface.ServerAskCallBack() {
		public void onSuccess(String response) {
			answers++;
		}

		public void onFaild(String msg) {
			answers++;
		}
	};

	private void fav(int... ids) throws Exception {
		// The target is counted from the current total, so replies to earlier requests don't
		// count; with 10 replies already in, fav(4) waits for 11.
		final int t = answers + ids.length;
		for (int id : ids)
			ServerInterface.favVideo(null, ServerUrlConfig.token, id, counted);
		waitFor(() -> answers >= t);
	}

	/**
	 * m0 is the zero-based month that DatePicker uses, so 8 means September; the test later
	 * expects "2024年09月05日".
	 */
	private static void pickDate(Activity a, int field, int y, int m0, int d) {
		click(a, field);
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(w.isShowing());
		((DatePicker) w.getContentView().findViewById(R.id.year)).updateDate(y, m0, d);
		w.getContentView().findViewById(R.id.btn_confirm).performClick();
	}

	private static String shared() throws Exception {
		waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("/share/"));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Favourites listed, a tap plays that video, pull down reloads. */
	@Test
	public void favourites() throws Exception {
		loginStudent();
		fav(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
		final ListFavorsActivity a = menu(1, ListFavorsActivity.class);
		// Ten favourites are added first, and the list loads them asynchronously.
		waitFor(() -> rows(a) == 10);
		assertEquals("情景对话", row(a, 0, R.id.txt_free_title));
		// performItemClick uses ListView positions, where any header views come before the data
		// rows.
		list(a).performItemClick(null, 1, 1);
		assertEquals(10, shadowOf(a).getNextStartedActivity().getIntExtra("video_id", 0));
		fav(4);
		pull(a, true);
		// Adding video 4 again moves it to the top after a reload, and the count stays at 10.
		waitFor(() -> "看图写话".equals(row(a, 0, R.id.txt_free_title)));
		assertEquals(10, rows(a));
		// Pulling up after all ten rows are shown adds nothing.
		pull(a, false);
		assertEquals(10, rows(a));
		backend.stop();
		// With the backend stopped, the failed reload empties the list.
		pull(a, true);
		waitFor(() -> rows(a) == 0);
		assertEquals(list(a).getAdapter().getCount(), list(a).getCount());
	}

	/** Rules: isAfterDate; an empty page does not advance the page, pull up appends, pull down resets to page 0. */
	@Test
	public void datesAndFavouritesPaging() throws Exception {
		// isAfterDate(a, b) is true only when b is strictly later than a, as the three cases show:
		// earlier, equal and later.
		assertTrue(DateUtils.isAfterDate("2024-09-01", "2024-09-02"));
		assertFalse(DateUtils.isAfterDate("2024-09-02", "2024-09-02"));
		assertFalse(DateUtils.isAfterDate("2024-09-03", "2024-09-02"));
		loginStudent();
		final ListFavorsActivity a = menu(1, ListFavorsActivity.class);
		settle();
		assertEquals(0, rows(a));
		// Pulling up on an empty list must not advance the page. Otherwise the pull-up after the
		// three favourites are added would ask past them and get no rows.
		pull(a, false);
		fav(1, 2, 3);
		pull(a, false);
		waitFor(() -> rows(a) == 3);
		pull(a, false);
		assertEquals(3, rows(a));
		// Pull-down resets to page 0, so the same three rows come back instead of six.
		pull(a, true);
		assertEquals(3, rows(a));
	}

	/** Records, pull down reloads, date range filters, start after end refused, share. */
	@Test
	public void learningRecords() throws Exception {
		loginStudent();
		final ListActivitiesActivity a = menu(3, ListActivitiesActivity.class);
		waitFor(() -> rows(a) == 2);
		assertEquals("2024-09-10", row(a, 0, R.id.tv_time));
		ServerInterface.watchVideo(null, ServerUrlConfig.token, 1, counted);
		// answers starts at 0 for each test instance, so 1 means the watch request has come back.
		waitFor(() -> answers == 1);
		pull(a, true);
		waitFor(() -> rows(a) == 3);
		// With a range from 5 to 30 September, only one record remains after confirming.
		pickDate(a, R.id.txt_start_date, 2024, 8, 5);
		assertEquals("2024年09月05日", text(a, R.id.txt_start_date));
		pickDate(a, R.id.txt_end_date, 2024, 8, 30);
		a.findViewById(R.id.btn_confirm).performClick();
		// Right after confirm, the ListView count still equals its adapter's count.
		assertEquals(list(a).getAdapter().getCount(), list(a).getCount());
		waitFor(() -> rows(a) == 1);
		assertEquals("2024-09-10", row(a, 0, R.id.tv_time));
		// A start date of 1 October is later than the end date, so the request is refused locally
		// and the one filtered row stays.
		pickDate(a, R.id.txt_start_date, 2024, 9, 1);
		click(a, R.id.btn_confirm);
		assertEquals("时间选择有误", toast());
		settle();
		assertEquals(1, rows(a));
		click(a, R.id.img_share);
		String msg = shared();
		// The share text counts all three records, even though the list is filtered.
		assertTrue(msg, msg.startsWith("我已累计学习3次"));
		assertTrue(msg, msg.contains(backend.getUrl() + "/share/activities/13800000001"));
	}
}
