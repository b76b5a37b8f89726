/*
 * Lists RSS article categories, and one category string is held as the selection. Each row's
 * selected state is worked out again from selectedCategory every time getView runs. A tap stores
 * the tapped category, re-marks every model through updateSelectState, redraws and then calls the
 * OnSelectedListener. Background and text colours apply only after setItemBackgroundResources has
 * supplied both ids; until then rows keep their layout styling. setSelectedCategoryId only stores
 * the value, so the caller must trigger a redraw.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.RSSCategoryModel;

import java.util.List;

/**
 * 旅行記事ListカテゴリーAdapter
 */
public class RSSListCategoryAdapter extends BaseAdapter {
    private Context context;
    private List<RSSCategoryModel> rssCategoryModels;

    /**
     * Compared by equals against each model's category; a tap or setSelectedCategoryId replaces
     * it.
     */
    private String selectedCategory = "";

    /**
     * -1 means "not configured"; both ids must be set before getView applies any colours.
     */
    private int selectedColorResources = -1;
    private int unSelectColorResources = -1;

    private OnSelectedListener onSelectedListener;

    public RSSListCategoryAdapter(Context context, List<RSSCategoryModel> rssCategoryModels) {
        this.context = context;
        this.rssCategoryModels = rssCategoryModels;
    }


    @Override
    public int getCount() {
        return rssCategoryModels == null ? 0 : rssCategoryModels.size();
    }

    @Override
    public Object getItem(int i) {
        return rssCategoryModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final RSSCategoryModel model = rssCategoryModels.get(i);
        ViewHolder holder;
        // A view with no holder tag is inflated again.
        if (view == null || view.getTag() == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_item_map_menu, null);
            holder.itemRootView = view.findViewById(R.id.itemRootView);
            holder.categoryNameView = (TextView) view.findViewById(R.id.textView);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 表示内容
        holder.categoryNameView.setText("");
        holder.categoryNameView.setText(model.getCategory());
        // 選択
        model.setSelected(selectedCategory.equals(model.getCategory()));
        boolean isSelected = model.isSelected();

        // set Text color and Text ResId
        if (selectedColorResources != -1 && unSelectColorResources != -1) {
            // The root always gets the unselected background; only the text view shows the
            // selection, by background and by red or black text.
            holder.itemRootView.setBackgroundResource(unSelectColorResources);
            holder.categoryNameView.setBackgroundResource(isSelected ? selectedColorResources : unSelectColorResources);
            holder.categoryNameView.setTextColor(context.getResources().getColor(isSelected ? R.color.app_color_red : android.R.color.black));
        }

        // item click listener
        view.setOnClickListener(v -> {
            // The category is stored before the refresh, so the redraw already highlights the
            // tapped row.
            selectedCategory = model.getCategory();
            updateSelectState();
            if (onSelectedListener != null) {
                onSelectedListener.onSelected(model);
            }
        });

        return view;
    }

    /**
     * to set item background color for select and unselect status
     *
     * @param selectedResId the selected background id
     * @param unSelectResId the unselected background id
     */
    public void setItemBackgroundResources(int selectedResId, int unSelectResId) {
        selectedColorResources = selectedResId;
        unSelectColorResources = unSelectResId;
    }

    /**
     * to update the select status
     */
    private void updateSelectState() {
        if (rssCategoryModels != null && rssCategoryModels.size() > 0) {
            for (RSSCategoryModel rssCategoryModel : rssCategoryModels) {
                // Every model whose category equals the selection is marked, so two rows with the
                // same name are both highlighted.
                rssCategoryModel.setSelected(rssCategoryModel.getCategory().equals(selectedCategory));
            }
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        View itemRootView;
        TextView categoryNameView;
    }

    /**
     * 选择项目
     *
     * @param categoryId the selected category
     */
    public void setSelectedCategoryId(String categoryId) {
        // No redraw happens here, so rows show the new selection only on their next getView.
        selectedCategory = categoryId;
    }

    /**
     * リストのデータを更新する
     *
     * @param newRssCategoryModel the data for update
     */
    public void update(List<RSSCategoryModel> newRssCategoryModel){
        rssCategoryModels = newRssCategoryModel;
        notifyDataSetChanged();
    }

    /**
     * 選択のイベントを設定
     *
     * @param listener the listener
     */
    public void setOnSelectedListener(OnSelectedListener listener) {
        onSelectedListener = listener;
    }

    /**
     * 選択のイベント
     */
    public interface OnSelectedListener {
        /**
         * イベントが行う
         *
         * @param rssCategoryModel the selected RSS category
         */
        void onSelected(RSSCategoryModel rssCategoryModel);
    }
}
