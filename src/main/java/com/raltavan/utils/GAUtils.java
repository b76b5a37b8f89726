/*
 * Holds the fixed strings and numbers used to label analytics screens, events and search
 * parameters; it has no methods and no mutable state, so every member is a constant read directly
 * by other code. Screen paths live in ScreenName and in the class's own static fields, event
 * category names in EventCategory, and short page-origin and page-flag codes in three small
 * interfaces. The five GA_ keys are the only members computed when the class is initialised, from
 * its simple name, while every other String and int here is a compile-time constant. Java inlines
 * compile-time constants into the classes that read them, so a changed value reaches a caller only
 * once that caller is recompiled.
 */
package com.raltavan.utils;


/**
 * Acts as a namespace only: nothing here is instance state, and fields declared in the nested
 * interfaces are implicitly public, static and final, so callers write GAUtils.ScreenName.TOP
 * rather than creating an object.
 */
public class GAUtils {
	/**
	 * getSimpleName() runs at class initialisation, so this value is "GAUtils" joined to
	 * "_ga_screen_migrate", giving "GAUtils_ga_screen_migrate"; renaming the class changes all
	 * five keys, and because they are not constant expressions they are read at run time rather
	 * than inlined.
	 */
	public final static String GA_SCREEN_MIGRATE = GAUtils.class.getSimpleName() + "_ga_screen_migrate";
        public final static String GA_SCREEN_MIGRATE_OBJECT = GAUtils.class.getSimpleName() + "_ga_screen_migrate_object";
        /**
         * Shares its prefix with the key above and differs only by the "_2" suffix, which keeps
         * the three screen keys distinct strings.
         */
        public final static String GA_SCREEN_MIGRATE_OBJECT_2 = GAUtils.class.getSimpleName() + "_ga_screen_migrate_object_2";
	/**
	 * The event keys follow the same prefix pattern, yielding "GAUtils_ga_tracker_event_migrate"
	 * and "GAUtils_ga_tracker_event_migrate_object".
	 */
	public final static String GA_TRACKER_EVENT_MIGRATE = GAUtils.class.getSimpleName() + "_ga_tracker_event_migrate";
	public final static String GA_TRACKER_EVENT_MIGRATE_OBJECT = GAUtils.class.getSimpleName() + "_ga_tracker_event_migrate_object";

        /**
         * Short origin labels, "AREA" and "TOP", that tell an area page apart from the top page;
         * unlike the screen paths they carry no slashes.
         */
        public interface GAFromPage{
            String AREA_SCREEN = "AREA";
            String TOP_SCREEN = "TOP";
        }

	/**
	 * Screen paths are matched as exact strings, so case and slashes matter: "/shop/MAP/" and
	 * "/Shop/Top/" begin with different segments, and most values start and end with a slash while
	 * some, such as SHOP_FROM_LOCAL_PUSH, end without one. Keep each value byte for byte when
	 * editing, since any change produces a different path string.
	 */
	public interface ScreenName {
		/**
		 * NEW_LOGIN and LOGIN_DEFAULT are separate paths, "/New-login/" and "/Login/", so the two
		 * login screens are labelled apart.
		 */
		String NEW_LOGIN = "/New-login/";
		String FORGET_PASS = "/forgot_pass/";
                String CLOAK_NEW_LOGIN = "/Cloak/New-login/";
                String CLOAK_SHOP_FROM_MAP = "/Cloakshop/MAP/";
                String WEBVIEW_FROM_QR = "/Webview/QR/";
		String TOP = "/Top/";
		String TOP_FROM_COUPONLIST = "/CouponList/TOP/";
		String MY_PAGE = "/Mypage/";
                /**
                 * The plain footer maps to "/Mypage/footer/" and the moving footer to
                 * "/Mypage/m-footer/"; the same footer and m-footer pair recurs for the MAP paths
                 * below.
                 */
                String My_page_from_footer = "/Mypage/footer/";
                String MY_PAGE_FROM_MOVE_FOOTER = "/Mypage/m-footer/";

		String USER_INFO = "/UserInfo/";

		String USER_EDIT = "/User-Edit/";
		String RESERVATION_STATUS = "/Reservation-status/";
		String RESERVATION_LIST = "/Reservation-list/";
		String TRANSFER_LIST = "/Transfer-list/";
		String TRANSFER_RESULT = "/Transfer-result/";

