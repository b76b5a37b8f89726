/*
 * Shows scan history either as scanned products or as scanned QR codes, chosen by listCategory
 * (KEY_PRODUCT or KEY_QR_CODE) at construction. The list is sorted newest first by scan timestamp,
 * both in the constructor and in setList. In edit mode a tap toggles the row's timestamp string in
 * deleteSet and reports the change to the JPIListItemListener. deleteSelectedProduct removes rows
 * whose timestamps are in the set, writes what remains to SharedPreferences under the category's
 * file, clears the set and reports the deletion. Outside edit mode a tap goes to the
 * ScanProductListener. Selection is keyed by timestamp, so items that share a timestamp are
 * selected and deleted together.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.ScanProduct;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.views.JPIListItemListener;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.kymjs.aframe.bitmap.KJBitmap;

/**
 * スキャン履歴Adapter
 *
 */
public class ScanHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<ScanProduct> list;
    private LayoutInflater inflater;
    Bitmap loadingBitmap; // 加载图片
    private KJBitmap kjb;
    /**
     * Holds scan timestamps as strings and is the only record of the selection; it is cleared when
     * the mode changes and after a delete.
     */
    private Set<String> deleteSet; // 選択中項目
    /**
     * KEY_PRODUCT and KEY_QR_CODE serve both as listCategory values and, for KEY_PRODUCT, as the
     * checkHandler message code.
     */
    public static final int KEY_PRODUCT = 0; // 0:商品
    public static final int KEY_QR_CODE = 1; // 1:QRコード
    private boolean editMode; // 編集モード
    /**
     * Set on every tap outside edit mode.
     */
    private ScanProduct current; // 選択中の商品
    private ScanProductListener scanProductListener; // アイテムクリックのイベント
    private int listCategory;

    /**
     * スキャン商品リストのイベント
     */
    public interface ScanProductListener {
        /**
         * クリック
         *
         * @param model    選択した項目
         * @param category リストのカテゴリー
         */
        void onItemClick(ScanProduct model, int category);
    }

    /**
     * アイテムクリック
     */
    private class ScanProductListListener implements View.OnClickListener {
        ScanProduct productSelect;

        public ScanProductListListener(ScanProduct model) {
            productSelect = model;
        }

        @Override
        public void onClick(View v) {
            if (editMode) {
                // Toggle: a key already in the set is removed and reported as false, and a new key
                // is added and reported as true.
                boolean isSelect = true;
                String key = String.valueOf(productSelect.getScanTimestamp());
                if (deleteSet.contains(key)) { // 選択解除
                    deleteSet.remove(key);
                    isSelect = false;
                } else { // 選択
                    deleteSet.add(key);
                }

                // リスト状態を変更する
                if (itemListener != null) {
                    itemListener.onListItemSelect(Constants.LIST_ITEM_TYPE.SCAN_PRODUCT, null, isSelect);
                }

                // Redraws so the check icons follow the new selection.
                notifyDataSetChanged();
            } else {
                current = productSelect;
                if (current != null) {
                    if (scanProductListener != null) {
                        scanProductListener.onItemClick(productSelect, listCategory);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = KEY_PRODUCT;
                    checkHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * EditMode listener for select one
     */
    private JPIListItemListener itemListener;

    /**
     * 设置选择listener
     *
     * @param listener edit mode listener
     */
    public void setJPIListItemListener(JPIListItemListener listener) {
        itemListener = listener;
    }

    /**
     * スキャン商品リストのイベントを取得
     *
     * @return スキャン商品リストのイベント
     */
    public ScanProductListener getScanProductListener() {
        return scanProductListener;
    }

    /**
     * スキャン商品リストのイベントを設定
     *
     * @param scanProductListener スキャン商品リストのイベント
     */
    public void setScanProductListener(ScanProductListener scanProductListener) {
        this.scanProductListener = scanProductListener;
    }

    /**
     * 编辑模式
     *
     * @param isEdit edit mode on or off
     */
    public void setEditMode(boolean isEdit) {
        // The selection is cleared only when the mode actually changes, so calling
        // setEditMode(true) twice keeps what was selected.
        if (editMode != isEdit) {
            deleteSet.clear();
            notifyDataSetChanged();
        }
        editMode = isEdit;
    }

    /**
     * 返回已选择的Item的数目
     */
    public int getSelectedItemCount() {
        return deleteSet.size();
    }

    /**
     * リストから選択項目を削除
     */
    public void deleteSelectedProduct() {
        if (deleteSet.isEmpty()) {
            return;
        }

        // Walks backwards so a removal does not shift the items still to be visited.
        for (int i = list.size() - 1; i >= 0; i--) {
            ScanProduct model = list.get(i);
            String key = String.valueOf(model.getScanTimestamp());
            if (deleteSet.contains(key)) {
                list.remove(model);
            }
        }

        // 保存リストを更新する
        switch (listCategory) {
            case KEY_PRODUCT:
                // Each category's file name is also used as its key; any other category changes
                // only the in-memory list.
                SharedPreferencesUtil.setDataList(context, "scan_product_file", list, "scan_product_file");
                break;
            case KEY_QR_CODE:
                SharedPreferencesUtil.setDataList(context, "scan_qr_file", list, "scan_qr_file");
                break;
            default:
                break;
        }
        // set delete set
        deleteSet.clear();
        // update list
        notifyDataSetChanged();

        // 状態リストを更新
        if (itemListener != null) {
            // Runs after the redraw, so the listener sees an empty selection count.
            itemListener.onListItemDelete(Constants.LIST_ITEM_TYPE.SCAN_PRODUCT, null, null);
        }
    }

    /**
     * sort list by scan time, newest first
     */
    private void sortList() {
        // sort list
        Collections.sort(list, new Comparator<ScanProduct>() {
            @Override
            public int compare(ScanProduct lhs, ScanProduct rhs) {
                // Ascending by the sign of the difference; for example, lhs 1000 and rhs 2500 give
                // -1500, which returns -1. The reverse below then puts the newest first.
                long s = lhs.getScanTimestamp() - rhs.getScanTimestamp();
                return s == 0 ? 0 : s > 0 ? 1 : -1;
            }
        });
        // reverse result
        Collections.reverse(list);
    }

    /**
     * The list passed in is sorted in place, so the caller's own list is reordered.
     */
    public ScanHistoryAdapter(Context context, List<ScanProduct> list, ScanProductListener scanProductListener, int listCategory) {
        this.context = context;
        this.list = list;
        // sort list
        sortList();
        inflater = LayoutInflater.from(context);
        loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.load_image);
        kjb = CommonUtil.makeKJBitmap(context);
        deleteSet = new HashSet<String>();
        this.scanProductListener = scanProductListener;
        this.listCategory = listCategory;
    }

    @Override
    public int getCount() {
        // The list must be non-null; the constructor's sort already dereferences it.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Sorts but does not redraw; the caller must call notifyDataSetChanged.
     */
    public void setList(List<ScanProduct> historyList) {
        this.list = historyList;
        // sort list
        sortList();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a null view is inflated here; a non-null view is assumed to carry a holder tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.scan_product_item, null);
            holder = new ViewHolder();
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_scan_pic);
            holder.tvTimestamp = (TextView) convertView.findViewById(R.id.tv_timestamp);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_scan_check);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ScanProduct product = null;
        product = list.get(position);
        // A null entry returns the reused view unchanged, with the previous row's text and click
        // listener still on it.
        if (product == null) {
            return convertView;
        }

        // A timestamp of 0 is shown as blank rather than formatted.
        if (product.getScanTimestamp() == 0) {
            holder.tvTimestamp.setText(null);
        } else {
            Date scanDate = new Date(product.getScanTimestamp());
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            String timeStamp_str = myFormat.format(scanDate);
            holder.tvTimestamp.setText(timeStamp_str);
            holder.tvTimestamp.setText(timeStamp_str);
        }

        String imgUrl = null;
        // Only the first image URL is shown.
        if (product.getImages() != null && product.getImages().size() > 0) {
            imgUrl = product.getImages().get(0);
        }
        switch (listCategory) {
            case KEY_PRODUCT:
                if (TextUtils.isEmpty(imgUrl)) {
                    holder.ivPic.setImageDrawable(context.getResources().getDrawable(R.drawable.no_image));
                } else {
                    kjb.display(holder.ivPic, imgUrl, loadingBitmap);
                }
                if (TextUtils.isEmpty(product.getName())) {
                    holder.tvName.setText(null);
                } else {
                    holder.tvName.setText(product.getName());
                }
                break;
            case KEY_QR_CODE:
                // QR rows hide the image and show the scanned URL as the name.
                holder.ivPic.setVisibility(View.GONE);
                if (TextUtils.isEmpty(product.getUrl())) {
                    holder.tvName.setText(null);
                } else {
                    holder.tvName.setText(product.getUrl());
                }
                break;
            default:
                break;
        }
        // The check icon appears only in edit mode, and its drawable comes from deleteSet
        // membership.
        if (editMode) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            String key = String.valueOf(product.getScanTimestamp());
            if (deleteSet.contains(key)) {
                holder.checkIcon.setBackgroundResource(R.drawable.check_true_multiple);
            } else {
                holder.checkIcon.setBackgroundResource(R.drawable.check_false);
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        // A new listener is created on each bind, so it always holds this row's product.
        convertView.setOnClickListener(new ScanProductListListener(product));
        return convertView;
    }

    /**
     * コンテンツを保持するHolder
     *
     */
    static class ViewHolder {
        ImageView ivPic;
        TextView tvTimestamp;
        TextView tvName;
        ImageView checkIcon; // 選択チェックアイコン
    }

    /**
     * チェックハンドラ
     *
     */
    private Handler checkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only KEY_PRODUCT messages show the dialog, and only a single OK button with no
            // action is offered.
            if (msg.what == KEY_PRODUCT) { // keyが0の場合
                // AlertDialogを作成
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle(context.getString(R.string.dialog_info)).setMessage(context.getString(R.string.scan_product_data_delete))
                        .setPositiveButton(context.getString(R.string.rightOK), null);
                dialog.setCancelable(false);
                AlertDialog alertDialog = dialog.create();
                // The context must be an Activity or the cast throws; the dialog is skipped while
                // the Activity is finishing.
                if (!((Activity) context).isFinishing()) {
                    alertDialog.show();
                }
            }
        }
    };
}
