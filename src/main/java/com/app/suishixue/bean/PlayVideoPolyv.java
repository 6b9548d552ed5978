/*
 * Identifiers handed to the video player: the video id, the account's userId and a read token,
 * used by both the video detail and the expert zone answers.
 */
package com.app.suishixue.bean;

import java.io.Serializable;

/**
 * What the Polyv player needs to play a video.
 */
public class PlayVideoPolyv implements Serializable {
	private String vid;
	private String userId;
	private String readtoken;

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getReadtoken() {
		return readtoken;
	}

	public void setReadtoken(String readtoken) {
		this.readtoken = readtoken;
	}
}