		String FAVORITE = "/Favorite/";
		String COUPON = "/Coupon/";
		String COUPON_SHOP = "/Coupon/Shop/";
		String SEARCH = "/Search/";
		String TRIPITINERARY = "/TripItinerary/";
		/**
		 * Most FROM_ names put the destination screen first and the source second, as in
		 * "/Search/Top/" for the search screen opened from the top page.
		 */
		String SEARCH_FROM_TOP = "/Search/Top/";
		String SEARCH_FROM_AREA = "/Search/area/";
                String SEARCH_ITINERARY_SEARCH = "/Itinerary/Search/Search/";
                String SEARCH_ITINERARY_FITER_RESULT_SEARCH = "/Itinerary/FiterResult/Search/";
                String SEARCH_ITINERARY_SUGGEST_FACILITY_SEARCH = "/Itinerary/SuggestFacility/Search/";


		String LOGIN_DEFAULT = "/Login/";
		/**
		 * Here the order is reversed: LOGIN_FROM_PRODUCT is "/Product/Login/", source first, so
		 * read the value rather than the constant name to know which segment is which.
		 */
		String LOGIN_FROM_PRODUCT = "/Product/Login/";
		String LOGIN_FROM_SHOP = "/Shop/Login/";
		String QR_DEFAULT = "/QR/";
		String INTO_QR_FROM_TOP = "/QR/Top/";
		String INTO_QR_FROM_FIND = "/QR/Find/";
		String WEBVIEW_FROM_PRODUCT = "/Webview/Product/";
		String WEBVIEW_FROM_SHOP = "/Webview/Shop/";
		String WEBVIEW_FROM_ARTICLE = "/Webview/Article/";
		String WEBVIEW_FROM_PRIVACY = "/Webview/privacy/";

                /**
                 * Webview is the bare prefix shared by the WEBVIEW_FROM_ paths, each of which
                 * extends it with one or two segments naming the source.
                 */
                String Webview = "/Webview/";
		String SHOP = "/Shop/";
		String SHOP_LIST = "/Shop-list/";
		String SHOP_FROM_TOP = "/Shop/Top/";
                String SHOP_FROM_PUSH = "/Shop/Push/";
                /**
                 * No trailing slash here, unlike SHOP_FROM_PUSH just above; code that builds or
                 * matches these paths cannot assume a final "/".
                 */
                String SHOP_FROM_LOCAL_PUSH = "/Shop/Local-Push";

                /**
                 * The PushList variants add a third segment; this one uses lowercase "push" while
                 * SHOP_FROM_PUSH above uses "Push", so they are different strings.
                 */
                String SHOP_FROM_PUSH_LIST_FOR_PUSH = "/Shop/push/PushList";
                String SHOP_FROM_PUSH_LIST_FOR_LOCAL_PUSH = "/Shop/LocalPush/PushList";

                /**
                 * Lowercase "/shop/" starts SHOP_FROM_MAP, SHOP_FROM_SEARCH_LIST,
                 * SHOP_FROM_TRANSFER_LIST and SHOP_FROM_FAVORITE, while the remaining SHOP_FROM_
                 * paths start with "/Shop/".
                 */
                String SHOP_FROM_MAP = "/shop/MAP/";
		String SHOP_FROM_SEARCH_LIST="/shop/Search-list";
                String SHOP_FROM_TRANSFER_LIST = "/shop/Transfer-list/";
                String SHOP_FROM_TOP_BANNER = "/Shop/Top-Banner";

                String ALBUM = "/album/";

		String PRODUCT = "/Product/";
		String PRODUCT_LIST = "/Product-list/";
                /**
                 * Product-list paths add the source as a second segment, for example
                 * "/Product-list/Top-Banner/" under the "/Product-list/" prefix of PRODUCT_LIST.
                 */
                String PRODUCT_LIST_FROM_TOP_BANNER = "/Product-list/Top-Banner/";
                String PRODUCT_LIST_FROM_PUSH = "/Product-list/Push/";

