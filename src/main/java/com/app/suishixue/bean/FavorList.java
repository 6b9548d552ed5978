/*
 * Server answer for favourites on top of the common error fields; favors is null when the key is
 * missing.
 */
package com.app.suishixue.bean;

import java.util.List;

/**
 * One page of favourite videos.
 */
public class FavorList extends CommonResponseBean {
	private List<FavorBean> favors;

	public List<FavorBean> getFavors() {
		return favors;
	}

	public void setFavors(List<FavorBean> favors) {
		this.favors = favors;
	}
}
