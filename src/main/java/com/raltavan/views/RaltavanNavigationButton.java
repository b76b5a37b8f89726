/*
 * Builds the button's fixed item list once, in the constructor. Four items start the home screen
 * with a page index and the from flag; the fifth starts the scanner with page 7 and the caller's
 * simplified setting. Each item pairs the icon, a localised title, its intent and an event
 * category, all handed to NavigationButton.
 */
package com.raltavan.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.raltavan.R;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.ScanActivity;
import com.raltavan.app.App;
import com.raltavan.utils.GAUtils;
import com.raltavan.view.navigation.NavigationButton;
import com.raltavan.view.navigation.model.NavigationItemModel;
import com.raltavan.view.navigation.popupwindow.NavigationPopupWindow;
import com.raltavan.zxing.CaptureActivity;

import java.util.Arrays;

/**
 * The floating navigation button of the detail screens: {@link NavigationButton} under the name
 * these screens and their layouts use. Its menu opens the home screen's top, map, itinerary and
 * favourite pages, and the scanner (page 7, which the item view reports as the QR item).
 */
public class RaltavanNavigationButton extends NavigationButton {

    public RaltavanNavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intent scan = new Intent(context, ScanActivity.class)
                .putExtra(NavigationPopupWindow.INTENT_EXTRA_PAGE, 7)
                .putExtra(CaptureActivity.INTENT_IS_SIMPLIFIED_KEY, App.IS_SIMPLIFIED)
                // a screen whose QR listener opens the scanner itself keeps a single one
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The order of this list is the order of the menu; the page numbers 0, 1, 3 and 4 travel
        // with each item, so reordering items does not change where they lead.
        setNavigationItemModels(Arrays.asList(
                page(context, R.string.screens_tab_top, 0, GAUtils.EventCategory.MOVEFOOTER_TOP),
                page(context, R.string.screens_tab_map, 1, GAUtils.EventCategory.MOVEFOOTER_MAP),
                page(context, R.string.screens_tab_itinerary, 3, GAUtils.EventCategory.FOOTER_MOVE_ITENERARY),
                page(context, R.string.tab_favorite, 4, GAUtils.EventCategory.MOVEFOOTER_MYPAGE),
                new NavigationItemModel(R.drawable.icon, context.getString(R.string.screens_scan_title), scan,
                        GAUtils.EventCategory.MOVE_FOOTER_SCAN)));
    }

    /** An item opening the home screen on its page (MainActivity's tab index). */
    private static NavigationItemModel page(Context context, int name, int page, String category) {
        // Every home item sets INTENT_EXTRA_KEY_FROM to true; only the page extra differs between
        // them.
        Intent intent = new Intent(context, MainActivity.class)
                .putExtra(NavigationPopupWindow.INTENT_EXTRA_PAGE, page)
                .putExtra(NavigationPopupWindow.INTENT_EXTRA_KEY_FROM, true);
        return new NavigationItemModel(R.drawable.icon, context.getString(name), intent, category);
    }
}
