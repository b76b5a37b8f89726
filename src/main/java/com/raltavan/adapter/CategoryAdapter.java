/*
 * Draws a pick list of shop categories with a check icon per row, in single-choice or
 * multiple-choice mode. Selection state lives on each SelectedShopCategory through isSelected, and
 * the adapter only reads it. getSelected returns one chosen item, and getSelectedList rebuilds the
 * chosen items in multiple mode. The mode also decides which checked icon is drawn.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.SelectedShopCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 业态（美&馆&购买）的筛选适配器
 *
 * @Package com.raltavan.adapter
 */
public class CategoryAdapter extends BaseAdapter {
    private static final String TAG = CategoryAdapter.class.getCanonicalName();

    private Context context;
    private List<SelectedShopCategory> categorys;
    private LayoutInflater inflater;
    private OnLoadDataFinal onLoadDataFinal;
    /**
     * Fixed in the constructor; decides the checked icon and whether getSelectedList returns
     * anything.
     */
    private boolean isSingle = true;// TRUE单选，FALSE多选
    /**
     * Shared scratch list. getView appends to it and getSelectedList clears and refills it, so
     * callers receive this same object.
     */
    private List<SelectedShopCategory> selected;

    public CategoryAdapter(Context context, List<SelectedShopCategory> categorys, boolean isSingle) {
        this.context = context;
        this.categorys = categorys;
        this.isSingle = isSingle;
        inflater = LayoutInflater.from(context);
        selected = new ArrayList<SelectedShopCategory>();
    }

    public void setOnLoadDataFinal(OnLoadDataFinal onLoadDataFinal) {
        this.onLoadDataFinal = onLoadDataFinal;
    }

    public OnLoadDataFinal getOnLoadDataFinal() {
        return onLoadDataFinal;
    }

    public void setCategorys(List<SelectedShopCategory> categorys) {
        // Swaps the data only; notifyDataSetChanged is needed afterwards to redraw.
        this.categorys = categorys;
    }

    @Override
    public int getCount() {
        return categorys.size();
    }

    @Override
    public Object getItem(int position) {
        return categorys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holer;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_list_item, null);
            holer = new ViewHoler();
            holer.checkView = (ImageView) convertView.findViewById(R.id.checkImageView);
            holer.categoryNameCH = (TextView) convertView.findViewById(R.id.categoryNameCH);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }
        SelectedShopCategory item = categorys.get(position);
        // A null entry returns the row unbound, so a recycled row keeps its previous name and
        // icon.
        if (item == null) {
            return convertView;
        }
        holer.categoryNameCH.setText(item.getCategoryNameCH());
        if (item.isSelected()) {
            // The icon is set in both branches, so a recycled row never keeps an old check mark.
            holer.checkView.setBackgroundResource(getCheckTrueImageResource());
            if (!isSingle) {// 多选
                // Selected items are added every time a row is drawn; getSelectedList rebuilds
                // the list from the data, so it holds no duplicates or deselected items.
                selected.add(item);
            }
        } else {
            holer.checkView.setBackgroundResource(getCheckDefaultImageResource());
        }
        return convertView;
    }

    public SelectedShopCategory getSelected() {
        SelectedShopCategory selectItem = null;
        // Scans the whole list and keeps the last selected item, so when several are selected the
        // one nearest the end wins. It returns null when none is selected. Unlike getSelectedList,
        // it does not skip null entries.
        for (SelectedShopCategory item : categorys) {
            if (item.isSelected()) {
                selectItem = item;
            }
        }
        return selectItem;
    }

    /**
     * 返回多选的内容
     */
    public List<SelectedShopCategory> getSelectedList() {
        selected.clear();
        // In single mode the result is the emptied list; use getSelected there instead.
        if (!isSingle) {
            // Example: with items A, B and C where B and C are selected, the list comes back as
            // [B, C] in data order.
            for (SelectedShopCategory item : categorys) {
                if (item != null && item.isSelected()) {
                    selected.add(item);
                }
            }
        }
        return selected;
    }

    private int getCheckTrueImageResource() {
        return isSingle ? R.drawable.check_true_single : R.drawable.check_true_multiple;
    }

    private int getCheckDefaultImageResource() {
        return R.drawable.check_false;
    }

    /**
     * Callback type whose single method receives a category list; the adapter only stores and
     * returns it.
     */
    public interface OnLoadDataFinal {
        public void setOnLoadDataFinal(List<SelectedShopCategory> categorys);
    }

    static class ViewHoler {
        ImageView checkView;
        TextView categoryNameCH;
    }

}
