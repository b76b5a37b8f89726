/*
 * Binds each feature article to one row of an article list: date, title, image with an optional
 * play button, catch line, body text, link, and buttons for the shop, the product, the related
 * event and the article's product and shop lists. Most of these are shown only when their data is
 * present. Every tappable button or link gets a FeatureDetailClickEvent, which picks its target
 * screen from the tapped view's id, fills the intent extras and tracking data, and starts the
 * screen through ActivityUtils. gaWhereFromTag, set by the caller, decides whether product taps
 * carry an extra tracking record. Several taps log through the host activity, so it must be a
 * RaltavanBaseActivity.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.ArticleProductsActivity;
import com.raltavan.activity.ArticleShopsActivity;
import com.raltavan.activity.CommonWebViewActivity;
import com.raltavan.activity.EventDetailActivity;
import com.raltavan.activity.RaltavanBaseActivity;
import com.raltavan.activity.ProductDetailActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.adapter.utils.CommonAdapter;
import com.raltavan.adapter.utils.ViewHolder;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.FeatureArticle;
import com.raltavan.api.model.GA;
import com.raltavan.api.model.GAModel;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.utils.StringUtils;

public class FeatureDetailAdapter extends CommonAdapter<FeatureArticle> {
	private String featureDetailTitle = "";
	private static String DATE_FORMAT_STR = "yyyy.MM.dd";
	/**
	 * Id value that means no shop, product or event is linked; such an id hides its button.
	 */
	private static String EMPTYFLG = "-1";
	/**
	 * Sent unchanged as the PRODUCTFLAG extra on every product tap.
	 */
	private static String PRODUCTFLG = "0";
	private Activity aty;

	private KJBitmap kjb;
	private Bitmap loadingBitmap;

	// WhereFromTag
	private int gaWhereFromTag = -1;

	public FeatureDetailAdapter(Context aty,
			List<FeatureArticle> myDatas) {
		super(aty, myDatas, R.layout.feature_detail_item_layout);
		// The context is cast to Activity, so callers must pass an Activity; some taps later cast
		// it further to RaltavanBaseActivity.
		this.aty = (Activity) aty;

		// get imageLoader instance
		kjb = CommonUtil.makeKJBitmap(aty);
		loadingBitmap = BitmapFactory.decodeResource(aty.getResources(),
				R.drawable.load_image);
	}

	/**
	 * The default of -1 adds no tracking record to product taps. A value of 0 adds one with the
	 * article-list product screen name, and any other value adds one with params but no screen
	 * name.
	 */
	public void setGaWhereFromTag(int tag){
		gaWhereFromTag = tag;
	}

	@Override
	public void convert(ViewHolder helper, final FeatureArticle item,
			int position) {
		// Item Date
		TextView itemDate = (TextView) helper.getView(R.id.featureDetailItemDate);
		// An empty date hides the date view; otherwise the string is parsed as epoch milliseconds,
		// so a non-numeric value throws here.
		if (item.getArticleDate().equals("")) {
			itemDate.setVisibility(View.GONE);
		} else {
			itemDate.setText(DateFormat.format(DATE_FORMAT_STR,
					Long.valueOf(item.getArticleDate()).longValue()).toString());
			itemDate.setVisibility(View.VISIBLE);
		}

		// Item title
		TextView itemTitle = (TextView) helper.getView(R.id.featureDetaiLItemTitle);
		if (item.getArticleTitle().equals("")) {
			itemTitle.setVisibility(View.GONE);
		} else {
			itemTitle.setText(item.getArticleTitle());
			itemTitle.setVisibility(View.VISIBLE);
		}
		featureDetailTitle = item.getArticleTitle();

		// The header block is hidden only when both the title and the date are empty.
		if (item.getArticleTitle().equals("")
				&& item.getArticleDate().equals("")) {
			helper.getView(R.id.header).setVisibility(View.GONE);
		} else {
			helper.getView(R.id.header).setVisibility(View.VISIBLE);
		}

		// Item img
		ImageView itemImg = (ImageView) helper.getView(R.id.featureDetailItemImg);
		itemImg.setVisibility(TextUtils.isEmpty(item.getImage()) ? View.GONE
				: View.VISIBLE);

		// imagePlayBtn
		final ImageView playButton = (ImageView) helper
				.getView(R.id.ivPlayBtn);

		if (!TextUtils.isEmpty(item.getImage())) {
			// load images using KJBitmap
			kjb.display(itemImg, item.getImage(), loadingBitmap);
		}

		// The play listener is set on every row, but the button shows only when imageUrl is
		// present. A tap opens imageUrl in the web view and logs Article_photo_link with an empty
		// label.
		playButton.setVisibility(TextUtils.isEmpty(item.getImageUrl()) ? View.GONE : View.VISIBLE);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String imageUrl = item.getImageUrl();

				Intent webViewIntent=new Intent();
				webViewIntent.setClass(aty, CommonWebViewActivity.class);
				webViewIntent.putExtra("WebURL", imageUrl);
				ActivityUtils.skipActivity(aty, webViewIntent);
				((RaltavanBaseActivity)aty).trackerEventByTap("Article_photo_link", "");
			}
		});

		// Item SubTitle
		TextView itemSubtitle = (TextView) helper.getView(R.id.featureDetaiLItemSubtitle);
		if (item.getArticleCatch() == null || item.getArticleCatch().isEmpty()) {
			itemSubtitle.setVisibility(View.GONE);
		} else {
			itemSubtitle.setText(item.getArticleCatch());
			itemSubtitle.setVisibility(View.VISIBLE);
		}

		// Item Content
		TextView itemContent = (TextView) helper.getView(R.id.featureDetaiLItemContent);
		if (item.getArticleText() == null || item.getArticleText().isEmpty()) {
			itemContent.setVisibility(View.GONE);
		} else {
			itemContent.setText(item.getArticleText());
			itemContent.setVisibility(View.VISIBLE);
		}

		// Item Link
		TextView itemLink = (TextView) helper.getView(R.id.featureDetaiLItemLink);
		if (item.getUrl() == null || item.getUrl().isEmpty()) {
			itemLink.setVisibility(View.GONE);
		} else {
			// The URL is wrapped in underline tags for display; the click handler reads the shown
			// text back as the URL to open.
			itemLink.setText(Html.fromHtml("<u>" + item.getUrl() + "</u>"));
			// This listener is built with the shop/product constructor, so link taps report
			// articleId 0 and an empty title in their GA extra.
			itemLink.setOnClickListener(new FeatureDetailClickEvent(item
					.getShopId(), item.getProductId()));
			itemLink.setVisibility(View.VISIBLE);
		}

		// Item Shop
		Button itemShop = (Button) helper.getView(R.id.featureDetaiLItemShop);
		if (item.getShopId() == null || item.getShopId().equals(EMPTYFLG)) {
			itemShop.setVisibility(View.GONE);
		} else {
			itemShop.setVisibility(View.VISIBLE);
			itemShop.setOnClickListener(new FeatureDetailClickEvent(item
					.getShopId(), item.getProductId()));
		}

		// Item Product
		Button itemProduct = (Button) helper.getView(R.id.featureDetaiLItemProduct);
		if (item.getProductId() == null
				|| item.getProductId().equals(EMPTYFLG)) {
			itemProduct.setVisibility(View.GONE);
		} else {
			itemProduct.setVisibility(View.VISIBLE);
			itemProduct.setOnClickListener(new FeatureDetailClickEvent(item
					.getShopId(), item.getProductId()));
		}

		// Item Event
		Button itemEvent = (Button) helper.getView(R.id.featureDetailItemEvent);
		String eventId = item.getEventId();
		// The numeric check protects onClick, which converts eventId with Integer.valueOf.
		if (null == eventId || eventId.equals(EMPTYFLG)
				|| !StringUtils.isNumber(eventId)) {
			itemEvent.setVisibility(View.GONE);
		} else {
			itemEvent.setVisibility(View.VISIBLE);
			// Created with the article id only; setEventInfo supplies the id and name that the
			// event case passes on.
			FeatureDetailClickEvent event = new FeatureDetailClickEvent(
					item.getArticleId());
			event.setEventInfo(eventId, item.getEventName());
			itemEvent.setOnClickListener(event);
		}

		// Article Product
		Button aShop = (Button) helper.getView(R.id.featureProduct);
		// The featureProduct button opens the article's product list and shows only when
		// productCount is positive; its listener's shopId and productId stay empty strings.
		if (item.getProductCount() > 0) {
			aShop.setVisibility(View.VISIBLE);
			FeatureDetailClickEvent event = new FeatureDetailClickEvent(
					item.getArticleId());
			event.setArticleTitle(item.getArticleTitle());
			aShop.setOnClickListener(event);
		} else {
			aShop.setVisibility(View.GONE);
		}

		// Article Shop
		Button aProduct = (Button) helper.getView(R.id.featureShop);
		if (item.getShopCount() > 0) {
			aProduct.setVisibility(View.VISIBLE);
			FeatureDetailClickEvent event = new FeatureDetailClickEvent(
					item.getArticleId());
			event.setArticleTitle(item.getArticleTitle());
			aProduct.setOnClickListener(event);
		} else {
			aProduct.setVisibility(View.GONE);
		}

		View splitLine = helper.getView(R.id.view);
		// Only the last row shows the split line: with 3 items, position 2 gives 2 + 1 == 3.
		if (myDatas.size() == position + 1) {
			splitLine.setVisibility(View.VISIBLE);
		} else {
			splitLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Event on click
	 */
	private class FeatureDetailClickEvent implements View.OnClickListener {

		/**
		 * Each instance fills only the fields given by its constructor and setters; the rest keep
		 * these defaults and reach intents and tracking labels as empty strings or 0.
		 */
		private String shopId = "";
		private String productId = "";
		private int articleId = 0;
		private String articleTitle = "";
		private String eventId = "";
		private String eventName = "";

		public FeatureDetailClickEvent(String shopId, String productId) {
			super();
			this.shopId = shopId;
			this.productId = productId;
		}

		public FeatureDetailClickEvent(int articleId) {
			super();
			this.articleId = articleId;
		}

		/**
		 * set Article title
		 * 
		 * @param articleTitle
		 */
		public void setArticleTitle(String articleTitle) {
			this.articleTitle = articleTitle;
		}

		/**
		 * set event info
		 */
		public void setEventInfo(String eventId, String eventName) {
			this.eventId = eventId;
			this.eventName = eventName;
		}

		@Override
		public void onClick(View v) {
			// get intent
			Intent intent = new Intent();

			// decide the event to do jump to which part
			String url = "";
			// One listener class serves every button, so the tapped view's id picks the target
			// screen and its extras.
			switch (v.getId()) {
			// link
			case R.id.featureDetaiLItemLink:
				Logger.i("FEATURE DETAIL ITEM LINK CLICK");

				// The view's text is the URL without the underline markup, because Html.fromHtml
				// drops the tags.
				url = ((TextView) v).getText().toString();

				intent.setClass(aty, CommonWebViewActivity.class);
				intent.putExtra("WebURL", url);

				GA ga = new GA();
				ga.setScreenName("Article_url_link");
				ga.setArticleId(articleId + "");
				ga.setArticleName(articleTitle);
				intent.putExtra("ga", ga);

				//GA
				GAModel tracker = new GAModel();
				// Tracks the web view screen with the URL as its only param, passed as a
				// one-element list keyed by GAModel's simple name.
				tracker.setScreenName("/Webview/Article/");
				ArrayList<String> trackerParamList = new ArrayList<>();
				trackerParamList.add(url);
				tracker.setParams(trackerParamList);
				ArrayList<GAModel> trackerList = new ArrayList<>();
				trackerList.add(tracker);
				intent.putParcelableArrayListExtra(GAModel.class.getSimpleName(), trackerList);
				break;
			// shop
			case R.id.featureDetaiLItemShop:
				Logger.i("SHOP BUTTON ON CLICK");

				intent.setClass(aty, ShopInfoActivity.class);
				intent.putExtra("shopId", shopId);
				// The Japanese shop name extra is sent empty; only the shop id identifies the
				// shop.
				intent.putExtra("INTENT_EXTRA_NAME_SHOP_NAME_JP", "");

				ga = new GA();
				ga.setScreenName("Article_shop_link");
				ga.setArticleId(articleId + "");
				ga.setArticleName(articleTitle);
				intent.putExtra("ga", ga);

				break;
			// product
			case R.id.featureDetaiLItemProduct:
				Logger.i("PRODUCT BUTTON ON CLICK");

				intent.setClass(aty, ProductDetailActivity.class);
				intent.putExtra("PRODUCTID", productId);
				intent.putExtra("PRODUCTFLAG", PRODUCTFLG);

				ga = new GA();
				ga.setScreenName("Article_product_link");
				ga.setArticleId(articleId + "");
				ga.setArticleName(articleTitle);
				intent.putExtra("ga", ga);

				//GA
				if(gaWhereFromTag != -1){
					tracker = new GAModel();
					if(gaWhereFromTag == 0) {
						//商品をタップ
						tracker.setScreenName("/Product/Article-list/");
					}
					// Params go in the order product id, article title, article id.
					trackerParamList = new ArrayList<>();
					trackerParamList.add(String.valueOf(productId));
					trackerParamList.add(articleTitle);
					trackerParamList.add(String.valueOf(articleId));
					tracker.setParams(trackerParamList);
					trackerList = new ArrayList<>();
					trackerList.add(tracker);
					intent.putParcelableArrayListExtra(GAModel.class.getSimpleName(), trackerList);
				}
				break;

			case R.id.featureDetailItemEvent:
				Logger.i("EVENT BUTTON ON CLICK");
				intent.setClass(aty, EventDetailActivity.class);
				intent.putExtra("INTENT_EXTRA_NAME_EVENTID", eventId);

				// A minimal EventModel carrying only the id and name goes along with the id extra;
				// Integer.valueOf relies on the numeric check made when the button was bound.
				EventModel eventModel = new EventModel();
				eventModel.setEventId(Integer.valueOf(eventId));
				eventModel.setEventName(eventName);
				intent.putExtra(EventModel.class.getSimpleName(), eventModel);
				break;

			case R.id.featureProduct:
				intent.setClass(aty, ArticleProductsActivity.class);
				// The tap label is the articleId, title and productId joined by commas. productId
				// is empty for this listener, so article 12 titled Spring gives "12,Spring,".
				intent.putExtra("INTENT_EXTRA_NAME_ARTICLEID", String.valueOf(articleId));
				intent.putExtra("INTENT_EXTRA_NAME_ARTICLE_TITLE_JP", articleTitle);
				((RaltavanBaseActivity)aty).trackerEventByTap("Article_product_link",
						articleId + "," + articleTitle + "," + productId);
				break;

			case R.id.featureShop:
				intent.setClass(aty, ArticleShopsActivity.class);
				intent.putExtra("INTENT_EXTRA_NAME_ARTICLEID",String.valueOf(articleId));
				// Works like the product list case, but opens ArticleShopsActivity and appends
				// shopId, which is also empty for this listener.
				intent.putExtra("INTENT_EXTRA_NAME_ARTICLE_TITLE_JP", articleTitle);
				((RaltavanBaseActivity)aty).trackerEventByTap("Article_shoplist_link",
						articleId + "," + articleTitle + "," + shopId);
				break;
			}

			// do activity jump
			ActivityUtils.skipActivity(aty, intent);
		}
	}
}
