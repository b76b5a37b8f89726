/*
 * Binds album items into grid cells. Each cell loads the item's image and shows a play marker for
 * item types 2 and 3. A tap opens AlbumDetailNewActivity with the tapped position, the whole item
 * list and the shop set through setShopInfo. The context must be an Activity, since the
 * constructor casts it.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.raltavan.R;
import com.raltavan.activity.AlbumDetailNewActivity;
import com.raltavan.adapter.utils.CommonAdapter;
import com.raltavan.adapter.utils.ViewHolder;
import com.raltavan.api.model.AlbumItem;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.utils.CommonUtil;

import java.io.Serializable;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.ActivityUtils;

public class AlbumAdapter extends CommonAdapter<AlbumItem> {
	private List<AlbumItem> datas;
	private Activity aty;
	private KJBitmap kjb;
	private Bitmap loadingBitmap;
	private ShopInfo shopInfo;

	public AlbumAdapter(Context context, List<AlbumItem> datas) {
		super(context, datas, R.layout.atlas_item_layout);
		this.datas = datas;
		aty = (Activity) context;
		kjb = CommonUtil.makeKJBitmap(context);
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.load_image);
	}

	/**
	 * Read when a cell is tapped, so it should be set before the user can tap; until then the
	 * extra carries null.
	 */
	public void setShopInfo(ShopInfo shopInfo) {
		this.shopInfo = shopInfo;
	}

	@Override
	public void convert(final ViewHolder holder, final AlbumItem item,
			final int position) {
		final ImageView atlasImageView = holder
				.getView(R.id.atlasimageView);
		atlasImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageView playView = holder.getView(R.id.playView);
		// Only types 2 and 3 show the play overlay. Because visibility is set both ways, a
		// recycled cell never keeps an old overlay.
		playView.setVisibility((item.getItemType() == 2 || item.getItemType() == 3)
				? View.VISIBLE : View.GONE);
		kjb.display(atlasImageView, item.getAlbumImage(), loadingBitmap);
		atlasImageView.setOnClickListener(v -> {
			List<AlbumItem> list = getDatas();
			Intent intent1 = new Intent();
			intent1.putExtra("INTENT_EXTRA_NAME_POSITION", position);
			// The cast requires the list given to the constructor to be Serializable, such as an
			// ArrayList. The detail screen gets the full list plus the index to start from.
			intent1.putExtra("INTENT_EXTRA_NAME_ALBUM_LIST", (Serializable) list);
			intent1.putExtra("ShopInfo", shopInfo);
			intent1.setClass(aty, AlbumDetailNewActivity.class);
			ActivityUtils.skipActivity(aty, intent1);
		});
	}

	public List<AlbumItem> getDatas() {
		return datas;
	}
}
