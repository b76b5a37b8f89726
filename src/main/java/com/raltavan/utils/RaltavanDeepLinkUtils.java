/*
 * Turns an incoming deep-link Uri into a RaltavanDeepLinkData holding a numeric link type, up to
 * two target ids and optional event filters, and hands such data to PremiumJumpLoginUtils to open
 * the matching screen. getLinkInfo picks the type from the host and from a "prefix-id" path or the
 * query. deeplinkStored rebuilds the same data from values kept through SharedPreferencesUtil,
 * jumps with it and then blanks the stored type, so a stored link is followed once.
 */
package com.raltavan.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.raltavan.api.model.EventParamModel;
import com.raltavan.data.RaltavanDeepLinkData;

import org.apache.commons.lang.StringUtils;

import java.util.List;

/**
 * DeepLink相关工具类.
 */

public class RaltavanDeepLinkUtils {

    /**
     * 解析并分析得到需要的数据.
     *
     * @param deeplinkUri (path)
     * @return deeplink 內部使用的数据.
     */
    public static RaltavanDeepLinkData getLinkInfo(Uri deeplinkUri) {

        // A null Uri yields null, while an unrecognised host or path yields data of type 0, so
        // callers see two different "no link" results.
        if (deeplinkUri == null) {
            return null;
        }

        String host = deeplinkUri.getHost();
        RaltavanDeepLinkData linkData = new RaltavanDeepLinkData();
        // Type 0 is the default and stays set whenever no host rule below matches.
        linkData.setLinkType(0);

        if ("feature".equals(host)) {

            String linkPathStr = deeplinkUri.getPath();
            if (linkPathStr != null) {

                // remove '/' and split into type and id at '-'
                String[] linkItems = linkPathStr.replace("/", "").split("-");

                // Every slash is removed before splitting, so "/a-123" becomes ["a", "123"] and
                // "/x/a-1" becomes "xa-1". An id that itself contains "-" gives more than two
                // items and is ignored.
                if (linkItems.length == 2) {

                    if ("a".equals(linkItems[0])) {
                        linkData.setLinkType(1);
                    } else if ("sl".equals(linkItems[0])) {
                        linkData.setLinkType(2);

                    } else if ("pl".equals(linkItems[0])) {
                        linkData.setLinkType(3);

                    } else if ("fl".equals(linkItems[0])) {
                        linkData.setLinkType(6);

                    } else if ("w".equals(linkItems[0])) {
                        linkData.setLinkType(11);

                    }
                    // Runs for any two-item path, so an unknown prefix such as "zz-5" keeps type 0
                    // but still records "5" as the target id.
                    linkData.setLinkTargetID(linkItems[1]);

                }
            }
        } else if ("shop".equals(host)) {
            String linkPathStr = deeplinkUri.getPath();
            if (linkPathStr != null) {

                // remove '/' and split into type and id at '-'
                String[] linkItems = linkPathStr.replace("/", "").split("-");

                // Only the "sd" prefix is accepted; any other path leaves type 0 and no target id.
                if (linkItems.length == 2
                        && "sd".equals(linkItems[0])) {
                    linkData.setLinkTargetID(linkItems[1]);
                    linkData.setLinkType(4);

                }
            }


        } else if ("product".equals(host)) {
            String linkPathStr = deeplinkUri.getPath();
            if (linkPathStr != null) {

                // remove '/' and split into type and id at '-'
                String[] linkItems = linkPathStr.replace("/", "").split("-");

                if (linkItems.length == 2
                        && "pd".equals(linkItems[0])) {

                    linkData.setLinkTargetID(linkItems[1]);

                    // deeplink target type
                    linkData.setLinkType(5);
                }
            }

        } else if ("area".equals(host)) {

            String linkPathStr = deeplinkUri.getPath();

            if (linkPathStr != null) {

                // remove '/' and split into type and ids at '-'
                String[] linkItems = linkPathStr.replace("/", "").split("-");

                // Two items fill one id. Three items, for example "/area-13-101" giving ["area",
                // "13", "101"], fill both target ids, and both forms use type 7.
                if (linkItems.length == 2
                        && "area".equals(linkItems[0])) {
                    linkData.setLinkTargetID(linkItems[1]);
                    linkData.setLinkType(7);

                } else if(linkItems.length == 3
                        && "area".equals(linkItems[0])){
                    linkData.setLinkTargetID(linkItems[1]);
                    linkData.setLinkTargetID2(linkItems[2]);
                    linkData.setLinkType(7);
                }
            }

        }else if ("events".equals(host)) {
            linkData.setLinkType(9);

            // A query is detected from the whole Uri string. With a query, the type stays 9 and a
            // filter model is attached even when none of the four parameters is present.
            if (deeplinkUri.toString().contains("?")) { // query: a=area, df=start (yyyyMMdd), dt=end (yyyyMMdd), c=category
                EventParamModel model = new EventParamModel();

                String areaID = deeplinkUri.getQueryParameter("a");
                if(!TextUtils.isEmpty(areaID)){
                    model.setAreaIdByLevel1(areaID);
                }

                String startDate = deeplinkUri.getQueryParameter("df");
                try {
                    if (!TextUtils.isEmpty(startDate)) {
                        // Expects at least eight characters laid out as yyyyMMdd and rewrites them
                        // as yyyy-MM-dd, dropping anything after the eighth. A shorter value makes
                        // substring throw; the exception is caught and logged, and the date is
                        // left unset. The end date below follows the same rule.
                        model.setStartDate(startDate.substring(0, 4) + "-" + startDate.substring(4, 6) + "-" + startDate.substring(6, 8));
                    }
                }catch (Exception e){
                    Logger.e("Deeplink開始日付フォマットエラー");
                }

                String endDate = deeplinkUri.getQueryParameter("dt");
                try {
                    if (!TextUtils.isEmpty(endDate)) {
                        model.setEndDate(endDate.substring(0, 4) + "-" + endDate.substring(4, 6) + "-" + endDate.substring(6, 8));
                    }
                }catch (Exception e){
                    Logger.e("Deeplink終了日付フォマットエラー");
                }

                String categoryId = deeplinkUri.getQueryParameter("c");
                if(!TextUtils.isEmpty(categoryId)){
                    model.setCategoryId(categoryId);
                }

                linkData.setEventParamModel(model);

            } else {// last path segment is the city
                // With no query, a non-empty last segment such as "/abc" switches to type 10 with
                // "abc" as the target id. Otherwise the type stays 9 with no filter model.
                String cityTag = deeplinkUri.getLastPathSegment();
                if(TextUtils.isEmpty(cityTag)){
                    linkData.setEventParamModel(null);
                }else {
                    linkData.setLinkType(10);
                    linkData.setLinkTargetID(cityTag);
                }
            }
        }

        return linkData;
    }

