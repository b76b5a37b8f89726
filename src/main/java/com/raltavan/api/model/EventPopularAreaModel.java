/*
 * Holds one area of the event list together with its child areas in popularAreas. The children use
 * this same class, so areas nest as a tree of any depth. The selected flag records the choice made
 * in the list.
 */
package com.raltavan.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * A popular area of the event list with its sub areas.
 */
public class EventPopularAreaModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int areaId;
	private String areaName;
	/** true for the "all" entry of a level */
	private boolean root;
	private String rootName;
	private boolean selected;
	/**
	 * Null when the data holds no children, so callers must check it before looping.
	 */
	private List<EventPopularAreaModel> popularAreas;

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public boolean isRoot() {
		return root;
	}

	public void setRoot(boolean root) {
		this.root = root;
	}

	public String getRootName() {
		return rootName;
	}

	public void setRootName(String rootName) {
		this.rootName = rootName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public List<EventPopularAreaModel> getPopularAreas() {
		return popularAreas;
	}

	public void setPopularAreas(List<EventPopularAreaModel> popularAreas) {
		this.popularAreas = popularAreas;
	}
}
