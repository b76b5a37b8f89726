package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.AdTop;

import java.io.Serializable;
import java.util.List;

public class AdvertisingTopResponse extends HttpApiPageReponse implements Serializable {

	private static final long serialVersionUID = 5476648755241730502L;

	private List<AdTop> adTops;

	/**
	 * Accessors are named "Ads" while the field is adTops, so bean-based mapping sees the property
	 * as "ads".
	 */
	public List<AdTop> getAds() {
		return adTops;
	}
	public void setAds(List<AdTop> adTops) {
		this.adTops = adTops;
	}
	
	/**
	 * Delegates unchanged to the base error translation.
	 */
	@Override
	public String translateErrorToCn(String errorMsg) {
		return super.translateErrorToCn(errorMsg);
	}
}
