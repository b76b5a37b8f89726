/*
 * Groups three lists that are read as one unit, with plain accessors and no logic; each list is
 * null until set.
 */
package com.raltavan.api.model;

import java.util.List;

public class PropertyMst {

    private List<Country> adds; //都道府県		　list-->都道府県
    private List<AddArea> addAreas;
    private List<AccessArea> accessAreas;

    public List<Country> getAdds() {
        return adds;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through this object.
     */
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
}
