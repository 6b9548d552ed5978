/*
 * Shows the user's profile page: a login entry or a logout row, a region link and a fixed menu
 * list. onResume picks the login button or the logout row from the login state. Each menu row
 * opens another activity, and most rows require a login. Logging out goes through a confirm dialog
 * that sends the server request, then clears the token and resets the views locally. The back key
 * opens a quit dialog.
 */
package com.app.suishixue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.utils.CommonUtils;
import com.app.suishixue.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The login button and the logout row are shown one at a time. onResume sets them from the
	 * login state, and logoutSuccess flips them after logout.
	 */
	private TextView txt_region = null;
	private RelativeLayout rll_logout = null;
	private LinearLayout ll_btn_login = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me);
		((TextView) findViewById(R.id.txt_title)).setText("我的");

		TextView txt_login = (TextView) findViewById(R.id.txt_login);
		this.ll_btn_login = (LinearLayout) findViewById(R.id.ll_btn_login);
		this.txt_region = (TextView) findViewById(R.id.txt_region);

		ll_btn_login.setOnClickListener(this);
		txt_region.setOnClickListener(this);
		txt_login.setOnClickListener(this);

		rll_logout = (RelativeLayout) findViewById(R.id.rll_logout);
		rll_logout.setOnClickListener(this);

		ListView listview_me_menu = (ListView) findViewById(R.id.listview_me_menu);
		// Each map from getData binds its "icon", "menu_name" and "arrow" values, in that order,
		// to the three views of one row.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),
				R.layout.listview_me_menu, new String[] { "icon", "menu_name",
						"arrow" }, new int[] { R.id.img_me_menu_icon,
						R.id.txt_me_menu, R.id.img_me_icon_arrow });
		listview_me_menu.setAdapter(adapter);
		listview_me_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adv, View view,
					int position, long id) {
				Intent intent = null;
				// Positions follow the order of entries in getData, so reordering that list
				// changes which screen each row opens. Rows 0–3 need a logged-in user; row 4 opens
				// settings for anyone.
				switch (position) {
				case 0:
					if (ServerUrlConfig.isUserLogin()) {
						intent = new Intent();
						// Passes the current user type and the FROM_ME origin so IdentityActivity
						// knows who is editing and where it was opened from.
						intent.putExtra("userFlag", ServerUrlConfig.userType);
						intent.putExtra("from", IdentityActivity.FROM_ME);
						intent.setClass(MeActivity.this, IdentityActivity.class);
						startActivity(intent);
					} else {
						CommonUtils.showLoginTipDialog(MeActivity.this);
					}
					break;
				case 1:
					if (ServerUrlConfig.isUserLogin()) {
						intent = new Intent();
						intent.setClass(MeActivity.this, ListFavorsActivity.class);
						startActivity(intent);
					} else {
						CommonUtils.showLoginTipDialog(MeActivity.this);
					}
					break;
				case 2:
					if (ServerUrlConfig.isUserLogin()) {
						intent = new Intent();
						intent.setClass(MeActivity.this, ChangePwdActivity.class);
						startActivity(intent);
					} else {
						CommonUtils.showLoginTipDialog(MeActivity.this);
					}
					break;
				case 3:
					if (ServerUrlConfig.isUserLogin()) {
						intent = new Intent();
						intent.setClass(MeActivity.this, ListActivitiesActivity.class);
						startActivity(intent);
					} else {
						CommonUtils.showLoginTipDialog(MeActivity.this);
					}
					break;	
				case 4:
					intent = new Intent();
					intent.setClass(MeActivity.this, SettingActivity.class);
					startActivity(intent);
					break;
				}
			}
		});
	}

	/**
	 * Builds the five menu rows. "icon" and "arrow" hold drawable resource ids and "menu_name"
	 * holds the row text.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("icon", R.drawable.me_icon_xx);
		map.put("menu_name", "修改资料");
		map.put("arrow", R.drawable.me_arrow_right);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.me_icon_sc);
		map.put("menu_name", "我的收藏");
		map.put("arrow", R.drawable.me_arrow_right);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.me_icon_xx);
		map.put("menu_name", "修改密码");
		map.put("arrow", R.drawable.me_arrow_right);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.me_icon_xx);
		map.put("menu_name", "学习痕迹");
		map.put("arrow", R.drawable.me_arrow_right);
		list.add(map);
		

		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.me_icon_sz);
		map.put("menu_name", "设置");
		map.put("arrow", R.drawable.me_arrow_right);
		list.add(map);

		return list;
	}

	private void startLoginActivity() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		this.startActivity(intent);
	}

	/**
	 * Clears both the in-memory token and the stored token, then swaps the views. It does not wait
	 * for the server's reply.
	 */
	private void logoutSuccess() {
		ServerUrlConfig.token = "";
		PreferenceUtils.deleteLoginToken();
		ll_btn_login.setVisibility(View.VISIBLE);
		rll_logout.setVisibility(View.INVISIBLE);
	}

	private void startLogout() {
		// Sends the logout request with a null callback, so its outcome is not observed here.
		ServerInterface.logout(this, ServerUrlConfig.token, null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txt_region: {
			Intent intent = new Intent();
			intent.putExtra("flag", RegionActivity.FLAG_REGION_USER);
			intent.setClass(this, RegionActivity.class);
			this.startActivity(intent);
			break;
		}
		case R.id.txt_login:
			startLoginActivity();
			break;
		case R.id.rll_logout: {
			showQuitUserDialog(this);
		}
			break;
		}
	}

	public void showQuitUserDialog(Context context) {
		AlertDialog.Builder backDialog = new AlertDialog.Builder(context);
		backDialog.setTitle("提示");
		backDialog.setMessage("确定要退出当前用户吗?");
		backDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// startLogout must come first because it reads ServerUrlConfig.token,
						// which logoutSuccess then sets to an empty string.
						startLogout();
						logoutSuccess();
					}
				});
		// The listener can be empty because the dialog closes when any of its buttons is pressed.
		backDialog.setNeutralButton("返回",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		backDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the views reflect a login or logout done in
		// another activity.
		if (ServerUrlConfig.isUserLogin()) {
			ll_btn_login.setVisibility(View.INVISIBLE);
			rll_logout.setVisibility(View.VISIBLE);
		} else {
			ll_btn_login.setVisibility(View.VISIBLE);
			rll_logout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the quit dialog. Returning true consumes every key, including non-back keys,
		// so none reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtils.showQuitDialog(this);
		}
		return true;
	}
}
