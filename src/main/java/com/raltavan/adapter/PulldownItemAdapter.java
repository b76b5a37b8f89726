/*
 * Feeds a pulldown menu list in which each row shows an item name and, optionally, its icon. Rows
 * are styled by the side passed to setTags, which getView reads on every draw, so the tag is set
 * before the list is shown. setSelected marks one position that getView highlights on its next
 * draw of that row and then resets to -1. Row clicks pass the position to a
 * PulldownItemAdapterListener.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.model.PulldownItemData;

import java.util.List;

/**
 * Adapter for the items of a pulldown menu list.
 */
public class PulldownItemAdapter extends BaseAdapter {

	private static String TAG = PulldownItemAdapter.class.getName();

	private Context context;

	private List<PulldownItemData> listMenu;

	private PulldownItemAdapterListener onPulldownItemListener;

	private LayoutInflater inflater;

	/**
	 * Text color of the item names.
	 */
	private int textColor = Color.BLACK;

	/**
	 * Shows only the item name.
	 */
	public static final int DISPLAY_TYPE_DEFAULT = 0x00;

	/**
	 * Shows the item icon as well.
	 */
	public static final int DISPLAY_TYPE_WITH_ICON = 0x01;
	/**
	 * Mask of all supported display flags.
	 */
	public final static int DISPLAY_TYPE_ALL = 0x7;

	/**
	 * Bit flags kept within DISPLAY_TYPE_ALL; only the DISPLAY_TYPE_WITH_ICON bit changes what
	 * getView draws.
	 */
	private int displayType = DISPLAY_TYPE_DEFAULT;
	
	/**
	 * Side of the pulldown, "left" or "right".
	 */
	private String tag;
	/**
	 * Position to highlight once, -1 for none.
	 */
	private int mSelectedPosition = -1;

	public PulldownItemAdapter(Context context,
			List<PulldownItemData> listMenu,
			PulldownItemAdapterListener onPulldownItemListener) {
		this.context = context;
		this.listMenu = listMenu;
		this.onPulldownItemListener = onPulldownItemListener;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null list is ignored. This setter does not call notifyDataSetChanged, so the caller must
	 * do it.
	 */
	public void setDatas(List<PulldownItemData> mDatas) {
		if (mDatas != null) {
			this.listMenu = mDatas;
		}
	}

	public void setItemTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setPulldownItemAdapterListener(
			PulldownItemAdapterListener listener) {
		this.onPulldownItemListener = listener;
	}

	public int getCount() {
		return listMenu.size();
	}

	/**
	 * Get the data item associated with the specified position in the data set.
	 * 
	 * @return a {@link Object} object.
	 */
	@Override
	public Object getItem(int position) {
		// A position past the end gives null instead of throwing.
		if (position < listMenu.size()) {
			return listMenu.get(position);
		}
		return null;
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 * 
	 * @return a long object.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int position_f = position;

		ViewHoler viewholer = null;
		// A fresh row inflates the layout, caches its child views in a ViewHoler tag and hides the
		// info text and indicator once. Recycled rows reuse the cached holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pulldown_list_item, null);
			viewholer = new ViewHoler();
			viewholer._pdIcon = (ImageView) convertView
					.findViewById(R.id.pd_item_icon);
			viewholer._pdName = (TextView) convertView
					.findViewById(R.id.pd_item_name);
			viewholer._pdInfo = (TextView) convertView
					.findViewById(R.id.pd_item_info);
			viewholer._pdInfo.setVisibility(View.GONE);
			viewholer._pdIndicator = (ImageView) convertView
					.findViewById(R.id.pd_item_indicator);
			viewholer._pdIndicator.setVisibility(View.GONE);
			viewholer._pdLine = (TextView) convertView
					.findViewById(R.id.item_line);
			convertView.setTag(viewholer);
		} else {
			viewholer = (ViewHoler) convertView.getTag();
		}

		// The listener is replaced on every bind so a recycled row reports its current position.
		convertView.setOnClickListener(new PulldownListItemListener(
				position_f));
		int textColorItem = textColor;
		// On the left side the selected row gets a white background and other rows light gray. On
		// the right side every row gets the item background and a visible line, and the selected
		// row colors both the line and the name with the select color. A match resets
		// mSelectedPosition, so after setSelected(2) only the first draw of row 2 is highlighted
		// and later redraws show it unselected.
		if(tag.equals("left")){
			if (position_f == mSelectedPosition) {
				mSelectedPosition = -1;
				convertView.setBackgroundResource(R.color.line_white);
			} else {
				convertView.setBackgroundResource(R.color.pull_down_light_gray);
			}
		}else if (tag.equals("right")){
			convertView.setBackgroundResource(R.drawable.pulldown_right_item_bg);
			viewholer._pdLine.setVisibility(View.VISIBLE);
			
			if (position_f == mSelectedPosition) {
				mSelectedPosition = -1;
				viewholer._pdLine.setBackgroundColor(context.getResources().getColor(R.color.pull_down_item_select));
				textColorItem = context.getResources().getColor(R.color.pull_down_item_select);
			}else {
				viewholer._pdLine.setBackgroundColor(context.getResources().getColor(R.color.pull_down_light_gray));
			}
		}
		PulldownItemData item = null;
		if (position_f < listMenu.size()) {
			item = listMenu.get(position_f);
		}
		// Rows beyond the data keep their background styling but get no name or icon.
		if (item == null) {
			return convertView;
		}
		viewholer._pdName.setTextColor(textColorItem);
		viewholer._pdName.setText(item.getItemName());
		// For example, displayType 0x01 or 0x03 includes the icon bit and shows item.getIconRes(),
		// while 0x00 or 0x02 hides the icon.
		if ((displayType & DISPLAY_TYPE_WITH_ICON) == DISPLAY_TYPE_WITH_ICON) {
			viewholer._pdIcon.setVisibility(View.VISIBLE);
			viewholer._pdIcon.setImageResource(item.getIconRes());
		} else {
			viewholer._pdIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * @param displayType
	 *            set a int object.
	 */
	public void setDisplayType(int displayType) {
		// Masks to the three low bits, so 0x0F becomes 0x07. The list is redrawn only when the
		// masked value differs from the current one.
		int fixed = displayType & DISPLAY_TYPE_ALL;
		if (fixed != this.displayType) {
			this.displayType = fixed;
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * @param tag
	 *            "left" or "right".
	 */
	public void setTags(String tag) {
		this.tag = tag;
	}
	
	/**
	 * @param selectPosition
	 *            position to highlight on the next draw.
	 */
	public void setSelected(int selectPosition) {
		// Does not redraw; the highlight appears on the next getView for that position.
		this.mSelectedPosition= selectPosition;
	}

	static class ViewHoler {
		private ImageView _pdIcon;
		private TextView _pdName;
		private TextView _pdInfo;
		private ImageView _pdIndicator;
		private TextView _pdLine;
	}

	/**
	 * Click handler bound to one row position; it does nothing while no listener is set.
	 */
	private class PulldownListItemListener implements View.OnClickListener {

		private int position;

		public PulldownListItemListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (onPulldownItemListener != null) {
				onPulldownItemListener
						.onPulldownItemAdapterClick(position);
			}
		}
	}

	public interface PulldownItemAdapterListener {
		/**
		 * <p>onPulldownItemAdapterClick.</p>
		 *
		 * @param position
		 *            position a int object.
		 */
		public void onPulldownItemAdapterClick(int position);
	}
}
