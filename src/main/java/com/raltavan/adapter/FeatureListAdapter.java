/*
 * Binds the Feature items of one TagFeature into new_feature_item cells of a RecyclerView. A tap
 * runs in a fixed order: the listener is told first, then gaCategory is read, stamped onto the
 * feature and into the intent, and the intent goes to PremiumJumpLoginUtils.exeJump. Because
 * gaCategory and the listener are read at tap time, a category the listener sets applies to that
 * same tap.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.R;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.TagFeature;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.GAParamModel;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.PremiumJumpLoginUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of the features of one tag. A tap tells the listener first (which may set the
 * GA category) and then opens the feature as the top's feature grid does.
 */
public class FeatureListAdapter extends RecyclerView.Adapter<FeatureListAdapter.ViewHolder> {

    /**
     * Also used as the Activity that starts the next screen, so it must be an Activity for taps to
     * work.
     */
    private final Context context;
    private final List<Feature> features;
    private final Bitmap loadingBitmap;
    private String gaCategory;
    private NewFeatureAdapter.OnNewFeatureListener listener;

    public FeatureListAdapter(Context context) {
        this(context, null);
    }

    public FeatureListAdapter(Context context, TagFeature tagFeature) {
        this.context = context;
        // A null tag or a null feature list gives an empty list and zero cells. Otherwise the
        // adapter holds the tag's own list object.
        this.features = tagFeature == null || tagFeature.getFeatures() == null
                ? new ArrayList<>() : tagFeature.getFeatures();
        // TopFragment makes one while its activity is still null; that one never binds a row.
        loadingBitmap = context == null ? null : BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_image);
    }

    public void setGaCategory(String gaCategory) {
        this.gaCategory = gaCategory;
    }

    public void setOnNewFeatureListener(NewFeatureAdapter.OnNewFeatureListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.new_feature_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Feature item = features.get(position);
        // The placeholder bitmap shows until the feature image arrives; a new KJBitmap is made for
        // each bind.
        CommonUtil.makeKJBitmap(context).display(holder.imageView, item.getFeatureImage(), loadingBitmap);
        holder.textView.setText(item.getImageCaption());
        holder.imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.OnNewFeatureClick(item);
            }
            // The cast throws if the adapter was built with a context that is not an Activity.
            Activity activity = (Activity) context;
            Intent intent = new Intent();
            // This writes onto the shared Feature object, so the category stays on the item after
            // the tap.
            item.setGaCategory(gaCategory);
            intent.putExtra("FEATURE", item);
            intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, gaCategory);
            // For template "4" the GA object is a GAParamModel; feature id 7 with title "X" gives
            // id "7" and name "X". Every other template sends the Feature itself as the GA object.
            if ("4".equals(item.getTemplateFlg())) {
                GAParamModel model = new GAParamModel();
                model.setId(item.getFeatureId() + "");
                model.setName(item.getFeatureTitle());
                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, model);
            } else {
                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, item);
            }
            // Always 0 from this adapter.
            intent.putExtra("gaWhereFromTag", 0);
            // Login is required only when the premium flag is exactly "1"; null or any other value
            // opens directly.
            PremiumJumpLoginUtils.exeJump(intent, activity, "1".equals(item.getPremiumFlg()));
        });
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    /**
     * Looks up the image and caption views once per inflated cell, so binds reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.new_feature_item_img);
            textView = itemView.findViewById(R.id.new_feature_item_text);
        }
    }
}