                String PRODUCT_LIST_FROM_SEARCH = "/Product-list/Search/";
                String PRODUCT_LIST_FROM_TOP_SHOPPING = "/Product-list/Top-shopping/";
		String EXCHANGE = "/Exchange/";
		String EXCHANGE_FROM_SHOP = "/Exchange/Shop/";
		/**
		 * CLOAK_FROM_FOOTER holds "M-footer" while CLOAK_FROM_BOOTTOM_FOOTER below holds "footer";
		 * the capital M makes it a different string from the lowercase "m-footer" used by the
		 * Mypage and MAP paths.
		 */
		String CLOAK_FROM_FOOTER = "/Cloak-list/M-footer/";
                String PRODUCT_FROM_TOP_BANNER = "/Product/Top-Banner/";
                String PRODUCT_FROM_TOP_LIST = "/Product/Top-list/";
                String PRODUCT_FROM_PUSH = "/Product/Push/";
                String PRODUCT_FROM_PUSH_LIST_FOR_PUSH = "/Product/Push/PushList";
		String CLOAK_FROM_BOOTTOM_FOOTER = "/Cloak-list/footer/";
		String PRODUCT_NEW_LOGIN = "/Product/New-login/";
		String SHOP_NEW_LOGIN = "/Shop/New-login/";
		String MYPAGE_NEW_LOGIN = "/Mypage/New-login/";
		String PRODUCT_FROM_ARTICLE_LIST = "/Product/Article-list/";
		String PRODUCT_FROM_FAVORITE = "/Product/Favorite/";
		String PRODUCT_FROM_SEARCH_LIST = "/Product/Search-list/";
		String SHOP_FROM_FAVORITE = "/shop/Favorite/";
		String SHOP_FROM_EVENT = "/Shop/event/";
		String SHOP_FROM_SMALL_AREA_BANNER = "/Shop/S-area-Banner";
		String SHOP_FROM_BIG_AREA_BANNER = "/Shop/B-area-Banner";
		String PRODUCT_FROM_SMALL_AREA_BANNER = "/Product/S-area-Banner/";
		String PRODUCT_FROM_BIG_AREA_BANNER = "/Product/B-area-Banner/";
		/**
		 * Area push paths put the area first, "/B-area/push/" and "/S-area/push/", so they extend
		 * BIG_AREA_DEFAULT and SMALL_AREA_DEFAULT.
		 */
		String PUSH_B_AREA = "/B-area/push/";
                String PUSH_S_AREA = "/S-area/push/";
		/**
		 * Event detail paths extend EVENT_DETAIL with source segments in mixed case, such as
		 * "area", "TOP" and "deeplink", and EVENT_DETAIL_FROM_REMMEND_EVENT_LIST carries
		 * "recommendEventList".
		 */
		String EVENT_DETAIL_FROM_AREA_EVENT_LIST = "/EventDetail/area/eventList/";
		String EVENT_DETAIL_FROM_TOP_EVENT_LIST = "/EventDetail/TOP/eventList/";
		String EVENT_DETAIL_FROM_REMMEND_EVENT_LIST = "/EventDetail/recommendEventList/";
		String EVENT_DETAIL_FROM_DEEPLINK = "/EventDetail/deeplink/";
		String EVENT_DETAIL_FROM_EVENTDETAIL = "/EventDetail/eventDetail/";
		String EVENT_DETAIL_FROM_PUSH = "/EventDetail/push/";

		/**
		 * EVENT_FROM_PUSH_LIST_FOR_PUSH extends EVENT_DETAIL_FROM_PUSH with "pushList", lowercase
		 * p unlike the "PushList" used elsewhere, and like every PushList path here it has no
		 * trailing slash.
		 */
		String EVENT_FROM_PUSH_LIST_FOR_PUSH = "/EventDetail/push/pushList";

		String EVENT_DETAIL = "/EventDetail/";
		String EVENT_LIST_FROM_TOP = "/EventList/TOP/";
		String EVENT_LIST_FROM_AREA="/EventList/area/";
		String EVENT_LIST_FROM_DEEPLINK = "/EventList/deeplink/";
		String EVENT_LIST = "/EventList/";
		/**
		 * The DAYPLANTRIPITINERARY_ and TRIPITINERARY_ groups share five suffixes, Suggest,
		 * LatestList, RecommendList, ResultList and SeasonList, and differ in their sixth,
		 * TripItinerary against MyItinerary.
		 */
		String DAYPLANTRIPITINERARY = "/DayPlanTripItinerary/";
		String DAYPLANTRIPITINERARY_SUGGEST = "/DayPlanTripItinerary/Suggest/";
		String DAYPLANTRIPITINERARY_LATESTLIST = "/DayPlanTripItinerary/LatestList/";

		String DAYPLANTRIPITINERARY_TRIPITINERARY = "/DayPlanTripItinerary/TripItinerary/";
		String DAYPLANTRIPITINERARY_RECOMMENDLIST = "/DayPlanTripItinerary/RecommendList/";
		String DAYPLANTRIPITINERARY_RESULTLIST = "/DayPlanTripItinerary/ResultList/";
		String DAYPLANTRIPITINERARY_SEASONLIST = "/DayPlanTripItinerary/SeasonList/";
		String TRIPITINERARY_SUGGEST = "/TripItinerary/Suggest/";
		String TRIPITINERARY_LATESTLIST = "/TripItinerary/LatestList/";

