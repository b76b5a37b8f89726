package com.raltavan.logic;

/**
 * Base of the logic classes: the command types a logic hands back with its result (through
 * ResponseInfo/ErrorInfo to the screen's IDataLaunch), and the search condition a screen fills
 * for a request.
 */
public abstract class RaltavanBaseLogic {

	/**
	 * Command types of the requests made through the logic classes.
	 */
	public static enum ACTION {
		FAVORITE_FIRST, SEARCH_COUPON_FIRST, DOWNLOAD_COUPON, CHECK_COUPON, FEATURE_SHOP, FEATURE_PRODUCT,
		GET_PUSH_SHOPS, GET_PROPERTY_MST, PROPERTY_REGISTER
	}

	/**
	 * Request condition. An inner class, so a screen builds it from its logic:
	 * {@code logic.new Condition()}.
	 */
	public class Condition {
		private String token;
		private String userId;
		private String searchKey;
		private String searchMode;
		private String keywordId;
		private String pageNo;
		private String pageLen;
		private String featureId;
		private String pushId;
		private String shopId;
		private String couponId;
		private String positionInfo;
		private String timestamp;
		private String currentLat;
		private String currentLong;

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getSearchKey() {
			return searchKey;
		}

		public void setSearchKey(String searchKey) {
			this.searchKey = searchKey;
		}

		public String getSearchMode() {
			return searchMode;
		}

		public void setSearchMode(String searchMode) {
			this.searchMode = searchMode;
		}

		public String getKeywordId() {
			return keywordId;
		}

		public void setKeywordId(String keywordId) {
			this.keywordId = keywordId;
		}

		public String getPageNo() {
			return pageNo;
		}

		public void setPageNo(String pageNo) {
			this.pageNo = pageNo;
		}

		public String getPageLen() {
			return pageLen;
		}

		public void setPageLen(String pageLen) {
			this.pageLen = pageLen;
		}

		public String getFeatureId() {
			return featureId;
		}

		public void setFeatureId(String featureId) {
			this.featureId = featureId;
		}

		public String getPushId() {
			return pushId;
		}

		public void setPushId(String pushId) {
			this.pushId = pushId;
		}

		public String getShopId() {
			return shopId;
		}

		public void setShopId(String shopId) {
			this.shopId = shopId;
		}

		public String getCouponId() {
			return couponId;
		}

		public void setCouponId(String couponId) {
			this.couponId = couponId;
		}

		public String getPositionInfo() {
			return positionInfo;
		}

		public void setPositionInfo(String positionInfo) {
			this.positionInfo = positionInfo;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public String getCurrentLat() {
			return currentLat;
		}

		public void setCurrentLat(String currentLat) {
			this.currentLat = currentLat;
		}

		public String getCurrentLong() {
			return currentLong;
		}

		public void setCurrentLong(String currentLong) {
			this.currentLong = currentLong;
		}
	}
}
