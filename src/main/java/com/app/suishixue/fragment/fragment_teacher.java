/*
 * Binds a teacher or expert profile form to a UserInfoResBean: the layout's three text boxes for
 * name, school and subject are looked up once, then copied from the bean into the boxes or from
 * the boxes back into the bean. The boxes stay null until findFields runs, so fillFields and
 * readFields must be called after it.
 */
package com.app.suishixue.fragment;

import android.view.View;
import android.widget.EditText;

import com.app.suishixue.R;
import com.app.suishixue.bean.UserInfoResBean;

/**
 * The teacher's or expert's profile form: name, school and subject.
 */
public class fragment_teacher extends ProfileFragment {

	private EditText rg_th_name, rg_th_school, rg_th_subject;

	public fragment_teacher(UserInfoResBean userInfoRes) {
		super(userInfoRes);
	}

	/**
	 * For the system, which re-creates fragments with no arguments.
	 */
	public fragment_teacher() {
		this(null);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_regist_teacher;
	}

	@Override
	protected void findFields(View view) {
		rg_th_name = (EditText) view.findViewById(R.id.rg_th_name);
		rg_th_school = (EditText) view.findViewById(R.id.rg_th_school);
		rg_th_subject = (EditText) view.findViewById(R.id.rg_th_subject);
	}

	@Override
	protected void fillFields(UserInfoResBean userInfo) {
		rg_th_name.setText(userInfo.getName());
		rg_th_school.setText(userInfo.getSchool());
		rg_th_subject.setText(userInfo.getSubject());
	}

	@Override
	protected void readFields(UserInfoResBean userInfo) {
		// Each box's text is stored as typed, without trimming; an empty box writes an empty
		// string rather than null.
		userInfo.setName(rg_th_name.getText().toString());
		userInfo.setSchool(rg_th_school.getText().toString());
		userInfo.setSubject(rg_th_subject.getText().toString());
	}
}
