package com.raltavan.view.lablelist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.raltavan.view.autoLineLayout.AutoLineLayout;

import java.util.List;

/**
 * Labels laid out in wrapping lines. Each label shows the text, text colour, background and
 * border colour ("#rrggbb" strings) that the subclass reads from an item; a tap reports the
 * label's text and position.
 */
public abstract class BaseLabelListView<T> extends AutoLineLayout implements ILabelInfo<T> {

    private IOnItemClickListener onItemClickListener;

    public BaseLabelListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemClickListener(IOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setLabels(List<T> labels) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            T item = labels.get(i);
            final String name = getLabelName(item);
            final int position = i;
            TextView label = new TextView(getContext());
            label.setText(name);
            label.setPadding(16, 8, 16, 8);
            if (!TextUtils.isEmpty(getTextColor(item))) {
                label.setTextColor(Color.parseColor(getTextColor(item)));
            }
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(8);
            if (!TextUtils.isEmpty(getBackgroundColor(item))) {
                background.setColor(Color.parseColor(getBackgroundColor(item)));
            }
            if (!TextUtils.isEmpty(getStrokeColor(item))) {
                background.setStroke(1, Color.parseColor(getStrokeColor(item)));
            }
            label.setBackground(background);
            label.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(name, position);
                }
            });
            addView(label);
        }
    }
}
