/*
 * Server answer for sharing a video: the text to share and the target link, which fastjson matches
 * to the key taget_url through these getter and setter names.
 */
package com.app.suishixue.bean;

/**
 * Text and link to share.
 */
public class ShareVideoResponse extends CommonResponseBean {
	private String content;
	private String taget_url;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTaget_url() {
		return taget_url;
	}

	public void setTaget_url(String taget_url) {
		this.taget_url = taget_url;
	}
}
