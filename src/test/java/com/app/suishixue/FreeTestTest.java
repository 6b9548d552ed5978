/*
 * Tests cover the quiz screen and its result screen. open starts FreeTestActivity through a host
 * activity and settles, and tap answers by list position before pressing next. When the last
 * question is done, the quiz finishes and passes a TestList to FreeTestResultActivity, which
 * resultList reads back from the started intent. result opens the result screen for a given
 * TestList, and shared waits for the share dialog once its text contains a share link.
 */
package com.app.suishixue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.bean.Question;
import com.app.suishixue.bean.TestList;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class FreeTestTest extends AppTestBase {
	private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

	private FreeTestActivity open(int courseId) throws Exception {
		FreeTestActivity.startActivity(courseId, -1, "一年级上", "数学", host);
		FreeTestActivity a = next(host, FreeTestActivity.class);
		// settle rather than waitFor is used because no single condition fits both a loaded test
		// and the empty case opened with course 999.
		settle();
		return a;
	}

	private static ListView list(FreeTestActivity a) {
		return (ListView) a.findViewById(R.id.list_ftest_answer);
	}

	/**
	 * Positions are clicked in order and then next is pressed, so tap(a, 0, 0, 2) taps A twice,
	 * then C, then moves on.
	 */
	private static void tap(FreeTestActivity a, int... positions) {
		ListView lv = list(a);
		for (int p : positions) {
			lv.performItemClick(null, p, p);
		}
		click(a, R.id.rll_freetest_to_next);
	}

	private static boolean shown(FreeTestActivity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static TestList resultList(Activity a) {
		// getNextStartedActivity removes the intent from the queue, so each started activity can
		// be read only once.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(FreeTestResultActivity.class.getName(), i.getComponent().getClassName());
		return (TestList) i.getSerializableExtra("testList");
	}

	private FreeTestResultActivity result(TestList t) throws Exception {
		FreeTestResultActivity.startActivity(t, "一年级上", "数学", host);
		FreeTestResultActivity r = next(host, FreeTestResultActivity.class);
		settle();
		return r;
	}

	private static String shared() throws Exception {
		// The message is read only once it contains "/share/", that is, once the link from the
		// server has been filled in.
		waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("/share/"));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Question by question, a right tap locks the list and shows next, the last opens the result. */
	@Test
	public void freeTestQuestionByQuestion() throws Exception {
		loginStudent();
		FreeTestActivity a = open(1);
		assertEquals("1、“bā”是哪个字的拼音？", text(a, R.id.txt_ftest_question));
		ListView lv = list(a);
		assertEquals(4, lv.getAdapter().getCount());
		// A wrong first tap leaves the list enabled and next hidden. The right answer at position
		// 1 locks the list and shows next.
		lv.performItemClick(null, 0, 0);
		assertTrue(lv.isEnabled());
		assertFalse(shown(a, R.id.rll_freetest_to_next));
		lv.performItemClick(null, 1, 1);
		assertFalse(lv.isEnabled());
		assertTrue(shown(a, R.id.rll_freetest_to_next));
		click(a, R.id.rll_freetest_to_next);
		assertEquals("2、下面哪个字是“山”？", text(a, R.id.txt_ftest_question));
		assertTrue(lv.isEnabled());
		assertFalse(shown(a, R.id.rll_freetest_to_next));
		tap(a, 0);
		// Each tap call answers one question and presses next, so after these two calls the fourth
		// question is on screen, shown as an image with its text view hidden.
		tap(a, 2);
		assertTrue(shown(a, R.id.image_ftest_question));
		assertFalse(shown(a, R.id.txt_ftest_question));
		tap(a, 3);
		assertTrue(a.isFinishing());
		assertEquals(4, resultList(a).getQuestions().size());
	}

	/** A course without a test shows the empty tip. */
	@Test
	public void emptyTestShowsTip() throws Exception {
		loginStudent();
		FreeTestActivity a = open(999);
		assertTrue(shown(a, R.id.txt_freetest_null_tip));
		assertFalse(shown(a, R.id.rll_freetest));
	}

	/** The server's analysis, share panel with content and link, 10007 clears the login. */
	@Test
	public void testResultAnalysisShareAndInvalidToken() throws Exception {
		loginStudent();
		final String[] body = new String[1];
		ServerInterface.getTests(ServerUrlConfig.token, 2, -1, new ServerInterface.ServerAskCallBack() {
			public void onSuccess(String response) {
				body[0] = response;
			}

			public void onFaild(String msg) {
				body[0] = msg;
			}
		});
		waitFor(() -> body[0] != null);
		// A result is built by hand: the test for course 2 is fetched, each user answer is set to
		// the right answer, and the correct count is set to 3, which gives 3 of 3, or 100%.
		TestList t = JSON.parseObject(body[0], TestList.class);
		for (Question q : t.getQuestions())
			q.setUserAnswer(Arrays.asList(q.getAnswer()));
		t.setSelCorrectNum(3);
		FreeTestResultActivity r = result(t);
		assertEquals("答对3题，共3题，正确率100%。全部答对，非常棒！", text(r, R.id.txt_test_result));
		r.onActivityResult(1, Activity.RESULT_CANCELED, null);
		click(r, R.id.btn_freetest_share);
		String msg = shared();
		assertTrue(msg, msg.contains("我完成了《一年级上 数学》的测验，答对3题"));
		// The link holds the test id 2 and the logged-in account's number.
		assertTrue(msg, msg.contains(backend.getUrl() + "/share/test/2/13800000001"));
		// The token "bad" makes the result screen's request fail. The screen then shows 请重新登录 and
		// clears the session.
		ServerUrlConfig.token = "bad";
		result(t);
		waitForToast("请重新登录");
		assertFalse(ServerUrlConfig.isUserLogin());
	}

	/** Rules: only first-tap right answers score; every tapped letter is sent once. */
	@Test
	public void scoringCountsFirstTapsAndKeepsEveryLetter() throws Exception {
		loginStudent();
		FreeTestActivity a = open(2);
		// Positions map to letters 0→A, 1→B, 2→C, 3→D. Question one records A and C, with the
		// repeated A kept only once. Question two records A, and question three records D then B.
		tap(a, 0, 0, 2);
		tap(a, 0);
		tap(a, 3, 1);
		TestList t = resultList(a);
		assertEquals(1, t.getSelCorrectNum());
		assertEquals(Arrays.asList("A", "C"), t.getQuestions().get(0).getUserAnswer());
		assertEquals(Arrays.asList("A"), t.getQuestions().get(1).getUserAnswer());
		assertEquals(Arrays.asList("D", "B"), t.getQuestions().get(2).getUserAnswer());
		// One correct answer out of three is shown as 33%, together with the advice for a low
		// score.
		assertEquals("答对1题，共3题，正确率33%。还需努力，建议重新观看视频后再练习。", text(result(t), R.id.txt_test_result));
	}
}
