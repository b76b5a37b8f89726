package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;

import com.raltavan.view.navigation.NavigationButton;

/**
 * The floating navigation button of the detail screens: {@link NavigationButton} under the name
 * these screens and their layouts use.
 */
public class RaltavanNavigationButton extends NavigationButton {

    public RaltavanNavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
