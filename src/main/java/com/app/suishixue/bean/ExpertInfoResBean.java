/*
 * Server answer for an expert's zone, on top of the common error fields; parsed from JSON, so any
 * field the answer lacks stays null.
 */
package com.app.suishixue.bean;

/**
 * An expert's zone: name, cover photo, info lines and intro video.
 */
public class ExpertInfoResBean extends CommonResponseBean {
	private String expert_name;
	private String album_cover;
	/**
	 * One entry per info line, in the order the server sends them.
	 */
	private String[] expert_info;
	/**
	 * Player data for the expert's intro video.
	 */
	private PlayVideoPolyv polyv;

	public String getExpert_name() {
		return expert_name;
	}

	public void setExpert_name(String expert_name) {
		this.expert_name = expert_name;
	}

	public String getAlbum_cover() {
		return album_cover;
	}

	public void setAlbum_cover(String album_cover) {
		this.album_cover = album_cover;
	}

	public String[] getExpert_info() {
		return expert_info;
	}

	public void setExpert_info(String[] expert_info) {
		this.expert_info = expert_info;
	}

	public PlayVideoPolyv getPolyv() {
		return polyv;
	}

	public void setPolyv(PlayVideoPolyv polyv) {
		this.polyv = polyv;
	}
}
