/*
 * Lets a logged-in user change the password. onCreate wires the back and submit views to onClick,
 * which either finishes or calls changePassword. changePassword reads both fields, stops at the
 * first empty one with a toast, and otherwise sends them with the in-memory token through
 * ServerInterface.changePassword. The callback turns the response's error_code into success, an
 * expired login, or the server's own message.
 */
package com.app.suishixue;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.bean.CommonResponseBean;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.utils.CommonUtils;

/**
 * Changes the logged-in user's password: the old one and the new one go to the server.
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText edit_src_pwd, edit_new_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd);
		((TextView) findViewById(R.id.txt_title)).setText("修改密码");

		edit_src_pwd = (EditText) findViewById(R.id.edit_src_pwd);
		edit_new_pwd = (EditText) findViewById(R.id.edit_new_pwd);
		RelativeLayout rll_changepwd_submit = (RelativeLayout) findViewById(R.id.rll_changepwd_submit);
		LinearLayout rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);
		rll_changepwd_submit.setOnClickListener(this);
		rll_image_back.setOnClickListener(this);
	}

	private void changePassword() {
		String oldPasswd = edit_src_pwd.getText().toString();
		String newPasswd = edit_new_pwd.getText().toString();
		// Only emptiness is checked here; the new password is not compared with the old one and no
		// length rule applies.
		if (TextUtils.isEmpty(oldPasswd)) {
			CommonUtils.showToast(this, "请输入原密码");
		} else if (TextUtils.isEmpty(newPasswd)) {
			CommonUtils.showToast(this, "请输入新密码");
		} else {
			// Indeterminate and not cancelable, so the user cannot dismiss it; each callback
			// dismisses it before doing anything else.
			final ProgressDialog progressDialog = ProgressDialog.show(this, "请稍候...", "正在修改密码..", true, false);
			ServerInterface.changePassword(this, ServerUrlConfig.token, oldPasswd, newPasswd, new ServerInterface.ServerAskCallBack() {
				@Override
				public void onSuccess(String response) {
					progressDialog.dismiss();
					CommonResponseBean commonResponseBean = JSON.parseObject(response, CommonResponseBean.class);
					// Zero means success and the screen closes. A code that isTokenInValid accepts
					// clears the stored login and asks the user to log in again, but this screen
					// stays open. Any other code shows error_message.
					if (commonResponseBean.getError_code() == 0) {
						CommonUtils.showToast(ChangePwdActivity.this, "密码修改成功");
						ChangePwdActivity.this.finish();
					} else if (CommonUtils.isTokenInValid(commonResponseBean.getError_code())) {
						ServerUrlConfig.clearLoginToken();
						CommonUtils.showToast(ChangePwdActivity.this, "请重新登录");
					} else {
						CommonUtils.showToast(ChangePwdActivity.this, commonResponseBean.getError_message());
					}
				}

				@Override
				public void onFaild(String msg) {
					progressDialog.dismiss();
					CommonUtils.showToast(ChangePwdActivity.this, getResources().getString(R.string.network_faild_tip));
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rll_image_back:
			finish();
			break;
		case R.id.rll_changepwd_submit:
			changePassword();
			break;
		}
	}
}
