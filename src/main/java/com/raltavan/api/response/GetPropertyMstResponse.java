/*
 * Carries three independent lists: Country entries held in the field adds, AddArea entries and
 * AccessArea entries. Each is set and read separately, with no cross-checks between them.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.AccessArea;
import com.raltavan.api.model.AddArea;
import com.raltavan.api.model.Country;

import java.util.List;

public class GetPropertyMstResponse extends HttpApiPageReponse {

	private static final long serialVersionUID = 1L;
	/**
	 * Typed as Country although named adds; getAdds and setAdds use the same element type.
	 */
	private List<Country> adds;
	private List<AddArea> addAreas;
	private List<AccessArea> accessAreas;
	
	public List<Country> getAdds() {
		return adds;
	}
	public void setAdds(List<Country> adds) {
		this.adds = adds;
	}
	public List<AddArea> getAddAreas() {
		return addAreas;
	}
	public void setAddAreas(List<AddArea> addAreas) {
		this.addAreas = addAreas;
	}
	public List<AccessArea> getAccessAreas() {
		return accessAreas;
	}
	public void setAccessAreas(List<AccessArea> accessAreas) {
		this.accessAreas = accessAreas;
	}
	
	@Override
	public String translateErrorToCn(String errorMsg) {
		return super.translateErrorToCn(errorMsg);
	}

}
