/*
 * Carries one set of ad settings from the constructor: banner and interstitial on/off flags, their
 * provider names, and an interstitial click value.
 */
package com.example.Item;

public class AdItem {
	Boolean banner_ads_on;
	String banner_ads;
	Boolean inter_ads_on;
	String inter_ads;
	String inter_ads_click;

	public AdItem(Boolean banner_ads_on, String banner_ads, Boolean inter_ads_on,
			String inter_ads, String inter_ads_click) {
		this.banner_ads_on = banner_ads_on;
		this.banner_ads = banner_ads;
		this.inter_ads_on = inter_ads_on;
		this.inter_ads = inter_ads;
		this.inter_ads_click = inter_ads_click;
	}

	/**
	 * Returns the boxed flag, so a caller that tests it directly, as Methods.showBannerAd does,
	 * throws on a null value.
	 */
	public Boolean getBanner_ads_on() {
		return banner_ads_on;
	}

	public String getBanner_ads() {
		return banner_ads;
	}

	public String getInter_ads() {
		return inter_ads;
	}

	public String getInter_ads_click() {
		return inter_ads_click;
	}
}
