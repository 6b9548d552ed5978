/*
 * One answer within a test result request: the id of the question and the list of answers chosen
 * for it, so more than one can be sent.
 */
package com.app.suishixue.bean;

import java.io.Serializable;
import java.util.List;

public class AnswerBean implements Serializable {
	private int question_id;
	private List<String> answer;

	public int getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(int question_id) {
		this.question_id = question_id;
	}

	public List<String> getAnswer() {
		return answer;
	}

	public void setAnswer(List<String> answer) {
		this.answer = answer;
	}
}
