/*
 * Body of a request for a test's result: the login token, the test id, the count of right answers
 * and the chosen answers for each question.
 */
package com.app.suishixue.bean;

import java.io.Serializable;
import java.util.List;

public class GetTestResultRequestBean implements Serializable {
	private String token;
	private int test_id;
	/**
	 * Number of questions answered right, sent together with the answers themselves.
	 */
	private int right_num;
	private List<AnswerBean> answers;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getTest_id() {
		return test_id;
	}

	public void setTest_id(int test_id) {
		this.test_id = test_id;
	}

	public int getRight_num() {
		return right_num;
	}

	public void setRight_num(int right_num) {
		this.right_num = right_num;
	}

	public List<AnswerBean> getAnswers() {
		return answers;
	}

	public void setAnswers(List<AnswerBean> answers) {
		this.answers = answers;
	}
}
