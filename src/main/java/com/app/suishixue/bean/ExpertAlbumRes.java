package com.app.suishixue.bean;

import java.util.List;

/**
 * The URLs of an expert's album photos.
 */
public class ExpertAlbumRes extends CommonResponseBean {
	private List<String> photos;

	public List<String> getPhotos() {
		return photos;
	}

	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}
}
