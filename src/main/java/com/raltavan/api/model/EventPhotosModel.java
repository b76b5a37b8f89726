package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A photo of an event.
 */
public class EventPhotosModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String image;
	private String photoUrl;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
}
