/*
 * Base for profile forms: a subclass supplies the layout and how to find, fill and read its
 * fields, and this class wires up the submit button and does the saving. onCreateView inflates the
 * layout, calls findFields, then calls fillFields only when a UserInfoResBean was given, so
 * findFields must set up every view that fillFields uses. Submit builds a fresh UserInfoResBean
 * from the form and sends it with the saved token; on success the activity closes.
 */
package com.app.suishixue.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.R;
import com.app.suishixue.bean.CommonResponseBean;
import com.app.suishixue.bean.UserInfoResBean;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.utils.CommonUtils;

/**
 * A profile form: filled from the user info when there is one (from "me"), empty after
 * registering; submit saves it on the server.
 */
public abstract class ProfileFragment extends Fragment implements View.OnClickListener {

	private UserInfoResBean userInfoRes = null;

	protected ProfileFragment(UserInfoResBean userInfoRes) {
		this.userInfoRes = userInfoRes;
	}

	protected abstract int getLayoutId();

	protected abstract void findFields(View view);

	protected abstract void fillFields(UserInfoResBean userInfo);

	protected abstract void readFields(UserInfoResBean userInfo);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		findFields(view);
		Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		if (userInfoRes != null) {
			fillFields(userInfoRes);
		}
		return view;
	}

	private void saveUserInfo() {
		UserInfoResBean userInfo = new UserInfoResBean();
		// A fresh bean, so only the fields readFields sets carry values; the rest stay null.
		readFields(userInfo);

		// Not cancelable, so the user waits until the server answers or fails; both callbacks
		// dismiss it.
		final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "请稍候...", "正在保存..", true, false);
		ServerInterface.updateUserInfo(getActivity(), ServerUrlConfig.token, userInfo, new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				progressDialog.dismiss();
				// The fragment may have left its activity while the request ran; then there is
				// nothing to show the result in.
				if (getActivity() == null) {
					return;
				}
				CommonResponseBean commonResponseBean = JSON.parseObject(response, CommonResponseBean.class);
				if (commonResponseBean.getError_code() == 0) {
					CommonUtils.showToast(getActivity(), "保存成功");
					getActivity().finish();
				} else if (CommonUtils.isTokenInValid(commonResponseBean.getError_code())) {
					ServerUrlConfig.clearLoginToken();
					CommonUtils.showToast(getActivity(), "请重新登录");
				} else {
					CommonUtils.showToast(getActivity(), commonResponseBean.getError_message());
				}
			}

			@Override
			public void onFaild(String msg) {
				progressDialog.dismiss();
				if (getActivity() == null) {
					return;
				}
				CommonUtils.showToast(getActivity(), getResources().getString(R.string.network_faild_tip));
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			saveUserInfo();
			break;
		}
	}
}
