package com.app.suishixue.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.R;
import com.app.suishixue.bean.CommonResponseBean;
import com.app.suishixue.bean.UserInfoResBean;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.utils.CommonUtils;

/**
 * The student's profile form: nickname, grade and email. Filled from the user info when there is
 * one (from "me"), empty after registering.
 */
public class fragment_stu extends Fragment implements View.OnClickListener {

	private UserInfoResBean userInfoRes = null;
	private EditText rg_st_nickname, rg_st_grade, rg_st_email;

	public fragment_stu(UserInfoResBean userInfoRes) {
		this.userInfoRes = userInfoRes;
	}

	/**
	 * For the system, which re-creates fragments with no arguments.
	 */
	public fragment_stu() {
		this(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_regist_student, container, false);
		rg_st_nickname = (EditText) view.findViewById(R.id.rg_st_nickname);
		rg_st_grade = (EditText) view.findViewById(R.id.rg_st_grade);
		rg_st_email = (EditText) view.findViewById(R.id.rg_st_email);
		Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		if (userInfoRes != null) {
			rg_st_nickname.setText(userInfoRes.getNickname());
			rg_st_grade.setText(userInfoRes.getGrade());
			rg_st_email.setText(userInfoRes.getEmail());
		}
		return view;
	}

	private void saveUserInfo() {
		UserInfoResBean userInfo = new UserInfoResBean();
		userInfo.setNickname(rg_st_nickname.getText().toString());
		userInfo.setGrade(rg_st_grade.getText().toString());
		userInfo.setEmail(rg_st_email.getText().toString());

		final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "请稍候...", "正在保存..", true, false);
		ServerInterface.updateUserInfo(getActivity(), ServerUrlConfig.token, userInfo, new ServerInterface.ServerAskCallBack() {
			@Override
			public void onSuccess(String response) {
				progressDialog.dismiss();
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
