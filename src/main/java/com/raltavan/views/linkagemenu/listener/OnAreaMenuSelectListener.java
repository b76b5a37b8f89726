/*
 * Reports an area pick as a first-level and a second-level model, either of which may be null.
 */
package com.raltavan.views.linkagemenu.listener;

import com.raltavan.api.model.PopularAreaModel;

public interface  OnAreaMenuSelectListener {
    void onSelected(PopularAreaModel level1, PopularAreaModel level2);
}
