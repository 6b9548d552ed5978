package com.app.suishixue.bean;

import java.io.Serializable;

/**
 * One message: who asked, which expert was asked, the question, the reply and the time, all kept
 * as the server's strings.
 */
public class MessageBean implements Serializable {
	private String from_name;
	private String to_name;
	private String question;
	/**
	 * A null or empty reply means none yet; Fragment_message then shows a placeholder text
	 * instead.
	 */
	private String reply;
	private String time;

	public String getFrom_name() {
		return from_name;
	}

	public void setFrom_name(String from_name) {
		this.from_name = from_name;
	}

	public String getTo_name() {
		return to_name;
	}

	public void setTo_name(String to_name) {
		this.to_name = to_name;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
