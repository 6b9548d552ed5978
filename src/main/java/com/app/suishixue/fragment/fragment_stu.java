/*
 * The student form on top of ProfileFragment: it finds three text fields, fills them from an
 * existing profile and copies their text back into the bean that is sent on submit.
 */
package com.app.suishixue.fragment;

import android.view.View;
import android.widget.EditText;

import com.app.suishixue.R;
import com.app.suishixue.bean.UserInfoResBean;

/**
 * The student's profile form: nickname, grade and email.
 */
public class fragment_stu extends ProfileFragment {

	/**
	 * Set in findFields, which ProfileFragment calls before fillFields, so they are ready there.
	 */
	private EditText rg_st_nickname, rg_st_grade, rg_st_email;

	public fragment_stu(UserInfoResBean userInfoRes) {
		super(userInfoRes);
	}

	/**
	 * For the system, which re-creates fragments with no arguments.
	 */
	public fragment_stu() {
		this(null);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_regist_student;
	}

	@Override
	protected void findFields(View view) {
		rg_st_nickname = (EditText) view.findViewById(R.id.rg_st_nickname);
		rg_st_grade = (EditText) view.findViewById(R.id.rg_st_grade);
		rg_st_email = (EditText) view.findViewById(R.id.rg_st_email);
	}

	@Override
	protected void fillFields(UserInfoResBean userInfo) {
		rg_st_nickname.setText(userInfo.getNickname());
		rg_st_grade.setText(userInfo.getGrade());
		rg_st_email.setText(userInfo.getEmail());
	}

	@Override
	protected void readFields(UserInfoResBean userInfo) {
		// Empty fields are sent as empty strings, not as null.
		userInfo.setNickname(rg_st_nickname.getText().toString());
		userInfo.setGrade(rg_st_grade.getText().toString());
		userInfo.setEmail(rg_st_email.getText().toString());
	}
}
