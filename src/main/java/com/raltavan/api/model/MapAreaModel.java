/*
 * Describes one node of an area tree whose children are more MapAreaModel instances, held in
 * areas. The inherited id, name, child and leaf methods are answered from orgId, orgName and
 * areas, so menu code can walk the tree without knowing the area fields.
 */
package com.raltavan.api.model;

import java.util.List;

/**
 * Area master of the map tab (areaMasters of the shop search by location): a prefecture with its
 * areas nested below it.
 */
public class MapAreaModel extends BaseMapAreaTypeModel {
    private static final long serialVersionUID = 1L;

    private String orgId;
    private String orgName;
    private String orgNameJP;
    private String parentOrgId;

    private List<MapAreaModel> areas;

    @Override
    public String getId() {
        return orgId;
    }

    @Override
    public void setId(String id) {
        this.orgId = id;
    }

    /**
     * The inherited name wins when it is set: with name null and orgName "North" this returns
     * "North", and after setName("A") it returns "A".
     */
    @Override
    public String getName() {
        return name == null ? orgName : name;
    }

    @Override
    public List<MapAreaModel> getChilds() {
        return areas;
    }

    /**
     * A null list and an empty one both count as a leaf, so callers need no separate null check
     * before treating the node as one.
     */
    @Override
    public boolean isFoliage() {
        return areas == null || areas.size() == 0;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgNameJP() {
        return orgNameJP;
    }

    public void setOrgNameJP(String orgNameJP) {
        this.orgNameJP = orgNameJP;
    }

    public String getParentOrgId() {
        return parentOrgId;
    }

    public void setParentOrgId(String parentOrgId) {
        this.parentOrgId = parentOrgId;
    }

    public List<MapAreaModel> getAreas() {
        return areas;
    }

    public void setAreas(List<MapAreaModel> areas) {
        this.areas = areas;
    }
}