    /**
     * deeplink 相关link 跳转
     * @param activity    入口Context
     * @param jsLinkData  需要跳转的数据结构
     */
    public static void deeplinkToActivity(Activity activity, RaltavanDeepLinkData jsLinkData) {

        PremiumJumpLoginUtils.deeplinkJump(activity, jsLinkData);

    }

    /**
     * Opens the link SplashActivity stored on a cold start (its type, ids and event filters), once:
     * the stored type is cleared after the jump.
     */
    public static void deeplinkStored(Activity activity) {
        String deeplinkType = SharedPreferencesUtil.getFromFile(activity, "deeplink_type");
        // The non-empty check and the digits-only test ensure Integer.valueOf receives a digit
        // string. The empty value written at the end of this method makes later calls skip the
        // jump.
        if(deeplinkType != null && deeplinkType.length() > 0 && StringUtils.isNumeric(deeplinkType)) {
            RaltavanDeepLinkData deepLinkData = new RaltavanDeepLinkData();
            deepLinkData.setLinkType(Integer.valueOf(deeplinkType));
            deepLinkData.setLinkTargetID(SharedPreferencesUtil.getFromFile(activity, "deeplink_target_id"));
            deepLinkData.setLinkTargetID2(SharedPreferencesUtil.getFromFile(activity, "deeplink_target_id_2"));
            List<EventParamModel> paramModelList = SharedPreferencesUtil.getDataList(activity, EventParamModel.class.getSimpleName(), EventParamModel.class, EventParamModel.class.getSimpleName());
            // Only the first stored filter model is used; an empty list leaves the event filters
            // null.
            deepLinkData.setEventParamModel(paramModelList.isEmpty() ? null : paramModelList.get(0));
            // The stored type is blanked only after this jump returns, which is what limits the
            // stored link to a single use.
            deeplinkToActivity(activity, deepLinkData);
            // APP是只能開啟deeplink一次
            SharedPreferencesUtil.saveToFile(activity, "deeplink_type", "");
        }
    }
}
