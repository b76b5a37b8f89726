/*
 * Holds the list of MapPopularAreaModel entries for a page-style response; ShopByLocationResponse
 * carries the same element type alongside its other map data.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.MapPopularAreaModel;

import java.util.List;

public class GetMapPopularAreaResopnse extends HttpApiPageReponse {

	
	private static final long serialVersionUID = 1L;
	private List<MapPopularAreaModel> popularAreas;

	public List<MapPopularAreaModel> getPopularAreas() {
		return popularAreas;
	}
	public void setPopularAreas(List<MapPopularAreaModel> popularAreas) {
		this.popularAreas = popularAreas;
	}
	
}
