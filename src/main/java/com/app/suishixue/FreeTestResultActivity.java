/*
 * Shows the server's analysis of a finished test and lets the user share that result.
 * startActivity packs a TestList and two title strings into the Intent, and onCreate reads them
 * back, fills the titles and at once sends the user's answers to the server. The reply's analysis
 * text fills the result view. The share button fetches share text and a target URL for the same
 * test id and passes them to Umeng.share. The controller it returns is kept in mController so
 * onActivityResult can pass SSO results back to it.
 */
package com.app.suishixue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.suishixue.bean.AnswerBean;
import com.app.suishixue.bean.GetTestResultRequestBean;
import com.app.suishixue.bean.GetTestResultResponseBean;
import com.app.suishixue.bean.Question;
import com.app.suishixue.bean.ShareVideoResponse;
import com.app.suishixue.bean.TestList;
import com.app.suishixue.server.ServerInterface;
import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.umeng.Umeng;
import com.app.suishixue.utils.CommonUtils;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class FreeTestResultActivity extends Activity implements View.OnClickListener{

	private LinearLayout btn_freetest_share = null;
	private TextView txt_test_result = null;
	private TextView txt_grade_name = null;
	private TextView txt_course_name = null;

	private UMSocialService mController;
	
	/**
	 * Set once in onCreate from the Intent and read again by shareTestResult for its test id.
	 */
	private TestList testList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freetest_result);
		
		// These keys must match the ones written by startActivity.
		testList = (TestList) this.getIntent().getSerializableExtra("testList");
		String grade_name = this.getIntent().getStringExtra("grade_name");
		String course_name = this.getIntent().getStringExtra("course_name");
	
		txt_test_result = (TextView) this.findViewById(R.id.txt_test_result);
		txt_grade_name = (TextView) this.findViewById(R.id.txt_grade_name);
		txt_course_name = (TextView) this.findViewById(R.id.txt_course_name);
		
		LinearLayout rll_image_back = (LinearLayout) this.findViewById(R.id.rll_image_back);
		rll_image_back.setOnClickListener(this);
		
		btn_freetest_share = (LinearLayout) findViewById(R.id.btn_freetest_share);
		btn_freetest_share.setOnClickListener(this);

		txt_grade_name.setText(grade_name);
		txt_course_name.setText(course_name);
		
		// The request is sent each time onCreate runs, so every new instance of this screen
		// submits the answers again.
		startGetTestResult(testList);
	}
	
	/**
	 * Builds the request from the token, the test id, the count of correct answers from
	 * getSelCorrectNum, and one AnswerBean per question in list order that pairs question_id with
	 * the user's answer. For example, three questions give three AnswerBeans, and an empty
	 * question list sends an empty answers list.
	 */
	private GetTestResultRequestBean convertTestListToRequestBean(
			TestList testList) {
		GetTestResultRequestBean requestBean = new GetTestResultRequestBean();
		requestBean.setToken(ServerUrlConfig.token);
		requestBean.setTest_id(testList.getTest_id());
		requestBean.setRight_num(testList.getSelCorrectNum());
		
		List<AnswerBean> answers = new ArrayList<AnswerBean>();
		
		List<Question> questions = testList.getQuestions();
		for (int i = 0; i < questions.size(); i++) {
			Question question = questions.get(i);
			AnswerBean answerBean = new AnswerBean();
			answerBean.setQuestion_id(question.getQuestion_id());
			answerBean.setAnswer(question.getUserAnswer());
			answers.add(answerBean);
		}		
		requestBean.setAnswers(answers);
		
		return requestBean;
	}
	
	private void startGetTestResult(TestList testList) {
		// The dialog is indeterminate and cannot be cancelled, so the screen stays blocked until
		// one of the callbacks dismisses it.
		final ProgressDialog dialog = ProgressDialog.show(FreeTestResultActivity.this, "请稍候...", "正在获取测验结果..", true, false);
		
		GetTestResultRequestBean requestBean = convertTestListToRequestBean(testList);
		
		ServerInterface.getTestResult(this, requestBean, new ServerInterface.ServerAskCallBack() {
			
			@Override
			public void onSuccess(String response) {
				// Each callback dismisses the dialog first, so it closes whatever the outcome.
				dialog.dismiss();
				GetTestResultResponseBean getResultResponse = 
						JSON.parseObject(response, GetTestResultResponseBean.class);
				
				// An error code of 0 means success. Codes that CommonUtils.isTokenInValid accepts
				// clear the stored login token, and any other code shows the server's message.
				if (getResultResponse.getError_code() == 0) {
					txt_test_result.setText(getResultResponse.getAnalysis());
				} else if (CommonUtils.isTokenInValid(getResultResponse.getError_code())) {
					ServerUrlConfig.clearLoginToken();
					CommonUtils.showToast(FreeTestResultActivity.this, "请重新登录");
				} else {
					CommonUtils.showToast(FreeTestResultActivity.this, "数据获取失败：" + getResultResponse.getError_message());
				}
			}
			
			@Override
			public void onFaild(String msg) {
				dialog.dismiss();
				CommonUtils.showToast(FreeTestResultActivity.this, "错误：" + msg);
			}
		});
	}

	private void shareTestResult(){
		// The dialog is not cancelable, as in startGetTestResult, and stays up until a callback
		// dismisses it.
		final ProgressDialog dialog = ProgressDialog.show(FreeTestResultActivity.this, "请稍候...", "正在获取数据...", true, false);
		ServerInterface.getShareTestContent(ServerUrlConfig.token, testList.getTest_id(), new ServerInterface.ServerAskCallBack() {

			@Override
			public void onSuccess(String response) {
				ShareVideoResponse shareVideoRes = JSON.parseObject(response, ShareVideoResponse.class);

				dialog.dismiss();
				if (shareVideoRes.getError_code() == 0){
					// mController stays null until the first successful share, and
					// onActivityResult returns early while it is null.
					mController = Umeng.share(FreeTestResultActivity.this,
							shareVideoRes.getContent(),
							shareVideoRes.getTaget_url());
				} else {
					CommonUtils.showToast(FreeTestResultActivity.this, shareVideoRes.getError_message());
				}
			}

			@Override
			public void onFaild(String msg) {
				dialog.dismiss();
				// Every failure shows the same network tip, and the callback's message is not
				// shown.
				CommonUtils.showToast(FreeTestResultActivity.this , getResources().getString(R.string.network_faild_tip));
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rll_image_back:
			this.finish();
			break;
		case R.id.btn_freetest_share:
			shareTestResult();
			break;
		default:
			break;
		}		
	}
	
	/**
	 * Static launcher. Its Bundle keys must match the reads in onCreate, and the TestList goes in
	 * through putSerializable.
	 */
	public static void startActivity(TestList testList, String txt_grade_name, String txt_course_name, Context packageContext) {
        Intent intent = new Intent();

        intent.setClass(packageContext,
        		FreeTestResultActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("testList", testList);
        mBundle.putString("grade_name", txt_grade_name);
        mBundle.putString("course_name", txt_course_name);
        intent.putExtras(mBundle);
        packageContext.startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Hands the result to the share SSO handler registered for this request code. Codes with
		// no handler, and results that come before any share, are ignored.
		if (mController == null)
			return;
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
