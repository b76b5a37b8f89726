/*
 * Pairs one Spot with a tick state for a grid cell; the spot stays null until setSpotModel is
 * called.
 */
package com.raltavan.adapter.model;

import com.raltavan.api.model.Spot;

/**
 * A spot in the "add to plan" grid and whether it is ticked.
 */
public class SpotBean {

    private Spot spotModel;
    /**
     * False for a new bean, so every cell starts unticked.
     */
    private boolean check;

    public Spot getSpotModel() {
        return spotModel;
    }

    public void setSpotModel(Spot spotModel) {
        this.spotModel = spotModel;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
