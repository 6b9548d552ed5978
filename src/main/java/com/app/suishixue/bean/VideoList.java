package com.app.suishixue.bean;

import java.util.List;

/**
 * The free videos of a course.
 */
public class VideoList extends CommonResponseBean {
	private List<Video> videos;

	public List<Video> getVideos() {
		return videos;
	}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}
}
