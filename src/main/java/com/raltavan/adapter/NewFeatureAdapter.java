/*
 * Binds feature items into a grid. Each item's image is sized from the screen by DensityUtil for a
 * set number of items per line, loaded through KJBitmap, and captioned with an optional custom
 * text size. Tapping the image notifies the optional OnNewFeatureListener. It then fills the
 * hosting activity's intent with the feature and analytics extras and hands it to
 * PremiumJumpLoginUtils along with the item's premium flag. setGaCategory supplies the category
 * attached to each click.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltavan.R;
import com.raltavan.adapter.utils.CommonAdapter;
import com.raltavan.adapter.utils.ViewHolder;
import com.raltavan.api.model.Feature;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.DensityUtil;
import com.raltavan.utils.GAParamModel;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.PremiumJumpLoginUtils;

import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

/**
 * 
 * @ClassName com.raltavan.adapter.NewFeatureAdapter
 * @Description 首页 New特集图片和文本
 * 
 */
public class NewFeatureAdapter extends CommonAdapter<Feature> {
	private Activity aty;
	private int[] imgWidthAndHeight;
	private KJBitmap kjb;
	private Bitmap loadingBitmap;
	private String gaCategory;
	private int textDisplaySize = 0; //首页字号用，0默认
	private OnNewFeatureListener listener;

	/**
	 * 构造方法
	 * 
	 * @param aty
	 * @param datas
	 *            总数据
	 */
	public NewFeatureAdapter(Activity aty, List<Feature> datas) {
		super(aty, datas, R.layout.new_feature_item);
		this.aty = aty;
		loadingBitmap = BitmapFactory.decodeResource(aty.getResources(),
				R.drawable.loading_image);
		imgWidthAndHeight = DensityUtil.getImageWidthAndHeight(aty, 2, 10);
	}
	
	/**
	 * Same as the first constructor, but with a chosen count per line and caption size; the first
	 * constructor uses 2 per line and the default size.
	 */
	public NewFeatureAdapter(Activity aty, List<Feature> datas, int perLineShowCount, int textDisplaySize) {
		super(aty, datas, R.layout.new_feature_item);
		this.aty = aty;
		loadingBitmap = BitmapFactory.decodeResource(aty.getResources(),
				R.drawable.loading_image);
		imgWidthAndHeight = DensityUtil.getImageWidthAndHeight(aty, perLineShowCount, 10);
		this.textDisplaySize = textDisplaySize;
	}

	@Override
	public void convert(ViewHolder helper, final Feature item, int position) {
		// set img weight and height
		ImageView imageView = (ImageView) helper.getView(R.id.new_feature_item_img);
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.width = imgWidthAndHeight[0];
		// height set 4:3
		params.height = imgWidthAndHeight[0] / 4 * 3;
		imageView.setLayoutParams(params);
		imageView.setMaxHeight(params.height);
		imageView.setMaxWidth(params.width);

		kjb = CommonUtil.makeKJBitmap(aty);
		// set img url
		kjb.display(imageView, item.getFeatureImage(), loadingBitmap);
		// Zero keeps the layout's caption size; any other value goes to the three-argument
		// setText.
		if(this.textDisplaySize != 0){
			helper.setText(R.id.new_feature_item_text, item.getImageCaption(), textDisplaySize);
		}else{
			helper.setText(R.id.new_feature_item_text, item.getImageCaption());
		}
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.OnNewFeatureClick(item);
				}
				// Reuses the activity's own intent as the carrier and adds extras onto it; a new
				// Intent is made only when there is none.
				Intent intent = aty.getIntent();
				if(null == intent){
					intent = new Intent();
				}
				// gaCategory is null unless setGaCategory was called before the click.
				item.setGaCategory(gaCategory);
		    	intent.putExtra("FEATURE", item);
				intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, gaCategory);
				// The template flag string is parsed as an integer. A value of 4 sends a
				// GAParamModel holding the feature's id and title as the analytics object; every
				// other value sends the feature itself.
				switch (Integer.valueOf(item.getTemplateFlg())) {
				case 3:
					intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, item);
					break;
				case 4:
					GAParamModel model = new GAParamModel();
					model.setId(item.getFeatureId()+"");
					model.setName(item.getFeatureTitle());
					intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, model);
					break;
				default:
					intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, item);
					break;
				}
				intent.putExtra("gaWhereFromTag", 0);
				// Only a premium flag of exactly "1" marks the jump as premium.
				PremiumJumpLoginUtils.exeJump(intent, aty, "1".equals(item.getPremiumFlg()));
			}
		});

	}

	public void setGaCategory(String gaCategory) {
		this.gaCategory = gaCategory;
	}

	public void setOnNewFeatureListener(OnNewFeatureListener listener) {
		this.listener = listener;
	}

	public interface OnNewFeatureListener {
		/**
		 * 
		 * 新特集さんの画像クリック event
		 *
		 */
		public void OnNewFeatureClick(Feature fea_item);
	}
}