		String TRIPITINERARY_MYITINERARY = "/TripItinerary/MyItinerary/";
		String TRIPITINERARY_RECOMMENDLIST = "/TripItinerary/RecommendList/";
		String TRIPITINERARY_RESULTLIST = "/TripItinerary/ResultList/";
		String TRIPITINERARY_SEASONLIST = "/TripItinerary/SeasonList/";
		/**
		 * FEATURE_LIST_FROM_TOP repeats "FeatureList" as its first and third segment, giving three
		 * segments where most FROM_ paths have two.
		 */
		String FEATURE_LIST_FROM_TOP = "/FeatureList/TOP/FeatureList/";

		String SUB_FEATURE_LIST_FROM_FEATURE_LIST = "/SubfeatureList/FeatureList/";

		/**
		 * Area defaults and the area-choice path form prefix families: "/B-area/", "/S-area/" and
		 * "/Area-choice/" each take one more segment naming where the screen was opened from.
		 */
		String BIG_AREA_DEFAULT = "/B-area/";
		String SMALL_AREA_DEFAULT = "/S-area/";
                String SELECT_AREA_DEFAULT = "/Area-choice/";
		String SELECT_AREA_FROM_TOP = "/Area-choice/Top/";
		String SELECT_AREA_FROM_BIG_AREA = "/Area-choice/B-area/";

		String SELECT_AREA_FROM_SMALL_AREA = "/Area-choice/S-area/";

                /**
                 * The INTO_ paths keep the area first and the source second, so the area-select
                 * entry is "/B-area/choice/" and the top text link is "/B-area/Top-text/".
                 */
                String INTO_BIG_AREA_FORM_AREA_SELECT = "/B-area/choice/";
		String INTO_BIG_AREA_FORM_TOP_TEXT = "/B-area/Top-text/";
		String INTO_BIG_AREA_FORM_TOP = "/B-area/Top/";
                String INTO_BIG_AREA_FORM_DEEPLINK = "/B-area/deeplink/";


		/**
		 * INTO_SMALL_AREA_FROM_BIG_AREA nests the big-area label under the small one,
		 * "/S-area/B-area/", the same shape as SELECT_AREA_FROM_BIG_AREA's "/Area-choice/B-area/".
		 */
		String INTO_SMALL_AREA_FROM_BIG_AREA = "/S-area/B-area/";
		String INTO_SMALL_AREA_FORM_AREA_SELECT = "/S-area/choice/";
		String INTO_SMALL_AREA_FORM_TOP_TEXT = "/S-area/Top-text/";
		String INTO_SMALL_AREA_FORM_TOP = "/S-area/Top/";
                String INTO_SMALL_AREA_FORM_DEEPLINK = "/S-area/deeplink/";
                String FIND_DEFAULT = "/Find/";

		String WEBVIEW_FROM_TOP_FEATURE = "/Webview/Top/Feature/";

                String WEBVIEW_FROM_TOP_BANNER = "/Webview/Top-banner/";
		String WEBVIEW_FROM_AREA_FEATURE = "/Webview/Area/Feature/";
                String WEBVIEW_FROM_ALBUM_MOVIE = "/Webview/Album-Movie/";

                String MAP = "/MAP/";
		String MAP_FROM_FOOTER = "/MAP/footer/";
		String WEB_VIEW_AREA_BANNER = "/Webview/Area-banner/";
		String MAP_FROM_SHOP_LIST = "/MAP/Shop-list/";
		String MAP_MOVE_FROM_FOOTER = "/MAP/m-footer/";
		/**
		 * MAP_SEARCH and MAP_SEARCH_ADDRESS join words with hyphens inside one segment,
		 * "/MAP-Search/", so they do not begin with the "/MAP/" prefix of MAP.
		 */
		String MAP_SEARCH = "/MAP-Search/";
		String MAP_SEARCH_ADDRESS = "/MAP-Search-Address/";

		String RSS_LIST = "/RssList/";
		String RSS_LIST_FROM_TOP="/RssList/TOP/";
                String RSS_FROMPUSH = "/RssList/Push";
		/**
		 * Not a screen path but a URL query string: it begins with "?" and carries utm_source and
		 * utm_medium parameters, so appended to a URL it forms the query part.
		 */
		String RSS_UTM_PARAMETER = "?utm_source=changyou&utm_medium=changyou";

		/**
		 * Feature list push paths have no trailing slash, and the PushList forms add one more
		 * segment, as in "/Feature/FeatureShopList/Push/PushList".
		 */
		String FEATURE_SHOP_LIST_FROM_PUSH = "/Feature/FeatureShopList/Push";
                String FEATURE_SHOP_LIST_FROM_PUSH_LIST_FOR_PUSH="/Feature/FeatureShopList/Push/PushList";

