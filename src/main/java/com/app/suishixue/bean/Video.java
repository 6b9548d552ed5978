/*
 * One free video in a course's list: its id, its name and how often it has been watched, as the
 * server reports.
 */
package com.app.suishixue.bean;

import java.io.Serializable;

public class Video implements Serializable {
	private int video_id;
	private String video_name;
	private int watch_num;

	public int getVideo_id() {
		return video_id;
	}

	public void setVideo_id(int video_id) {
		this.video_id = video_id;
	}

	public String getVideo_name() {
		return video_name;
	}

	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}

	public int getWatch_num() {
		return watch_num;
	}

	public void setWatch_num(int watch_num) {
		this.watch_num = watch_num;
	}
}
