/*
 * Shows one horizontally scrolling list of features for a tag, with a header holding the tag name
 * that is hidden when the name is empty.
 */
package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.R;
import com.raltavan.adapter.FeatureListAdapter;
import com.raltavan.adapter.NewFeatureAdapter;
import com.raltavan.api.model.TagFeature;

public class FeatureRecycleLinear extends LinearLayout {

    /**
     * Only inflates the layout; no adapter or layout manager is attached on this path.
     */
    public FeatureRecycleLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feature_recycle_list, this);
    }

    /**
     * Builds the list for one TagFeature and passes item events to onNewFeatureListener through
     * the adapter.
     */
    public FeatureRecycleLinear(Context context, TagFeature tagFeature, NewFeatureAdapter.OnNewFeatureListener onNewFeatureListener, int placeCount, final FeatureRecycleLinearListener categoryListener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.feature_recycle_list, this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Horizontal orientation makes the features scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip some
        // layout passes.
        recyclerView.setHasFixedSize(true);

        FeatureListAdapter featureListAdapter = new FeatureListAdapter(context, tagFeature);
        featureListAdapter.setOnNewFeatureListener(onNewFeatureListener);
        RelativeLayout relativeLayout = findViewById(R.id.feature_list_relative);
        TextView textView = findViewById(R.id.feature_list_title);

        // An empty tag name hides the whole header block instead of showing a blank title.
        if ("".equals(tagFeature.getTagName())) {
            relativeLayout.setVisibility(View.GONE);
        } else {
            textView.setText(tagFeature.getTagName());
        }
        recyclerView.setAdapter(featureListAdapter);

    }

    public interface FeatureRecycleLinearListener {
        void rssOnclick();
    }
}