                String FEATURE_PRODUCT_LIST_FROM_PUSH = "/Feature/FeatureProductList/Push";
                String FEATURE_PRODUCT_LIST_FROM_PUSH_LIST_FOR_PUSH="/Feature/FeatureProductList/Push/PushList";
                String FEATURE_PRODUCT_LIST_FROM_LOCAL_PUSH = "/Feature/FeatureProductList/LocalPush";
                String FEATURE_PRODUCT_LIST_FROM_PUSH_LIST_FOR_LOCAL_PUSH="/Feature/FeatureProductList/LocalPush/PushList";

                /**
                 * FOLDER_FROM_LOCAL_PUSH uses "Localpush", its PushList form uses "localPush", and
                 * the article form uses "LocalPush"; these differ only by case and remain separate
                 * strings.
                 */
                String FOLDER_FROM_LOCAL_PUSH = "/Folder/Localpush/";
                String FOLDER_FROM_PUSH_LIST_FOR_LOCAL_PUSH = "/Folder/localPush/PushList";

		String ARTICLE_DEFAULT = "/Article/";
		String ARTICLE_FROM_PUSH = "/Article/Push/";
		String ARTICLE_FROM_PUSH_LIST_FOR_PUSH="/Article/push/PushList";

                String ARTICLE_FROM_RECOMMEND_FEATURE_LIST = "/Article/recommendFeatureList/";
                String ARTICLE_FROM_SUB_FEATURE_LIST = "/Article/subFeatureList/";
                String ARTICLE_FROM_FEATURE_LIST = "/Article/FeatureList/";
                String ARTICLE_FROM_EVENT = "/Article/event/";

		String ARTICLE_FROM_PUSH_LIST_FOR_LOCAL_PUSH="/Article/LocalPush/PushList";

                String ARTICLE_FROM_TOP = "/Article/Top/";
                String ARTICLE_FROM_TOP_BANNER = "/Article/Top-Banner/";
		String ARTICLE_FROM_SMALL_AREA_BANNER = "/Article/S-area-Banner/";
		String ARTICLE_FROM_BIG_AREA_BANNER = "/Article/B-area-Banner/";
		String ARTICLE_FROM_BIG_AREA = "/Article/B-area/";
		/**
		 * Article folder paths add a "folder" segment under the area, so "/Article/B-area/folder/"
		 * extends ARTICLE_FROM_BIG_AREA.
		 */
		String ARTICLE_FOLDER_FROM_BIG_AREA = "/Article/B-area/folder/";
		String ARTICLE_FOLDER_FROM_SMALL_AREA = "/Article/S-area/folder/";
		String ARTICLE_FROM_SMALL_AREA = "/Article/S-area/";
                String ARTICLE_FROM_DEEPLINK = "/Article/deeplink/";
		String FOLDER_FROM_BIG_AREA = "/Folder/B-area/";
		/**
		 * Folder banner paths shorten the area to "B-Banner" and "S-Banner", while the article and
		 * product banners spell "B-area-Banner" and "S-area-Banner".
		 */
		String FOLDER_FROM_BIG_AREA_BANNER = "/Folder/B-Banner/";
		String FOLDER_FROM_SMALL_AREA_BANNER = "/Folder/S-Banner/";
		String FOLDER_FROM_SMALL_AREA = "/Folder/S-area/";
		String FOLDER_DEFAULT = "/Folder/";
                String FOLDER_FROM_TOP = "/Folder/Top/";
                String FOLDER_FROM_TOP_BANNER = "/Folder/Top-Banner/";
                String FOLDER_FROM_DEEPLINK = "/Folder/deeplink/";
                String FOLDER_FROM_PUSH = "/Folder/Push/";

                String FOLDER_FROM_EVENT = "/Folder/event/";
                String FOLDER_FROM_FEATURE_LIST = "/Folder/FeatureList/";
                String FOLDER_FROM_SUB_FEATURE_LIST = "/Folder/subFeatureList/";

                String FOLDER_FROM_RECOMMEND_FEATURE_LIST = "/Folder/recommendFeatureList/";
                /**
                 * Folder_FROM_PUSH_LIST_FOR_PUSH keeps its mixed-case name and lowercase "push"
                 * segment, so refer to it exactly as written.
                 */
                String Folder_FROM_PUSH_LIST_FOR_PUSH="/Folder/push/PushList";

		/**
		 * Shop area article paths put Shop first and Article last, the reverse of the
		 * ARTICLE_FROM_ layout.
		 */
		String SHOP_S_AREA_ARTICLE = "/Shop/S-area/Article/";

