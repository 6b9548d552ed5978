/*
 * One test question with its content, its options, the right answer and what the user picked; the
 * content and each option are text or an image URL.
 */
package com.app.suishixue.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A test question; answer is the right option's letter A to D, userAnswer the letters tapped.
 */
public class Question implements Serializable {
	private int question_id;
	private QuestionContent content;
	private String answer;
	/**
	 * Each option is text or an image URL, in the same form as the question's own content.
	 */
	private List<QuestionContent> options;
	/**
	 * A list, so more than one tapped letter can be kept; null until it is set.
	 */
	private List<String> userAnswer;

	public int getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(int question_id) {
		this.question_id = question_id;
	}

	public QuestionContent getContent() {
		return content;
	}

	public void setContent(QuestionContent content) {
		this.content = content;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public List<QuestionContent> getOptions() {
		return options;
	}

	public void setOptions(List<QuestionContent> options) {
		this.options = options;
	}

	public List<String> getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(List<String> userAnswer) {
		this.userAnswer = userAnswer;
	}
}
