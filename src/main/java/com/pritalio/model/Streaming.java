/*
 * Serializable copy of the home response's "streaming" object, filled in
 * HomeForm.loadStreamingConfig and passed to ListAcaraForm under STREAMING_MODEL. Booleans default
 * to false and typeBanner to 0 when their keys are missing.
 */
package com.pritalio.model;

import java.io.Serializable;

public class Streaming implements Serializable{

	boolean bannerShow;
	String halloBanner;
	String halloInterstitial;
	boolean bannerClosable;
	int typeBanner;
	String wordingLoading;

	public void setTypeBanner(int typeBanner) {
		this.typeBanner = typeBanner;
	}

	public void setWordingLoading(String wordingLoading) {
		this.wordingLoading = wordingLoading;
	}

	public void setBannerClosable(boolean bannerClosable) {
		this.bannerClosable = bannerClosable;
	}

	public void setHalloBanner(String halloBanner) {
		this.halloBanner = halloBanner;
	}

	public void setBannerShow(boolean bannerShow) {
		this.bannerShow = bannerShow;
	}

	public void setHalloInterstitial(String halloInterstitial) {
		this.halloInterstitial = halloInterstitial;
	}

}
