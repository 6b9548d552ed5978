/*
 * Logs the user in with a name, a password and a chosen identity. The identity is kept in utype: 1
 * for student, 2 for teacher, 3 for expert, starting at 1. Empty fields are rejected locally. A
 * successful reply stores the token and utype both in ServerUrlConfig's static fields and in
 * preferences, then closes the screen. Other taps leave the screen, open the identity chooser, or
 * open RegionActivity with a flag for region selection or password recovery.
 */
package com.app.suishixue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.bean.LoginResponseBean;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.utils.CommonUtils;
import com.app.suishixue.utils.PreferenceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private TextView txt_username, txt_pass;
	private TextView tv_status = null; // 身份
	/**
	 * Sent with the login request and equal to the chooser's item index plus one.
	 */
	private int utype = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		txt_username = (TextView) findViewById(R.id.txt_username);
		txt_pass = (TextView) findViewById(R.id.txt_pass);
		tv_status = (TextView) findViewById(R.id.rg_tv_status);
		
		Button btn_login = (Button) findViewById(R.id.btn_login);
		TextView txt_region = (TextView) findViewById(R.id.txt_region);
		LinearLayout img_back_arrow = (LinearLayout) findViewById(R.id.rll_image_back);
		TextView txt_forget_pwd = (TextView) findViewById(R.id.txt_forget_pwd);
		
		LinearLayout ll_tv_status = (LinearLayout) findViewById(R.id.ll_tv_status);
		
		btn_login.setOnClickListener(this);
		txt_region.setOnClickListener(this);
		img_back_arrow.setOnClickListener(this);
		ll_tv_status.setOnClickListener(this);
		txt_forget_pwd.setOnClickListener(this);
		
		txt_username.setFocusable(true);
		txt_username.requestFocus();
		
		// Runs once after 998 milliseconds on the Timer's own thread to show the keyboard for the
		// username field, then cancels the timer so its thread does not stay alive.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) txt_username.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(txt_username, 0);
				timer.cancel();
			}
		}, 998);
	}
	private void login(){
		String userName = txt_username.getText().toString();
		String passwd = txt_pass.getText().toString();
		// The username is checked before the password, so only one message shows even when both
		// fields are empty.
		if(TextUtils.isEmpty(userName)){
			CommonUtils.showToast(this, "请输入用户名");
		}else if(TextUtils.isEmpty(passwd)){
			CommonUtils.showToast(this, "请输入密码");
		}else{
			final ProgressDialog progressDialog = ProgressDialog.show(LoginActivity.this, "请稍候...", "正在登录..", true,false);
			ServerInterface.login(this, utype, userName, passwd, new ServerInterface.ServerAskCallBack() {
				@Override
				public void onSuccess(String response) {
					LoginResponseBean loginResponse = JSON.parseObject(response, LoginResponseBean.class);
					// The static config is set before saving, so code reading
					// ServerUrlConfig.token sees the new token as soon as this screen finishes.
					if(loginResponse.getError_code() == 0){//登录成功
						CommonUtils.showToast(LoginActivity.this, "登录成功");
						ServerUrlConfig.userType = utype;
						ServerUrlConfig.token = loginResponse.getToken();
						PreferenceUtils.saveLoginToken(ServerUrlConfig.token);
						PreferenceUtils.saveUtype(utype);
						LoginActivity.this.finish();
					}else{
						CommonUtils.showToast(LoginActivity.this, "登录失败：" + loginResponse.getError_message());
					}
					progressDialog.dismiss();
				}

				@Override
				public void onFaild(String msg) {
					CommonUtils.showToast(LoginActivity.this, "登录失败：" + msg);
					progressDialog.dismiss();
				}
			});
		}
	}
	private void dialogIdentify() {
		final String[] items = new String[] { "学生", "老师", "专家" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择身份");
		// Preselects the current identity, since utype 1 through 3 maps to indices 0 through 2.
		// Any index other than 0 or 1 falls to 专家.
		builder.setSingleChoiceItems(items, utype - 1,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == 0){
					utype = 1;
					tv_status.setText("学生");
				}
				else if (which == 1){
					utype = 2;
					tv_status.setText("老师");
				}
				else{
					utype = 3;
					tv_status.setText("专家");
				}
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
		case R.id.txt_region:
			// Finishes before opening region selection, so this login screen is not left behind
			// it; the forgot-password branch keeps this screen open so Back returns here.
			finish();
			Intent intent = new Intent();
			intent.putExtra("flag", RegionActivity.FLAG_REGION_USER);
			intent.setClass(this, RegionActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_tv_status:
			dialogIdentify();
			break;
		case R.id.btn_login:
			login();
			break;
		case R.id.txt_forget_pwd:
			intent = new Intent();
			intent.putExtra("flag", RegionActivity.FLAG_FORGET_PWD);
			intent.setClass(this, RegionActivity.class);
			startActivity(intent);
			break;
		}
	}
}
