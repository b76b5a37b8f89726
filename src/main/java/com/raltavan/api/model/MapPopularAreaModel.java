/*
 * Popular-area node that maps its area fields onto the id, name and child accessors of
 * BaseMapAreaTypeModel, so the areas can be handled as a tree. The children list doubles as the
 * popularAreas property, and getChilds and getPopularAreas return the same list.
 */
package com.raltavan.api.model;

import java.util.List;

public class MapPopularAreaModel extends BaseMapAreaTypeModel {
	 
	private static final long serialVersionUID = 1L;
	private String areaId;
	private String areaName;
	private String areaNameJP;
	private String parentAreaId;
	private String seq;
	private String deleteFlg;
	private String createDate;
	private String updateDate;

	private List<MapPopularAreaModel> popularAreas;
	

	@Override
	public List<MapPopularAreaModel> getChilds() {
		return popularAreas;
	}

	/**
	 * @return the areaId
	 */
	@Override
	public String getId() {
		return areaId;
	}

	/**
	 * Only fills areaId while it is null or empty, so the first non-empty id set through setId
	 * sticks; setAreaId has no such guard and always overwrites.
	 */
	@Override
	public void setId(String id) {
		if (this.areaId == null || "".equals(this.areaId)) {
			this.areaId = id;
		}
	}

	@Override
	public boolean isFoliage() {
		// A node counts as a leaf when it has no child list or an empty one.
		return popularAreas == null || popularAreas.size() == 0; 
	}
	@Override
	public String getName() {
		// Prefers the inherited name field and falls back to areaName only when name is null; an
		// empty name still wins.
		return name == null ? areaName : name;
	}

	
	
	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaNameJP() {
		return areaNameJP;
	}

	public void setAreaNameJP(String areaNameJP) {
		this.areaNameJP = areaNameJP;
	}

	public String getParentAreaId() {
		return parentAreaId;
	}

	public void setParentAreaId(String parentAreaId) {
		this.parentAreaId = parentAreaId;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getDeleteFlg() {
		return deleteFlg;
	}

	public void setDeleteFlg(String deleteFlg) {
		this.deleteFlg = deleteFlg;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public List<MapPopularAreaModel> getPopularAreas() {
		return popularAreas;
	}
	public void setPopularAreas(List<MapPopularAreaModel> popularAreas) {
		this.popularAreas = popularAreas;
	}

}
