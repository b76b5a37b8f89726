/*
 * Shows prebuilt banner views as ViewPager pages, one per recommended event, and binds each page's
 * image, name, date range and address when the pager creates it. Views and models are read by the
 * same position, so the model list must cover every view counted by getCount. The address is the
 * prefecture and both address parts joined with no separator, with any empty part left out.
 * Tapping a page opens the event detail screen with the EventModel and logs the tap through the
 * host activity.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.raltavan.R;
import com.raltavan.activity.EventDetailActivity;
import com.raltavan.activity.RaltavanBaseActivity;
import com.raltavan.api.model.EventModel;
import com.raltavan.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

public class EventRecommendPagerAdapter extends PagerAdapter {

	private Activity activity;
	private List<View> views;
	private List<EventModel> eventRecommendModels;
	/**
	 * Formats epoch-millisecond timestamps as year, month and day with Japanese unit characters;
	 * one instance is shared by every adapter.
	 */
	public static final SimpleDateFormat DATE_FORMAT_SHOW = new SimpleDateFormat(
			"yyyy年MM月dd日");
	private KJBitmap kjBitmap;
	private Bitmap loadingBitmap;

	public EventRecommendPagerAdapter(Activity activity, List<View> views,
			List<EventModel> eventRecommendModels) {
		this.activity = activity;
		this.views = views;
		this.eventRecommendModels = eventRecommendModels;

		kjBitmap = CommonUtil.makeKJBitmap(activity);
		loadingBitmap = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.load_image);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		EventModel event = eventRecommendModels.get(position);
		View view = views.get(position);
		container.addView(view);
		setItemValue(view, event);
		return view;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	private void setItemValue(View view, final EventModel event) {
		final String url = event.getImage();

		if (url != null && url.length() != 0) {
			// With no image URL the page shows the no_image background instead.
			kjBitmap.display(view, url, loadingBitmap, true);
		} else {
			view.setBackgroundResource(R.drawable.no_image);
		}

		((TextView) view.findViewById(R.id.sloganView)).setText(TextUtils
				.isEmpty(event.getEventName()) ? "" : event.getEventName());

		// The date line is the start, a tilde, then the end. Both present gives "<start>~<end>",
		// start only gives "<start>~", end only gives just "<end>", and neither leaves it empty.
		// Timestamps must be numeric millisecond strings, or Long.valueOf throws.
		StringBuilder date = new StringBuilder();
		validDate(date, event.getStartTime());

		String endTime = event.getEndTime();
		if (!TextUtils.isEmpty(endTime)) {
			date.append(DATE_FORMAT_SHOW.format(new Date(Long
					.valueOf(endTime).longValue())));
		}

		((TextView) view.findViewById(R.id.dateView)).setText(date
				.toString());

		((TextView) view.findViewById(R.id.addressView))
				.setText(((TextUtils.isEmpty(event.getPerfecture()) ? ""
						: event.getPerfecture())
						+ (TextUtils.isEmpty(event.getAddressPart1()) ? ""
								: event.getAddressPart1())
						+ (TextUtils.isEmpty(event.getAddressPart2()) ? ""
								: event.getAddressPart2())));

		// Each instantiateItem call attaches a new listener that captures this page's event and
		// replaces any earlier listener on the reused view.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						EventDetailActivity.class);
				intent.putExtra(EventModel.class.getSimpleName(), event);
				activity.startActivity(intent);

				// Tracking label is "eventId,eventName"; the cast requires the host activity to be
				// a RaltavanBaseActivity.
				String eventID = event.getEventId() + "," + event.getEventName();
				((RaltavanBaseActivity) activity).trackerEventByTap("eventList_banner", eventID);
			}
		});
	}

	/**
	 * 開始日付をフォーマットして「~」と共に追加する
	 */
	private void validDate(StringBuilder date, String timestamp) {
		// Appends nothing for a null or empty start time, so the tilde appears only after a
		// written start date.
		if (!TextUtils.isEmpty(timestamp)) {
			date.append(DATE_FORMAT_SHOW.format(new Date(Long.valueOf(
					timestamp).longValue())));
			date.append("~");
		}
	}
}
