package com.raltavan.view.navigation.model;

import android.content.Intent;

/**
 * One entry of the navigation menu: icon, name, the screen it opens (an intent whose
 * "INTENT_EXTRA_PAGE" extra marks special entries) and the name reported when it is tapped.
 */
public class NavigationItemModel {

    private final int resId;
    private final String name;
    private final Intent intent;
    private final String categoryName;

    public NavigationItemModel(int resId, String name, Intent intent, String categoryName) {
        this.resId = resId;
        this.name = name;
        this.intent = intent;
        this.categoryName = categoryName;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }

    public Intent getIntent() {
        return intent;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
