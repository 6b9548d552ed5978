/*
 * Settings screen with a two-item menu. getData builds the rows for a SimpleAdapter, and the click
 * listener maps each row position to an action. Position 0 asks ThirdVersionUpdate whether a newer
 * version exists and toasts the result. Position 1 shows a dialog with the app name and the
 * installed version name. The back view in the title bar finishes the screen.
 */
package com.app.suishixue;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.suishixue.umeng.ThirdVersionUpdate;
import com.app.suishixue.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings: check for a newer version, and about (the app's name and version).
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		((TextView) findViewById(R.id.txt_title)).setText("设置");

		LinearLayout rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);
		rll_image_back.setOnClickListener(this);

		ListView listview_setting_menu = (ListView) findViewById(R.id.listview_setting_menu);
		// SimpleAdapter binds each row's "menu_name" string to txt_me_menu and the "arrow"
		// drawable resource id to img_me_icon_arrow, pairing the from and to arrays by index.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),
				R.layout.listview_setting_menu, new String[] { "menu_name", "arrow" },
				new int[] { R.id.txt_me_menu, R.id.img_me_icon_arrow });
		listview_setting_menu.setAdapter(adapter);
		listview_setting_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adv, View view, int position, long id) {
				// Positions follow the order in getData.
				switch (position) {
				case 0:
					checkUpdate();
					break;
				case 1:
					showAboutDialog();
					break;
				}
			}
		});
	}

	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		// Reordering these entries, or inserting new ones, shifts the positions the click listener
		// switches on.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("menu_name", "检查更新");
		map.put("arrow", R.drawable.me_arrow_right);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("menu_name", "关于");
		map.put("arrow", R.drawable.me_arrow_right);
		list.add(map);

		return list;
	}

	private void checkUpdate() {
		ThirdVersionUpdate.updateVersion(this, new ThirdVersionUpdate.IUpdateCallBack() {
			@Override
			public void response(int updStatus) {
				// Every status other than UPDATE_NO is reported as a new version being found.
				if (updStatus == ThirdVersionUpdate.UPDATE_NO) {
					CommonUtils.showToast(SettingActivity.this, "已是最新版本");
				} else {
					CommonUtils.showToast(SettingActivity.this, "发现新版本");
				}
			}
		});
	}

	private void showAboutDialog() {
		// Stays empty if the lookup throws; the dialog then shows the version label with nothing
		// after it.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// our own package is always there
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("关于");
		builder.setMessage(getResources().getString(R.string.app_name) + "\n版本：" + versionName);
		// With a null listener, the button only closes the dialog.
		builder.setPositiveButton("确定", null);
		builder.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rll_image_back:
			finish();
			break;
		}
	}
}
