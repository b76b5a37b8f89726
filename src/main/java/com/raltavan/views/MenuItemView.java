/*
 * Tab made of a single-line name and an arrow. The name can come from android:text in the layout,
 * and setSelected keeps the arrow in step with the selected state. The enable flag dims the tab
 * and is read by the tab bar, which ignores taps on a disabled tab.
 */
package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of a {@link MenuTitleView}: the name of the current choice and an arrow that points up
 * while the tab is selected (its menu open). A disabled tab ignores taps.
 */
public class MenuItemView extends LinearLayout {

    /**
     * android:text is read by namespace because LinearLayout does not take a text attribute
     * itself.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final TextView nameView;
    private final TextView arrowView;
    private boolean enable = true;

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        nameView = new TextView(context);
        nameView.setSingleLine(true);
        arrowView = new TextView(context);
        arrowView.setPadding(8, 0, 0, 0);
        addView(nameView);
        addView(arrowView);
        if (attrs != null) {
            int textRes = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
            // A string resource wins; otherwise the literal text is used, which may be null.
            nameView.setText(textRes != 0 ? context.getString(textRes) : attrs.getAttributeValue(ANDROID_NS, "text"));
        }
        // Sets the initial down arrow.
        setSelected(false);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public String getName() {
        return nameView.getText().toString();
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        // Only dims the tab and records the flag; the view itself still receives clicks.
        setAlpha(enable ? 1f : 0.4f);
    }

    public boolean isEnable() {
        return enable;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        arrowView.setText(selected ? "\u25B2" : "\u25BC");
    }
}
