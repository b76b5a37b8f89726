/*
 * Label list view specialised to GameLabel items, supplying the four accessors by reading each
 * GameLabel's public fields directly, with no conversion or defaults.
 */
package com.raltavan.view.lablelist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 类描述：LabelListView
 */
public class LabelListView extends BaseLabelListView<GameLabel> {

    public LabelListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The shorter constructors chain here with a default style of 0 and, for the one-argument
     * form, null attributes.
     */
    public LabelListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelListView(Context context) {
        this(context, null);
    }

    @Override
    public String getLabelName(GameLabel GameLabel) {
        return GameLabel.name;
    }

    @Override
    public String getTextColor(GameLabel GameLabel) {
        return GameLabel.textColor;
    }

    @Override
    public String getBackgroundColor(GameLabel GameLabel) {
        return GameLabel.backgroudColor;
    }

    @Override
    public String getStrokeColor(GameLabel GameLabel) {
        return GameLabel.strokeColor;
    }

}
