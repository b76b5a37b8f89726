/*
 * Builds the subject and body text for sharing a shop, coupon, seasonal feature, popular product,
 * product or the app itself by mail or SNS. Each public getter loads a template from string
 * resources and passes it, with its model object, to one of the private replace methods. Each
 * replace method walks the shared KEY array and swaps every token it has a branch for with a value
 * from the model, the app resources or a MyNaviUtils helper. Title getters that are not empty fill
 * only {APP_NAME}, and several title getters return an empty string. Tokens that a replace method
 * does not handle stay in the output unchanged.
 */
package com.raltavan.utils;

import android.content.Context;

import com.raltavan.R;
import com.raltavan.api.model.Coupon;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.Product;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.data.CouponsInfoEntity;
import com.raltavan.data.SettingsEntity;
import com.raltavan.logic.SettingsLogic;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ShareTextUtils {
    /**
     * Placeholder tokens written into the resource templates. String.replace swaps them as literal
     * text and replaces every occurrence, so the braces need no escaping.
     */
    private static final String APP_NAME = "{APP_NAME}";
    private static final String APP_URL = "{APP_URL}";
    private static final String SHOP_NAME = "{SHOP_NAME}";
    private static final String SHOP_TEL = "{SHOP_TEL}";
    private static final String SHOP_ADDRESS = "{SHOP_ADDRESS}";
    private static final String SHOP_TIME = "{SHOP_TIME}";
    private static final String SHOP_HOLIDAYS = "{SHOP_HOLIDAYS}";
    private static final String SHOP_POSITION_URL = "{SHOP_POSITION_URL}";
    private static final String SHOP_URL = "{SHOP_URL}";
    private static final String SHOP_TRAFFIC = "{SHOP_TRAFFIC}";
    private static final String COUPON_TEXT = "{COUPON_TEXT}";
    private static final String COUPON_DATE = "{COUPON_DATE}";
    private static final String COUPON_ATTENTION = "{COUPON_ATTENTION}";
    private static final String SHOP_CATAGORY = "{SHOP_CATAGORY}";
    private static final String DOWNLOAD_TIP = "{DOWNLOAD_TIP}";

    private static final String FEATURE_TITLE = "{FEATURE_TITLE}";
    private static final String OPEN_DATE = "{OPEN_DATE}";
    private static final String EXPIRE_DATE = "{EXPIRE_DATE}";
    private static final String FEATURE_NOTEPAD = "{FEATURE_NOTEPAD}";

    private static final String SYOHIN_NAME = "{SYOHIN_NAME}";
    private static final String SYOHIN_MAKER = "{SYOHIN_MAKER}";
    private static final String SYOHIN_SPEC = "{SYOHIN_SPEC}";
    private static final String SYOHIN_CATEGORY = "{SYOHIN_CATEGORY}";
    private static final String SYOHIN_PRICE = "{SYOHIN_PRICE}";
    private static final String SYOHIN_TARGET = "{SYOHIN_TARGET}";
    private static final String SYOHIN_SIZE = "{SYOHIN_SIZE}";
    private static final String SYOHIN_SPECIAL = "{SYOHIN_SPECIAL}";
    private static final String SYOHIN_SHOP_COMMENT = "{SYOHIN_SHOP_COMMENT}";

    /**
     * Fixed order in which every replace method visits the tokens; each method acts only on the
     * tokens it has a branch for. Substitution runs one token after another, so a value inserted
     * early that contains a later token's text is itself expanded when that token's turn comes.
     */
    private static final String[] KEY = {
            APP_NAME,
            APP_URL,
            SHOP_NAME,
            SHOP_TEL,
            SHOP_ADDRESS,
            SHOP_TIME,
            SHOP_HOLIDAYS,
            SHOP_POSITION_URL,
            SHOP_URL,
            SHOP_TRAFFIC,
            COUPON_TEXT,
            COUPON_DATE,
            COUPON_ATTENTION,
            SHOP_CATAGORY,
            DOWNLOAD_TIP,

            FEATURE_TITLE,
            OPEN_DATE,
            EXPIRE_DATE,
            FEATURE_NOTEPAD,

            SYOHIN_NAME,
            SYOHIN_MAKER,
            SYOHIN_SPEC,
            SYOHIN_CATEGORY,
            SYOHIN_PRICE,
            SYOHIN_TARGET,
            SYOHIN_SIZE,
            SYOHIN_SPECIAL,
            SYOHIN_SHOP_COMMENT
    };

    /**
     * 商铺信息共享-邮件标题
     *
     * @param context 上下文
     * @return String 商铺信息共享-邮件标题
     */
    public static String getShopMailTitle(Context context) {
        // Only {APP_NAME} is filled in the title; any other token in the title resource would
        // remain as written.
        String app_name = context.getString(R.string.app_name);
        return context.getString(R.string.share_shop_mail_title).replace(APP_NAME, app_name);
    }

    /**
     * 商铺信息共享-邮件内容
     *
     * @param content 上下文
     * @param shopInfo 商铺信息
     * @param couponPosition 优惠券
     * @return String 商铺信息共享-邮件内容
     */
    public static String getShopMailContent(Context content, ShopInfo shopInfo,
                                            int couponPosition) {
        // couponPosition picks which of the shop's coupons fills the coupon tokens;
        // replaceShopContent blanks those tokens when the shop has no coupons.
        String template = content.getString(R.string.share_shop_mail_content);
        return replaceShopContent(content, template, shopInfo, couponPosition);
    }

    /**
     * Returns an empty subject without reading shopInfo.
     */
    public static String getShopSnsTitle(Context context,ShopInfo shopInfo) {
        return "";

    }

    /**
     * 商铺信息共享-SNS内容
     *
     * @param content 上下文
     * @param shopInfo 商铺信息
     * @param couponPosition 优惠券
     * @return String 商铺信息共享-SNS内容
     */
    public static String getShopSnsContent(Context content, ShopInfo shopInfo, int couponPosition) {
        // Filled by the same replaceShopContent pass as the mail body, but from the SNS template
        // resource.
        String template = content.getString(R.string.share_shop_sns);
        return replaceShopContent(content, template, shopInfo, couponPosition);
    }

    /**
     * 优惠券共享-邮件标题
     *
     * @param context 上下文
     * @return String 优惠券共享-邮件标题
     */
    public static String getCouponMailTitle(Context context) {
        // Fills only {APP_NAME} in the coupon title resource.
        String app_name = context.getString(R.string.app_name);
        return context.getString(R.string.share_coupon_mail_title).replace(APP_NAME, app_name);
    }

    /**
     * 优惠券共享-邮件内容
     *
     * @param content 上下文
     * @param coupon 优惠券
     * @return String 优惠券共享-邮件内容
     */
    public static String getCouponMailContent(Context content, CouponsInfoEntity coupon) {
        // The coupon entity carries its own shop fields, so no ShopInfo is needed for this body.
        String template = content.getString(R.string.share_coupon_mail_content);
        return replaceCouponContent(content, template, coupon);
    }

    /**
     * 自定义共享-邮件内容
     *
     * @param content 上下文
     * @return String 自定义共享-邮件内容
     */
    public static String getMineMailContent(Context content) {
        // replaceMineContent fills only {APP_NAME} and {APP_URL} in this template.
        String template = content.getString(R.string.share_mine_sns);
        return replaceMineContent(content, template);
    }

    /**
     * Prefers the market URL from the stored settings for {APP_URL}, as replaceMineContent does
     * for every caller.
     */
    public static String getMineSnsContent(Context content) {
        String template = content.getString(R.string.share_mine_sns);
        return replaceMineContent(content, template);
    }

    /**
     * Returns an empty subject for app-sharing mail.
     */
    public static String getMineMailTitle(Context context) {
        return "";
    }

    /**
     * 优惠券共享-SNS标题
     *
     * @param context 上下文
     * @return String 优惠券共享-SNS标题
     */
    public static String getCouponSnsTitle(Context context) {
        return "";
    }

    /**
     * 优惠券共享-SNS内容
     *
     * @param content 上下文
     * @param coupon 优惠券
     * @return String 优惠券共享-SNS内容
     */
    public static String getCouponSnsContent(Context content, CouponsInfoEntity coupon) {
        // Filled by replaceCouponContent with the same token set as the coupon mail body.
        String template = content.getString(R.string.share_coupon_sns);
        return replaceCouponContent(content, template, coupon);
    }

    /**
     * 季节精选共享-邮件标题
     *
     * @param context 上下文
     * @return String 季节精选共享-邮件标题
     */
    public static String getFeatureMailTitle(Context context) {
        // Fills only {APP_NAME} in the feature title resource.
        String app_name = context.getString(R.string.app_name);
        return context.getString(R.string.share_feature_mail_title).replace(APP_NAME, app_name);
    }

    /**
     * 季节精选共享-邮件内容
     *
     * @param content 上下文
     * @param feature 季节精选
     * @return String 季节精选共享-邮件内容
     */
    public static String getFeatureMailContent(Context content, FeatureInfo feature) {
        // feature may be null; replaceFeatureContent then takes the title from the top_new_shop
        // resource and blanks the dates and the notepad.
        String template = content.getString(R.string.share_feature_mail_content);
        return replaceFeatureContent(content, template, feature);
    }

    /**
     * 季节精选共享-SNS标题
     *
     * @param context 上下文
     * @return String 季节精选共享-SNS标题
     */
    public static String getFeatureSnsTitle(Context context) {
        return "";
    }

    /**
     * 季节精选共享-SNS内容
     *
     * @param content 上下文
     * @param feature 季节精选
     * @return String 季节精选共享-SNS内容
     */
    public static String getFeatureSnsContent(Context content, FeatureInfo feature) {
        // Same null handling for feature as getFeatureMailContent, applied to the SNS template.
        String template = content.getString(R.string.share_feature_sns);
        return replaceFeatureContent(content, template, feature);
    }

    /**
     * 人气NO1共享-SNS标题
     *
     * @param context 上下文
     * @return String 人气NO1共享-SNS标题
     */
    public static String getPopularityProductSnsTitle(Context context) {
        return "";
    }

    /**
     * 人气NO1共享-Mail标题
     *
     * @param context 上下文
     * @return String 人气NO1共享-Mail标题
     */
    public static String getPopularityProductMailTitle(Context context) {
        String app_name = context.getString(R.string.app_name);
        // Fills only {APP_NAME} in the popularity title resource.
        return context.getString(R.string.share_popularity_mail_title).replace(APP_NAME, app_name);
    }

    /**
     * 人气NO1共享-Mail内容
     *
     * @param content 上下文
     * @param feature 季节精选
     * @return String 人气NO1共享-Mail内容
     */
    public static String getPopularityProductMailContent(Context content, FeatureInfo feature) {
        // Popular-product sharing reuses FeatureInfo and replaceFeatureContent; only the template
        // resource differs from feature sharing.
        String template = content.getString(R.string.share_popularity_mail_content);
        return replaceFeatureContent(content, template, feature);
    }


    /**
     * 人气NO1共享-SNS内容
     *
     * @param content 上下文
     * @param feature 季节精选
     * @return String 人气NO1共享-SNS内容
     */
    public static String getPopularityProductSnsContent(Context content, FeatureInfo feature) {
        String template = content.getString(R.string.share_popularity_sns);
        return replaceFeatureContent(content, template, feature);
    }

    /**
     * 商品共享-邮件标题
     *
     * @param context 上下文
     * @return String 商品共享-邮件标题
     */
    public static String getProductMailTitle(Context context) {
        String app_name = context.getString(R.string.app_name);
        return context.getString(R.string.share_product_mail_title).replace(APP_NAME, app_name);
    }

    /**
     * type 0 picks the hot-product template and type 1 the regular product template. Callers must
     * pass 0 or 1, because any other value leaves template null and template.replace then throws
     * NullPointerException. shop may be null, in which case the shop tokens are left unreplaced.
     */
    public static String getProductMailContent(Context content, Product product,
                                               ShopInfo shop, int type) {
        String template = null;
        if (type == 0) {
            template = content.getString(R.string.share_hot_product_mail_content);
        } else if (type == 1) {
            template = content.getString(R.string.share_product_mail_content);
        }
        return replaceProductContent(content, template, product, shop);
    }

    public static String getProductSnsTitle(Context context) {
        return "";
    }

    /**
     * Uses the same type codes as getProductMailContent: 0 for the hot-product SNS template and 1
     * for the regular one.
     */
    public static String getProductSnsContent(Context content, Product product,
                                              ShopInfo shop, int type) {
        String template = null;
        if (type == 0) {
            template = content.getString(R.string.share_hot_product_sns);
        } else if (type == 1) {
            template = content.getString(R.string.share_product_sns);
        }
        return replaceProductContent(content, template, product, shop);
    }

    /**
     * 获取地点URL
     *
     * @param gpsLatitude String 纬度
     * @param gpsLongitude String 经度
     * @return String 地点URL
     */
    public static String getNaviURL(String gpsLatitude, String gpsLongitude) {
        // A map query URL is produced only when both coordinates are non-empty and neither parses
        // to zero; otherwise an empty string is returned, so the token vanishes from the text.
        // Example: "35.6" and "139.7" give q=35.6,139.7, while "0" and "139.7", or an empty
        // latitude, give "". Non-numeric input makes Double.valueOf throw NumberFormatException.
        boolean flag = false;
        if (StringUtils.isNotEmpty(gpsLatitude) && StringUtils.isNotEmpty(gpsLongitude)) {
            // Zero in either coordinate counts as no position; 0.0 and -0.0 both compare equal to
            // 0 here.
            if (!(Double.valueOf(gpsLatitude) == 0 || Double.valueOf(gpsLongitude) == 0)) {
                flag = true;
            }
        }
        // The coordinate strings are appended exactly as given, not as the parsed numbers, so
        // "35.60" stays "35.60" in the URL.
        return flag ? "http://maps.google.co.jp/maps?hl=ja&q=" + gpsLatitude + "," + gpsLongitude
                : "";
    }

    /**
     * 替换商铺信息内容
     *
     * @param content 上下文
     * @param template 模板
     * @param shopInfo 商铺信息
     * @param couponPosition 优惠券
     */
    private static String replaceShopContent(Context content, String template, ShopInfo shopInfo,
                                             int couponPosition) {
        // The coupon-derived values start as null, are computed when their key comes up, and then
        // reused. An empty string stands for a shop with no coupons.
        String couponText = null;
        String couponDate = null;
        String couponAttention = null;
        String downloadTip = null;

        // The list may be null or empty; every coupon branch checks both cases before indexing
        // into it.
        List<Coupon> coupons = shopInfo.getCoupons();

        // Each key is tested against the handled tokens in turn; the feature and product tokens
        // have no branch here and pass through untouched.
        for (String key : KEY) {
            if (APP_NAME.equals(key)) {
                template = template.replace(key, content.getString(R.string.app_name));
            } else if (APP_URL.equals(key)) {
                template = template.replace(key, content.getString(R.string.download_url));
            } else if (SHOP_NAME.equals(key)) {
                // Each shop getter must return non-null, because String.replace throws
                // NullPointerException on a null replacement.
                template = template.replace(key, shopInfo.getShopName());
            } else if (SHOP_TEL.equals(key)) {
                template = template.replace(key, shopInfo.getTel());
            } else if (SHOP_ADDRESS.equals(key)) {
                // The prefecture and the two address parts are joined with no separator, so three
                // parts such as a prefecture, a city part and a street part come out as one run of
                // text.
                String address = shopInfo.getPerfecture() + shopInfo.getAddressPart1()
                        + shopInfo.getAddressPart2();
                template = template.replace(key, address);
            } else if (SHOP_TIME.equals(key)) {
                template = template.replace(key, shopInfo.getShopTime());
            } else if (SHOP_HOLIDAYS.equals(key)) {
                template = template.replace(key, shopInfo.getHolidays());
            } else if (SHOP_POSITION_URL.equals(key)) {
                String gpsLatitude = shopInfo.getGpsLatitude();
                String gpsLongitude = shopInfo.getGpsLongitude();
                // When the shop has no usable position, an empty map URL is substituted, which
                // removes the token.
                template = template.replace(key, getNaviURL(gpsLatitude, gpsLongitude));
            } else if (SHOP_URL.equals(key)) {
                template = template.replace(key, shopInfo.getUrl());
            } else if (SHOP_TRAFFIC.equals(key)) {
                template = template.replace(key, shopInfo.getTrafficInfo());
            } else if (SHOP_CATAGORY.equals(key)) {
                // The category text is built by MyNaviUtils from the whole ShopInfo.
                String shopCatagory = MyNaviUtils.getShopCategory(content, shopInfo);
                template = template.replace(key, shopCatagory);
            } else if (COUPON_TEXT.equals(key)) {
                if (couponText == null) {
                    couponText = "";
                    if (coupons != null && coupons.size() > 0) {
                        // couponPosition must lie in 0..size-1 whenever the list is non-empty, or
                        // List.get throws IndexOutOfBoundsException. With no coupons the token
                        // becomes empty text.
                        couponText = MyNaviUtils.getCouponInfo(content, coupons.get(couponPosition));
                    }
                }
                template = template.replace(key, couponText);
            } else if (COUPON_DATE.equals(key)) {
                if (couponDate == null) {
                    couponDate = "";
                    if (coupons != null && coupons.size() > 0) {
                        Coupon coupon = coupons.get(couponPosition);
                        // The validity text is built by MyNaviUtils.getValidDate from the selected
                        // coupon's start and end times.
                        couponDate = MyNaviUtils.getValidDate(coupon.getStartTime(),
                                coupon.getEndTime());
                    }
                }
                template = template.replace(key, couponDate);
            } else if (COUPON_ATTENTION.equals(key)) {
                if (couponAttention == null) {
                    couponAttention = "";
                    if (coupons != null && coupons.size() > 0) {
                        Coupon coupon = coupons.get(couponPosition);
                        // Takes the attention text from the same coupon index as the text and date
                        // tokens.
                        couponAttention = coupon.getUseAttent();
                    }
                }
                template = template.replace(key, couponAttention);
            } else if (DOWNLOAD_TIP.equals(key)) {
                // The download tip appears only when the shop has at least one coupon; for a shop
                // without coupons the token becomes empty text.
                if (downloadTip == null) {
                    downloadTip = "";
                    if (coupons != null && coupons.size() > 0) {
                        downloadTip = content.getString(R.string.download_tip);
                    }
                }
                template = template.replace(key, downloadTip);
            }
        }
        return template;
    }

    /**
     * 替换优惠券内容
     *
     * @param content 上下文
     * @param template 模板
     * @param coupon 优惠券
     */
    private static String replaceCouponContent(Context content, String template,
                                               CouponsInfoEntity coupon) {

        // Fills the app, shop and coupon tokens from the coupon entity's own fields.
        // {SHOP_CATAGORY} and {DOWNLOAD_TIP} have no branch here and stay in the text.
        for (String key : KEY) {
            if (APP_NAME.equals(key)) {
                template = template.replace(key, content.getString(R.string.app_name));
            } else if (APP_URL.equals(key)) {
                template = template.replace(key, content.getString(R.string.download_url));
            } else if (SHOP_NAME.equals(key)) {
                template = template.replace(key, coupon.getShopNameCh());
            } else if (SHOP_TEL.equals(key)) {
                template = template.replace(key, coupon.getTel());
            } else if (SHOP_ADDRESS.equals(key)) {
                // The address parts are joined with no separator, in the same order as for
                // ShopInfo.
                String address = coupon.getPerfectureCh() + coupon.getAddressPart1Ch()
                        + coupon.getAddressPart2Ch();
                template = template.replace(key, address);
            } else if (SHOP_TIME.equals(key)) {
                template = template.replace(key, coupon.getShopTimeCh());
            } else if (SHOP_HOLIDAYS.equals(key)) {
                template = template.replace(key, coupon.getHolidaysCh());
            } else if (SHOP_POSITION_URL.equals(key)) {
                // The entity's coordinates are turned into strings before getNaviURL parses them
                // back, so a zero coordinate yields an empty map URL.
                String gpsLatitude = String.valueOf(coupon.getGpsLatitude());
                String gpsLongitude = String.valueOf(coupon.getGpsLongitude());
                template = template.replace(key, getNaviURL(gpsLatitude, gpsLongitude));
            } else if (SHOP_URL.equals(key)) {
                template = template.replace(key, coupon.getUrlCh());
            } else if (SHOP_TRAFFIC.equals(key)) {
                template = template.replace(key, coupon.getTrafficInfoCh());
            } else if (COUPON_TEXT.equals(key)) {
                // The coupon text is built by MyNaviUtils.getCouponInfo from the entity itself,
                // not from a Coupon taken out of a list.
                template = template.replace(key, MyNaviUtils.getCouponInfo(content, coupon));
            } else if (COUPON_DATE.equals(key)) {
                // The start and end times are unboxed with longValue(), so both must be non-null.
                template = template.replace(
                        key,
                        MyNaviUtils.getValidDate(coupon.getStartTime().longValue(), coupon
                                .getEndTime().longValue()));
            } else if (COUPON_ATTENTION.equals(key)) {
                template = template.replace(key, coupon.getUseAttentCh());
            }
        }
        return template;
    }

    /**
     * 替换季节精选内容
     *
     * @param content 上下文
     * @param template 模板
     * @param feature 季节精选
     */
    private static String replaceFeatureContent(Context content, String template,
                                                FeatureInfo feature) {
        // The feature-derived values are computed when their key comes up and fall back to empty
        // text when feature is null.
        String open_date = null;
        String expire_date = null;
        String feature_notepad = null;

        for (String key : KEY) {
            if (APP_NAME.equals(key)) {
                template = template.replace(key, content.getString(R.string.app_name));
            } else if (APP_URL.equals(key)) {
                template = template.replace(key, content.getString(R.string.download_url));
            } else if (FEATURE_TITLE.equals(key)) {
                // A null feature takes its title from the top_new_shop resource instead of being
                // left blank.
                String title = feature == null ? content.getResources().getString(
                        R.string.top_new_shop) : feature.getFeatureTitle();
                template = template.replace(key, title);
            } else if (OPEN_DATE.equals(key)) {
                if (open_date == null) {
                    open_date = "";
                    if (feature != null) {
                        // The open and expire dates are both formatted through
                        // MyNaviUtils.getDate.
                        open_date = MyNaviUtils.getDate(feature.getOpenDate());
                    }
                }
                template = template.replace(key, open_date);
            } else if (EXPIRE_DATE.equals(key)) {
                if (expire_date == null) {
                    expire_date = "";
                    if (feature != null) {
                        expire_date = MyNaviUtils.getDate(feature.getExpireDate());
                    }
                }
                template = template.replace(key, expire_date);
            } else if (FEATURE_NOTEPAD.equals(key)) {
                if (feature_notepad == null) {
                    feature_notepad = "";
                    if (feature != null) {
                        // The notepad text is inserted as stored, and must be non-null for
                        // String.replace.
                        feature_notepad = feature.getFeatureNotepad();
                    }
                }
                template = template.replace(key, feature_notepad);
            }
        }
        return template;
    }

    /**
     * 替换商品内容
     *
     * @param content 上下文
     * @param template 模板
     * @param product 商品
     * @param shop 商铺
     */
    private static String replaceProductContent(Context content, String template, Product product,
                                                ShopInfo shop) {

        // Fills the app and product tokens from product, then the shop tokens only when shop is
        // non-null. {SHOP_URL}, {SHOP_CATAGORY}, the coupon, feature and download tokens have no
        // branch here and stay in the text.
        for (String key : KEY) {
            if (APP_NAME.equals(key)) {
                template = template.replace(key, content.getString(R.string.app_name));
            } else if (APP_URL.equals(key)) {
                template = template.replace(key, content.getString(R.string.download_url));
            } else if (SYOHIN_NAME.equals(key)) {
                template = template.replace(key, product.getProductName());
            } else if (SYOHIN_MAKER.equals(key)) {
                template = template.replace(key, product.getMakerName());
            } else if (SYOHIN_SPEC.equals(key)) {
                template = template.replace(key, product.getProductSpec());
            } else if (SYOHIN_CATEGORY.equals(key)) {
                // The category text is resolved by MyNaviUtils from the product.
                template = template.replace(key,
                        MyNaviUtils.getProductCategory(content, product));
            } else if (SYOHIN_PRICE.equals(key)) {
                template = template.replace(key, product.getProductPrice());
            } else if (SYOHIN_TARGET.equals(key)) {
                template = template.replace(key, product.getProductTarget());
            } else if (SYOHIN_SIZE.equals(key)) {
                template = template.replace(key, product.getProductSize());
            } else if (SYOHIN_SPECIAL.equals(key)) {
                template = template.replace(key, product.getProductSpecial());
            } else if (SYOHIN_SHOP_COMMENT.equals(key)) {
                template = template.replace(key, product.getShopComment());
            } else if (shop != null) {
                if (SHOP_NAME.equals(key)) {
                    template = template.replace(key, shop.getShopName());
                } else if (SHOP_TEL.equals(key)) {
                    template = template.replace(key, shop.getTel());
                } else if (SHOP_ADDRESS.equals(key)) {
                    // The address parts are joined with no separator, as in replaceShopContent.
                    String address = shop.getPerfecture() + shop.getAddressPart1()
                            + shop.getAddressPart2();
                    template = template.replace(key, address);
                } else if (SHOP_TIME.equals(key)) {
                    template = template.replace(key, shop.getShopTime());
                } else if (SHOP_HOLIDAYS.equals(key)) {
                    template = template.replace(key, shop.getHolidays());
                } else if (SHOP_POSITION_URL.equals(key)) {
                    String gpsLatitude = shop.getGpsLatitude();
                    String gpsLongitude = shop.getGpsLongitude();
                    template = template.replace(key, getNaviURL(gpsLatitude, gpsLongitude));
                } else if (SHOP_TRAFFIC.equals(key)) {
                    template = template.replace(key, shop.getTrafficInfo());
                }
            }
        }
        return template;
    }

    /**
     * 替换自定义内容
     *
     * @param content 上下文
     * @param template 模板
     */
    private static String replaceMineContent(Context content, String template) {
        // Only {APP_NAME} and {APP_URL} are filled; every other token stays as written.
        for (String key : KEY) {
            if (APP_NAME.equals(key)) {
                template = template.replace(key, content.getString(R.string.app_name));
            } else if (APP_URL.equals(key)) {
                // Settings are loaded again on each call, and a stored market URL takes precedence
                // when it is non-empty.
                SettingsEntity settings = new SettingsLogic(content).getSettings();
                String url = "";
                if (settings != null) {
                    url = settings.getMarketUrl();
                }
                // Missing settings, or a null or empty market URL, fall back to the download_url
                // string resource.
                if (android.text.TextUtils.isEmpty(url)) {
                    url = content.getString(R.string.download_url);
                }
                template = template.replace(key, url);
            }
        }
        return template;
    }
}
