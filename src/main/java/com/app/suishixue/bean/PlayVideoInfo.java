/*
 * Server answer for playing a video: the player data plus the user's rating, the video's expert,
 * its watch count and the favourite flag.
 */
package com.app.suishixue.bean;

/**
 * A video's detail for this user: marks is the user's rating, favro_flag 1 when it is a favourite.
 */
public class PlayVideoInfo extends CommonResponseBean {
	/**
	 * Null when the answer has no polyv object, so it must be checked before use.
	 */
	private PlayVideoPolyv polyv;
	private int marks;
	private int expert_id;
	/**
	 * Watch count as the server reports it.
	 */
	private int watch_num;
	private int favro_flag;

	public PlayVideoPolyv getPolyv() {
		return polyv;
	}

	public void setPolyv(PlayVideoPolyv polyv) {
		this.polyv = polyv;
	}

	public int getMarks() {
		return marks;
	}

	public void setMarks(int marks) {
		this.marks = marks;
	}

	public int getExpert_id() {
		return expert_id;
	}

	public void setExpert_id(int expert_id) {
		this.expert_id = expert_id;
	}

	public int getWatch_num() {
		return watch_num;
	}

	public void setWatch_num(int watch_num) {
		this.watch_num = watch_num;
	}

	public int getFavro_flag() {
		return favro_flag;
	}

	public void setFavro_flag(int favro_flag) {
		this.favro_flag = favro_flag;
	}
}
