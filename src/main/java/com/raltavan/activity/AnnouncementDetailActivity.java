/*
 * Shows one notice passed in the intent under "NewsDetail": its title, its content, a date
 * formatted in GMT+9, an optional link row and an optional image. initWidget reads the notice and
 * the page flag and creates the image loader, and initData fills the views. A tap on the link
 * opens CommonWebViewActivity with the notice's URL and link name. onStart reports the detail
 * screen to analytics, adding the page flag as dimension 33 when one was passed.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.Notice;
import com.raltavan.utils.CommonUtil;
import com.raltavan.views.TitleBarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * お知らせ詳細画面
 *
 */
public class AnnouncementDetailActivity extends RaltavanBaseActivity implements View.OnClickListener {
	
	private Notice announcementInfo;
	/**
	 * A single formatter serves the whole activity; initData changes its time zone before and
	 * after formatting the date.
	 */
	private DateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
	
	// タイトル
	@BindView(id = R.id.bv_announcement_title)
	private TitleBarView announcementTitle;
	
	// ニュースタイトル
	@BindView(id = R.id.tv_announcement_detail_name)
	private TextView tvAnnouncementTitle;
	// ニュース日付
	@BindView(id = R.id.tv_announcement_detail_date)
	private TextView tvAnnouncementDate;
	// ニュースリンクURL
	@BindView(id = R.id.urlLayout)
	private View urlLayout;
	@BindView(id = R.id.tv_announcement_detail_url)
	private TextView tvAnnouncementUrl;
	// ニュース内容
	@BindView(id = R.id.tv_announcement_detail_info)
	private TextView tvAnnouncementInfo;
	// ニュースの画像
	@BindView(id = R.id.iv_announcement_detail_pic)
	private ImageView ivAnnouncementPic;
	
	private KJBitmap kjb;

	/**
	 * 表示元ページフラグ
	 */
	private String pageFlag = "";
	
	@Override
	protected void setContent() {
		setContentView(R.layout.announcement_detail_layout);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		Intent intent = this.getIntent();
		announcementInfo = (Notice) getIntent().getSerializableExtra(
				"NewsDetail");
		kjb = CommonUtil.makeKJBitmap(this);
		
		if (intent.hasExtra("INTENT_EXTRA_NAME_PAGE_FLAG")) {
			pageFlag = intent.getStringExtra("INTENT_EXTRA_NAME_PAGE_FLAG");
		}
	}

	@Override
	protected void initData() {
		super.initData();
		announcementTitle.setTitle(getResources().getString(R.string.announcement_detail_title));

		// Without a notice, only the title is set; the other views keep their layout content, and
		// the back button and link listener are not set.
		if (announcementInfo == null)
			return;

		String subDate = "";
		
		// The date time is epoch milliseconds as a string; a null or empty string leaves the date blank,
		// while non-numeric text throws here.
		if (announcementInfo.getDateTime() != null && !"".equals(announcementInfo.getDateTime())) {
			long subTimestampLong = Long.valueOf(announcementInfo.getDateTime());
			// Formats in Japan time, so epoch 0 becomes 1970年01月01日, which is 09:00 on that day.
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+9"));
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(subTimestampLong);
			subDate = formatter.format(mCalendar.getTime());
		}
		tvAnnouncementDate.setText(subDate);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		tvAnnouncementTitle.setText(announcementInfo.getTitle());
		tvAnnouncementInfo.setText(announcementInfo.getContent());
		String urlText = null;
		String urlJumpText = announcementInfo.getTargetUrlName();
		String urlJumpUrl = announcementInfo.getTargetUrl();
		// A URL with a name shows the name, a URL alone shows the URL itself, and no URL hides the
		// whole link row.
		if (urlJumpUrl != null
				&& urlJumpUrl.length() > 0) {
			if (urlJumpText != null
					&& urlJumpText.length() > 0) {
				urlText = urlJumpText;
				tvAnnouncementUrl.setText(urlText);
			} else {
				urlText = announcementInfo.getTargetUrl();
				tvAnnouncementUrl.setText(urlText);
			}
		} else {
			urlLayout.setVisibility(View.GONE);
		}
		
		announcementTitle.setBackButton();
		tvAnnouncementUrl.setOnClickListener(this);

		// Only an empty string hides the image; any other value is handed to the loader.
		if (!"".equals(announcementInfo.getImageUrl())) {

			// The load_image drawable is the placeholder shown until the picture arrives.
			Bitmap bmapAnnouncementPic = BitmapFactory.decodeResource(
					getResources(), R.drawable.load_image);
			kjb.display(ivAnnouncementPic, announcementInfo.getImageUrl(),
					bmapAnnouncementPic);
		} else {
			ivAnnouncementPic.setVisibility(View.GONE);
		}
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_announcement_detail_url:
			// URLをクリックすると、URL先ページに飛ぶ
			Intent intent = new Intent(AnnouncementDetailActivity.this,
					CommonWebViewActivity.class);
			// Both the URL and the name are passed, even when the name is empty.
			intent.putExtra("WebURL", announcementInfo.getTargetUrl());
			intent.putExtra("WebURLName", announcementInfo.getTargetUrlName());
			startActivity(intent);
			break;
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		// Stays null when no flag was passed, so no dimension map is sent.
		Map<Integer, String> dimensions = null;
		if (pageFlag != null && pageFlag.length() > 0) {
			dimensions = new HashMap<Integer, String>();
			dimensions.put(33, pageFlag);
		}
		trackerCustomDimension(
				"/Notice/NoticeDetail/", dimensions);
	}
}