		String SHOP_B_AREA_ARTICLE = "/Shop/B-area/Article/";
                String NOTICE = "/Notice/";
	}

	/**
	 * Page flags are one-character strings rather than ints, "0" for the footer bar and "1" for my
	 * page, so compare them with equals when the other side comes from parsing or input.
	 */
	public interface PageFlagFavorite{
		String FOOTER_BAR = "0";
		String MY_PAGE = "1";
	}

        /**
         * PageFlagNotice.MY_PAGE has the same value "1" as PageFlagFavorite.MY_PAGE; only the
         * interface name tells them apart in code.
         */
        public interface PageFlagNotice{
		String MY_PAGE = "1";
	}



	/**
	 * Event category names are words joined by underscores behind a screen prefix such as footer_,
	 * movefooter_, top_ or detailShop_, and keep mixed case where written, so "footer_Itenerary"
	 * has a capital I.
	 */
	public interface EventCategory{
		String FORGET_PASS = "forget_pass";
                String SNS_LOGIN = "sns_login";
                String MAIL_MEMBER_REGIST = "mailmember_regist";
                String MAIL_MEMBER_NEW_LOGIN_1 = "mailmember_newlogin1";
                String MAIL_MEMBER_NEW_LOGIN_2 = "mailmember_newlogin2";
                String MAIL_MEMBER_LOGIN = "mailmember_login";
                String FOOTER_TOP = "footer_top";
		String FOOTER_MAP = "footer_map";
		String FOOTER_ITENERARY = "footer_Itenerary";
		String FOOTER_FAVORITES = "footer_favorites";
                String MOVE_FOOTER_RESERVATION = "movefooter_Reservation";
                String MOVE_FOOTER_SCAN = "movefooter_scan";

		/**
		 * The MOVEFOOTER_ constants and FOOTER_MOVE_ITENERARY all produce movefooter_ values, so a
		 * constant name does not always begin with the same word as its value.
		 */
		String MOVEFOOTER_TOP = "movefooter_top";
		String MOVEFOOTER_MAP = "movefooter_map";
		String MOVEFOOTER_MYPAGE = "movefooter_mypage";
                String FOOTER_MOVE_ITENERARY = "movefooter_Itenerary";

