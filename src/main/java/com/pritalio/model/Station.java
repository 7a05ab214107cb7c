/*
 * Serializable entry from the home response's "multiple_menu" array, built in
 * HomeForm.parseResponse and passed to ListAcaraForm under MENU. typeVideo "jadwal" is the only
 * value HomeForm acts on, and param supplies the drawer label.
 */
package com.pritalio.model;

import java.io.Serializable;

public class Station implements Serializable{

	String id;
	String url;
	String param;
	String icon;
	/**
	 * Set either from a nested streaming object's url_video or from a plain "streaming" value.
	 */
	String urlVideo;
	String href;
	String typeVideo;
	String title;
	boolean showControl = false;

	public String getTypeVideo() {
		return typeVideo;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShowControl(boolean showControl) { this.showControl = showControl; }

	public String getId() { return id; }

	public void setId(String id) { this.id = id; }

	/**
	 * The station's label, as the drawer shows it.
	 */
	public String getName() { return param; }

	public String getParam() {
		return param;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getUrl() { return url; }

	public void setTypeVideo(String typeVideo) { this.typeVideo = typeVideo; }

	public void setUrlVideo(String urlVideo) { this.urlVideo = urlVideo; }

	public void setIcon(String icon) { this.icon = icon; }

	public void setParam(String param) {
		this.param = param;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
