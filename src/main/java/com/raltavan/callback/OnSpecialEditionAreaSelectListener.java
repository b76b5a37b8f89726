/*
 * Callback receiving the feature area model that was selected.
 */
package com.raltavan.callback;

import com.raltavan.api.model.FeatureAreaModel;

public interface OnSpecialEditionAreaSelectListener {
    void onSelected(FeatureAreaModel model);
}
