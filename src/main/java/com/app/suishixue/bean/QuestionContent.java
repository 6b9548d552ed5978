package com.app.suishixue.bean;

import java.io.Serializable;

/**
 * Text of a question or an option, or the URL of its image.
 */
public class QuestionContent implements Serializable {
	private String text;
	private String url;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
