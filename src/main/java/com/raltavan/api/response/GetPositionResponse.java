/*
 * Carries a single MapPositionModel as the initial position, stored and returned as the same
 * reference with no copying or null checks.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.MapPositionModel;

public class GetPositionResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;

	private MapPositionModel initialPosition;

	/***
	 * @return initialPosition
	 */
	public MapPositionModel getInitialPosition() {
		return initialPosition;
	}

	/***
	 * @param initialPosition
	 */
	public void setInitialPosition(MapPositionModel initialPosition) {
		this.initialPosition = initialPosition;
	}


}
