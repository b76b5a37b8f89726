/*
 * Builds a white title bar of fixed height with a grey bottom divider. It holds a centred title, a
 * back or cancel control on the left, and share, submit, publish, edit or text controls on the
 * right. Pieces come from XML attributes read once in the constructor, or from the public set*
 * methods, each of which creates a new view and adds it to the inner RelativeLayout. Clicks go to
 * one of three listener interfaces; back and cancel also finish the host, so the Context must be
 * an Activity. The title's side margins are fixed from backBtnWidth when the title view is first
 * created, so add a back or cancel button first.
 */
package com.raltavan.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvora.android.framework.convenient.screen.ScreenUtils;
import com.raltavan.R;
import com.raltavan.utils.DensityUtil;
import com.raltavan.utils.DeviceUtils;

import net.tsz.afinal.bitmap.download.SimpleDownloader;

public class TitleBarView extends LinearLayout {

	/**
	 * Fixed view id given to every back button that addBackButton creates.
	 */
	private static final int BTN_BACK_ID = 2130903090;

	/**
	 * Values of editBtnStatus: HIDDEN makes setEditButtonStatus hide the edit button, EDIT shows
	 * the delete text and CANCEL shows the cancel text; clicks flip between EDIT and CANCEL.
	 */
	public static final int EDIT_BTN_STATUS_HIDDEN = 0;

	public static final int EDIT_BTN_STATUS_EDIT = 1;
	public static final int EDIT_BTN_STATUS_CANCEL = 2;

	/**
	 * Receives back, share, submit, right-button and text-button clicks; when null, back still
	 * hides the keyboard and finishes the Activity.
	 */
	private TitleBarListener mListener = null;

	/**
	 * Receives the edit button's status before and after each click on the button made by
	 * addEditButton.
	 */
	private TitleBarEditListener mEditListener = null;

	/**
	 * Receives publish clicks and the edit click from the edit-and-publish row.
	 */
	private TitleBarpublishListener mPublishListener = null;

	private Context mContext = null;

	/**
	 * Set only by setTitle; a title that came from XML attributes is shown but leaves this null,
	 * so getTitle returns null then.
	 */
	private String mTitle = null;

	/**
	 * Single container that every piece, the divider and the title are added to; the title is
	 * looked up in it by tag.
	 */
	private RelativeLayout mTitleView = null;

	/**
	 * Latest back control; addCancelButton also stores its cancel view here.
	 */
	private TextView amBackBtn = null;
	private TextView amCancelButton = null;
	private Button amPublishButton = null;
	private Button amEditBtn = null;
	private Button amShareBtn = null;

	private Button rightButton = null;
	private TextView messageCount = null;
	private ImageView amSaveBtn = null;

	/**
	 * Latest view added by any addSubmitButton overload.
	 */
	private View rightSubmit;

	/**
	 * Unconstrained width of the most recent back or cancel button, 0 until one is added; addTitle
	 * adds 10 to it for both title margins.
	 */
	private int backBtnWidth = 0;

	/**
	 * Tag set on each share button so delShareButton can find it by searching mTitleView.
	 */
	private String TAG_SHARE_BTN = "SHARE_BUTTON";
	
	/**
	 * Current edit status, one of the EDIT_BTN_STATUS_* values; 0 (HIDDEN) until addEditButton or
	 * setEditButtonStatus sets it.
	 */
	public int editBtnStatus;

	/**
	 * Used when inflated from XML; the attributes decide which pieces are built right away.
	 */
	public TitleBarView(Context pContext, AttributeSet attrs) {
		super(pContext, attrs);
		mContext = pContext;

		initView(attrs);
	}

	/**
	 * With no attributes the bar starts with only the divider, and pieces come from the set*
	 * calls.
	 */
	public TitleBarView(Context pContext) {
		super(pContext);
		mContext = pContext;
		initView(null);
	}

