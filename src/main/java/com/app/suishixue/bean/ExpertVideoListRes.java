/*
 * Server answer for an expert's videos on top of the common error fields; the list stays null when
 * the JSON lacks it.
 */
package com.app.suishixue.bean;

import java.util.List;

/**
 * One page of an expert's videos.
 */
public class ExpertVideoListRes extends CommonResponseBean {
	private List<ExpertVideo> videos;

	public List<ExpertVideo> getVideos() {
		return videos;
	}

	public void setVideos(List<ExpertVideo> videos) {
		this.videos = videos;
	}
}
