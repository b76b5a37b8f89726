/*
 * Binds a list of downloaded coupons to list rows and lets the user open, select or delete them.
 * getView fills each recycled row from the coupon at its position and attaches a click listener.
 * In normal mode a click re-reads the coupon through CouponsLogic and starts CouponDetailActivity,
 * or posts message 0 to checkHandler to show a notice when that lookup returns null. In edit mode
 * a click toggles a "couponId,shopId" key in deleteSet, and deleteSelectedCoupons removes every
 * coupon whose key is in the set from both CouponsLogic and the list. setEditMode clears the
 * selection whenever the mode actually changes.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltavan.R;
import com.raltavan.activity.CouponDetailActivity;
import com.raltavan.adapter.utils.CommonAdapter;
import com.raltavan.adapter.utils.ViewHolder;
import com.raltavan.data.CouponsInfoEntity;
import com.raltavan.logic.CouponsLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.JPIListItemListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.kymjs.aframe.bitmap.KJBitmap;

public class CouponDetailAdapter extends CommonAdapter<CouponsInfoEntity>
{

	/**
	 * The list that getCount, getItem and getView read; deletions remove entries from this same
	 * object in place, so the list handed to the constructor or setDataList shrinks too.
	 */
	private List<CouponsInfoEntity> listCoupons;
	/**
	 * Receives select and delete events; every call site checks it for null, so it may stay unset.
	 */
	private JPIListItemListener itemListener;

	private Context context;
	private CouponsLogic couponsLogic;
	private LayoutInflater inflater;
	
	/**
	 * Decoded once in the constructor and passed to kjb as the image shown while a shop picture is
	 * loading.
	 */
	Bitmap loadingBitmap ;
	
	/**
	 * Coupon last clicked in normal mode; toCouponDetail(null) opens this one.
	 */
	private CouponsInfoEntity current;
	
    /**
     * Selection keys built as couponId + "," + shopId, so coupon 12 at shop 7 becomes "12,7";
     * getView, the click listener and deleteSelectedCoupons must all build the key the same way.
     */
    private Set<String> deleteSet;
    
    private boolean editMode;

	public CouponDetailAdapter(Context context, List<CouponsInfoEntity> listCoupons,
			int layoutId,CouponsLogic couponsLogic)
	{
		super(context, listCoupons, layoutId);
        this.context = context;
        this.listCoupons = listCoupons;
		this.couponsLogic = couponsLogic;
		inflater = LayoutInflater.from(context);
        loadingBitmap = BitmapFactory
        .decodeResource(this.context.getResources(), R.drawable.load_image);
        kjb = CommonUtil.makeKJBitmap(context);
        deleteSet = new HashSet<String>();
	}
	
	public void setJPIListItemListener(JPIListItemListener itemListener) {
		this.itemListener = itemListener;
	}
	
	/**
	 * Clears and redraws only on a real change, so calling it again with the current mode keeps
	 * the selection.
	 */
	public void setEditMode(boolean mode) {
		if(editMode != mode) {
			deleteSet.clear();
			notifyDataSetChanged();
		}
		editMode = mode;
	}
	
    public int getSelectedItemCount() {
    	return deleteSet.size();
    }
    
    public void deleteSelectedCoupons() {
    	// With nothing selected, returns without a redraw or a listener call.
    	if(deleteSet.isEmpty()) {
    		return;
    	}
    	CouponsInfoEntity coupon;
    	String couponId;
        // Walks backwards so removing an entry does not shift the indices still to be visited.
        for(int i =listCoupons.size() -1; i >= 0; i--)
        {
        	coupon = listCoupons.get(i);
        	couponId = coupon.getCouponId() +"," +coupon.getShopId();
        	if(deleteSet.contains(couponId)) {
        		couponsLogic.deleteDownloadCoupon(coupon.getCouponId(), coupon.getShopId());
        		listCoupons.remove(coupon);
        	}
        }
        // Keys are cleared after the loop because they refer to coupons that are now gone.
        deleteSet.clear();
    	notifyDataSetChanged();
        if(itemListener != null){
        	// Called once per bulk delete, with null in place of a single coupon id.
        	itemListener.onListItemDelete(Constants.LIST_ITEM_TYPE.COUPON, null, null);
        }
    }
	@Override
	public int getCount()
	{
		return listCoupons.size();
	}
	
	public boolean isEditMode() {
		return editMode;
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids change when earlier rows are removed.
		return position;
	}

	@Override
	public CouponsInfoEntity getItem(int position)
	{
		return listCoupons.get(position);
	}

	@Override
	public  void convert(ViewHolder holder, CouponsInfoEntity t, int position)
	{
	}

	/**
	 * Swaps only this adapter's reference; unlike setDataList it does not call setDatas and does
	 * not redraw.
	 */
	public void setCoupons(List<CouponsInfoEntity> list)
	{
		listCoupons = list;
	}

	private KJBitmap kjb ;

	/**
	 * A coupon whose getFreeTax() equals this value shows the free-tax icon.
	 */
	private static String FREETAXFLAG = "1";
	/**
	 * 设置页面展示的我的优惠券列表
	 * 
	 * @param list
	 *            优惠券列表
	 */
	public void setDataList(List<CouponsInfoEntity> list)
	{
		// A null list is ignored and the current rows stay in place.
		if (list != null)
		{
			listCoupons = list;
			setDatas(list);
		}
	}

	/**
	 * Message codes: 0 shows a notice dialog, 1 opens details for the coupon in msg.obj and
	 * redraws, 2 opens details for current.
	 */
	private Handler checkHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// 优惠券数据已删除
				case 0:
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(context.getString(R.string.dialog_info))
							.setMessage(context.getString(R.string.coupon_data_delete))
							.setPositiveButton(context.getString(R.string.rightOK), null);
					builder.setCancelable(false);
					AlertDialog alertBid = builder.create();
					// The context is cast to Activity, and the dialog is shown only while that
					// activity is not finishing.
					if (!((Activity) context).isFinishing())
					{
						alertBid.show();
					}
					break;
				case 1:
					CouponsInfoEntity co = (CouponsInfoEntity) msg.obj;
					toCouponDetail(co);
					notifyDataSetChanged();
					break;
				case 2:
					toCouponDetail(null);
					break;
			}
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHoler viewHoler;
		// A new row is inflated and its views are cached in a ViewHoler tag once; recycled rows
		// reuse that holder.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.mycoupons_layout_item, null);
			viewHoler = new ViewHoler();
			viewHoler.tvInfo = (TextView) convertView.findViewById(R.id.tv_mycoupon_info);
			viewHoler.tvDate = (TextView) convertView.findViewById(R.id.tv_mycoupon_date);
			viewHoler.ivPic = (ImageView) convertView.findViewById(R.id.iv_mycoupon_shop_pic);
			viewHoler.tvShopName = (TextView) convertView.findViewById(R.id.tv_mycoupon_shop_name);
			viewHoler.tvType1 = (TextView) convertView.findViewById(R.id.tv_mycoupon_type1);
			viewHoler.tvType2 = (TextView) convertView.findViewById(R.id.tv_mycoupon_type2);
			viewHoler.tvType3 = (TextView) convertView.findViewById(R.id.tv_mycoupon_type3);
			viewHoler.tvBudget = (TextView) convertView.findViewById(R.id.tv_mycoupon_budget);
			viewHoler.tvAddress = (TextView) convertView.findViewById(R.id.tv_mycoupon_address);
			viewHoler.freeTaxIcon = (TextView) convertView.findViewById(R.id.freeTaxIcon);
			viewHoler.reserveIcon = (TextView) convertView.findViewById(R.id.reserveIcon);
	        viewHoler.checkIcon = (ImageView) convertView.findViewById(R.id.iv_mycoupon_check);
	        viewHoler.cloak_reserve = (TextView)convertView.findViewById(R.id.cloak_reserve);
			convertView.setTag(viewHoler);
		}
		else
		{
			viewHoler = (ViewHoler) convertView.getTag();
		}
		CouponsInfoEntity couponsInfoEnty = listCoupons.get(position);
		// A null entry returns the row unchanged, so a recycled row keeps its previous contents.
		if (couponsInfoEnty == null)
		{
			return convertView;
		}

		if (couponsInfoEnty.getFreeTax() != null && couponsInfoEnty.getFreeTax().equals(FREETAXFLAG))
		{
			viewHoler.freeTaxIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHoler.freeTaxIcon.setVisibility(View.GONE);
		}

		// An empty appoint URL, or one equal to Constants.NULL, hides the reserve icon.
		if (TextUtils.isEmpty(couponsInfoEnty.getAppointUrl()) || Constants.NULL.equals(couponsInfoEnty.getAppointUrl()))
		{
			viewHoler.reserveIcon.setVisibility(View.GONE);
		}
		else
		{
			viewHoler.reserveIcon.setVisibility(View.VISIBLE);
		}

		String couponInfo = MyNaviUtils.getCouponInfo(context, couponsInfoEnty);
		viewHoler.tvInfo.setText(couponInfo);
		String validDate = MyNaviUtils.getValidDate(couponsInfoEnty.getStartTime(), couponsInfoEnty.getEndTime());
		viewHoler.tvDate.setText(context.getResources().getString(R.string.mycoupon_date) + validDate);
		viewHoler.tvShopName.setText(couponsInfoEnty.getShopNameCh());
		// Hide the extra category labels of a recycled row before filling them again
		viewHoler.tvType2.setVisibility(View.GONE);
		viewHoler.tvType3.setVisibility(View.GONE);
		try {
			String str = MyNaviUtils.getShopCategory(context, couponsInfoEnty);
			// The category string is split on "・". "A・B" fills type1 and type2, then arrCats[2]
			// throws and the catch leaves type3 hidden. A single category throws at arrCats[1], so
			// both extra labels stay hidden.
			String[] arrCats = str.split("・");
			viewHoler.tvType1.setText(arrCats[0]);
			viewHoler.tvType2.setText(arrCats[1]);
			viewHoler.tvType2.setVisibility(View.VISIBLE);
			viewHoler.tvType3.setText(arrCats[2]);
			viewHoler.tvType3.setVisibility(View.VISIBLE);
		}
		catch(Exception e) {
			
		}
		String budget = MyNaviUtils.getShopBudgetList(context, couponsInfoEnty);
		// A null budget hides the label; otherwise it reads as the budget caption, ":" and the
		// value.
		if (budget==null)
		{
			viewHoler.tvBudget.setVisibility(View.GONE);
		}
		else
		{
			viewHoler.tvBudget.setText(context.getResources().getString(R.string.mycoupon_budget) + ":" + budget);
			viewHoler.tvBudget.setVisibility(View.VISIBLE);
		}
		String address = MyNaviUtils.getShopSimpleAddress(couponsInfoEnty);
		viewHoler.tvAddress.setText(address);
		String imageUrl = couponsInfoEnty.getShopImage();
		// An empty or null URL shows the no_image drawable at once; otherwise kjb loads the image
		// and shows loadingBitmap until it arrives.
		if (imageUrl == null || imageUrl.length() == 0)
		{
			viewHoler.ivPic.setImageDrawable(context.getResources().getDrawable(R.drawable.no_image));
		}
		else
		{
			kjb.display(viewHoler.ivPic, imageUrl, loadingBitmap);
		}
        // In edit mode the check icon reflects whether this coupon's key is in deleteSet.
        if(editMode) {
        	viewHoler.checkIcon.setVisibility(View.VISIBLE);
        	String couponId = couponsInfoEnty.getCouponId() +"," +couponsInfoEnty.getShopId();
        	if(deleteSet.contains(couponId)) {
			    viewHoler.checkIcon.setBackgroundResource(R.drawable.check_true_multiple);
        	} else{
				viewHoler.checkIcon.setBackgroundResource(R.drawable.check_false);
        	}
        }else{
        	viewHoler.checkIcon.setVisibility(View.GONE);
        }

        // Same rule as the reserve icon: an empty space id, or one equal to Constants.NULL, hides
        // the label.
        if(TextUtils.isEmpty(couponsInfoEnty.getEcboSpaceId()) || Constants.NULL.equals(couponsInfoEnty.getEcboSpaceId()))
		{
			viewHoler.cloak_reserve.setVisibility(View.GONE);
		}
		else
		{
	    	viewHoler.cloak_reserve.setVisibility(View.VISIBLE);
		}

        // A new listener is attached on every bind, so a recycled row's click acts on the coupon
        // it now shows.
        convertView.setOnClickListener(new CouponsListListener(couponsInfoEnty));

		return convertView;
	}
	
	/**
	 * A null coupon falls back to current. The screen path "/Coupon/Favorite/" is passed under the
	 * GAUtils key.
	 */
	private void toCouponDetail(CouponsInfoEntity coupon)
	{
		Intent intent = new Intent(context, CouponDetailActivity.class);
        if(coupon == null) {
        	intent.putExtra("CouponDetail", current);
        }else{
        	System.out.println(new Gson().toJson(coupon));
			intent.putExtra("CouponDetail", coupon);
        }
        intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Coupon/Favorite/");
		context.startActivity(intent);
	}
	
	/**
	 * Holds one row's child views so findViewById runs only when the row is first inflated.
	 */
	static class ViewHoler
	{
		TextView tvInfo;
		TextView tvDate;
		ImageView ivPic;
		TextView tvShopName ;
		TextView tvType1 ;
		TextView tvType2 ;
		TextView tvType3 ;
		TextView tvBudget ;
		TextView tvAddress ;
		TextView freeTaxIcon;
		TextView reserveIcon;
		TextView cloak_reserve;
		ImageView checkIcon;
	}

	/**
	 * Long-press handler that asks for confirmation. OK deletes the coupon from CouponsLogic and
	 * from the list, reports its id to itemListener and shows a toast; Cancel does nothing.
	 */
	private class ListDelListener implements View.OnLongClickListener
	{

		CouponsInfoEntity couponsSelect;

		public ListDelListener(CouponsInfoEntity couponsSelect)
		{
			this.couponsSelect = couponsSelect;
		}

		@Override
		public boolean onLongClick(View arg0)
		{
			String title = context.getString(R.string.dialog_info);
			String message = context.getString(R.string.AC0011);
			String okStr = context.getString(R.string.dialog_del_ok);
			String cancelStr = context.getString(R.string.dialog_del_cancel);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title).setMessage(message)
					.setPositiveButton(okStr, new DialogInterface.OnClickListener()
					{

						// 确定时删除选中项
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							couponsLogic.deleteDownloadCoupon(couponsSelect.getCouponId(), couponsSelect.getShopId());
							listCoupons.remove(couponsSelect);
							notifyDataSetChanged();
							if(itemListener != null){
					        	itemListener.onListItemDelete(Constants.LIST_ITEM_TYPE.COUPON, String.valueOf(couponsSelect.getCouponId()), null);
							}
							new ToastUtils(context).show(R.string.dialog_del_ok_message);
						}
					}).setNegativeButton(cancelStr, new DialogInterface.OnClickListener()
			{

				// 取消时不做处理
				@Override
				public void onClick(DialogInterface dialog, int which)
				{

				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			// Returning false leaves the long click unconsumed.
			return false;
		}
	}

	/**
	 * Row click handler bound to one coupon.
	 */
	private class CouponsListListener implements View.OnClickListener
	{

		CouponsInfoEntity couponsSelect;

		public CouponsListListener(CouponsInfoEntity couponsSelect)
		{
			this.couponsSelect = couponsSelect;
		}

		/**
		 * 编辑模式下切换选中状态，否则查看优惠券详情
		 * 
		 * @param v
		 *            被点击view
		 */
		@Override
		public void onClick(View v)
		{
			// In edit mode the click only toggles the coupon's key. selected is true only when the
			// key was added, and that is the value passed to itemListener.
			if(editMode) {
				String couponId = couponsSelect.getCouponId() +","+couponsSelect.getShopId();
				boolean selected = false;
				if(deleteSet.contains(couponId)) {
					deleteSet.remove(couponId);
				}else{
					selected = true;
					deleteSet.add(couponId);
				}
				if(itemListener != null){
		        	itemListener.onListItemSelect(Constants.LIST_ITEM_TYPE.COUPON, null, selected);
				}
				notifyDataSetChanged();
				return;
			}
			// current is recorded before the lookup so a later toCouponDetail(null) opens this
			// coupon.
			current = couponsSelect;
			// The coupon is fetched again through CouponsLogic. When that returns null, message 0
			// shows the notice dialog instead of opening the detail screen.
			CouponsInfoEntity coup = couponsLogic.getdownloadCoupon(couponsSelect.getCouponId(), couponsSelect.getShopId());

			if(coup != null)
			{
				toCouponDetail(coup);
			}
			else
			{
				Message msg = new Message();
				msg.what = 0;
				checkHandler.sendMessage(msg);
			}
		}
	}
}
