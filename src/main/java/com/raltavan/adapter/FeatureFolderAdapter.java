/*
 * Binds each Folder to a new_feature_item cell showing its image and caption. A tap builds an
 * intent carrying the folder and a GA object, then hands it to PremiumJumpLoginUtils.exeJump,
 * which decides whether login comes first. The GA screen name and parent model from setGAParams,
 * or the id from setFeatureId, are read when the tap happens, not at bind time. So they may be set
 * after the list is already shown.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.raltavan.R;
import com.raltavan.adapter.utils.CommonAdapter;
import com.raltavan.adapter.utils.ViewHolder;
import com.raltavan.api.model.Folder;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.GAParamModel;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.PremiumJumpLoginUtils;

import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

/**
 * The folders of a feature: picture and caption. A tap opens the folder (the screen of its
 * template, see PremiumJumpLoginUtils), behind the login for premium folders; the screen's GA
 * action goes along, with the folder as the GA object and the feature as its other name.
 */
public class FeatureFolderAdapter extends CommonAdapter<Folder> {

    private final Activity activity;
    private final Bitmap loadingBitmap;
    private String actionGA;
    private GAParamModel gaParamModel;
    private String featureId;

    public FeatureFolderAdapter(Activity activity, List<Folder> datas) {
        super(activity, datas, R.layout.new_feature_item);
        this.activity = activity;
        // Decoded once per adapter and shared by every cell as the placeholder shown while that
        // cell's image loads.
        loadingBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_image);
    }

    public void setGAParams(String actionGA, GAParamModel gaParamModel) {
        this.actionGA = actionGA;
        this.gaParamModel = gaParamModel;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }

    @Override
    public void convert(ViewHolder helper, final Folder item, int position) {
        ImageView imageView = helper.getView(R.id.new_feature_item_img);
        // A KJBitmap is made on every bind; display shows loadingBitmap in the view until the
        // folder image has been fetched.
        KJBitmap kjb = CommonUtil.makeKJBitmap(activity);
        kjb.display(imageView, item.getFolderImage(), loadingBitmap);
        helper.setText(R.id.new_feature_item_text, item.getImageCaption());
        imageView.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("FOLDER", item);
            intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, actionGA);
            GAParamModel folderParam = new GAParamModel();
            folderParam.setId(String.valueOf(item.getFolderId()));
            folderParam.setName(item.getFolderTitle());
            // The parent model wins over featureId. For example, id "12" and name "Summer" give
            // the other name "12,Summer". With neither set, the other name is left unset.
            if (gaParamModel != null) {
                folderParam.setOtherName(gaParamModel.getId() + "," + gaParamModel.getName());
            } else if (featureId != null) {
                folderParam.setOtherName(featureId);
            }
            intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, folderParam);
            // Whether login is required comes from isMustLogin applied to the folder's premium
            // flag.
            PremiumJumpLoginUtils.exeJump(intent, activity, PremiumJumpLoginUtils.isMustLogin(item.getPremiumFlg()));
        });
    }
}
