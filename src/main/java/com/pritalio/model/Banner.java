/*
 * Serializable holder for the "banner" object of the home response, filled by HomeForm.showBanner
 * and passed to ListAcaraForm in a Bundle under BANNER_MODEL. Because it travels by serialization,
 * every field must stay serializable. allBannerShow is false when the key is missing, and the
 * string fields are empty then.
 */
package com.pritalio.model;

import java.io.Serializable;

public class Banner implements Serializable {

	String actType;
	String dataBanner;
	String nameBanner;
	String urlBrowser;
	String namePackage;
	boolean allBannerShow;

	public void setNamePackage(String namePackage) {
		this.namePackage = namePackage;
	}

	public void setAllBannerShow(boolean allBannerShow) {
		this.allBannerShow = allBannerShow;
	}

	public boolean isAllBannerShow() { return allBannerShow;
	}

	public String getNamePackage() {
		return namePackage;
	}
	
	public void setDataBanner(String dataBanner) {
		this.dataBanner = dataBanner;
	}
	public String getDataBanner() {
		return dataBanner;
	}

	public void setUrlBrowser(String urlBrowser) {
		this.urlBrowser = urlBrowser;
	}
	public String getUrlBrowser() {
		return urlBrowser;
	}
	
	
	
	public void setActType(String actType) {
		this.actType = actType;
	}
	public String getActType() {
		return actType;
	}

	public void setNameBanner(String nameBanner) {
		this.nameBanner = nameBanner;
	}
	public String getNameBanner() {
		return nameBanner;
	}
	
	
	
	
}
