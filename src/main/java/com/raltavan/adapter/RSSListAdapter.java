/*
 * Shows RSS article rows with a thumbnail, a title and a category. Thumbnails load through
 * KJBitmap, with one placeholder bitmap decoded in the constructor and shared by every row. A row
 * tap first notifies the optional RSSListItemInterface and then opens CommonWebViewActivity with
 * the article link plus fixed utm query parameters. update swaps the list and redraws, and getData
 * lazily creates an empty list so it never returns null.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.CommonWebViewActivity;
import com.raltavan.api.model.RSSModel;
import com.raltavan.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

/**
 * 旅行記事Adapter
 */
public class RSSListAdapter extends BaseAdapter {
    private Activity activity;
    private List<RSSModel> data;
    private LayoutInflater inflater;
    private KJBitmap kjBitmap;
    private Bitmap loadingBitmap;
    private final RSSListItemInterface listener;

    public RSSListAdapter(Activity activity, List<RSSModel> data, RSSListItemInterface listener) {
        this.activity = activity;
        this.data = data;
        this.inflater = LayoutInflater.from(activity);
        this.kjBitmap = CommonUtil.makeKJBitmap(activity);
        // Decoded once here and reused as the loading placeholder for every row's thumbnail.
        this.loadingBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_image);

        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not asked to index it.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // 全ての要素
        final RSSModel model = data.get(i);

        ViewHolder holder;

        // get the view
        if (convertView == null || convertView.getTag() == null) {
            // Only views that lack a holder tag are inflated again; tagged views are reused.
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_item_rss, null);
            holder.rssImageView = (ImageView) convertView.findViewById(R.id.rssImageView);
            holder.rssNameView = (TextView) convertView.findViewById(R.id.rssNameView);
            holder.categoryView1 = (TextView) convertView.findViewById(R.id.categoryView1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs for reused views too, so every field is rewritten and nothing from the previous row
        // is left showing.
        setRSSItemValue(holder, model);

        convertView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, CommonWebViewActivity.class);
            // The parameters are appended as they are; for example, a link L becomes
            // L?utm_source=changyou&utm_medium=changyou.
            intent.putExtra("WebURL", model.getLink() + "?utm_source=changyou&utm_medium=changyou");
            if (listener != null) {
                // The listener is told before the web view is started.
                listener.onItemClick();
            }
            activity.startActivity(intent);
        });

        return convertView;
    }

    /**
     * リストのデータそれぞれを保持する
     */
    class ViewHolder {
        ImageView rssImageView;
        TextView rssNameView;
        TextView categoryView1;
    }

    /**
     * データの更新
     *
     * @param newData the data for update
     */
    public void update(List<RSSModel> newData) {
        data = newData;
        notifyDataSetChanged();
    }

    /**
     * 個別情報を更新
     *
     * @param holder  the holder
     * @param rssItem the rss item
     */
    private void setRSSItemValue(final ViewHolder holder, final RSSModel rssItem) {
        // init to set Url
        String imageUrl = rssItem.getEnclosuresUrl();

        // Load Image
        if (imageUrl == null || imageUrl.length() == 0){
            //重要数据为空时，显示默认图
            holder.rssImageView.setImageDrawable(null);
            // An empty or null URL clears the image and shows no_image as the background instead
            // of loading.
            holder.rssImageView.setBackgroundResource(R.drawable.no_image);

        } else {
            // The same placeholder bitmap is passed for every row and is shown while the URL
            // loads.
            kjBitmap.display(holder.rssImageView, imageUrl, loadingBitmap, true);
        }

        // title
        holder.rssNameView.setText(TextUtils.isEmpty(rssItem.getTitle()) ? "" : rssItem.getTitle());
        // カテゴリー
        holder.categoryView1.setText(!TextUtils.isEmpty(rssItem.getCategoryName()) ? rssItem.getCategoryName() : "");
    }

    /**
     * 記事をリストを取得
     *
     * @return the data list
     */
    public List<RSSModel> getData() {
        // The empty list is stored in the field, so later calls return the same instance.
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * RSS item listener
     */
    public interface RSSListItemInterface {
        /**
         * on Item click
         */
        void onItemClick();
    }
}
