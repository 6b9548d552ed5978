/*
 * Shows messages in two tabs, personal messages and system notices, by swapping a fragment into
 * the content area. A tap on a tab header or a horizontal fling calls setMessageEnable or
 * setNoticeEnable. These update the header colors and underline, record the type in curShowType
 * and call showFragment. dispatchTouchEvent feeds every touch to the gesture detector before the
 * child views see it.
 */
package com.app.suishixue;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.suishixue.fragment.Fragment_message;
import com.app.suishixue.fragment.Fragment_notices;
import com.app.suishixue.utils.CommonUtils;

public class MessageActivity extends BaseActivity implements View.OnClickListener,
		GestureDetector.OnGestureListener {
	/**
	 * Fling thresholds in pixels. Horizontal travel of at least FLING_DISTANCE switches tabs.
	 * Vertical travel of Y_DISTANCE or more rules out a switch.
	 */
	private static final int FLING_DISTANCE = 50;
	private static final int Y_DISTANCE = 100;
	private GestureDetector gestureDetector;

	public static final int MSG_TYPE_PERSONAL = 1;

	public static final int MSG_TYPE_SYSTEM = 2;

	/**
	 * The type of fragment currently shown. The setters compare against it to skip a redundant
	 * switch.
	 */
	private int curShowType = MSG_TYPE_PERSONAL;

	private FragmentManager fm;
	private FragmentTransaction ft;
	private Fragment_message fragment_message = null;
	private Fragment_notices fragment_notice = null;

	private RelativeLayout rll_list_message, rll_list_notices;
	private TextView txt_list_message, txt_list_notices;
	private View line_list_message, line_list_notices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_message);

		gestureDetector = new GestureDetector(this, this);

		rll_list_message = (RelativeLayout) findViewById(R.id.rll_list_message);
		rll_list_notices = (RelativeLayout) findViewById(R.id.rll_list_notices);
		txt_list_message = (TextView) findViewById(R.id.txt_list_message);
		txt_list_notices = (TextView) findViewById(R.id.txt_list_notices);
		line_list_message = findViewById(R.id.line_list_message);
		line_list_notices = findViewById(R.id.line_list_notices);

		rll_list_message.setOnClickListener(this);
		rll_list_notices.setOnClickListener(this);

		((TextView) findViewById(R.id.txt_title)).setText("消息");

		showFragment(curShowType);
	}

	// 显示fragment
	private void showFragment(int fragType) {

		// A new transaction is started on every call because a FragmentTransaction can commit only
		// once.
		fm = getFragmentManager();
		ft = fm.beginTransaction();

		if (fragType == MSG_TYPE_PERSONAL) {
			// Fragments are created on first use and kept, so switching back reuses the same
			// instance. replace removes whatever currently occupies id_content.
			if (fragment_message == null) {
				fragment_message = new Fragment_message();
			}
			ft.replace(R.id.id_content, fragment_message);
		} else {
			if (fragment_notice == null) {
				fragment_notice = new Fragment_notices();
			}
			ft.replace(R.id.id_content, fragment_notice);
		}
		ft.commit();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rll_list_message: {
			setMessageEnable();
			break;
		}
		case R.id.rll_list_notices: {
			setNoticeEnable();
			break;
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtils.showQuitDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Greys both tab labels and hides both underlines before the caller highlights one.
	 */
	private void resetLine() {
		txt_list_message.setTextColor(getResources().getColor(
				R.color.color_tab_unsel_font_color));
		txt_list_notices.setTextColor(getResources().getColor(
				R.color.color_tab_unsel_font_color));

		line_list_message.setVisibility(View.INVISIBLE);
		line_list_notices.setVisibility(View.INVISIBLE);
	}

	private void setMessageEnable() {
		if (curShowType != MSG_TYPE_PERSONAL) {
			curShowType = MSG_TYPE_PERSONAL;
			resetLine();
			txt_list_message.setTextColor(getResources().getColor(
					R.color.color_tab_sel_font_color));
			line_list_message.setVisibility(View.VISIBLE);
			showFragment(curShowType);
		}
	}

	private void setNoticeEnable() {
		if (curShowType != MSG_TYPE_SYSTEM) {
			curShowType = MSG_TYPE_SYSTEM;
			resetLine();
			txt_list_notices.setTextColor(getResources().getColor(
					R.color.color_tab_sel_font_color));
			line_list_notices.setVisibility(View.VISIBLE);
			showFragment(curShowType);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Example: start (300, 200), end (200, 230). Vertical travel is 30, under 100, so the
		// check passes. The horizontal difference is 300 − 200 = 100, which is at least 50, so the
		// notices tab opens. A rightward fling gives a difference of −50 or less and selects
		// messages.
		if (Math.abs(e1.getY()-e2.getY()) >= Y_DISTANCE) {
			return false;
		}
		if (e1.getX() - e2.getX() <= -FLING_DISTANCE) {
			setMessageEnable();
			return true;

		} else if (e1.getX() - e2.getX() >= FLING_DISTANCE) {
			setNoticeEnable();
			return true;
		}
		

		// A fling with too little horizontal travel is still reported as handled, even though no
		// tab changes.
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// When the detector reports a handled fling, the event becomes ACTION_CANCEL before it
		// reaches the children. A list or button under the finger then drops the gesture instead
		// of acting on it.
		if (gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }

        return super.dispatchTouchEvent(ev);
	}
}