	private void initView(AttributeSet attrs) {
		this.setOrientation(LinearLayout.VERTICAL);

		mTitleView = new RelativeLayout(mContext);
		mTitleView.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.title_bar_height));
		// Pulls the bar 5 px past this layout's left edge.
		lp.leftMargin = -5;
		mTitleView.setLayoutParams(lp);
		this.addView(mTitleView);
		
		ImageView imageView = new ImageView(mContext);
		imageView.setBackgroundColor(Color.LTGRAY);

		// The divider fills the width, is one unit high as given by DensityUtil.dp2px, and is
		// pinned to the bottom.
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(mContext, 1));
		llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		imageView.setLayoutParams(llp);
		mTitleView.addView(imageView);

		llp.addRule(RelativeLayout.CENTER_IN_PARENT);

		if (attrs != null) {
			// Attributes are read by position from the TitleBarElement styleable: a title string,
			// two flags that default to false, and the text for the right text button.
			TypedArray a = mContext.obtainStyledAttributes(attrs,
					R.styleable.TitleBarElement);
			String title = a.getString(11);
			boolean HAS_BACK_BTN = a.getBoolean(0, false);
			boolean HAS_TEXT_BTN = a.getBoolean(8, false);

			String rightBtnText = a.getString(10);

			// The title is added before the back button, so backBtnWidth is still 0 here and an
			// XML title gets margins of 10 on each side.
			if (title != null) {
				addTitle(title);
			}

			if (HAS_BACK_BTN) {
				addBackButton();
			}

			if (HAS_TEXT_BTN) {
				addTextViewButton(rightBtnText);
			}

			// Recycled only after all reads, since a TypedArray must not be used after recycle.
			a.recycle();
		}
	}


	public TextView getBackButton() {
		return amBackBtn;
	}

	public ImageView getSaveButton() {
		return amSaveBtn;
	}
	
	public Button getShareButton() {
		return amShareBtn;
	}

	public View getRightSubmit() {
		return rightSubmit;
	}

	public Button getEditButton() {
		return amEditBtn;
	}
	
	public int getEditBtnStatus() {
		return editBtnStatus;
	}
	
	public void setEditBtnStatus(int editBtnStatus) {
		this.editBtnStatus = editBtnStatus;
	}

	/**
	 * 测量view不受约束时的宽度
	 * @param v
	 * @return
	 */
	public int getWidth(View v)
	{
		// UNSPECIFIED on both axes lets the view report its natural size with no parent limit;
		// this runs a real measure pass, so the view's measured size is replaced until the next
		// layout.
		v.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return v.getMeasuredWidth();
	}

	private void addBackButton() {
		Button backBtn = new Button(mContext);
		backBtn.setBackgroundResource(R.drawable.btn_back);
		backBtn.setContentDescription(mContext.getString(R.string.back));
		backBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		backBtn.setPadding(ScreenUtils.dp2px(mContext, 16), 5, 5, 5);
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.addRule(RelativeLayout.CENTER_VERTICAL);
		backBtn.setLayoutParams(llp);

		backBtn.setId(BTN_BACK_ID);

		// The listener runs first; the keyboard is then hidden and the Activity finished whether
		// or not a listener is set, and the cast throws ClassCastException if the Context is not
		// an Activity.
		backBtn.setOnClickListener(v -> {
			if (mListener != null) {
				mListener.onClickBackButton();
			}
			DeviceUtils.packupKeyboard((Activity) mContext);
			((Activity) mContext).finish();
		});

		// Each call adds another button, and the fields point at the newest one.
		mTitleView.addView(backBtn);
		amBackBtn = backBtn;
		// Measured now so that a title created later reserves this width; for example a 120 px
		// button gives title margins of 130 on each side.
		backBtnWidth = getWidth(backBtn);
	}

	private void addShareButton() {

		Button backBtn = new Button(mContext);
		backBtn.setTag(TAG_SHARE_BTN);
		backBtn.setBackgroundResource(R.drawable.btn_share);
		backBtn.setContentDescription(mContext.getString(R.string.top_share));
		backBtn.setPadding(5, 5, 35, 5);
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		llp.addRule(RelativeLayout.CENTER_VERTICAL);
		backBtn.setLayoutParams(llp);
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickShareButton();
				}
			}
		});

		mTitleView.addView(backBtn);
		amShareBtn = backBtn;

	}

	/**
	 * Removes the first view carrying the share tag, if there is one; amShareBtn still points at
	 * the removed view, and any exception, such as a failed cast, is logged rather than thrown.
	 */
	public void delShareButton() {
		try {
			Button shareBtn = (Button) mTitleView
					.findViewWithTag(TAG_SHARE_BTN);
			if (shareBtn != null) {
				mTitleView.removeView(shareBtn);
			}
		} catch (Exception e) {
			Log.e(SimpleDownloader.class.getSimpleName(), e+"");
		}
	}

	private void addSubmitButton() {
		// The no-argument form uses the rightOK string as its text.
		addSubmitButton(mContext.getString(R.string.rightOK));

	}

	private void addSubmitButton(String text) {
		// An icon of -1 fails the icon > 0 test below, so no drawable is drawn.
		addSubmitButton(-1, text);
	}

	private void addSubmitButton(int icon, String text) {
		TextView submit = new TextView(mContext);
		submit.setBackgroundResource(R.drawable.right_ok_btn_bycolor);
		submit.setTextColor(getResources().getColor(R.color.shop_info_black_2));
		submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		submit.setText(text);

		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		llp.addRule(RelativeLayout.CENTER_VERTICAL);
		llp.rightMargin = ScreenUtils.dp2px(getContext(), 8);

		submit.setLayoutParams(llp);

		// Only a positive resource id draws an icon on the left; bounds are set to the drawable's
		// minimum size because setCompoundDrawables uses the bounds exactly as given.
		if (icon > 0) {
			Drawable drawable = getResources().getDrawable(icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			submit.setCompoundDrawables(drawable, null, null, null);
		}
		// This calls the same callback as setRightButton with no argument, so the listener cannot
		// tell the two views apart.
		submit.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickSaveButton();
            }
        });

		mTitleView.addView(submit);
		this.rightSubmit = submit;
	}

	/**
	 * textRes is a string resource id; each call adds a new button at the right and leaves older
	 * ones in place.
	 */
	public void setRightButton(int textRes) {

		Button button = new Button(mContext);
		button.setBackgroundResource(R.drawable.shape_area_shop);
		button.setTextColor(getResources().getColor(R.color.tv_dark_gray));
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setText(textRes);

		button.setPadding(DensityUtil.dp2px(mContext, 10),
				DensityUtil.dp2px(mContext, 5), DensityUtil.dp2px(mContext, 10),
				DensityUtil.dp2px(mContext, 5));

		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		llp.addRule(RelativeLayout.CENTER_VERTICAL);
		llp.rightMargin = DensityUtil.dp2px(mContext, 5);

		button.setLayoutParams(llp);

		button.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickSaveButton();
            }
        });

		mTitleView.addView(button);

		rightButton = button;
	}

	public Button getRightButton() {
		return rightButton;
	}

	/**
	 * 取消
	 */
	private void addCancelButton() {
		TextView cancelBtn = new TextView(mContext);
		cancelBtn.setText(R.string.title_btn_cancel);
		cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		cancelBtn.setTextColor(mContext.getResources().getColor(
				R.color.app_color_red));
		cancelBtn.setPadding(50, 0, 5, 0);
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.addRule(RelativeLayout.CENTER_VERTICAL);
		cancelBtn.setLayoutParams(llp);

		// Shows a confirmation dialog; no listener is notified.
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
				dialog.setMessage(R.string.cmt_dlg_confirm_cancel);
				dialog.setTitle(R.string.cmt_hint);
				dialog.setPositiveButton(
						mContext.getText(R.string.dialog_del_ok),
						(DialogInterface.OnClickListener) (dialog1, which) -> {
                            dialog1.dismiss();
                            ((Activity) mContext).finish();
                        });

				dialog.setNegativeButton(
						R.string.dialog_del_cancel,
						(DialogInterface.OnClickListener) (dialog12, which) -> dialog12.dismiss());
				dialog.create().show();

			}
		});

		mTitleView.addView(cancelBtn);
		// Stored as the back button and as amCancelButton, so getCancelButton returns it; its
		// width also sets the title margins.
		amBackBtn = cancelBtn;
		amCancelButton = cancelBtn;
		backBtnWidth = getWidth(cancelBtn);
	}

	/**
	 * 发布
	 */
	private void addPublishButton() {
		Button publishBtn = new Button(mContext);
		publishBtn.setBackgroundResource(R.drawable.red_btn);
		publishBtn.setText(R.string.cmt_publish);
		publishBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		publishBtn.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.addRule(RelativeLayout.CENTER_VERTICAL);
		llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		llp.rightMargin = 15;
		publishBtn.setLayoutParams(llp);

		// Publish clicks go only to mPublishListener.
		publishBtn.setOnClickListener(v -> {
            if (mPublishListener != null) {
                mPublishListener.onClickPublishButton();
            }
        });
		mTitleView.addView(publishBtn);
		amPublishButton = publishBtn;
	}

	/**
	 * Edit and publish buttons sit in one right-aligned row with a 15 px spacer between them;
	 * neither is stored in a field, so getEditButton and getPublishButton do not return them.
	 */
	private void addEditAndPublishButton() {
		LinearLayout buttonView = new LinearLayout(mContext);
		buttonView.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		llp.addRule(RelativeLayout.CENTER_VERTICAL);
		llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		llp.rightMargin = 15;
		buttonView.setLayoutParams(llp);
		mTitleView.addView(buttonView);

		Button editBtn = new Button(mContext);
		editBtn.setBackgroundResource(R.drawable.red_btn);
		editBtn.setText(R.string.it_new_edit_button);
		editBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		editBtn.setTextColor(Color.WHITE);
		// This edit click goes to TitleBarpublishListener.onClickEditButton, not to mEditListener,
		// and does not change editBtnStatus.
		editBtn.setOnClickListener(v -> {
            if (mPublishListener != null) {
                mPublishListener.onClickEditButton();
            }
        });
		buttonView.addView(editBtn);
		// The params are read back only after addView, which gives the button default LinearLayout
		// params; before that getLayoutParams would return null.
		LinearLayout.LayoutParams editbtnLP = (LinearLayout.LayoutParams) editBtn
				.getLayoutParams();
		editbtnLP.gravity = Gravity.CENTER_VERTICAL;
		editBtn.setLayoutParams(editbtnLP);

		View rightView = new View(mContext);
		rightView.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		// LayoutParams resolves to LinearLayout.LayoutParams here because this class extends
		// LinearLayout, which matches the row.
		rightView.setLayoutParams(new LayoutParams(15,
				LayoutParams.MATCH_PARENT));
		buttonView.addView(rightView);

		Button publishBtn = new Button(mContext);
		publishBtn.setBackgroundResource(R.drawable.red_btn);
		publishBtn.setText(R.string.it_new_publish_button);
		publishBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		publishBtn.setTextColor(Color.WHITE);
		publishBtn.setOnClickListener(v -> {
            if (mPublishListener != null) {
                mPublishListener.onClickPublishButton();
            }
        });
		buttonView.addView(publishBtn);
		LinearLayout.LayoutParams publishLP = (LinearLayout.LayoutParams) publishBtn
				.getLayoutParams();
		publishLP.gravity = Gravity.CENTER_VERTICAL;
		publishBtn.setLayoutParams(publishLP);
	}

	/**
	 * 编辑 删除
	 */
	private void addEditButton() {
		Button editBtn = new Button(mContext);
		editBtn.setText(mContext.getResources().getString(R.string.btn_delete));
		editBtn.setBackgroundColor(mContext.getResources().getColor(
				android.R.color.transparent));
		// Adding the button resets the status to EDIT, overriding any earlier setEditButtonStatus
		// call.
		editBtnStatus = TitleBarView.EDIT_BTN_STATUS_EDIT;

		editBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		editBtn.setTextColor(mContext.getResources().getColor(
				R.color.text_light_gray));

		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		llp.addRule(RelativeLayout.CENTER_VERTICAL);
		llp.rightMargin = 20;

		editBtn.setLayoutParams(llp);

		editBtn.setOnClickListener(v -> {
            if (v == null || !(v instanceof Button)) {
                return;
            }
            // The listener sees the status before the flip here and after it below: from EDIT (1),
            // onClickEditButton(1) runs, the text turns to cancel, and getEditButtonStatus(2)
            // runs.
            if (mEditListener != null) {
                mEditListener.onClickEditButton(editBtnStatus);
            }
            Button editBtnInner = (Button) v;
            if (editBtnStatus == EDIT_BTN_STATUS_EDIT) {
                editBtnInner.setText(mContext.getResources().getString(R.string.title_btn_cancel));
                editBtnStatus = TitleBarView.EDIT_BTN_STATUS_CANCEL;
            } else {
                editBtnInner.setText(mContext.getResources().getString(R.string.btn_delete));
                editBtnStatus = TitleBarView.EDIT_BTN_STATUS_EDIT;
            }
            if (mEditListener != null) {
                mEditListener.getEditButtonStatus(editBtnStatus);
            }
        });

		mTitleView.addView(editBtn);
		amEditBtn = editBtn;
	}

	private void addTitle(String t) {
		if (t == null) {
			return;
		}
		// The title is found by tag, so repeated calls update the existing text instead of
		// stacking new views.
		TextView titleView = (TextView) mTitleView.findViewWithTag("tv_title");
		if (titleView == null) {
			titleView = new TextView(mContext);
			titleView.setText(t);
			titleView.setTag("tv_title");
			titleView.setId(500);

			titleView.setTextColor(mContext.getResources().getColor(
					R.color.shop_info_black_2));
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

			RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			llp.addRule(RelativeLayout.CENTER_IN_PARENT);
			// Both margins equal the left control's width plus 10, which keeps the centred title
			// clear of it and symmetrical; they are set only here, so a back button added later
			// does not move them.
			llp.leftMargin = backBtnWidth + 10;
			llp.rightMargin = backBtnWidth + 10;
			titleView.setLayoutParams(llp);
			// A title longer than the space between the margins is cut to one line ending in an
			// ellipsis.
			titleView.setSingleLine(true);
			titleView.setEllipsize(TextUtils.TruncateAt.END);

			mTitleView.addView(titleView);
		} else {
			// An existing title keeps the margins it was created with; only its text changes.
			titleView.setText(t);
		}

	}

	public void setMessageCount(int countnum) {
		// Nothing happens while messageCount is null.
		if (messageCount != null) {
			// Ranges: 0 or less hides the badge, 1–9 shows at 13sp, 10–99 at 11sp, and 100 or more
			// shows "99+" at 9sp; for example, 150 shows "99+".
			if (countnum <= 0) {
				messageCount.setVisibility(View.INVISIBLE);
			} else if (countnum > 0 && countnum < 10) {
				messageCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				messageCount.setText(String.valueOf(countnum));
				messageCount.setVisibility(View.VISIBLE);
			} else if (countnum >= 10 && countnum < 100) {
				messageCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				messageCount.setText(String.valueOf(countnum));
				messageCount.setVisibility(View.VISIBLE);
			} else {
				messageCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
				messageCount.setText("99+");
				messageCount.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Transparent text button whose clicks call onClickTextViewButton; it is not kept in a field
	 * and has no getter.
	 */
	private void addTextViewButton(String text) {
		TextView saveView = new TextView(mContext);
		saveView.setBackgroundColor(mContext.getResources().getColor(
				android.R.color.transparent));
		saveView.setText(text);
		saveView.setTextColor(getResources().getColor(R.color.title_register_color));
		saveView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.rightMargin = 15;
		llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		llp.addRule(RelativeLayout.CENTER_VERTICAL);
		saveView.setLayoutParams(llp);

		saveView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClickTextViewButton();
				}
			}
		});
		mTitleView.addView(saveView);
	}

	public String getTitle() {
		return mTitle;
	}
	
	public TextView getTitleView() {
		return (TextView) mTitleView
				.findViewWithTag("tv_title");
	}

	public void setTitle(String title) {
		this.mTitle = title;
		// Stores the title for getTitle, then creates or updates the title view.
		addTitle(title);
	}

	/**
	 * This and the other set* methods that add a view create a new one on each call, so calling
	 * twice leaves two views in the same place.
	 */
	public void setBackButton() {
		addBackButton();
	}

	public void setShareButton() {
		addShareButton();
	}

	public void setEditAndPublishButton() {
		addEditAndPublishButton();
	}

	public void setRightSubmitButton() {
		addSubmitButton();
	}

	public void setRightSubmitButton(String text) {
		addSubmitButton(text);
	}

	public void setRightView(int icon, String text) {
		addSubmitButton(icon, text);
	}

	public void setEditButton() {
		// Adds a button only when none exists or the last one has been detached, so repeated calls
		// keep a single edit button.
		if (amEditBtn == null || amEditBtn.getParent() == null) {
			addEditButton();
		}
	}

	/**
	 * Values other than GONE, INVISIBLE and VISIBLE are ignored; setEditButton must have run
	 * first, since the button is used without a null check.
	 */
	public void setVisbileEditButton(int Visibility) {
		Button editBtn = getEditButton();
		switch (Visibility) {
		case View.GONE:
			editBtn.setVisibility(View.GONE);
			break;
		case View.INVISIBLE:
			editBtn.setVisibility(View.INVISIBLE);
			break;
		case View.VISIBLE:
			editBtn.setVisibility(View.VISIBLE);
			break;
		}

	}

	/**
	 * The view is updated only when the new status differs from the stored one, but the stored
	 * status is always replaced, even when there is no button; HIDDEN hides it, EDIT and CANCEL
	 * show it with their text, and any other value only makes it visible.
	 */
	public void setEditButtonStatus(int EditBtnStatus) {
		if (editBtnStatus != EditBtnStatus) {
			if (amEditBtn != null) {
				if (EditBtnStatus == EDIT_BTN_STATUS_HIDDEN) {
					amEditBtn.setVisibility(View.GONE);
				} else {
					if (amEditBtn.getVisibility() != View.VISIBLE) {
						amEditBtn.setVisibility(View.VISIBLE);
					}
					if (EditBtnStatus == EDIT_BTN_STATUS_EDIT) {
						amEditBtn.setText(mContext.getResources().getString(
								R.string.btn_delete));
					} else if (EditBtnStatus == EDIT_BTN_STATUS_CANCEL) {
						amEditBtn.setText(mContext.getResources().getString(
								R.string.title_btn_cancel));
					}
				}
			}

		}
		editBtnStatus = EditBtnStatus;
	}
	
	public int getEditButtonStatus() {
		return editBtnStatus;
	}

	/**
	 * 取消
	 */
	public TextView getCancelButton() {
		return amCancelButton;
	}

	/**
	 * 取消
	 */
	public void setCancelButton() {
		addCancelButton();
	}

	/**
	 * 发布
	 */
	public Button getPublishButton() {
		return amPublishButton;
	}

	/**
	 * 发布
	 */
	public void setPublishButton() {
		addPublishButton();
	}

	public TitleBarListener getListener() {
		return mListener;
	}

	public void setListener(TitleBarListener listener) {
		mListener = listener;
	}

	public void setEditListener(TitleBarEditListener pEditListener) {
		mEditListener = pEditListener;
	}

	public void setPublishListener(TitleBarpublishListener pPublishListener) {
		mPublishListener = pPublishListener;
	}

	public interface TitleBarListener {

		public void onClickBackButton();

		/**
		 * Fired both by the submit views and by the button from setRightButton.
		 */
		public void onClickSaveButton();

		public void onClickTextViewButton();

		public void onClickShareButton();

	}

	public interface TitleBarEditListener {

		/**
		 * Receives the status as it was before the click flips it.
		 */
		public void onClickEditButton(int editBtnStatus);

		/**
		 * Receives the status after the click has flipped it.
		 */
		public void getEditButtonStatus(int editBtnStatus);

	}

	public interface TitleBarpublishListener {

		/**
		 * Fired only by the edit button in the edit-and-publish row.
		 */
		public void onClickEditButton();

		public void onClickPublishButton();

	}

}
