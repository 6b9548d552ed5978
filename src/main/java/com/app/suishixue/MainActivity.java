/*
 * Shows a main screen that hosts four child activities in a TabHost and drives it from a custom
 * bar of buttons, labels and frames. onCreate builds the intents, loads the animations, adds the
 * tabs and wires click listeners, then selects the saved or first tab. A click goes through
 * onClick to setSelectItem, which animates the outgoing view, clears every highlight with
 * resetIconBg and highlights the new tab with setSelIconState. The selected index is kept in
 * curSelTabIdx and saved across recreation. Touch events are forwarded to the current child
 * activity.
 */
package com.app.suishixue;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.umeng.ThirdVersionUpdate;
import com.app.suishixue.utils.CommonUtils;

public class MainActivity extends TabActivity implements
		View.OnClickListener {

	/**
	 * These tag strings tie each index 0–3 in setSelIconState to a tab added in setupIntent, so
	 * the four values only need to be distinct.
	 */
	private static final String TAB_TAG_HOME = "tab_tag_buy";

	private static final String TAB_TAG_ZJ = "tab_tag_zj";

	private static final String TAB_TAG_MESSAGE = "tab_tag_message";

	private static final String TAB_TAG_ME = "tab_tag_me";

	private TabHost mTabHost;

	private Intent homeIntent, expertIntent, messageIntent, meIntent;

	/**
	 * The id of the last clicked tab view; setSelectItem compares it with the clicked one for the
	 * direction of the out-animation.
	 */
	private int mCurTabId = 0;
	// cur select tab
	private int curSelTabIdx = 0;

	/**
	 * Each number 1–4 groups the icon button, label and clickable frame of one tab. onClick sends
	 * both the button and the frame to the same tab index.
	 */
	private Button rb1, rb2, rb3, rb4;

	private TextView txt1, txt2, txt3, txt4;

	private RelativeLayout fra1, fra2, fra3, fra4;

	/**
	 * setSelectItem plays the out-animations on the outgoing tab's view.
	 */
	private Animation left_in, left_out, right_in, right_out;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// prepareIntent must run before setupIntent, because buildTabSpec passes these intents as
		// tab content and would otherwise get null.
		prepareIntent();
		prepareAnim();
		setupIntent();

		// After recreation this restores the index saved by onSaveInstanceState. getInt yields 0
		// when the key is absent.
		if (savedInstanceState != null) {
			int selIdx = savedInstanceState.getInt("selIdx");
			curSelTabIdx = selIdx;
			setSelIconState(selIdx);
		} else {
			setSelIconState(0);
		}

		checkUpdate();
	}

	private void checkUpdate() {
		ThirdVersionUpdate.updateVersion(this, new ThirdVersionUpdate.IUpdateCallBack() {
			@Override
			public void response(int updStatus) {
				// no action is taken for any update status
			}
		});
	}

	private void prepareAnim() {
		left_in = AnimationUtils.loadAnimation(this, R.anim.left_in);
		left_out = AnimationUtils.loadAnimation(this, R.anim.left_out);
		right_in = AnimationUtils.loadAnimation(this, R.anim.right_in);
		right_out = AnimationUtils.loadAnimation(this, R.anim.right_out);
	}

	// prepare start intent
	private void prepareIntent() {
		homeIntent = new Intent(this, HomeActivity.class);
		expertIntent = new Intent(this, ExpertListActivity.class);
		messageIntent = new Intent(this, MessageActivity.class);
		meIntent = new Intent(this, MeActivity.class);
	}

	private void setupIntent() {
		this.mTabHost = getTabHost();
		mTabHost.addTab(buildTabSpec(TAB_TAG_HOME, homeIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_ZJ, expertIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_MESSAGE, messageIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_ME, meIntent));
		// Tab按钮添加点击事件实现按钮切换卡
		rb1 = (Button) findViewById(R.id.btn_1);
		rb2 = (Button) findViewById(R.id.btn_2);
		rb3 = (Button) findViewById(R.id.btn_3);
		rb4 = (Button) findViewById(R.id.btn_4);
		txt1 = (TextView) findViewById(R.id.txt_1);
		txt2 = (TextView) findViewById(R.id.txt_2);
		txt3 = (TextView) findViewById(R.id.txt_3);
		txt4 = (TextView) findViewById(R.id.txt_4);
		fra1 = (RelativeLayout) findViewById(R.id.fra1);
		fra2 = (RelativeLayout) findViewById(R.id.fra2);
		fra3 = (RelativeLayout) findViewById(R.id.fra3);
		fra4 = (RelativeLayout) findViewById(R.id.fra4);
		rb1.setOnClickListener(this);
		rb2.setOnClickListener(this);
		rb3.setOnClickListener(this);
		rb4.setOnClickListener(this);
		fra1.setOnClickListener(this);
		fra2.setOnClickListener(this);
		fra3.setOnClickListener(this);
		fra4.setOnClickListener(this);
	}

	/**
	 * The indicator has an empty label and no icon. The visible tab bar is the set of buttons and
	 * labels looked up in setupIntent, which switch tabs through onClick.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, Intent content) {
		return this.mTabHost.newTabSpec(tag)
				.setIndicator("", null)
				.setContent(content);
	}

	/**
	 * Returns all four tabs to the unselected icon and gray label, so setSelIconState only has to
	 * highlight one.
	 */
	private void resetIconBg() {
		rb1.setBackgroundDrawable(getResources().getDrawable(R.drawable.home));
		rb2.setBackgroundDrawable(getResources().getDrawable(R.drawable.zj));
		rb3.setBackgroundDrawable(getResources().getDrawable(R.drawable.message));
		rb4.setBackgroundDrawable(getResources().getDrawable(R.drawable.me));

		txt1.setTextColor(getResources().getColor(R.color.color_gray));
		txt2.setTextColor(getResources().getColor(R.color.color_gray));
		txt3.setTextColor(getResources().getColor(R.color.color_gray));
		txt4.setTextColor(getResources().getColor(R.color.color_gray));
	}

	/**
	 * Switches the TabHost to the tab for the index and highlights its icon and label. It does not
	 * clear the other tabs, so a caller that changes tabs runs resetIconBg first. An index outside
	 * 0–3 changes nothing.
	 */
	private void setSelIconState(int index) {
		switch (index) {
		case 0:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_HOME);
			rb1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.home_sel));

			txt1.setTextColor(getResources().getColor(R.color.color_home_font_sel));
			break;
		case 1:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_ZJ);
			rb2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.zj_sel));

			txt2.setTextColor(getResources().getColor(R.color.color_home_font_sel));
			break;
		case 2:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_MESSAGE);
			rb3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.message_sel));

			txt3.setTextColor(getResources().getColor(R.color.color_home_font_sel));
			break;
		case 3:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_ME);
			rb4.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.me_sel));

			txt4.setTextColor(getResources().getColor(R.color.color_home_font_sel));
			break;
		default:
			break;
		}
	}

	private void setSelectItem(View v, int index) {
		// A click on the tab already shown is ignored, which also skips the animation.
		if (curSelTabIdx == index)
			return;

		curSelTabIdx = index;
		resetIconBg();
		int clickId = v.getId();
		// The direction comes from view ids, not tab indices. If the last clicked id was 5 and the
		// new one is 7, the current view plays left_out; a smaller id gives right_out. mCurTabId
		// starts at 0, so the first click compares against 0.
		boolean canIn = mCurTabId < clickId ? true : false;
		if (canIn) {
			// The animation starts on the current view before setSelIconState switches the tab, so
			// it runs on the outgoing content.
			mTabHost.getCurrentView().startAnimation(left_out);
		} else {
			mTabHost.getCurrentView().startAnimation(right_out);
		}
		mCurTabId = clickId;
		
		setSelIconState(index);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves the selected index under the key onCreate reads back when the activity is
		// recreated.
		outState.putInt("selIdx", curSelTabIdx);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fra1:
		case R.id.btn_1: {
			setSelectItem(v, 0);
		}
			break;
		case R.id.fra2:
		case R.id.btn_2: {
			setSelectItem(v, 1);
		}
			break;
		case R.id.fra3:
		case R.id.btn_3: {
			// The third tab opens only for a logged-in user. Otherwise a login prompt appears and
			// the selection and highlight stay unchanged.
			if (ServerUrlConfig.isUserLogin()) {
				setSelectItem(v, 2);
			} else {
				CommonUtils.showLoginTipDialog(this);
			}
		}
			break;
		case R.id.fra4:
		case R.id.btn_4: {
			setSelectItem(v, 3);
		}
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hands the event to the current tab's child activity and returns whatever that activity
		// reports.
		return getCurrentActivity().onTouchEvent(event);
	}
	
}
