/*
 * A full-screen, focusable popup that shows navigation items in a NavigationItemView found inside
 * the caller's content view, and closes itself when the user presses near the view it was shown
 * against. The constructor fills in the items and installs a touch handler. show(View) must run
 * before any touch reaches the content view, because the handler reads switchView, which only show
 * assigns. show also sizes the bottom spacer to match that view. The item listeners are passed on
 * to the NavigationItemView, and onClosed fires only when a touch closes the popup, not on
 * close().
 */
package com.raltavan.view.navigation.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.raltavan.common.R;
import com.raltavan.utils.DensityUtil;
import com.raltavan.view.navigation.NavigationItemView;
import com.raltavan.view.navigation.listener.OnNavigationItemListener;
import com.raltavan.view.navigation.listener.OnNavigationPopupWindowListener;
import com.raltavan.view.navigation.model.NavigationItemModel;

import java.util.List;

public class NavigationPopupWindow extends PopupWindow {
    public static final String INTENT_EXTRA_KEY_FROM = "INTENT_EXTRA_KEY_FROM";
    public static final String INTENT_EXTRA_PAGE = "INTENT_EXTRA_PAGE";

    private View switchView;
    private NavigationItemView navigationItemView;
    private OnNavigationPopupWindowListener onNavigationPopupWindowListener;
    private View bottomView;

    public NavigationPopupWindow(Context context, View contentView, List<NavigationItemModel> navigationItemModelList) {
        // Both dimensions are MATCH_PARENT, so the popup covers the window, and the last argument
        // makes it focusable.
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The content view must contain views with the ids navigationItemView and bottomView. The
        // constructor uses the first one at once.
        navigationItemView = contentView.findViewById(R.id.navigationItemView);
        bottomView = contentView.findViewById(R.id.bottomView);
        navigationItemView.setNavigationItemModels(navigationItemModelList);
        setAnimationStyle(R.style.NavigationAnim);
        // Gives the popup a background drawable, which PopupWindow relies on for back-key and
        // outside-touch handling.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        // Outside touches do not dismiss the popup, so the handler below is what closes it on a
        // press.
        setOutsideTouchable(false);
        contentView.setOnTouchListener((v, event) -> {
            // Closes on a press inside the switch view's horizontal span, widened by 10dp on each
            // side, and no higher than 10dp above its top. Example at density 3: a view at x=100
            // that is 60px wide accepts x from 70 to 190.
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    && (event.getX() >= switchView.getX() - DensityUtil.dp2px(context, 10))
                    && (event.getX() <= switchView.getX() + switchView.getWidth() + DensityUtil.dp2px(context, 10))
                    && (event.getY() >= switchView.getY() - DensityUtil.dp2px(context, 10))) {
                dismiss();
                if (onNavigationPopupWindowListener != null) {
                    onNavigationPopupWindowListener.onClosed();
                }
                // The closing press is consumed, and every other touch returns false so it reaches
                // the views below.
                return true;
            }
            return false;
        });
    }

    public void show(View switchView) {
        this.switchView = switchView;
        // The cast requires bottomView to be a child of a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
        // switchView must already be laid out, because an unmeasured view reports a height of 0
        // and the spacer would collapse.
        layoutParams.height = this.switchView.getHeight();
        bottomView.setLayoutParams(layoutParams);
        update();
        try {
            // The popup is anchored to the bottom of the window holding switchView, and any
            // exception thrown while showing it is caught and dropped.
            super.showAtLocation(switchView, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {

        }
    }

    public void close() {
        // Dismisses without calling onNavigationPopupWindowListener, unlike the touch-close path.
        super.dismiss();
    }

    public void setOnNavigationPopupWindowListener(OnNavigationPopupWindowListener onNavigationPopupWindowListener) {
        this.onNavigationPopupWindowListener = onNavigationPopupWindowListener;
    }

    /**
     * This setter and the two below pass the listener straight to the item view, which does the
     * clicking logic.
     */
    public void setOnNavigationItemListener(OnNavigationItemListener onNavigationItemListener) {
        if (null != navigationItemView) {
            navigationItemView.setOnNavigationItemListener(onNavigationItemListener);
        }
    }

    public void setOnSpecialItemClickListener(NavigationItemView.OnSpecialItemClickListener onSpecialItemClickListener) {
        if (null != navigationItemView) {
            navigationItemView.setOnSpecialItemClickListener(onSpecialItemClickListener);
        }
    }

    public void setOnNavigationItemClickListener(NavigationItemView.OnNavigationItemClickListener onNavigationItemClickListener) {
        if (null != navigationItemView) {
            navigationItemView.setOnNavigationItemClickListener(onNavigationItemClickListener);
        }
    }
}
