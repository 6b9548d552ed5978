/*
 * One favourite video: the video's id and name together with the id and name of its course, as
 * carried in a page of favourites.
 */
package com.app.suishixue.bean;

import java.io.Serializable;

public class FavorBean implements Serializable {
	/**
	 * Both ids default to zero when the server omits them.
	 */
	private int video_id;
	private int course_id;
	private String course_name;
	private String video_name;

	public int getVideo_id() {
		return video_id;
	}

	public void setVideo_id(int video_id) {
		this.video_id = video_id;
	}

	public int getCourse_id() {
		return course_id;
	}

	public void setCourse_id(int course_id) {
		this.course_id = course_id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public String getVideo_name() {
		return video_name;
	}

	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}
}
