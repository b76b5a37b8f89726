/*
 * Describes one node of a tree of nearby entries with its own id and its children in childs. The
 * inherited id, child and leaf methods are answered from these two fields.
 */
package com.raltavan.api.model;

import java.util.List;

/**
 * "Nearby (GPS)" entry of the map area menu: the parent holds the distance entries, each child a
 * distance in metres (gpsDistance). Built by the menu itself, never sent by the server.
 */
public class MapNearbyModel extends BaseMapAreaTypeModel {
    private static final long serialVersionUID = 1L;

    private String id;
    private List<MapNearbyModel> childs;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public List<MapNearbyModel> getChilds() {
        return childs;
    }

    public void setChilds(List<MapNearbyModel> childs) {
        this.childs = childs;
    }

    /**
     * A null list and an empty one both count as a leaf, so a node with no distance entries is
     * treated as one.
     */
    @Override
    public boolean isFoliage() {
        return childs == null || childs.size() == 0;
    }
}