                String SCAN_QRCODE = "scan_qrcode";
                String SCAN_JANCODE = "scan_jancode";
                String AREA_EVENT = "area_event";
                String AREA_PLAYING = "area_playing";
                String AREA_EATING = "area_eating";
                String AREA_SHOPPING = "area_shopping";
                String AREA_FEATURE = "area_feature";
                String AREA_SUB_AREA = "area_subArea";
                String AREA_BANNER = "area_banner";
                String AREA_AREA_SELECT = "area_areaSelect";
                String AREA_SEARCH = "area_search";
                String MAP_MYNAVI_SHOP = "map_MynaviShop";
                String DETAIL_SHOP_MOVE_RESERVE = "detailShop_movereserve";
                String DETAIL_SHOP_MOVEFOOTER = "detailShop_movefooter";
                String DETAIL_SHOP_RESERVE = "detailShop_reserve";
                String DETAIL_SHOP_AROUND = "detailShop_around";
                String DETAIL_SHOP_COUPON = "detailShop_coupon";
                String DETAIL_SHOP_TRANSFER = "detailShop_transfer";
                String DETAIL_SHOP_COMMENT = "detailShop_comment";
                String DETAIL_SHOP_FAVORITE = "detailShop_favorite";
                String DETAIL_SHOP_SNS = "detailShop_sns";
                String DETAIL_PRODUCT_MOVE_FOOTER = "detailProduct_movefooter";
                String DETAIL_PRODUCT_FAVORITE = "detailProduct_favorite";
                String DETAIL_PRODUCT_SHOP_LIST = "detailProduct_shopList";
                String DETAIL_PRODUCT_COMMENT = "detailProduct_comment";
                String DETAIL_PRODUCT_SAME_MAKER_PRODUCT = "detailProduct_sameMakerProduct";
                String DETAIL_PRODUCT_SNS = "detailProduct_sns";
                String DAY_PLAN_TRIP_ITINERARY_ADD = "dayPlanTripItinerary_add";
                String TRIP_ITINERARY_ADD = "tripItinerary_add";
                String EVENT_DETAIL_EVENT = "eventDetail_event";
                String EVENT_DETAIL_EVENT_LIST = "eventDetail_eventList";
                String TOP_PLAYING = "top_playing";
                String TOP_EATING = "top_eating";
                String TOP_SHOP = "top_shop";
                String TOP_SHOPPING = "top_shopping";
                String TOP_FEATURE = "top_feature";
                String TOP_FEATURELIST = "top_featureList";
                String TOP_SUBAREA = "top_subArea";
                String TOP_SEARCH = "top_search";
                String TOP_RECOMMENTAREA = "top_recommentArea";
                String TOP_AREASELECT = "top_areaSelect";
                String TOP_COUPON = "top_coupon";
                String TOP_SHOPLIST = "top_shoplist";
                String TOP_SCAN = "top_scan";
                /**
                 * TOP_SCAN and TOP_SCAN2 are separate categories, "top_scan" and "top_scan2".
                 */
                String TOP_SCAN2 = "top_scan2";
                String TOP_RATE = "top_rate";
                String TOP_BANNER = "top_banner";
                String TOP_MAINAREA = "top_mainArea";
                String EVENT_DETAIL_SHOP = "eventDetail_shop";
                String EVENT_DETAIL_FEATURE = "eventDetail_feature";
                String EVENT_DETAIL_FEATURE_LIST = "eventDetail_featureList";
		String EVENT_DETAIL_EVENT_FEATURE = "eventDetail_eventFeature";
		String EVENT_LIST_EVENT = "eventList_event";
                String EVENT_LIST_CATEGORY = "eventList_category";
                String EVENT_LIST_SEARCH = "eventList_search";
                String EVENT_LIST_BANNER = "eventList_banner";
		String EVENT_LIST_AREA="eventList_area";
                String AREA_SELECT_HISTORY = "areaSelect_history";
                String AREA_SELECT_AREA="areaSelect_area";
                String FEATURE_LIST_FEATURE = "featureList_feature";
                String FEATURE_LIST_MORE = "featureList_more";
                String SUB_FEATURE_LIST_FEATURE = "subfeatureList_feature";
                String RECOMMEND_FEATURE_LIST_FEATURE = "recommendFeatureList_feature";
                String RECOMMEND_EVENT_LIST_EVENT = "recommendEventList_event";
		/**
		 * This RSS_LIST is "top_rss", not the path held by ScreenName.RSS_LIST; the two share a
		 * simple name, so qualify each with its interface.
		 */
		String RSS_LIST = "top_rss";
		String EVENT_DETAIL_VENUE_LINK = "eventDetail_venueLink";
                String MY_PAGE_USER_INFO = "myPage_userInfo";
                String MY_PAGE_SUPPORT = "myPage_support";
                String MY_PAGE_FAVORITE = "myPage_favorite";
                String MY_PAGE_REVIEW = "myPage_review";
                String FIND_TICKET = "find_ticket";
                String FIND_SCAN = "find_scan";
                String FIND_INSTAGRAM = "find_instagram";
                String FIND_RATE = "find_rate";
                String FIND_SNS = "find_sns";

                /**
                 * Article categories start with a capital A, "Article_", unlike every other value
                 * in this interface, which starts lowercase.
                 */
                String ARTICLE_URL_LINK = "Article_url_link";
                String ARTICLE_SHOP_LINK = "Article_shop_link";
		String ARTICLE_PRODUCT_LINK = "Article_product_link";
		String ARTICLE_SHOPLIST_LINK="Article_shoplist_link";
		String ARTICLE_PHOTO_LINK="Article_photo_link";
		String ARTICLE_JIB_LINK="Article_jib_link";

		/**
		 * EVENT_DETAIL_MORE_SHOP is declared apart from the other eventDetail_ categories but
		 * shares their prefix.
		 */
		String EVENT_DETAIL_MORE_SHOP = "eventDetail_moreshop";
	}


