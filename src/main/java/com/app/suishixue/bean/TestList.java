package com.app.suishixue.bean;

import java.util.List;

/**
 * A free test; selCorrectNum is the number of questions answered right at the first tap.
 */
public class TestList extends CommonResponseBean {
	private int test_id;
	private List<Question> questions;
	private int selCorrectNum;

	public int getTest_id() {
		return test_id;
	}

	public void setTest_id(int test_id) {
		this.test_id = test_id;
	}

	public List<Question> getQuestions() {
		return questions;
	}

	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}

	public int getSelCorrectNum() {
		return selCorrectNum;
	}

	public void setSelCorrectNum(int selCorrectNum) {
		this.selCorrectNum = selCorrectNum;
	}
}
