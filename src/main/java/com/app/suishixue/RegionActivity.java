/*
 * One screen serves two flows, chosen by the "flag" extra: registering a new user (the default) or
 * resetting a forgotten password. onCreate adjusts the title, hint and button to the flow and
 * hides the identity picker when resetting. The SMS code is requested separately; submit checks
 * the three fields and dispatches by flag. Registration stores the returned token and identity in
 * ServerUrlConfig and in preferences, then opens IdentityActivity. A reset sends the user to
 * LoginActivity. Both close this screen on success.
 */
package com.app.suishixue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.bean.CommonResponseBean;
import com.app.suishixue.bean.LoginResponseBean;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.utils.CommonUtils;
import com.app.suishixue.utils.PreferenceUtils;

/**
 * Registers a new user or resets a forgotten password, as the "flag" extra says. Both need the
 * mobile number and the SMS code the server sends to it.
 */
public class RegionActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These are the values of the "flag" intent extra; any value other than FLAG_FORGET_PWD runs
	 * the registration flow.
	 */
	public static final int FLAG_REGION_USER = 0;
	public static final int FLAG_FORGET_PWD = 1;

	private int flag = FLAG_REGION_USER;

	private EditText txt_mobilenum, edit_vercode, edit_pwd;
	private TextView rg_tv_status = null;
	/**
	 * Identity to register: 1 student, 2 teacher, 3 expert, as in LoginActivity.
	 */
	private int utype = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.region);

		// If the extra is missing, the screen runs registration.
		flag = getIntent().getIntExtra("flag", FLAG_REGION_USER);

		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_mobilenum = (EditText) findViewById(R.id.txt_mobilenum);
		edit_vercode = (EditText) findViewById(R.id.edit_vercode);
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		rg_tv_status = (TextView) findViewById(R.id.rg_tv_status);
		LinearLayout ll_tv_status = (LinearLayout) findViewById(R.id.ll_tv_status);
		Button txt_get_vercode = (Button) findViewById(R.id.txt_get_vercode);
		Button btn_region = (Button) findViewById(R.id.btn_region);
		LinearLayout rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);

		if (flag == FLAG_FORGET_PWD) {
			txt_title.setText("找回密码");
			edit_pwd.setHint("请输入新密码");
			// The reset request sends no identity, so the picker is hidden and utype goes unused
			// in this flow.
			ll_tv_status.setVisibility(View.GONE);
			btn_region.setText("重置密码");
		} else {
			txt_title.setText("注册");
			btn_region.setText("注册");
		}

		rll_image_back.setOnClickListener(this);
		ll_tv_status.setOnClickListener(this);
		txt_get_vercode.setOnClickListener(this);
		btn_region.setOnClickListener(this);
	}

	private void getVerifyCode() {
		String mobile = txt_mobilenum.getText().toString();
		// Only emptiness is checked; the format of the number is left to the server.
		if (TextUtils.isEmpty(mobile)) {
			CommonUtils.showToast(this, "请输入手机号");
			return;
		}
		final ProgressDialog progressDialog = ProgressDialog.show(this, "请稍候...", "正在获取验证码..", true, false);
		ServerInterface.getVerifyCode(this, mobile, new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				progressDialog.dismiss();
				CommonResponseBean commonResponseBean = JSON.parseObject(response, CommonResponseBean.class);
				if (commonResponseBean.getError_code() == 0) {
					CommonUtils.showToast(RegionActivity.this, "验证码已发送");
				} else {
					CommonUtils.showToast(RegionActivity.this, commonResponseBean.getError_message());
				}
			}

			@Override
			public void onFaild(String msg) {
				progressDialog.dismiss();
				CommonUtils.showToast(RegionActivity.this, getResources().getString(R.string.network_faild_tip));
			}
		});
	}

	private void submit() {
		String mobile = txt_mobilenum.getText().toString();
		String code = edit_vercode.getText().toString();
		String passwd = edit_pwd.getText().toString();
		// The fields are checked in the order mobile, code, password, and only the first empty one
		// is reported.
		if (TextUtils.isEmpty(mobile)) {
			CommonUtils.showToast(this, "请输入手机号");
		} else if (TextUtils.isEmpty(code)) {
			CommonUtils.showToast(this, "请输入验证码");
		} else if (TextUtils.isEmpty(passwd)) {
			CommonUtils.showToast(this, "请输入密码");
		} else if (flag == FLAG_FORGET_PWD) {
			resetPassword(mobile, code, passwd);
		} else {
			register(mobile, code, passwd);
		}
	}

	private void register(String mobile, String code, String passwd) {
		final ProgressDialog progressDialog = ProgressDialog.show(this, "请稍候...", "正在注册..", true, false);
		ServerInterface.register(this, mobile, code, passwd, utype, new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				progressDialog.dismiss();
				LoginResponseBean loginResponse = JSON.parseObject(response, LoginResponseBean.class);
				if (loginResponse.getError_code() == 0) {
					CommonUtils.showToast(RegionActivity.this, "注册成功");
					// Logged in as after LoginActivity: in memory and for the next launch.
					ServerUrlConfig.userType = utype;
					// The token comes from the registration response, so no separate login request
					// is made.
					ServerUrlConfig.token = loginResponse.getToken();
					PreferenceUtils.saveLoginToken(ServerUrlConfig.token);
					PreferenceUtils.saveUtype(utype);
					// The profile form follows, to fill or to skip.
					Intent intent = new Intent();
					intent.putExtra("userFlag", utype);
					intent.putExtra("from", IdentityActivity.FROM_REGION);
					intent.setClass(RegionActivity.this, IdentityActivity.class);
					startActivity(intent);
					// Because this screen is finished here, pressing back in IdentityActivity does
					// not return to the registration form.
					RegionActivity.this.finish();
				} else {
					CommonUtils.showToast(RegionActivity.this, loginResponse.getError_message());
				}
			}

			@Override
			public void onFaild(String msg) {
				progressDialog.dismiss();
				CommonUtils.showToast(RegionActivity.this, getResources().getString(R.string.network_faild_tip));
			}
		});
	}

	private void resetPassword(String mobile, String code, String passwd) {
		final ProgressDialog progressDialog = ProgressDialog.show(this, "请稍候...", "正在重置密码..", true, false);
		ServerInterface.resetPassword(this, mobile, code, passwd, new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				progressDialog.dismiss();
				CommonResponseBean commonResponseBean = JSON.parseObject(response, CommonResponseBean.class);
				if (commonResponseBean.getError_code() == 0) {
					CommonUtils.showToast(RegionActivity.this, "密码已重置，请重新登录");
					Intent intent = new Intent();
					intent.setClass(RegionActivity.this, LoginActivity.class);
					// After a reset a fresh LoginActivity is opened and this screen is finished,
					// so pressing back does not return to the form.
					startActivity(intent);
					RegionActivity.this.finish();
				} else {
					CommonUtils.showToast(RegionActivity.this, commonResponseBean.getError_message());
				}
			}

			@Override
			public void onFaild(String msg) {
				progressDialog.dismiss();
				CommonUtils.showToast(RegionActivity.this, getResources().getString(R.string.network_faild_tip));
			}
		});
	}

	private void dialogIdentify() {
		final String[] items = new String[] { "学生", "老师", "专家" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择身份");
		// The checked item is utype - 1, which maps 1..3 onto indices 0..2; with the default utype
		// of 1, the first item starts checked.
		builder.setSingleChoiceItems(items, utype - 1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// This is the reverse mapping: item index 2 gives utype 3. The label in
				// rg_tv_status is updated to match.
				utype = which + 1;
				rg_tv_status.setText(items[which]);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rll_image_back:
			finish();
			break;
		case R.id.ll_tv_status:
			dialogIdentify();
			break;
		case R.id.txt_get_vercode:
			getVerifyCode();
			break;
		case R.id.btn_region:
			submit();
			break;
		}
	}
}
