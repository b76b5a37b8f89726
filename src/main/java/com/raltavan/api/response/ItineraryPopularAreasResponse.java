/*
 * Holds a list of PopularAreaModel entries. It extends HttpApiResponse, not the page variant,
 * while still overriding translateErrorToCn with a plain call to the parent.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiResponse;
import com.raltavan.api.model.PopularAreaModel;

import java.util.List;

/***
 * ヘクトンチャフ人気エリア一覧記事ページ＆都道府県選択ページ４２
 * 
 *
 */
public class ItineraryPopularAreasResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private int total = 1;
	private List<PopularAreaModel> popularAreas;
	

	public List<PopularAreaModel> getPopularAreas() {
		return popularAreas;
	}

	public void setPopularAreas(List<PopularAreaModel> popularAreas) {
		this.popularAreas = popularAreas;
	}

	@Override
	public String translateErrorToCn(String errorMsg) {
		return super.translateErrorToCn(errorMsg);
	}

	

}
