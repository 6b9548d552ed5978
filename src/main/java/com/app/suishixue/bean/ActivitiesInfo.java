package com.app.suishixue.bean;

import java.io.Serializable;

/**
 * A learning record: a video watched or a test done.
 */
public class ActivitiesInfo implements Serializable {
	private String date;
	private String content;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
