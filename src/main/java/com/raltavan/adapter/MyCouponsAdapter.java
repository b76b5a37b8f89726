/*
 * Lists the user's downloaded coupons in two modes. In browse mode, tapping a row opens the
 * coupon's detail screen. In edit mode, tapping a row toggles its check mark. The selection lives
 * in deleteSet as "couponId,shopId" strings. getView reads it to draw check icons, the row click
 * listener toggles entries in it, and deleteSelectedCoupons uses it to delete through CouponsLogic
 * and drop rows from the list. Deletions and selection changes go to the optional
 * JPIListItemListener. When a tapped coupon has no stored copy, a message to checkHandler shows a
 * notice dialog instead of the detail screen.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.raltavan.R;
import com.raltavan.activity.CouponDetailActivity;
import com.raltavan.data.CouponsInfoEntity;
import com.raltavan.logic.CouponsLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.JPIListItemListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.kymjs.aframe.bitmap.KJBitmap;

public class MyCouponsAdapter extends BaseAdapter {

    /**
     * A freeTax value equal to this string shows the tax-free icon in getView; null or any other
     * value hides it.
     */
    private static String FREETAXFLAG = "1";
    
    /**
     * Backing rows, held by reference, so removals made here also change the list the caller
     * passed in.
     */
    private List<CouponsInfoEntity> listCoupons;
    
    /**
     * The last coupon tapped in browse mode; toCouponDetail falls back to it when given null.
     */
    private CouponsInfoEntity current;

    private Context context;

    private CouponsLogic couponsLogic;

    private LayoutInflater inflater;

    /**
     * Placeholder that KJBitmap shows while a shop image loads; it is decoded once in the
     * constructor and shared by every row.
     */
    Bitmap loadingBitmap;

    private KJBitmap kjb;

    /**
     * Optional; every use checks for null, so no callbacks are sent until setJPIListItemListener
     * is called.
     */
    private JPIListItemListener itemListener;

    // true : 編集状態 false ; 閲覧状態
    private boolean editMode;

    // 削除アイテムのリスト
    private Set<String> deleteSet;

    /**
     * Keeps the given list as the live data set and prepares the inflater, placeholder bitmap and
     * image loader once, so getView doesn't repeat that work per row.
     */
    public MyCouponsAdapter(Context context, List<CouponsInfoEntity> coupons,
            CouponsLogic couponsLogic) {
        this.context = context;
        this.listCoupons = coupons;
        this.couponsLogic = couponsLogic;
        inflater = LayoutInflater.from(context);
        loadingBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.load_image);
        kjb = CommonUtil.makeKJBitmap(context);
        this.deleteSet = new HashSet<String>();
    }

    public void setJPIListItemListener(JPIListItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * Switching mode drops any selection, so each edit session starts with nothing checked;
     * setting the same mode again keeps the selection and skips the redraw.
     */
    public void setEditMode(boolean isEditMode) {
        if (this.editMode != isEditMode) {
            deleteSet.clear();
            notifyDataSetChanged();
        }
        this.editMode = isEditMode;
    }

    /**
     * Counts checked rows; it returns to zero on each mode switch and after deleteSelectedCoupons.
     */
    public int getSelectedItemCount() {
        return deleteSet.size();
    }

    // 削除ボタンがタッチされた
    public void deleteSelectedCoupons() {
        // With nothing checked there are no storage calls, no redraw and no listener callback.
        if (deleteSet.isEmpty()) {
            return;
        }
        // Walks backward so that removing a row doesn't shift indexes still to be visited: with
        // rows A, B, C and only B checked, index 1 is removed and the loop goes on at index 0
        // unaffected.
        for (int i = listCoupons.size() - 1; i >= 0; i--) {
            CouponsInfoEntity coupon = listCoupons.get(i);
            // Same composite key as in getView and the click listener; all three must build it
            // identically or checked rows won't match.
            String value = coupon.getCouponId() + "," + coupon.getShopId();
            if (deleteSet.contains(value)) {
                couponsLogic.deleteDownloadCoupon(coupon.getCouponId(),
                        coupon.getShopId());
                // The row is removed by object after its stored copy has been deleted through
                // CouponsLogic.
                listCoupons.remove(coupon);
            }
        }
        deleteSet.clear();
        notifyDataSetChanged();

        // 選択削除の場合の処理
        if (itemListener != null)
            itemListener.onListItemDelete(Constants.LIST_ITEM_TYPE.COUPON, null, null);
    }

    @Override
    public int getCount() {
        return listCoupons.size();
    }

    @Override
    public Object getItem(int position) {
        return listCoupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change for later rows after any deletion.
        return position;
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller must request the
     * redraw.
     */
    public void setCoupons(List<CouponsInfoEntity> coupons) {
        this.listCoupons = coupons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Child views are inflated and looked up only for a new row; recycled rows reuse the
        // ViewHolder kept in the view's tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.mycoupons_layout_item,
                    null);
            holder = new ViewHolder();
            holder.tvInfo = (TextView) convertView
                    .findViewById(R.id.tv_mycoupon_info);
            holder.tvDate = (TextView) convertView
                    .findViewById(R.id.tv_mycoupon_date);
            holder.ivPic = (ImageView) convertView
                    .findViewById(R.id.iv_mycoupon_shop_pic);
            holder.tvShopName = (TextView) convertView
                    .findViewById(R.id.tv_mycoupon_shop_name);
            holder.tvType1 = (TextView) convertView
                    .findViewById(R.id.tv_mycoupon_type1);
            holder.tvType2 = (TextView) convertView
                    .findViewById(R.id.tv_mycoupon_type2);
            holder.tvType3 = (TextView) convertView
                    .findViewById(R.id.tv_mycoupon_type3);
            holder.tvBudget = (TextView) convertView
                    .findViewById(R.id.tv_mycoupon_budget);
            holder.tvAddress = (TextView) convertView
                    .findViewById(R.id.tv_mycoupon_address);
            holder.freeTaxIcon = (TextView) convertView
					.findViewById(R.id.freeTaxIcon);
            holder.checkIcon = (ImageView) convertView
                    .findViewById(R.id.iv_mycoupon_check);
            holder.reserveIcon = (TextView) convertView
                    .findViewById(R.id.reserveIcon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CouponsInfoEntity coupon = listCoupons.get(position);

        // A null entry returns the row untouched, so it keeps whatever a recycled view last
        // showed, including its old click listener.
        if (null == coupon)
            return convertView;

        // Visibility is set in both branches because a recycled row may still carry the previous
        // coupon's state.
        if (coupon.getFreeTax() !=null && coupon.getFreeTax().equals(FREETAXFLAG)){
        	holder.freeTaxIcon.setVisibility(View.VISIBLE);
       	}else{
       		holder.freeTaxIcon.setVisibility(View.GONE);
       	}
        
        // The reservation icon shows only when the coupon has a non-empty appointment URL.
        if(TextUtils.isEmpty(coupon.getAppointUrl())){
        	holder.reserveIcon.setVisibility(View.GONE);
        }else{
        	holder.reserveIcon.setVisibility(View.VISIBLE);
        }
        
        String couponInfo = MyNaviUtils.getCouponInfo(context, coupon);
        holder.tvInfo.setText(couponInfo);
        // Start and end times are unboxed here, so both must be non-null.
        String isForever = MyNaviUtils.getValidDate(coupon.getStartTime().longValue(),
                coupon.getEndTime().longValue());
        holder.tvDate.setText(context.getResources().getString(
                R.string.mycoupon_date)
                + isForever);

        holder.tvShopName.setText(coupon.getShopNameCh());

        String[] category;
        // The second and third type views are hidden first, so a recycled row never shows
        // categories left over from another coupon.
        holder.tvType2.setVisibility(View.GONE);
        holder.tvType3.setVisibility(View.GONE);
        try {
            // Categories are split on the middle dot "・". With fewer than three parts the index
            // access throws and the empty catch stops filling; the remaining type views stay
            // hidden.
            category = MyNaviUtils.getShopCategory(context, coupon).split("\u30fb");
            holder.tvType1.setText(category[0]);
            holder.tvType2.setText(category[1]);
            holder.tvType2.setVisibility(View.VISIBLE);
            holder.tvType3.setText(category[2]);
            holder.tvType3.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }

        String budget = MyNaviUtils.getShopBudgetList(context, coupon);

        // A null budget hides the row; otherwise the text is the label, a colon and the value.
        if (null == budget) {
            holder.tvBudget.setVisibility(View.GONE);
        } else {
            holder.tvBudget.setText(context.getResources().getString(
                    R.string.mycoupon_budget) + ":" + budget);
            holder.tvBudget.setVisibility(View.VISIBLE);
        }

        String address = MyNaviUtils.getShopSimpleAddress(coupon);
        holder.tvAddress.setText(address);

        String imageUrl = coupon.getShopImage();
        // A null or empty URL shows the no-image drawable; otherwise KJBitmap loads the URL into
        // the view, showing the placeholder until the image arrives.
        if (null == imageUrl || imageUrl.length() == 0) {
            holder.ivPic.setImageDrawable(context.getResources().getDrawable(R.drawable.no_image));
        } else {
            kjb.display(holder.ivPic, imageUrl, loadingBitmap);
        }

        // In edit mode the check icon shows whether this coupon's key is in deleteSet; in browse
        // mode the icon is hidden.
        if (editMode) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            String value = coupon.getCouponId() + "," + coupon.getShopId();
            if (deleteSet.contains(value)) {
                holder.checkIcon
                        .setBackgroundResource(R.drawable.check_true_multiple);
            } else {
                holder.checkIcon.setBackgroundResource(R.drawable.check_false);
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        // A new listener on each bind ties the click to the coupon now at this position, not to
        // the one the recycled view showed before.
        CouponsListListener clListener = new CouponsListListener(coupon);
        convertView.setOnClickListener(clListener);
        return convertView;
    }

    /**
     * Long-click handler that asks for confirmation and then deletes one coupon from storage and
     * from the list.
     */
    private class ListDelListener implements View.OnLongClickListener {
        CouponsInfoEntity couponsSelect;

        public ListDelListener(CouponsInfoEntity couponsSelect) {
            this.couponsSelect = couponsSelect;
        }

        @Override
        public boolean onLongClick(View v) {
            String dialogInfo = context.getString(R.string.dialog_info);
            String dialogMess = context.getString(R.string.AC0011);
            String dialogBtn1 = context.getString(R.string.dialog_del_ok);
            String dialogBtn2 = context.getString(R.string.dialog_del_cancel);
            AlertDialog alert = new AlertDialog.Builder(context)
                    .setTitle(dialogInfo).setMessage(dialogMess)
                    .setPositiveButton(dialogBtn1,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int witch) {

                                    // Unlike bulk deletion, which passes null, the listener here
                                    // receives this coupon's id as a string.
                                    couponsLogic.deleteDownloadCoupon(
                                            couponsSelect.getCouponId(),
                                            couponsSelect.getShopId());
                                    listCoupons.remove(couponsSelect);
                                    notifyDataSetChanged();
                                    // 選択削除の場合の処理
                                    if (itemListener != null)
                                        itemListener
                                                .onListItemDelete(
                                                        Constants.LIST_ITEM_TYPE.COUPON,
                                                        String.valueOf(couponsSelect
                                                                .getCouponId()),
                                                        null);
                                    new ToastUtils(context)
                                            .show(R.string.dialog_del_ok_message);
                                }
                            })
                    .setNegativeButton(dialogBtn2,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {

                                }
                            }).create();
            alert.show();
            // Returns false, leaving the long click unconsumed.
            return false;
        }

    }

    /**
     * 
     * クーポン用ListViewアイテムタッチ
     */
    private class CouponsListListener implements View.OnClickListener {
        CouponsInfoEntity couponsSelect;

        public CouponsListListener(CouponsInfoEntity couponsSelect) {
            this.couponsSelect = couponsSelect;
        }

        /**
         * In edit mode this toggles the coupon's key in deleteSet, reports the new state and
         * redraws. In browse mode it opens the detail screen with the stored copy of the coupon,
         * or shows a notice through checkHandler when no stored copy exists.
         */
        @Override
        public void onClick(View v) {
            if (editMode) {
                String value = couponsSelect.getCouponId() + ","
                        + couponsSelect.getShopId();
                boolean isSelected;
                if (deleteSet.contains(value)) {
                    deleteSet.remove(value);
                    isSelected = false;
                } else {
                    deleteSet.add(value);
                    isSelected = true;
                }
                if (itemListener != null)
                    itemListener.onListItemSelect(Constants.LIST_ITEM_TYPE.COUPON, null,
                            isSelected);
                notifyDataSetChanged();
            } else {
                // Remembered so that toCouponDetail(null) can still open this coupon.
                current = couponsSelect;
                CouponsInfoEntity couponDetail = couponsLogic.getdownloadCoupon(
                        couponsSelect.getCouponId(),
                        couponsSelect.getShopId());
                if (couponDetail != null) {
                    toCouponDetail(couponDetail);
                } else {
                    // Case 0 in checkHandler shows the notice that the coupon data is gone.
                    Message msg = new Message();
                    msg.what = 0;
                    checkHandler.sendMessage(msg);
                }
            }
        }

    }

    /**
     * Passes the coupon as the "CouponDetail" extra; a null argument sends current instead.
     */
    private void toCouponDetail(CouponsInfoEntity coupon) {
        Intent intent = new Intent(context, CouponDetailActivity.class);
        if (coupon != null) {
            Gson gson = new Gson();
            System.out.println(gson.toJson(coupon));
            intent.putExtra("CouponDetail", coupon);
        } else {
            intent.putExtra("CouponDetail", current);
        }
        // Starts the activity from the adapter's context, the same context that checkHandler casts
        // to Activity.
        context.startActivity(intent);
    }

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the adapter and handles messages on that thread.
     */
    private Handler checkHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            // Non-cancelable notice; its OK button has no listener and only closes the dialog.
            case 0:
                AlertDialog.Builder diaLogBuilder = new AlertDialog.Builder(
                        context);
                diaLogBuilder
                        .setTitle(
                                context.getString(R.string.dialog_info))
                        .setMessage(
                                context.getString(R.string.coupon_data_delete))
                        .setPositiveButton(
                                context.getString(R.string.rightOK), null);
                diaLogBuilder.setCancelable(false);
                AlertDialog dialog = diaLogBuilder.create();
                // Casts context to Activity, so the adapter must be built with an Activity; the
                // dialog is skipped while that activity is finishing.
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }
                break;
            // Expects msg.obj to hold a CouponsInfoEntity, which it opens before refreshing the
            // list.
            case 1:
                CouponsInfoEntity couponDetail = (CouponsInfoEntity) msg.obj;
                toCouponDetail(couponDetail);
                notifyDataSetChanged();
                break;
            case 2:// no coupon given: show the current coupon
                toCouponDetail(null);
                break;
            default:
                break;
            }

        };
    };

    /**
     * Caches a row's child views in the row's tag so that getView avoids repeated findViewById
     * calls.
     */
    static class ViewHolder {
        // クーポン説明
        TextView tvInfo;

        // クーポン有効期間
        TextView tvDate;

        // 掲載店画像
        ImageView ivPic;

        // タイトル（店名）
        TextView tvShopName;

        // ジャンル1
        TextView tvType1;

        // ジャンル2
        TextView tvType2;

        // ジャンル3
        TextView tvType3;

        // 予算
        TextView tvBudget;

        // 住所1
        TextView tvAddress;

        // 免税マーク
        TextView freeTaxIcon; 
        
        // チェックアイコン
        ImageView checkIcon;
        
        // 予约图标
        TextView reserveIcon;
    }
}
