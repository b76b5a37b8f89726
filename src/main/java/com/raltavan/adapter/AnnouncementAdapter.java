/*
 * Lists announcement notices as rows of title and date. A tap opens AnnouncementDetailActivity
 * with that notice and the page flag set through setPageFlag. Dates arrive as epoch-millisecond
 * strings and are formatted as year/month/day in GMT+9 by one SimpleDateFormat that all rows
 * share.
 */
package com.raltavan.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.AnnouncementDetailActivity;
import com.raltavan.api.model.Notice;
import com.raltavan.data.AnnouncementInfoEntity;
import com.raltavan.logic.AnnouncementLogic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AnnouncementAdapter extends BaseAdapter {

	private List<Notice> listAnnouncement;
	private LayoutInflater inflater;
	private Context context;
	private AnnouncementLogic logic;
	/**
	 * Shared by every row; getView sets its time zone again before each format call.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
	/**
	 * Empty by default, so the detail intent carries an empty flag unless setPageFlag is called.
	 */
	private String pageFlag = "";

	public AnnouncementAdapter(Context context,List<Notice> listAnnouncement,AnnouncementLogic logic) {
		this.context = context;
		this.listAnnouncement = listAnnouncement;
		this.logic = logic;
		inflater = LayoutInflater.from(context);
	}

	public List<Notice>  getListAnnouncement() {
		return listAnnouncement;
	}

	public void setListAnnouncement(List<Notice> listAnnouncement) {
		// Replaces the list reference only; the caller must call notifyDataSetChanged for the rows
		// to redraw.
		this.listAnnouncement = listAnnouncement;
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
		return listAnnouncement.size();
	}

	@Override
	public Object getItem(int position) {
		return listAnnouncement.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setPageFlag(String flag) {
		pageFlag = flag;
	}

	@Override
	public View getView(int position, View convertView , ViewGroup parent) {
		final 	Notice item = listAnnouncement.get(position);
		ViewHoler holer;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.announcement_layout_item, null);
			holer = new ViewHoler();
			holer._tvDate = (TextView) convertView.findViewById(R.id.tv_announcement_date);
			holer._tvInfo = (TextView) convertView.findViewById(R.id.tv_announcement_item);
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}
		holer._tvInfo.setText(item.getTitle());
		// When the date is empty, the date view keeps its old text, which on a recycled row is the
		// previous notice's date.
		if (!TextUtils.isEmpty(item.getDateTime())) {
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+9"));
			// The string is parsed as milliseconds since the epoch, so a non-numeric value throws
			// NumberFormatException.
			Date d = new Date(Long.valueOf(item.getDateTime()));
			String strJPDate = formatter.format(d);
			Log.d(AnnouncementAdapter.class.getSimpleName(), "日本 time == " + strJPDate);
			holer._tvDate.setText(strJPDate);
			// Leaves the shared formatter on GMT+8 after each row. Each call sets GMT+9 before
			// formatting, so the shown date is always in GMT+9.
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		}
		// A new listener on each bind captures this row's notice, so a recycled view opens the
		// notice it now shows.
		convertView.setOnClickListener(new AnnouncementListListener(item));
		return convertView;
	}
	private class AnnouncementListListener implements View.OnClickListener {

		Notice announcementSelect;

		public AnnouncementListListener(Notice announcementSelect) {
			this.announcementSelect = announcementSelect;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, AnnouncementDetailActivity.class);
			intent.putExtra("NewsDetail", announcementSelect);
			// pageFlag starts as "" and is only null after setPageFlag(null), in which case the
			// extra is left out.
			if (pageFlag != null) {
				intent.putExtra("INTENT_EXTRA_NAME_PAGE_FLAG", pageFlag);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * Long-click handler that asks for confirmation in a dialog. On OK it removes the entity
	 * through AnnouncementLogic and from the adapter's list, then redraws.
	 */
	private class ListDelListener implements View.OnLongClickListener {

		AnnouncementInfoEntity announcementSelect;

		public ListDelListener(AnnouncementInfoEntity announcementSelect) {
			this.announcementSelect = announcementSelect;
		}

		@Override
		public boolean onLongClick(View v) {
			String title = context.getString(R.string.dialog_info);
			String buttonsOK = context.getString(R.string.dialog_del_ok);
			String buttonsCancel = context.getString(R.string.dialog_del_cancel);
			new AlertDialog.Builder(context)
			.setTitle(title) .setMessage("")
			.setPositiveButton(buttonsOK,new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					logic.removeAnnouncement(announcementSelect);
					listAnnouncement.remove(announcementSelect);
					AnnouncementAdapter.this.notifyDataSetChanged();
				}

			})
			.setNegativeButton(buttonsCancel,new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create()
			.show();
			// Returning false reports the long press as not consumed.
			return false;
		}
	}

	static class ViewHoler {
		TextView _tvDate, _tvInfo;
	}
}