	/**
	 * More screen paths, kept as class-level fields rather than in ScreenName, so callers reach
	 * them as GAUtils.TUTORIAL and so on.
	 */
	public final static String TUTORIAL = "/Tutorial/";
	public final static String MY_FAVORITE_COUPON = "/Coupon/Favorite/";
	public final static String FAQ_DETAIL = "/QADetail/";
	public final static String NOTICE_DETAIL = "/Notice/NoticeDetail/";
	public final static String NOTICE_LIST = "/Notice/NoticeList/";
	public final static String INFO_INTRODUCE = "/Introduce/";
	public final static String INFO_REVIEW = "/Review/";
	public final static String USE_SPECIFICATION = "/UseSpecification/";
	public final static String USER_INFO_COMPLETE = "/UserInfoComplete/";
	/**
	 * USER_INFO_LOGIN is "/Mypage/login/" with lowercase login, a different string from
	 * ScreenName.MYPAGE_NEW_LOGIN's "/Mypage/New-login/".
	 */
	public final static String USER_INFO_LOGIN = "/Mypage/login/";
	public final static String USER_INFO_LOGOUT = "/Mypage/Logout/";
	public final static String FREE_SEARCH_SHOP_RESULT = "/Search/FreeSearchShopResult/";
	public final static String FREE_SEARCH_PRODUCT_RESULT = "/Search/FreeSearchProductResult/";
	public final static String HOT_SEARCH_PRODUCT_RESULT = "/Search/HotKeyWordProductResult/";
	/**
	 * Holds one %s placeholder: String.format(FEATURE_SHOP_LIST, "12") gives
	 * "/Feature/FeatureShopList/12/", and formatting with no argument throws
	 * MissingFormatArgumentException.
	 */
	public final static String FEATURE_SHOP_LIST = "/Feature/FeatureShopList/%s/";
	public final static String PRODUCTS_DETAIL_INFO = "/Feature/FeatureProductList/%s/";
	/**
	 * SNS_SHARE follows the same one-placeholder pattern, so the formatted value is "/SnsShare/",
	 * then the argument, then "/".
	 */
	public final static String SNS_SHARE = "/SnsShare/%s/";
	public final static String SERVICE_FLIGHT_TICKET = "/Webview/FlightTicket/";
	public final static String TOP_JBILIST = "/Top/jbilist/";
	public final static String TOP_SHOP_LIST = "/Top/shoplist/";

	/**
	 * Search parameter codes are plain ints rather than an enum, so the compiler accepts any int
	 * where one is expected; the values run from 1 up to 38.
	 */
	public final static int SEARCH_FREE_WORD = 1;
	public final static int SEARCH_CATALOG_LEVEL_1 = 2;
	public final static int SEARCH_CATALOG_LEVEL_2 = 3;
	public final static int SEARCH_CATALOG_LEVEL_3 = 4;
	public final static int SEARCH_PLACE_NAME = 5;
	public final static int SEARCH_COUPON = 6;
	public final static int SEARCH_DUTY_FREE = 7;
	public final static int SEARCH_UNION_PAY = 8;
	public final static int SEARCH_GENDER = 9;
	public final static int SEARCH_AGE = 10;
	/**
	 * The visit-day and visit-area codes continue from 13, after SEARCH_AGE's 10.
	 */
	public final static int SEARCH_VISITDAY_BEGIN = 13;
	public final static int SEARCH_VISITDAY_END = 14;
	public final static int SEARCH_VISITDAYS = 15;
	public final static int SEARCH_VISITAREA1 = 16;
	public final static int SEARCH_VISITAREA2 = 17;
	public final static int SEARCH_ID = 18;
	public final static int SEARCH_PRODUCT_LEVEL1 = 19;
	public final static int SEARCH_PRODUCT_LEVEL2 = 20;
	public final static int SEARCH_PAGE_FROM = 21;
        public final static int SEARCH_MAKER_LEVEL1 = 21;
	public final static int SEARCH_HOT_KEY_WORD = 22;
        /**
         * Area and category codes come in three levels each, 23 to 25 and 26 to 28.
         */
        public final static int SEARCH_AREA_LEVEL1 = 23;
        public final static int SEARCH_AREA_LEVEL2 = 24;
        public final static int SEARCH_AREA_LEVEL3 = 25;
        public final static int SEARCH_CATEGORY_LEVEL1 = 26;
        public final static int SEARCH_CATEGORY_LEVEL2 = 27;
        public final static int SEARCH_CATEGORY_LEVEL3 = 28;
        /**
         * The _FLG codes take 29 to 32, then 35, 37 and 38, interleaved with SEARCH_PAGE_FLAG at
         * 33, SEARCH_DESTINATION at 34 and SEARCH_CREDIT_CARD at 36.
         */
        public final static int SEARCH_COUPON_FLG = 29;
        public final static int SEARCH_FREETAX_FLG = 30;
        public final static int SEARCH_ALIPAY_FLG = 31;
        public final static int SEARCH_TENCENTPAY_FLG = 32;
	public final static int SEARCH_PAGE_FLAG = 33;
	public final static int SEARCH_DESTINATION = 34;
        public final static int SEARCH_APPLEPAY_FLG = 35;
        public final static int SEARCH_CREDIT_CARD = 36;
        public final static int SEARCH_CHINESE_FLG = 37;
	/**
	 * SEARCH_APPOINT_FLG holds 38, the highest code in the class.
	 */
	public final static int SEARCH_APPOINT_FLG = 38;


}
