/*
 * Renders user comments as rows of avatar, name, read-only star rating, date, text and a like
 * button with a count. It overrides getView with its own holder instead of the base class's
 * convert. It keeps its own list reference alongside the base class's copy. Avatars load
 * asynchronously and each finished load is matched back to its row by URL tag. Tapping like
 * updates the button at once and reports the item to the CommentListListener.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.utils.AsyncImageLoader;
import com.raltavan.adapter.utils.CommonAdapter;
import com.raltavan.api.model.CommentItem;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.CustomImageView;

import java.util.List;

import m.framework.utils.Utils;

public class CommentListAdapter extends CommonAdapter<CommentItem> {

	private Context context;
	private List<CommentItem> list;
	private LayoutInflater inflater;

	private CommentListListener mListener;
	private AsyncImageLoader asyncImageLoader;
	private ListView listView;

	/**
	 * The ListView is kept so image callbacks can find the row that currently shows a given URL.
	 */
	public CommentListAdapter(Context context, List<CommentItem> list, int layoutId, ListView listview) {
		super(context, list, layoutId);
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		listView = listview;
		asyncImageLoader = new AsyncImageLoader();
		notifyDataSetChanged();
	}

	public List<CommentItem> getList() {
		return list;
	}

	public void setList(List<CommentItem> list) {
		this.list = list;
		// Updates both this class's list, which getView and getCount read, and the base class's
		// copy.
		setDatas(list);
	}

	public CommentListListener getCommentListener() {
		return mListener;
	}

	public void setCommentListener(CommentListListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CommentItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_item, null);
			holder = new ViewHolder();
			holder.icon = (CustomImageView) convertView.findViewById(R.id.icon);
			holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.score = (RatingBar) convertView.findViewById(R.id.rb_score);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.btnLike = (Button) convertView.findViewById(R.id.btn_like);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CommentItem item = list.get(position);
		if (item == null) {
			return convertView;
		}
		final ViewHolder holer = holder;
		// This raw count is replaced further down by the formatted text from renCount.
		holder.btnLike.setText(item.getCountLike());
		if("1".equals(item.getLikeFlg())){
			holder.btnLike.setSelected(true);
		}else {
			holder.btnLike.setSelected(false);
		}
		holder.btnLike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, taps change nothing, not even the button.
				if (mListener != null) {
					String isLike = item.getLikeFlg();
					// Example: count "5" with flag "0" or empty becomes 6 and the button turns
					// selected; with flag "1" it becomes 4 and unselected. An empty count counts
					// as 0, and a non-numeric count throws NumberFormatException.
					int number = TextUtils.isEmpty(item.getCountLike()) ? 0 : Integer.valueOf(item.getCountLike());
					String text = "";
					String flag = "1";
					if (TextUtils.isEmpty(isLike) || "0".equals(isLike)) {
						number++;
						flag = "1";
					} else {
						number--;
						flag = "0";
					}
					text = renCount(number, myContext);
					// Only the button changes here; the item's own count and flag are not touched
					// in this method, so a redraw shows the item's stored values unless the
					// listener updates them.
					holer.btnLike.setSelected(flag.equals("1"));
					holer.btnLike.setText(text);
					mListener.clickPraise(item);
				}
			}
		});

		if (TextUtils.isEmpty(item.getCountLike())) {
			String text = renCount(0L, myContext);
			holder.btnLike.setText(text);
		} else {
			String text = renCount(Integer.valueOf(item.getCountLike()), myContext);
			holder.btnLike.setText(text);
		}
		String url = item.getIconUrl();
		// The tag ties the icon view to its URL. When a recycled row is rebound to another URL, a
		// late callback for the old URL no longer finds it.
		holder.icon.setTag(url);
		Drawable drawable = asyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {

			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				CustomImageView ciView = (CustomImageView) listView.findViewWithTag(imageUrl);
				if (ciView != null) {
					ciView.setSrc(imageDrawable);
				}
			}
		});
		// A null drawable means the image is not ready yet, so the timg placeholder shows until
		// the callback swaps in the real image.
		if (drawable == null)
			holder.icon.setSrc(context.getResources().getDrawable(R.drawable.timg));
		else
			holder.icon.setSrc(drawable);

		// Fields that are null or empty are cleared, so a recycled row does not show the previous
		// comment's text.
		if (!Utils.isNullOrEmpty(item.getLoginId())) {
			holder.nickname.setText(item.getLoginId());
		} else {
			holder.nickname.setText("");
		}

		// Consuming every touch keeps the rating bar display-only.
		holder.score.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true; // 禁止触摸事件
			}
		});
		// A negative score skips setRating, so the bar keeps whatever rating it last showed.
		if (item.getScore() >= 0) {
			holder.score.setRating(item.getScore());
		}
		if (!Utils.isNullOrEmpty(item.getCommentDate())) {
			holder.date.setText(item.getCommentDate());
		} else {
			holder.date.setText("");
		}
		if (!Utils.isNullOrEmpty(item.getComment())) {
			holder.content.setText(item.getComment());
		} else {
			holder.content.setText("");
		}

		return convertView;
	}

	/**
	 * Counts above 9999 are shortened with CommonUtil.getCountByMillionUnit and get the wan_ren
	 * suffix; smaller counts print in full with the ren suffix. For example, 42 gives "42"
	 * followed by the ren string.
	 */
	public String renCount(long number, Context context) {
		String str;
		if (number > 9999)
			str = CommonUtil.getCountByMillionUnit(number) + context.getResources().getString(R.string.wan_ren);
		else
			str = String.valueOf(number) + context.getResources().getString(R.string.ren);
		return str;
	}

	static class ViewHolder {
		private CustomImageView icon;
		private TextView nickname;
		private RatingBar score;
		private TextView date;
		private TextView content;
		private Button btnLike;
	}

	public interface CommentListListener {
		void clickPraise(CommentItem item);
	}

	/**
	 * Left empty because getView above binds every row itself.
	 */
	@Override
	public void convert(com.raltavan.adapter.utils.ViewHolder helper, CommentItem item, int position) {

	}
}
