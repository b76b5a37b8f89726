/*
 * Vertical list that rebuilds its rows from a list of NavigationItemModel, each row an inflated
 * layout with icon and name, and 1-pixel dividers between rows. Only rows whose model has an
 * Intent become clickable. A click may first notify the special listener for two page numbers read
 * from the Intent, then starts the activity, reports the category name and finally signals that an
 * item was clicked. The listener fields are read at click time, so they can be set before or after
 * the models.
 */
package com.raltavan.view.navigation;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavan.common.R;
import com.raltavan.view.navigation.listener.OnNavigationItemListener;
import com.raltavan.view.navigation.model.NavigationItemModel;

import java.util.List;

public class NavigationItemView extends LinearLayout {
    /**
     * Must be non-null when setNavigationItemModels runs, since update calls size() on it without
     * a check.
     */
    List<NavigationItemModel> navigationItemModels;
    private Context context;
    private OnNavigationItemListener onNavigationItemListener;
    private OnSpecialItemClickListener onSpecialItemClickListener;

    public NavigationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        setOrientation(LinearLayout.VERTICAL);
    }

    public void setNavigationItemModels(List<NavigationItemModel> navigationItemModels) {
        this.navigationItemModels = navigationItemModels;
        update();
    }

    private void update() {
        // Clears earlier rows and dividers so repeated calls rebuild instead of appending
        // duplicates.
        this.removeAllViews();

        int length = navigationItemModels.size();

        if (length > 0) {
            for (int i = 0; i < length; i++) {

                NavigationItemModel navigationItemModel = navigationItemModels.get(i);

                // Inflated without a parent, so the row's root layout params from XML are dropped
                // and addView applies this LinearLayout's defaults.
                View view = LayoutInflater.from(context).inflate(R.layout.adapter_navigation_item, null);

                ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                TextView textView = (TextView) view.findViewById(R.id.nameTextView);

                //设置背景
                if (i == 0) {
                    // The first row gets a distinct top background; every other row shares the
                    // normal item background.
                    view.setBackgroundResource(R.drawable.ic_navigation_item_top);
                } else {
                    view.setBackgroundResource(R.drawable.ic_navigation_item_bg);
                }

                //加载图片
                imageView.setImageResource(navigationItemModel.getResId());

                //设置名称
                textView.setText(navigationItemModel.getName());

                // Held as final locals so each row's lambda keeps its own Intent and category.
                final Intent intent = navigationItemModel.getIntent();
                final String categoryName = navigationItemModel.getCategoryName();

                //设置点击事件
                if (intent != null) {
                    view.setOnClickListener(v -> {
                        // The page number defaults to 0 when the extra is absent; 3 and 7 call the
                        // special listener before the activity starts, every other value goes
                        // straight on.
                        int pageindex = intent.getIntExtra("INTENT_EXTRA_PAGE", 0);
                        switch (pageindex) {
                            case 3:
                                if (onSpecialItemClickListener != null)
                                    onSpecialItemClickListener.toCloakClicked();
                                break;
                            case 7:
                                if (onSpecialItemClickListener != null)
                                    onSpecialItemClickListener.toQRClicked();
                                break;
                        }
                        context.startActivity(intent);
                        // The category name is reported only after startActivity has returned.
                        if (onNavigationItemListener != null) {
                            onNavigationItemListener.onPostClicked(categoryName);
                        }
                        if (onNavigationItemClickListener != null) {
                            onNavigationItemClickListener.onItemClicked();
                        }
                    });
                }

                //添加item
                addView(view);

                //添加分隔线
                if (i != length - 1) {
                    View divider = new View(context);

                    // One pixel tall; no background is set here, so the divider only adds a thin
                    // gap.
                    int height = 1;

                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    height);

                    divider.setLayoutParams(layoutParams);

                    addView(divider);
                }
            }
        }
    }

    /**
     * Read when a row is clicked, so setting it after the rows exist still takes effect.
     */
    public void setOnNavigationItemListener(OnNavigationItemListener onNavigationItemListener) {
        this.onNavigationItemListener = onNavigationItemListener;
    }

    public void setOnSpecialItemClickListener(OnSpecialItemClickListener onSpecialItemClickListener) {
        this.onSpecialItemClickListener = onSpecialItemClickListener;
    }

    public void setOnNavigationItemClickListener(OnNavigationItemClickListener onNavigationItemClickListener) {
        this.onNavigationItemClickListener = onNavigationItemClickListener;
    }

    private OnNavigationItemClickListener onNavigationItemClickListener;

    /**
     * toCloakClicked runs for page 3 and toQRClicked for page 7, each before the activity is
     * started.
     */
    public interface OnSpecialItemClickListener {
        void toCloakClicked();
        void toQRClicked();
    }

    public interface OnNavigationItemClickListener {
        void onItemClicked();
    }
}
