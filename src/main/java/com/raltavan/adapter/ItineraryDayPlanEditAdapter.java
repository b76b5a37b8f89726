/*
 * Shows and edits one day of a trip in a RecyclerView: a header with the day's name, area, date
 * and background image, one row per spot, and a footer with a route map and an add-spot button.
 * Every bind reads the day plan at dayPlanPosition from mTrip again, so header, rows and footer
 * follow whatever trip is set. The header switches between a text view and an edit box by
 * isEditAble, and when not editing it writes the edit box text back into the day plan's name. The
 * title field, kept current by binds and a text watcher, is what getTitle returns, and note and
 * add-spot taps go out through the listener.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.R;
import com.raltavan.activity.EventDetailActivity;
import com.raltavan.activity.ItineraryFacilityActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.LatLngModel;
import com.raltavan.api.model.Spot;
import com.raltavan.api.model.Trip;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.view.swipeRecyclerView.HeaderAndFooterWrapper;
import com.raltavan.view.swipeRecyclerView.example.OnItemClickListener;
import com.raltavan.views.map.RaltaVanMapView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.AnnotateUtil;

/**
 * 每天行程编辑
 */
public class ItineraryDayPlanEditAdapter extends
		HeaderAndFooterWrapper {
	private Trip mTrip;// 行程实体类
	private final LayoutInflater mInflater;
	/**
	 * Index into mTrip.getDayPlans(); the header shows it one-based as the day number.
	 */
	private int dayPlanPosition = 0;// 第几天计划
	private ItineraryDayPlanEditAdapterListener listener;
	private Activity activity;
	/**
	 * Image loader and placeholder bitmap for the spot row thumbnails, built once in the
	 * constructor.
	 */
	private final KJBitmap mKjb;
	private final Bitmap mLoadingBitmap;
	/**
	 * Read only in bindHeaderViewHolder, so a change shows after the header is bound again.
	 */
	private boolean isEditAble = false;
	/**
	 * The codes 6 and 7 make the next header bind put title into both title views; that bind then
	 * resets the field to 0, so this happens once.
	 */
	private int activityRefresh;
	/**
	 * Last known header title, updated on each header bind and by the edit box watcher.
	 */
	private String title;

	/**
	 * addSpot comes from the footer button; addNote comes from either note button of a row and
	 * gets that spot's index within the day.
	 */
	public interface ItineraryDayPlanEditAdapterListener {
		void addSpot(Trip mTrip, int dayPlanPosition);

		void addNote(Trip mTrip, int dayPlanPosition, int spotPosition);
	}

	public void setListener(ItineraryDayPlanEditAdapterListener listener) {
		this.listener = listener;
	}

	/**
	 * dayPlanPosition must be a valid index into the trip's day plans, or the get call here
	 * throws; that day's spot list is handed to the wrapper base class.
	 */
	public ItineraryDayPlanEditAdapter(Activity activity, Trip mTrip,
			int dayPlanPosition, int activityRefresh, String title) {
		super(mTrip.getDayPlans().get(dayPlanPosition).getSpots());
		this.activity = activity;
		this.mTrip = mTrip;
		this.mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dayPlanPosition = dayPlanPosition;
		mKjb = CommonUtil.makeKJBitmap(activity);
		mLoadingBitmap = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.loading_image);
		this.activityRefresh = activityRefresh;
		this.title = title;
	}

	@Override
	public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
		return new HeaderViewHolder(view);
	}

	@Override
	public RecyclerView.ViewHolder createFooterViewHolder(View view) {
		return new FooterViewHolder(view);
	}

	@Override
	public RecyclerView.ViewHolder createDefaultViewHolder(View view) {
		return new DefaultViewHolder(view, null);
	}

	/**
	 * Fills the header texts once when created from the day plan; bindHeaderViewHolder later
	 * updates the title, placeholder and background.
	 */
	private class HeaderViewHolder extends RecyclerView.ViewHolder {
		ImageView mIvBg;// 背景图
		TextView mTvAreaName;// 地区
		TextView mTvTripName;// 标题文字
		EditText mEtTripName;// 标题编辑框
		TextView mTvDate;// 日期
		LinearLayout mLlLabel;// 标签
		ImageView mIvNull;// 无地点时的空白提示

		public HeaderViewHolder(View itemView) {
			super(itemView);
			AnnotateUtil.initBindView(activity, itemView);
			mIvBg = (ImageView) itemView.findViewById(R.id.iv_trip_bg);
			mTvAreaName = (TextView) itemView.findViewById(R.id.et_city);
			mTvTripName = (TextView) itemView.findViewById(R.id.tv_trip_name);
			mEtTripName =(EditText)itemView.findViewById(R.id.et_trip_name);
			mTvDate = (TextView) itemView.findViewById(R.id.tv_trip_day);
			mLlLabel = (LinearLayout) itemView
					.findViewById(R.id.ll_label_suggest);
			// An empty day plan name leaves both title views with their layout text.
			if (!TextUtils.isEmpty(mTrip.getDayPlans().get(dayPlanPosition)
					.getDayPlanName()))
			{
				mTvTripName.setText(mTrip.getDayPlans()
						.get(dayPlanPosition).getDayPlanName());
				mEtTripName.setText(mTrip.getDayPlans()
						.get(dayPlanPosition).getDayPlanName());
			}
			if (TextUtils
					.isEmpty(mTrip.getDayPlans().get(dayPlanPosition).getAreaName())) {
				mTvAreaName.setVisibility(View.GONE);
			} else {
				mTvAreaName.setVisibility(View.VISIBLE);
				mTvAreaName.setText(mTrip.getDayPlans()
						.get(dayPlanPosition).getAreaName());
			
			}
			String format = "";
			// A plan date of 0 or less counts as unset, so the date line shows only the day
			// number.
			if (0 < mTrip.getDayPlans().get(dayPlanPosition).getPlanDate()) {
				format = MyNaviUtils.getJapanTime(mTrip.getDayPlans()
						.get(dayPlanPosition).getPlanDate(),activity.getString(R.string.it_date_format_m_d));
			}
			// For dayPlanPosition 0 the string resource is formatted with 1; if a date exists, the
			// colon resource and the formatted month and day follow it.
			String headerText=String.format(activity.getString(R.string.it_date_set_detail, dayPlanPosition+1));
			if(TextUtils.isEmpty(format))
			{
				mTvDate.setText(headerText);
			}
			else
				mTvDate.setText(headerText+activity.getString(R.string.it_colon)+format);
			mIvNull = (ImageView) itemView.findViewById(R.id.iv_null);
			// A null or empty spot list shows the empty-day image.
			if (mTrip.getDayPlans().get(dayPlanPosition).getSpots() != null
					&& mTrip.getDayPlans().get(dayPlanPosition).getSpots()
							.size() != 0) {
				mIvNull.setVisibility(View.GONE);
			} else {
				mIvNull.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
		HeaderViewHolder mHolder = (HeaderViewHolder) holder;
		if (6 == activityRefresh
				|| 7 == activityRefresh) {
			mHolder.mEtTripName.setText(title);
			mHolder.mTvTripName.setText(title);
			activityRefresh=0;
		}
		title = mHolder.mEtTripName.getText().toString();
		
		mHolder. mEtTripName.setVisibility(isEditAble?View.VISIBLE:View.GONE);
		mHolder.mTvTripName.setVisibility(isEditAble?View.GONE:View.VISIBLE);
		if(!isEditAble)
		{
			mHolder.mTvTripName.setText(mHolder.mEtTripName.getText());
			mTrip.getDayPlans().get(dayPlanPosition).setDayPlanName(mHolder.mEtTripName.getText().toString());
		}
		// 无地点时显示空白提示
		if (mTrip.getDayPlans().get(dayPlanPosition).getSpots() != null
				&& mTrip.getDayPlans().get(dayPlanPosition).getSpots().size() != 0) {
			mHolder.mIvNull.setVisibility(View.GONE);
		} else {
			mHolder.mIvNull.setVisibility(View.VISIBLE);
		}

		// Each edit keeps title equal to the new text, because afterTextChanged overwrites what
		// beforeTextChanged set, and marks the trip as changed with setChange(1).
		mHolder.mEtTripName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				title = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				title = s.toString();
				if (mTrip != null)
					mTrip.setChange(1);

			}
		});
		// 背景图
		KJBitmap kjb = CommonUtil.makeKJBitmap(activity);
		Bitmap mLoadingBitmap = BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.loading_image);
		// Background choice: the day plan image if set, else the first spot's image if that spot
		// has one, else the default header drawable.
		if (TextUtils.isEmpty(mTrip.getDayPlans().get(dayPlanPosition)
				.getImage())) {
			List<Spot> item = mTrip.getDayPlans().get(dayPlanPosition)
					.getSpots();
			if (item != null && item.size() != 0 && item.get(0) != null
					&& !TextUtils.isEmpty(item.get(0).getSpotImage())) {
				kjb.display(mHolder.mIvBg, item.get(0).getSpotImage(),
						mLoadingBitmap);
			} else {
				Drawable bitmap = activity.getResources().getDrawable(
						R.drawable.it_day_plan_header_bg);
				mHolder.mIvBg.setImageDrawable(bitmap);
			}
		} else {
			kjb.display(mHolder.mIvBg, mTrip.getDayPlans().get(dayPlanPosition)
					.getImage(), mLoadingBitmap);
		}
	}

	public class DefaultViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		private OnItemClickListener mOnItemClickListener;
		private TextView mTvDayTitle; // 导航标题
		private LinearLayout mLlContent3; // 两点之间交通
		private LinearLayout mLlIcon2; // 虚线
		private ImageView mIvDot; // 图点
		private TextView mTvDistance; // 目的地
		private ImageView mIvContent1; // 列表图
		private TextView mTvNo; // 图index
		private TextView mTvDetail; // 详细
		private TextView mTvOpenTime; // 开放时间
		private Button mBtnAdd; // 添加note
		private LinearLayout mLlEdit; // 编辑
		private TextView mTvComent; // note
		private Button mBtnEdit;// 编辑按钮
		private TextView mTvDis;// 两点之间距离

		public DefaultViewHolder(View itemView, OnItemClickListener listener) {
			super(itemView);
			AnnotateUtil.initBindView(activity, itemView);
			mTvDayTitle = (TextView) itemView.findViewById(R.id.tv_day_title);
			mLlContent3 = (LinearLayout) itemView
					.findViewById(R.id.ll_content_3);
			mLlIcon2 = (LinearLayout) itemView.findViewById(R.id.ll_icon_2);
			mIvDot = (ImageView) itemView.findViewById(R.id.iv_icon_2);
			mTvDistance = (TextView) itemView.findViewById(R.id.tv_destination);
			mIvContent1 = (ImageView) itemView.findViewById(R.id.iv_content_1);
			mTvNo = (TextView) itemView.findViewById(R.id.tv_no);
			mTvDetail = (TextView) itemView.findViewById(R.id.tv_suggest);
			mTvOpenTime = (TextView) itemView.findViewById(R.id.tv_open_time);
			mBtnAdd = (Button) itemView.findViewById(R.id.btn_add_note);
			mLlEdit = (LinearLayout) itemView.findViewById(R.id.ll_edit);
			mTvComent = (TextView) itemView.findViewById(R.id.tv_comment);
			mBtnEdit = (Button) itemView.findViewById(R.id.btn_edit);
			mTvDis = (TextView) itemView.findViewById(R.id.tv_distance);
		}

		@Override
		public void onClick(View view) {
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(getAdapterPosition());
			}
		}
	}

	@Override
	public void bindDefaultViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Adapter positions count the header rows first; with one header, position 3 is spot index
		// 2 and is numbered 3 on screen.
		final int pos = position - getHeadersCount();
		final DefaultViewHolder mHolder = (DefaultViewHolder) holder;
		final Spot spot;
		// If the day plan or spot list is missing or the index is out of range, the error is
		// printed and the row is left as it is.
		try {
			spot = mTrip.getDayPlans().get(dayPlanPosition).getSpots().get(pos);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (spot == null) {
			return;
		}
		mHolder.mTvNo.setText(String.valueOf((pos + 1)));
		// An empty category id counts as 4 and gets the play dot; ids outside 1 to 7 set no dot,
		// so the view keeps the image it already has.
		int categoryInt = 4;
		if (!TextUtils.isEmpty(spot.getCategoryId())) {
			categoryInt = Integer.valueOf(spot.getCategoryId());
		}
		if (2 == categoryInt) {
			mHolder.mIvDot.setImageResource(R.drawable.it_dot_buy);
		} else if (1 == categoryInt) {
			mHolder.mIvDot.setImageResource(R.drawable.it_dot_eat);
		} else if (3 == categoryInt) {
			mHolder.mIvDot.setImageResource(R.drawable.it_dot_sleep);
		} else if (4 == categoryInt) {
			mHolder.mIvDot.setImageResource(R.drawable.it_dot_play);
		} else if (5 == categoryInt) {
			mHolder.mIvDot.setImageResource(R.drawable.it_dot_beauty);
		} else if (6 == categoryInt) {
			mHolder.mIvDot.setImageResource(R.drawable.it_dot_service);
		} else if (7 == categoryInt) {
			mHolder.mIvDot.setImageResource(R.drawable.it_dot_event);
		}
		// Prefecture and the two address parts are joined with no separator, and empty parts are
		// skipped.
		mHolder.mTvDistance
				.setText((TextUtils.isEmpty(spot.getPerfecture()) ? ""
						: spot.getPerfecture())
						+ (TextUtils.isEmpty(spot.getAddressPart1()) ? "" : spot
								.getAddressPart1())
						+ (TextUtils.isEmpty(spot.getAddressPart2()) ? "" : spot
								.getAddressPart2()));
		mHolder.mTvDayTitle.setText(spot.getSpotName());
		if (TextUtils.isEmpty(spot.getSpotImage())) {
			Drawable drawable = activity.getResources().getDrawable(
					R.drawable.spot_image_default_small);
			mHolder.mIvContent1.setImageDrawable(drawable);
		} else {
			mKjb.display(mHolder.mIvContent1, spot.getSpotImage(),
		 			mLoadingBitmap);
		}

		// A tap on the thumbnail opens the detail screen that matches the spot type, with the spot
		// id as its key.
		mHolder.mIvContent1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 0 has no detail screen. Any type other than 1, 2 or 3 opens nothing.
				if (spot.getSpotType() == 0) {
					return;
				}
				Intent mIntent = new Intent();
				switch (spot.getSpotType()) {
				// The shop screen gets the id as a string, while the event screen gets an
				// EventModel carrying only the id.
				case 1: // 店铺详情
					mIntent.setClass(activity, ShopInfoActivity.class);
					mIntent.putExtra("shopId",
							spot.getSpotId() + "");
					break;
				case 2: // 活动详情
					EventModel eventMode = new EventModel();
					eventMode.setEventId(spot.getSpotId());
					mIntent.setClass(activity, EventDetailActivity.class);
					mIntent.putExtra(EventModel.class.getSimpleName(),
							eventMode);
					break;
				case 3:
					mIntent.setClass(activity, ItineraryFacilityActivity.class);
					mIntent.putExtra("intent_key_spot_id",
							spot.getSpotId() + "");
					break;
				default:
					return;
				}
				activity.startActivity(mIntent);
			}
		});

		// 介绍
		if (TextUtils.isEmpty(spot.getSpotDetail())) {
			mHolder.mTvDetail.setText("");
			mHolder.mTvDetail.setVisibility(View.GONE);
		} else {
			mHolder.mTvDetail.setText(spot.getSpotDetail());
			mHolder.mTvDetail.setVisibility(View.VISIBLE);
		}

		// 開場時間
		if (TextUtils.isEmpty(spot.getSpotTime())) {
			mHolder.mTvOpenTime.setText("");
			mHolder.mTvOpenTime.setVisibility(View.GONE);
		} else {
			mHolder.mTvOpenTime.setText(spot.getSpotTime());
			mHolder.mTvOpenTime.setVisibility(View.VISIBLE);
		}

		// 备注
		if (TextUtils.isEmpty(spot.getRemark())) {
			mHolder.mBtnAdd.setVisibility(View.VISIBLE);
			mHolder.mLlEdit.setVisibility(View.GONE);
		} else {
			mHolder.mBtnAdd.setVisibility(View.GONE);
			mHolder.mLlEdit.setVisibility(View.VISIBLE);
			mHolder.mTvComent.setText(spot.getRemark());
		}

		mHolder.mBtnEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.addNote(mTrip, dayPlanPosition, pos);
				}
			}
		});

		mHolder.mBtnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.addNote(mTrip, dayPlanPosition, pos);
				}
			}
		});

		// 交通
		mHolder.mLlContent3.setVisibility(pos != mTrip.getDayPlans()
				.get(dayPlanPosition).getSpots().size() - 1 ? View.VISIBLE
				: View.GONE);
		mHolder.mLlIcon2.setVisibility(mHolder.mLlContent3.getVisibility());
		// The transport line and dashed connector show for every spot except the last, so the next
		// spot read here always exists.
		if (mHolder.mLlContent3.getVisibility() == View.VISIBLE) {
			Spot nextSpot = mTrip.getDayPlans().get(dayPlanPosition)
					.getSpots().get(pos + 1);
			// If any of the four coordinates is empty, the distance stays 0, which gives a zero
			// distance and a walking time of 0.
			double gps = 0;
			if (!TextUtils.isEmpty(spot.getGpsLatitude())
					&& !TextUtils.isEmpty(spot.getGpsLongitude())
					&& !TextUtils.isEmpty(nextSpot.getGpsLatitude())
					&& !TextUtils.isEmpty(nextSpot.getGpsLongitude())) {
				gps = GoogleMapUtil.getDistance(
						Double.valueOf(spot.getGpsLatitude()),
						Double.valueOf(spot.getGpsLongitude()),
						Double.valueOf(nextSpot.getGpsLatitude()),
						Double.valueOf(nextSpot.getGpsLongitude()));
			}
			String distance = MyNaviUtils.getDistanceText(gps);
			StringBuilder stringBuilder = new StringBuilder(distance);
			// A distance under 1000 is shown as walking time, distance divided by 90 and rounded
			// up: 450 gives 5 and 500 gives 6. From 1000 up to 20000 it is a ride time, distance
			// divided by 666.67 and rounded up: 2000 gives 3. A distance of 20000 or more shows
			// only the distance text.
			if (gps >= 0 && gps < 1000) {// 徒步
				BigDecimal bd = new BigDecimal(gps / 90.0);

				// Scale 0 leaves no decimal point in toString, so parseInt accepts it; ROUND_UP
				// turns any fraction into the next whole number.
				bd = bd.setScale(0, BigDecimal.ROUND_UP);

				int costTime = Integer.parseInt(bd.toString());
				distance = String.format(
						activity.getString(R.string.it_on_foot), costTime);
				stringBuilder.append(" ").append(distance);
			} else if (gps >= 1000 && gps < 20000) {// 乘车

				BigDecimal bd = new BigDecimal(gps / 666.67);
				bd = bd.setScale(0, BigDecimal.ROUND_UP);
				int costTime = Integer.parseInt(bd.toString());
				distance = String.format(activity.getString(R.string.it_ride),
						costTime);
				stringBuilder.append(" ").append(distance);
			}
			mHolder.mTvDis.setText(stringBuilder.toString());
		}
	}
	/**
	 * The save button is wired once when the holder is created and asks the listener to add a spot
	 * to this day.
	 */
	public class FooterViewHolder extends RecyclerView.ViewHolder {
		ImageView mIvLine; // 底部点线
		RaltaVanMapView mapView; // 地图

		public FooterViewHolder(View itemView) {
			super(itemView);
			((Button) itemView.findViewById(R.id.btn_save))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.addSpot(mTrip, dayPlanPosition);
							}
						}
					});
			mIvLine = (ImageView) itemView.findViewById(R.id.iv_icon_3);
			mapView = (RaltaVanMapView) itemView.findViewById(R.id.raltaVanMapView);
		}
	}

	@Override
	public void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
		// The map draws a line through the spots in list order, and each point carries its
		// category as a string for its marker. With no spots the map is removed, while the dotted
		// line is only made invisible and keeps its space.
		FooterViewHolder mHolder = (FooterViewHolder) holder;
		ArrayList<LatLngModel> mList = new ArrayList<LatLngModel>();
		List<Spot> spotList = mTrip.getDayPlans().get(dayPlanPosition)
				.getSpots();
		if (spotList != null && spotList.size() != 0) {
			mHolder.mapView.setVisibility(View.VISIBLE);
			mHolder.mIvLine.setVisibility(View.VISIBLE);
			// 地图添加点
			for (Spot item : spotList) {
				mList.add(new LatLngModel(item.getGpsLatitude(), item
						.getGpsLongitude(), item.getCategoryId() + ""));
			}
			mHolder.mapView.setPolyline(mList);
		} else {
			mHolder.mapView.setVisibility(View.GONE);
			mHolder.mIvLine.setVisibility(View.INVISIBLE);
		}
	}

	public Trip getTrip() {
		return mTrip;
	}

	/**
	 * Later binds read the new trip; no redraw is requested here.
	 */
	public void setTrip(Trip trip) {
		mTrip = trip;
	}

	public boolean isEditAble() {
		return isEditAble;
	}

	/**
	 * Changes nothing on screen until the header is bound again, and a rebind outside edit mode
	 * saves the edit box text as the day name.
	 */
	public void setEditAble(boolean isEditAble) {
		this.isEditAble = isEditAble;
	}

	public int getActivityRefresh() {
		return activityRefresh;
	}

	public void setActivityRefresh(int activityRefresh) {
		this.activityRefresh = activityRefresh;
	}

	public String getTitle() {
		return title;
	}
}
