package com.app.suishixue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.easefun.polyvsdk.ijk.IjkVideoView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class VideoTest extends AppTestBase {
	private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

	private PlayVideoActivity play(int videoId, int courseId) {
		PlayVideoActivity.startActivity(videoId, courseId, "一年级上", "语文", host);
		return next(host, PlayVideoActivity.class);
	}

	/** The server's answer to getVideo(1) or listFavors for the logged-in student. */
	private String ask(boolean favors) throws Exception {
		final String[] a = new String[1];
		ServerInterface.ServerAskCallBack cb = new ServerInterface.ServerAskCallBack() {
			public void onSuccess(String r) {
				a[0] = r;
			}

			public void onFaild(String m) {
				a[0] = m;
			}
		};
		if (favors)
			ServerInterface.listFavors(null, ServerUrlConfig.token, 0, 20, cb);
		else
			ServerInterface.getVideo(ServerUrlConfig.token, 1, cb);
		waitFor(() -> a[0] != null);
		return a[0];
	}

	private static void loginPrompted() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("请先登录", shadowOf(d).getMessage().toString());
		d.dismiss();
	}

	private static String started(Activity from, Class<?> type, String key) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return String.valueOf(intent.getExtras().get(key));
	}

	// A course's videos; playing and the free test are gated.
	@Test
	public void freeVideos() throws Exception {
		FreeVideoActivity.startActivity("一年级上", "语文", 1, host);
		FreeVideoActivity f = next(host, FreeVideoActivity.class);
		ListView list = (ListView) f.findViewById(R.id.list_free_video);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("认识汉字", ((TextView) row.findViewById(R.id.txt_free_title)).getText().toString());
		assertEquals(View.GONE, f.findViewById(R.id.txt_free_null_tip).getVisibility());
		list.performItemClick(row, 1, 1);
		loginPrompted();
		click(f, R.id.rll_freevideo_submit);
		loginPrompted();
		loginStudent();
		list.performItemClick(row, 1, 1);
		assertEquals("2", started(f, PlayVideoActivity.class, "video_id"));
		click(f, R.id.rll_freevideo_submit);
		assertEquals("1", started(f, FreeTestActivity.class, "course_id"));
		// Closed while loading (the backend holds its reply): the late reply is dropped.
		FreeVideoActivity.startActivity("一年级上", "语文", 1, host);
		synchronized (backend) {
			Robolectric.buildActivity(FreeVideoActivity.class, shadowOf(host).getNextStartedActivity()).setup().destroy();
		}
		final Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
	}

	// Info, play, watch count, fav/unfav, question, share, test.
	@Test
	public void playVideo() throws Exception {
		loginStudent();
		PlayVideoActivity p = play(1, 1);
		IjkVideoView video = (IjkVideoView) p.findViewById(R.id.videoview);
		waitFor(() -> "v000000001_1".equals(video.getVid()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("12次观看", text(p, R.id.txt_watch_num));
		assertEquals("语文", text(p, R.id.txt_course_name));
		waitFor(() -> ask(false).contains("\"watch_num\":13"));
		click(p, R.id.txt_fav);
		waitFor(() -> "已收藏".equals(text(p, R.id.txt_fav)));
		assertTrue(ask(true).contains("拼音入门"));
		click(p, R.id.txt_fav);
		waitFor(() -> "收藏".equals(text(p, R.id.txt_fav)));
		assertTrue(!ask(true).contains("拼音入门"));
		click(p, R.id.btn_send_msg);
		assertEquals("请输入问题", toast());
		((EditText) p.findViewById(R.id.edit_question)).setText("拼音怎么记？");
		click(p, R.id.btn_send_msg);
		waitForToast("发送成功");
		click(p, R.id.ll_video_share);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		String share = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(share.contains("《拼音入门》") && share.contains(backend.getUrl() + "/share/video/1"));
		click(p, R.id.rll_freevideo_submit);
		assertEquals("1", started(p, FreeTestActivity.class, "course_id"));
	}

	// Rule: a rating is sent 10 s after the change, not before, or at once when leaving.
	@Test
	public void ratingTiming() throws Exception {
		loginStudent();
		PlayVideoActivity p = play(1, 1);
		RatingBar bar = (RatingBar) p.findViewById(R.id.room_ratingbar);
		waitFor(() -> ((IjkVideoView) p.findViewById(R.id.videoview)).getVid() != null);
		bar.setRating(4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		settle();
		assertTrue(ask(false).contains("\"marks\":0"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> ask(false).contains("\"marks\":4"));
		PlayVideoActivity q = play(1, 1);
		RatingBar shown = (RatingBar) q.findViewById(R.id.room_ratingbar);
		waitFor(() -> shown.getRating() == 4);
		shown.setRating(3);
		q.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> q.isFinishing());
		assertTrue(ask(false).contains("\"marks\":3"));
	}

	// Rules: no Polyv fields shows the tip; an invalid token clears the login.
	@Test
	public void errorPaths() throws Exception {
		loginStudent();
		PlayVideoActivity p = play(7, 2);
		waitFor(() -> p.findViewById(R.id.txt_playvideo_null_tip).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, p.findViewById(R.id.ll_showvideo).getVisibility());
		ServerUrlConfig.token = "bad";
		PlayVideoActivity q = play(1, 1);
		waitForToast("请重新登录");
		assertTrue(!ServerUrlConfig.isUserLogin() && !q.isFinishing());
		assertEquals(null, ((IjkVideoView) q.findViewById(R.id.videoview)).getVid());
	}
}
