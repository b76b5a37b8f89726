/*
 * Builds a row of equal-width tab buttons whose clicks open a popup holding one or two pulldown
 * lists, and reports the picked item to an OnTabViewListener. build creates the buttons and one
 * TabInfo per tab, and setValue supplies each tab's items. A button click fills the left list from
 * that tab's items; a left item with sub items fills the right list, otherwise it ends the choice.
 * mSelectTab, mLeftListTab and mSelectPositions are shared by these handlers and remember the last
 * choice between openings. Each close goes through a Handler message that hides both lists,
 * dismisses the popup and clears the button selection.
 */
package com.raltavan.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.raltavan.R;
import com.raltavan.adapter.model.PulldownItemData;
import com.raltavan.adapter.model.PulldownItemModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * ExpandTabViewクラス
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {
	private static final String TAG = "ExpandPulldownView";
	/**プルダウンを非表示*/
	private final static int MSG_ID_HIDE_PULLDOWN = 1;
	/**コンテキスト*/
	private Context mContext;
	/**タブ情報の保持*/
	private List<TabInfo> mInfoList;
	/**選択されたタブ*/
	private int mSelectTab;
	/**ポップアップウィンドウ*/
	private PopupWindow mPopupWindow;
	/**プルダウンの階層数*/
	private int mPulldownLevel;
	/**
	 * Chosen row in the left list (index 0) and in the right list (index 1), with -1 meaning none;
	 * the same array object is handed to both lists through getSelectPositions.
	 */
	private int[] mSelectPositions = {-1, -1};
	/**左プルダウンリスト*/
	private PulldownView mPulldownLeftView;
	/**右プルダウンリスト*/
	private PulldownView mPulldownRightView;
	/**左階層のポジション*/
	private int mLeftPosition;
	/**左プルダウンリストに表示中のタブ*/
	private int mLeftListTab = -1;
	/**
	 * May stay null; every call site checks it before notifying.
	 */
	private OnTabViewListener mOnTabViewListener;
	private View containerView;

	
	/**
	 * コンストラクタ
	 * @param context
	 */
	public ExpandTabView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * コンストラクタ
	 * @param context
	 * @param attrs
	 */
	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初期化
	 * @param context
	 */
	private void init(Context context) {
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
		// -1 means no tab is open; getItemName2 then finds no item and returns null.
		mSelectTab = -1;
		// Must run in the constructor because build already changes the visibility of
		// mPulldownRightView, which is created here.
		initPop(); //ポップアップウィンドウを初期化する
	}
	
	/**
	 * Call before setValue, setTitle and any click, since they all index into the mInfoList built
	 * here; each title becomes one ToggleButton whose tag is its index.
	 */
	public void build(List<String> titles, int pullDownLevel) {
		if (mContext == null) {
			Log.e(TAG, "Context is null.");
			return;
		}
		// The tab list is created when it is missing. Otherwise it is cleared, so the new tabs
		// replace the entries already held.
		if (titles == null || mInfoList == null) {
			mInfoList = new ArrayList<ExpandTabView.TabInfo>();
		} else {
			mInfoList.clear();
		}
		// The left list no longer belongs to any tab, so the next opening refills it.
		mLeftListTab = -1;
		
		// Drops the buttons and spacer of an earlier build so a rebuild does not append to them.
		removeAllViews();
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.weight = 1.0f;
		for (int i = 0; i < titles.size(); ++i) {
			TabInfo mTab = new TabInfo();
			mTab.title = titles.get(i);
			mInfoList.add(mTab);
			
			ToggleButton toggle = new ToggleButton(mContext);
			// The Integer tag is read back on click to know the tab index and by
			// getToggleButtonByIndex to find the button.
			toggle.setTag(i);
			toggle.setTitle(mTab.title);
			toggle.setOnToggleButtonClickListener(mOnToggleButtonClickListener);
			addView(toggle, params);
		}
		
		//タブの後ろに同じ重みの空の領域を追加する
		LinearLayout mLinearLayout01 = new LinearLayout(mContext);
		// With three titles there are four children of weight 1, so each tab takes a quarter of
		// the width.
		this.addView(mLinearLayout01, params);
		// Any level other than 2 is treated as 1; INVISIBLE keeps the right list's space for later
		// use, while GONE lets the left list take the whole width.
		if (pullDownLevel == 2) {
			mPulldownLevel = 2;
			mPulldownRightView.setVisibility(View.INVISIBLE);
		} else {
			mPulldownLevel = 1;
			mPulldownRightView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Description	ポップアップウィンドウ
	 * @Method_Name	initPop
	 */
	@SuppressLint("InflateParams")
	private void initPop() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.multi_pulldown_layout, null);
		mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setFocusable(false);
		mPopupWindow.setOutsideTouchable(false);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// A transparent background means only the lists, set to white below, are drawn over the
		// content.
		mPopupWindow.setBackgroundDrawable(dw);
		mPulldownLeftView = (PulldownView)layout.findViewById(R.id.left_pulldown);
		mPulldownLeftView.setBackgroundColor(Color.WHITE);
		mPulldownLeftView.setOnPulldownItemClickListener(mOnPulldownItemClickListener);
		// Both lists share one click listener, which tells them apart by these "left" and "right"
		// tags.
		mPulldownLeftView.setTag("left");
		mPulldownLeftView.setDividerDisplay(false);
		mPulldownRightView = (PulldownView)layout.findViewById(R.id.right_pulldown);
		mPulldownRightView.setBackgroundColor(Color.WHITE);
		mPulldownRightView.setOnPulldownItemClickListener(mOnPulldownItemClickListener);
		mPulldownRightView.setTag("right");
		mPulldownRightView.setDividerDisplay(false);
	}
	
	/**
	 * Changes only the stored title; the button text is set in build and on item clicks. Positions
	 * at or beyond the tab count are ignored.
	 */
	public void setTitle(String title, int position) {
		if (mInfoList != null) {
			if (mInfoList.size() > position) {
				mInfoList.get(position).title = title;
			}
		}
	}
	
	public void setTitles(List<String> titles) {
		if (mInfoList != null && titles != null) {
			// Only the shorter of the two lists is copied: with 5 tabs and 3 titles, tabs 0 to 2
			// are renamed.
			int count = mInfoList.size();
			if (count > titles.size()) {
				count = titles.size();
			}
			for (int i=0; i<count; i++) {
				mInfoList.get(i).title = titles.get(i);
			}
		}
	}
	
	public void setValue(List<PulldownItemModel> datas, int position) {
		if (datas != null) {
			if (mInfoList.size() > position) {
				mInfoList.get(position).datas = datas;
				// When the tab currently loaded in the left list gets new items, the old selection
				// no longer fits them, so both positions are cleared and the next opening refills
				// the list.
				if (position == mLeftListTab) {
					mSelectPositions[0] = -1;
					mSelectPositions[1] = -1;
				}
			}
		}
		// Runs even when datas is null or position is out of range, so every call closes the
		// popup.
		hidePulldownView();
	}
	
	public String getItemName2(int firstPosition, int secondPosition) {
		PulldownItemModel item = getPulldownItemModel(mSelectTab, firstPosition, secondPosition);
		if (item != null) {
			return item.getItemName2();
		}
		return null;
	}
	
	private PulldownItemModel getPulldownItemModel(int tab, int firstPosition, int secondPosition) {
		// A tab of -1 (no tab open) or past the end yields null instead of an exception.
		if (tab < 0 || tab >= mInfoList.size()) {
			return null;
		}
		
		TabInfo tabInfo = mInfoList.get(tab);
		
		if (tabInfo.datas == null || (firstPosition < 0 || firstPosition >= tabInfo.datas.size())) {
			return null;
		}
		
		PulldownItemModel firstItem = tabInfo.datas.get(firstPosition);
		// -1 asks for the first-level item itself; other negative values fall through to null.
		if (secondPosition == -1) {
			return firstItem;
		} else if (secondPosition >= 0) {
			if (firstItem.getSubItems() != null && (secondPosition < firstItem.getSubItems().size())) {
				return firstItem.getSubItems().get(secondPosition);
			}
		}
		return null;
	}
	
	public void setContainerView(View container) {
		this.containerView = container;
	}

	public boolean isPulldownShowing() {
		return mPopupWindow.isShowing();
	}
	
	public int getCurrentTab() {
		// Reports -1 while the popup is closed, even though mSelectTab may still hold a value.
		if (mPopupWindow.isShowing()) {
			return mSelectTab;
		} 
		return -1;
	}
	
	public void setOnTabViewListener(OnTabViewListener listener) {
		mOnTabViewListener = listener;
	}
	
	private void hidePulldownView() {
		// The hide is posted instead of run at once, so it happens after the current click
		// callback has finished its own updates.
		Message msg = new Message();
		msg.what = MSG_ID_HIDE_PULLDOWN;
		mHandler.sendMessage(msg);
	}
	
	ToggleButton.OnToggleButtonClickListener mOnToggleButtonClickListener = new ToggleButton.OnToggleButtonClickListener() {

		@Override
		public void onClickToggleButton(ToggleButton pButton) {
			int index = (Integer) pButton.getTag();
			// A click on any tab while the popup is open only closes it; it does not switch to the
			// clicked tab.
			if (mPopupWindow.isShowing()) {
				hidePulldownView();
				mSelectTab = -1;
			} else {
				mSelectTab = index;
				// The left list is refilled from the tab's data while no left item is selected or
				// it holds another tab's items. After a selection in the same tab, the previous
				// contents are kept.
				if (mSelectPositions[0] < 0 || mLeftListTab != mSelectTab) {
					mSelectPositions[0] = -1;
					mSelectPositions[1] = -1;
					TabInfo tabInfo = mInfoList.get(mSelectTab);
					mPulldownLeftView.setPullDownValues(getPulldownTitles(tabInfo.datas));
					mLeftListTab = mSelectTab;
				}
				mPulldownLeftView.setVisibility(View.VISIBLE);
				// A right item chosen earlier in this tab means the right list still holds its
				// items, so it is shown again.
				if (mSelectPositions[1] >= 0) {
					mPulldownRightView.setVisibility(View.VISIBLE);
				}
				//選択 && 左のプルダウンリストから選択したものにはサブリストがある
				if (mSelectPositions[0] >= 0 && mSelectPositions[1] < 0) {
					PulldownItemModel leftItem = getLeftSelectedItem(mSelectTab, mSelectPositions[0]);
					List<PulldownItemModel> items = leftItem.getSubItems();
					if (items != null && items.size() > 0) {
						mPulldownRightView.setVisibility(View.VISIBLE);
					}
				}

				// The popup is anchored below this view with no offset.
				if (!mPopupWindow.isShowing()) {
					mPopupWindow.showAsDropDown(ExpandTabView.this, 0, 0);
				}
				setToggleButtonSelected(pButton);
			}
		}
		
	};
	
	
	private PulldownView.OnPulldownItemClickListener mOnPulldownItemClickListener = new PulldownView.OnPulldownItemClickListener() {

		@Override
		public int[] getSelectPositions() {
			// Returns the live array, so the lists see selection changes made here.
			return mSelectPositions;
		}

		@Override
		public void onPulldownItemClick(PulldownView pulldownView, int position) {
			Object tag = pulldownView.getTag();
			if ("left".equals(tag)) {
				//左
				Log.i(TAG, "left pulldown item is click(position:" + position + ")");
				// A new left choice clears the right choice; mLeftPosition keeps the left row for
				// the later right click.
				mSelectPositions[0] = position;
				mSelectPositions[1] = -1;
				mLeftPosition = position;
				PulldownItemModel leftItem = getLeftSelectedItem(mSelectTab, position);
				List<PulldownItemModel> rightItems = leftItem.getSubItems();
				// A leaf item ends the choice at once: the button shows its name and the listener
				// gets second position -1 and a null second id.
				if (rightItems == null || rightItems.size() == 0) {
					String itemName = leftItem.getItemName();
					
					ToggleButton button = getToggleButtonByIndex(mSelectTab);
					if (button != null) {
						button.setTitle(itemName);
					}
					if (mOnTabViewListener != null) {
						mOnTabViewListener.onPulldownItemClick(ExpandTabView.this, mSelectTab, position, leftItem.getItemId(), -1, null);
					}
					hidePulldownView();
				} else {
					List<PulldownItemData> rightTitles = getPulldownTitles(rightItems);
					// The right list is filled only now, from the chosen left item's sub items.
					mPulldownRightView.setPullDownValues(rightTitles);
					mPulldownRightView.setVisibility(View.VISIBLE);
				}
			} else if ("right".equals(tag)) {
				//右
				Log.i(TAG, "right pulldown item is click(position:" + position + ")");
				mSelectPositions[1] = position;
				// Uses mLeftPosition, the row saved by the last left click, to find the parent
				// item.
				PulldownItemModel leftItem = getLeftSelectedItem(mSelectTab, mLeftPosition);
				PulldownItemModel rightItem = getRightSelectedItem(mSelectTab, mLeftPosition, position);
				String itemName = leftItem.getItemName();
				// The button shows the right item's name only when it is not empty and not at
				// position 0; choosing position 0 leaves the left item's name on the button.
				if (StringUtils.isNotEmpty(rightItem.getItemName()) && position != 0) {
					itemName = rightItem.getItemName();
				}

				ToggleButton button = getToggleButtonByIndex(mSelectTab);
				if (button != null) {
					button.setTitle(itemName);
				}
				if (mOnTabViewListener != null) {
					mOnTabViewListener.onPulldownItemClick(ExpandTabView.this, mSelectTab, mLeftPosition, leftItem.getItemId(), position, rightItem.getItemId());
				}
				hidePulldownView();
			}
		}
		
	};
	
	/**
	 * Descriptionプルダウンの値が表示されているハンドラを非表示
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_ID_HIDE_PULLDOWN:
				// Both lists are hidden before dismissing, so the next opening shows only what the
				// toggle handler makes visible again.
				mPulldownLeftView.setVisibility(View.INVISIBLE);
				mPulldownRightView.setVisibility(View.INVISIBLE);
				mPopupWindow.dismiss();
				// Passing null clears the selected state of every tab button.
				setToggleButtonSelected(null);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onDismiss() {
	}
	
	/**
	 * Per-tab title and items; datas starts as an empty list, so a tab that never got setValue
	 * opens an empty left list.
	 */
	private class TabInfo {
		public String title;
		public List<PulldownItemModel> datas;
		
		public TabInfo() {
			datas = new ArrayList<PulldownItemModel>();
		}
	}
	
	/**
	 * Returns a new list of display entries built from item names, empty but never null for null
	 * or empty input.
	 */
	private List<PulldownItemData> getPulldownTitles(List<PulldownItemModel> datas) {
		List<PulldownItemData> titles = new ArrayList<PulldownItemData>();
		if (datas != null && datas.size() > 0) {
			for (PulldownItemModel item : datas) {
				PulldownItemData data = new PulldownItemData(item.getItemName());
				titles.add(data);
			}
		}
		return titles;
	}
	
	private PulldownItemModel getLeftSelectedItem(int selectedTab, int position) {
		// Looks up by index without range checks; positions come from lists that were filled from
		// these same items.
		return mInfoList.get(selectedTab).datas.get(position);
	}
	
	private PulldownItemModel getRightSelectedItem(int selectedTab, int leftPosition, int rightPosition) {
		return mInfoList.get(selectedTab).datas.get(leftPosition).getSubItems().get(rightPosition);
	}
	
	private ToggleButton getToggleButtonByIndex(int index) {
		// The trailing spacer has a null tag and is skipped, so only tab buttons can match.
		for (int i = 0; i < this.getChildCount(); i++) {
			View view = this.getChildAt(i);
			Integer tag = (Integer) view.getTag();
			if (tag != null && tag == index) {
				if (view instanceof ToggleButton) {
					return (ToggleButton) view;
				}
			}
		}
		return null;
	}
	
	private void setToggleButtonSelected(ToggleButton btn) {
		int childNum = this.getChildCount();
		// Clears every button first, so at most one button stays selected.
		for (int i = 0; i < childNum; i++) {
			View child = this.getChildAt(i);
			if (child != null && child instanceof ToggleButton) {
				((ToggleButton) child).setSelected(false);
			}
		}
		if (btn != null) {
			btn.setSelected(true);
		}
	}
	
	/**
	 * ExpandTabView監視
	 */
	public interface OnTabViewListener {
		/**
		 * secondPosition is -1 and secondItemId is null when the chosen left item had no sub
		 * items.
		 */
		void onPulldownItemClick(ExpandTabView expandPulldownView, int selectedTab, int firstPosition, String firstItemId, int secondPosition, String secondItemId);
	}
}
