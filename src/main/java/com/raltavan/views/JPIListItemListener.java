/*
 * Declares only the two callbacks. Each names the row by its list type and id, and a delete also
 * passes an object.
 */
package com.raltavan.views;

import com.raltavan.utils.Constants;

/**
 * Told by the list adapters when a row is ticked or unticked in edit mode, and when a row was
 * deleted.
 */
public interface JPIListItemListener {

    void onListItemSelect(Constants.LIST_ITEM_TYPE type, String id, boolean selected);

    void onListItemDelete(Constants.LIST_ITEM_TYPE type, String id, Object obj);
}
