/*
 * Holds a list of TripKeyWordModel in keyWords. The field name matches GetKeyWordsResponse, but
 * the element type differs, so the two are not interchangeable.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.TripKeyWordModel;
import java.util.List;

/**
 * Hot keywords of the trip search.
 */
public class HotTripNameResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private List<TripKeyWordModel> keyWords;

	public List<TripKeyWordModel> getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(List<TripKeyWordModel> keyWords) {
		this.keyWords = keyWords;
	}
}
