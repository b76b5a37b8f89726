/*
 * Routes in-app navigation requests to the right screen and can first require login for premium
 * content. Callers put a source object into an Intent extra under one of the keys PUSH, FEATURE,
 * LocalPush, FOLDER, AD or TRIP. exeJump reads the user token from App and either shows a login
 * prompt or passes the Intent to exeJumpToActivity. That method picks a builder for the source,
 * which points the Intent at a new Activity and adds GA screen names and parameters. deeplinkJump
 * does the same for RaltavanDeepLinkData but builds and launches its own Intent, and the static
 * flag fromActivityClose decides whether push-driven jumps finish the current Activity.
 */
package com.raltavan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.raltavan.R;
import com.raltavan.activity.AdvertisementProductsActivity;
import com.raltavan.activity.AdvertisementShopsActivity;
import com.raltavan.activity.CommonWebViewActivity;
import com.raltavan.activity.EventDetailActivity;
import com.raltavan.activity.EventListActivity;
import com.raltavan.activity.FeatureDetailActivity;
import com.raltavan.activity.FeatureFolderActivity;
import com.raltavan.activity.FeatureProductActivity;
import com.raltavan.activity.FeatureShopActivity;
import com.raltavan.activity.FeatureWebViewActivity;
import com.raltavan.activity.FolderArticlesActivity;
import com.raltavan.activity.FolderProductsActivity;
import com.raltavan.activity.FolderShopsActivity;
import com.raltavan.activity.GetPushCommodityActivity;
import com.raltavan.activity.GetPushShopsActivity;
import com.raltavan.activity.RaltavanProductListActivity;
import com.raltavan.activity.LocalPushShopListActivity;
import com.raltavan.activity.LoginActivity;
import com.raltavan.activity.NewOpenShopListActivity;
import com.raltavan.activity.ProductDetailActivity;
import com.raltavan.activity.RSSListActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.activity.SpecialEditionActivity;
import com.raltavan.api.model.AdTop;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.EventParamModel;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.Folder;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.LocalPush;
import com.raltavan.api.model.PushMessage;
import com.raltavan.app.App;
import com.raltavan.data.RaltavanDeepLinkData;

import java.util.ArrayList;

import org.kymjs.aframe.ui.ActivityUtils;

/**
 * Has only static members, and its one mutable field is shared by every caller in the process, so
 * a value one screen sets affects the next push jump from any screen.
 */
public class PremiumJumpLoginUtils {

    /**
     * When true, push and local-push jumps finish the Activity they start from. It defaults to
     * true, and every path that reads it sets it back to true, so calling
     * setFromActivityClose(false) before a jump keeps the calling Activity open for that one jump
     * only.
     */
    private static boolean fromActivityClose = true;

    /**
     * Login prompt with the default message resource; on confirm it launches LoginActivity
     * directly rather than for a result.
     */
    public static void showEditPropertyDialog(final Activity activity, final Intent intent) {
        String msg = activity.getResources().getString(R.string.AC0012);
        showEditPropertyDialog(activity, intent, msg, false);
    }

    /**
     * Same prompt with the default message; isResult picks startActivityForResult with request
     * code 3 instead of a plain launch when the user confirms.
     */
    public static void showEditPropertyDialog(final Activity activity, final Intent intent, boolean isResult) {
        String msg = activity.getResources().getString(R.string.AC0012);
        showEditPropertyDialog(activity, intent, msg, isResult);
    }

    /**
     * Confirming points the caller's intent at LoginActivity and keeps its extras, so the pending
     * jump data reaches the login screen; a null intent opens LoginActivity by class alone. After
     * a push intent, either button finishes the current Activity unless fromActivityClose was
     * cleared, then sets the flag back to true.
     */
    public static void showEditPropertyDialog(final Activity activity, final Intent intent, String msg, boolean isResult) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(R.string.feature_premium_dialog_title).
                setMessage(msg).
                setPositiveButton(R.string.rightOK, (dialog1, which) -> {
                    if (intent == null) {
                        ActivityUtils.skipActivity(activity, LoginActivity.class);
                    } else {
                        // setClass replaces any component the caller had already set, so the
                        // original destination survives only in the extras.
                        intent.setClass(activity, LoginActivity.class);
                        if (isResult) {
                            // The caller has to match request code 3 in onActivityResult to see
                            // what the login screen returns.
                            activity.startActivityForResult(intent, 3);
                        } else {
                            ActivityUtils.skipActivity(activity, intent);
                        }
                    }
                    // Confirming finishes the Activity for both server push (PUSH) and local push
                    // (LocalPush) intents, while the cancel handler below checks PUSH only.
                    if (intent != null && (intent.hasExtra("PUSH") || intent.hasExtra(LocalPush.class.getSimpleName()))) {
                        if (isFromActivityClose()) {
                            activity.finish();
                        }
                        setFromActivityClose(true);
                    }
                }).
                setNegativeButton(R.string.dialog_del_cancel, (dialog12, which) -> {
                    // Cancelling a PUSH intent still closes the Activity that showed the push,
                    // under the same flag; any other intent leaves the caller open and the flag
                    // unchanged.
                    if (intent != null && intent.hasExtra("PUSH")) {
                        if (isFromActivityClose()) {
                            activity.finish();
                        }
                        setFromActivityClose(true);
                    }
                }).setCancelable(false).create();
        dialog.show();
    }

    /**
     * @return true when exejump was takeplace,  otherwise false
     */
    public static boolean exeJump(Intent intent, Activity activity, boolean isMustLogin) {
        // Uses the default prompt text when login is required.
        String msg = activity.getResources().getString(R.string.AC0012);
        return exeJump(intent, activity, isMustLogin, msg);
    }

    /**
     * @return true when exejump was takeplace,  otherwise false
     */
    public static boolean exeJump(Intent intent, Activity activity, boolean isMustLogin, String msg) {
        // Login is required only when isMustLogin is true and the App token is null or empty. For
        // example, isMustLogin true with token "" shows the prompt and returns false, while
        // isMustLogin false always navigates and returns true.
        boolean isLoginSucc = false;
        String userToken = ((App) activity.getApplication()).getUserToken();
        if (isMustLogin && TextUtils.isEmpty(userToken)) {
            // The prompt here never uses startActivityForResult; the five-argument overload allows
            // that.
            showEditPropertyDialog(activity, intent, msg, false);
        } else {
            exeJumpToActivity(intent, activity);
            isLoginSucc = true;
        }
        return isLoginSucc;
    }

    /**
     * @return true when exejump was takeplace,  otherwise false
     */
    public static boolean exeJump(Intent intent, Activity activity, boolean isMustLogin, String msg, boolean isResult) {
        // Same as the four-argument overload except that isResult is passed on to the login
        // prompt; the direct navigation path ignores it.
        boolean isLoginSucc = false;
        String userToken = ((App) activity.getApplication()).getUserToken();
        if (isMustLogin && TextUtils.isEmpty(userToken)) {
            showEditPropertyDialog(activity, intent, msg, isResult);
        } else {
            exeJumpToActivity(intent, activity);
            isLoginSucc = true;
        }
        return isLoginSucc;
    }

    /**
     * Checks the extra keys in a fixed order: PUSH, FEATURE, LocalPush, FOLDER, AD, TRIP. Only the
     * first key found is handled, so an intent with both PUSH and FEATURE goes through pushJump.
     * An intent with none of these keys does nothing, and intent must not be null.
     */
    public static void exeJumpToActivity(Intent intent, Activity activity) {
        if (intent.hasExtra("PUSH")) {
            // Only this branch catches exceptions: a failure in pushJump or startActivity is
            // printed, and the finish and flag reset below are skipped.
            try {
                // Calls startActivity directly, while the other branches go through
                // ActivityUtils.skipActivity.
                activity.startActivity(pushJump(intent, activity));
                if (isFromActivityClose()) {
                    activity.finish(); // close the activity that received the push
                }
                setFromActivityClose(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (intent.hasExtra("FEATURE")) {
            // featureJump returns the intent unchanged when its FEATURE extra is null, so the
            // launch then goes to whatever component the caller set.
            ActivityUtils.skipActivity(activity, featureJump(intent, activity));
        } else if (intent.hasExtra(LocalPush.class.getSimpleName())) {
            // localPushJump returns null for transition types it does not handle; the launch and
            // finish are then skipped, but the flag is still reset below.
            Intent localPushIntent = localPushJump(intent, activity);
            if (localPushIntent != null) {
                ActivityUtils.skipActivity(activity, localPushIntent);
                if (isFromActivityClose()) {
                    activity.finish();
                }
            }
            setFromActivityClose(true);
        } else if (intent.hasExtra("FOLDER")) {
            ActivityUtils.skipActivity(activity, folderJump(intent, activity));
        } else if (intent.hasExtra("AD")) {
            // adJump returns a new Intent or the incoming one, depending on the ad type.
            ActivityUtils.skipActivity(activity, adJump(intent, activity));
        } else if (intent.hasExtra("TRIP")) {
            // TRIP launches nothing: the caller is closed with result code 3, the same value the
            // login prompt uses as its request code.
            activity.setResult(3);
            activity.finish();

        }
    }

    /**
     * only for activity
     */
    private static Intent pushJump(Intent intent, Activity activity) {
        // The PushMessage must be present and its type numeric, or this throws; exeJumpToActivity
        // catches the exception.
        PushMessage pushMessage = (PushMessage) intent.getSerializableExtra("PUSH");

        // for GA
        boolean fromPushList = intent.getBooleanExtra("fromPushList", false);
        // Both flags default to false. Some types attach GA data only for one of them, as the
        // cases below show.
        boolean fromPush = intent.getBooleanExtra("fromPush", false);

        String type = pushMessage.getType();
        int id = pushMessage.getId();
        int parenId = pushMessage.getParentId();
        //dummy for specific function or the framed function
        Feature feature = new Feature();
        // This Feature has an empty title; only type 5 with id 7 and types 6 and 8 attach it to
        // the intent.
        feature.setFeatureTitle("");

        // Each handled number below picks a destination Activity. Unlisted numbers such as 11, 12
        // or 17 fall to default and leave the component as the caller set it, and startActivity
        // then launches that.
        switch (Integer.valueOf(type)) {
            case 1:
                intent.setClass(activity, ShopInfoActivity.class);
                GAModel shopGAModel = new GAModel();
                // WHERE_FROM defaults to 0, so a missing extra gets /Shop/push/PushList; values
                // other than 0 and 1 leave the screen name unset.
                int fromTag = intent.getIntExtra("WHERE_FROM", 0);
                switch (fromTag) {
                    case 0:
                        shopGAModel.setScreenName("/Shop/push/PushList");
                        break;
                    case 1:
                        shopGAModel.setScreenName("/Shop/Push/");
                        break;
                }

                // GA parameters are positional: id, title (empty string when null), push id. For
                // example, id 42 with no title and push id "p9" gives ["42", "", "p9"].
                ArrayList<String> shopParams = new ArrayList<>();
                shopParams.add(String.valueOf(pushMessage.getId()));
                shopParams.add(pushMessage.getTitle() != null ? pushMessage.getTitle() : "");
                shopParams.add(pushMessage.getPushId());
                shopGAModel.setParams(shopParams);
                ArrayList<GAModel> shopGAList = new ArrayList<>();
                shopGAList.add(shopGAModel);
                intent.putParcelableArrayListExtra(GAModel.class.getSimpleName(), shopGAList);
                break;

            case 2:
                intent.setClass(activity, ProductDetailActivity.class);
                GAModel productGAModel = new GAModel();
                // Same rule as type 1: 0 or missing selects /Product/Push/PushList, and 1 selects
                // /Product/Push/.
                int from = intent.getIntExtra("WHERE_FROM", 0);
                switch (from) {
                    case 0:
                        productGAModel.setScreenName("/Product/Push/PushList");
                        break;
                    case 1:
                        productGAModel.setScreenName("/Product/Push/");
                        break;
                }

                ArrayList<String> productParams = new ArrayList<>();
                productParams.add(String.valueOf(pushMessage.getId()));
                productParams.add(pushMessage.getTitle() != null ? pushMessage.getTitle() : "");
                productParams.add(pushMessage.getPushId());
                productGAModel.setParams(productParams);
                ArrayList<GAModel> productGAList = new ArrayList<>();
                productGAList.add(productGAModel);
                intent.putParcelableArrayListExtra(GAModel.class.getSimpleName(), productGAList);
                break;

            case 3:
                // Id 19 goes to NewOpenShopListActivity instead of the generic feature shop list;
                // featureJump and deeplinkJump split the same way.
                intent.setClass(activity, id == 19 ? NewOpenShopListActivity.class : FeatureShopActivity.class);
                // A GA list is attached only when fromPushList or fromPush is set, and
                // fromPushList decides the screen name when both are set.
                if (fromPushList || fromPush) {
                    GAModel featureShopGaModel = new GAModel();
                    featureShopGaModel.setScreenName(fromPushList ? "/Feature/FeatureShopList/Push/PushList" : "/Feature/FeatureShopList/Push");
                    ArrayList<String> featureShopParams = new ArrayList<>();
                    featureShopParams.add(String.valueOf(pushMessage.getId()));
                    featureShopParams.add(pushMessage.getPushId());
                    ArrayList<GAModel> featureShopList = new ArrayList<>();
                    featureShopList.add(featureShopGaModel);
                    intent.putExtra(GAModel.class.getSimpleName(), featureShopList);
                }
                break;

            case 4:
                intent.setClass(activity, GetPushShopsActivity.class);
                break;

            case 5:
                // fromPushList takes precedence over fromPush; with neither set, no GA list is
                // attached.
                if (fromPushList) {
                    GAModel dataProductGaModel = new GAModel();
                    dataProductGaModel.setScreenName("/Feature/FeatureProductList/Push/PushList");
                    ArrayList<String> dataFeatureParams = new ArrayList<>();
                    dataFeatureParams.add(String.valueOf(pushMessage.getId()));
                    dataFeatureParams.add(pushMessage.getPushId());
                    ArrayList<GAModel> dataFeatureList = new ArrayList<>();
                    dataFeatureList.add(dataProductGaModel);
                    intent.putExtra(GAModel.class.getSimpleName(), dataFeatureList);
                } else if (fromPush) {
                    GAModel pushFeatureGaModel = new GAModel();
                    pushFeatureGaModel.setScreenName("/Feature/FeatureProductList/Push");
                    ArrayList<String> dataFeatureParams = new ArrayList<>();
                    dataFeatureParams.add(String.valueOf(pushMessage.getId()));
                    dataFeatureParams.add(String.valueOf(pushMessage.getPushId()));
                    ArrayList<GAModel> dataFeatureList = new ArrayList<>();
                    dataFeatureList.add(pushFeatureGaModel);
                    intent.putExtra(GAModel.class.getSimpleName(), dataFeatureList);
                }
                // Id 7 starts from a new Intent for RaltavanProductListActivity whose only extra
                // is the FEATURE with id 7; any other id keeps the incoming intent and its extras.
                if (id == 7) {
                    intent = new Intent(activity, RaltavanProductListActivity.class);
                    feature.setFeatureId(7);
                    intent.putExtra("FEATURE", feature);
                } else {
                    intent.setClass(activity, FeatureProductActivity.class);
                }
                break;

            case 6:
                // Only article pushes that came from the list get a GA list, but the Feature built
                // above is always passed as the migrate object.
                if (fromPushList) {
                    GAModel featureArticleGaModel = new GAModel();
                    featureArticleGaModel.setScreenName("/Article/push/PushList");
                    ArrayList<String> articleParams = new ArrayList<>();
                    articleParams.add(String.valueOf(pushMessage.getId()));
                    articleParams.add(pushMessage.getTitle() != null ? pushMessage.getTitle() : "");
                    articleParams.add(pushMessage.getPushId());
                    ArrayList<GAModel> articleList = new ArrayList<>();
                    articleList.add(featureArticleGaModel);
                    intent.putExtra(GAModel.class.getSimpleName(), articleList);
                }
                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, feature);
                if (!TextUtils.isEmpty(feature.getGaCategory())) {
                    intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, feature.getGaCategory());
                }
                intent.setClass(activity, FeatureDetailActivity.class);
                break;

            case 7:
                intent.setClass(activity, FeatureFolderActivity.class);
                if (fromPushList) {
                    GAModel featureFolderGAModel = new GAModel();
                    featureFolderGAModel.setScreenName("/Folder/push/PushList");
                    ArrayList<String> folderParams = new ArrayList<>();
                    folderParams.add(String.valueOf(pushMessage.getId()));
                    folderParams.add(pushMessage.getTitle() == null ? "" : pushMessage.getTitle());
                    folderParams.add(pushMessage.getPushId());
                    featureFolderGAModel.setParams(folderParams);
                    ArrayList<GAModel> folderList = new ArrayList<>();
                    folderList.add(featureFolderGAModel);
                    intent.putExtra(GAModel.class.getSimpleName(), folderList);
                }
                // Folder pushes always get the migrate screen name and an object with the push id
                // and title, whatever fromPushList is.
                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Folder/Push/");
                GAParamModel fgaParamModel = new GAParamModel();
                fgaParamModel.setId("" + pushMessage.getId());
                fgaParamModel.setName(pushMessage.getTitle());
                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, fgaParamModel);
                break;

            case 8:
                // The key is Feature's simple class name, not the "FEATURE" key that type 5 uses,
                // and the feature id is the push id.
                intent.putExtra("WebURLName", activity.getString(R.string.feature_detail_title));
                intent.setClass(activity, FeatureWebViewActivity.class);
                feature.setFeatureId(pushMessage.getId());
                intent.putExtra(feature.getClass().getSimpleName(), feature);
                break;
            case 9:
                intent.setClass(activity, SpecialEditionActivity.class);
                // A positive parent id means a second-level area. For example, parentId 5 and id
                // 12 give area one "5", area two "12" and /S-area/push/, while parentId 0 and id
                // 12 give area one "12" only and /B-area/push/.
                if (parenId > 0) {
                    intent.putExtra("FEATURE_AREA_ONE_ID", String.valueOf(parenId));
                    intent.putExtra("FEATURE_AREA_TWO_ID", String.valueOf(id));
                } else {
                    intent.putExtra("FEATURE_AREA_ONE_ID", String.valueOf(id));
                }
                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, parenId > 0 ? "/S-area/push/" : "/B-area/push/");
                break;
            case 10:
                intent.setClass(activity, EventDetailActivity.class);
                if (fromPushList) {
                    GAModel pushEventGAModel = new GAModel();
                    pushEventGAModel.setScreenName("/EventDetail/push/pushList");
                    ArrayList<String> eventParams = new ArrayList<>();
                    eventParams.add(String.valueOf(pushMessage.getId()));
                    eventParams.add(pushMessage.getTitle() != null ? pushMessage.getTitle() : "");
                    eventParams.add(pushMessage.getPushId());
                    pushEventGAModel.setParams(eventParams);
                    ArrayList<GAModel> eventList = new ArrayList<>();
                    eventList.add(pushEventGAModel);
                    intent.putExtra(GAModel.class.getSimpleName(), eventList);
                }
                // Only the event id is set on the EventModel, which goes under the EventModel
                // simple class name key.
                EventModel eventModel = new EventModel();
                eventModel.setEventId(pushMessage.getId());
                intent.putExtra(EventModel.class.getSimpleName(), eventModel);
                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/EventDetail/push/");
                break;
            case 13:
                intent.setClass(activity, FolderShopsActivity.class);
                // Types 13, 15 and 16 pass the push id as a string folder id, for example id 8 as
                // "8".
                intent.putExtra("INTENT_EXTRA_NAME_FOLDERID", String.valueOf(id));
                break;
            case 14:
                intent.setClass(activity, GetPushCommodityActivity.class);
                GAModel featureGaModel = new GAModel();
                // Here WHERE_FROM 0, which is also the default, selects /Product-list/Push/, and 1
                // selects /Product/Push/PushList.
                int productListFrom = intent.getIntExtra("WHERE_FROM", 0);
                switch (productListFrom) {
                    case 0:
                        featureGaModel.setScreenName("/Product-list/Push/");
                        break;
                    case 1:
                        featureGaModel.setScreenName("/Product/Push/PushList");
                        break;
                }
                ArrayList<GAModel> featureGaModels = new ArrayList<>();
                featureGaModels.add(featureGaModel);
                intent.putExtra(GAModel.class.getSimpleName(), featureGaModels);
                break;
            case 15:
                intent.setClass(activity, FolderProductsActivity.class);
                intent.putExtra("INTENT_EXTRA_NAME_FOLDERID", String.valueOf(id));
                break;
            case 16:
                intent.setClass(activity, FolderArticlesActivity.class);
                intent.putExtra("INTENT_EXTRA_NAME_FOLDERID", String.valueOf(id));
                break;
            case 18:
                // Types 18 and 19 only change the target; any extras those screens need must
                // already be on the incoming intent.
                intent.setClass(activity, CommonWebViewActivity.class);
                break;
            case 19:
                intent.setClass(activity, RSSListActivity.class);
                break;
            default:
                break;
        }
        // Returns the same intent object it was given, except for type 5 with id 7.
        return intent;
    }

    /**
     * Opens the screen a deep link points to.
     */
    static void deeplinkJump(Activity activity, RaltavanDeepLinkData data) {
        // A null data object is ignored. Cases 1, 2, 3, 6 and 11 parse linkTargetID with
        // Integer.valueOf, so there it must be a decimal integer string or a NumberFormatException
        // reaches the caller.
        if (data == null) {
            return;
        }
        // Link types 8, and any type not listed below, open nothing.
        int linkType = data.getLinkType();
        String linkTargetID = data.getLinkTargetID();
        String linkTargetID2 = data.getLinkTargetID2();
        // Every case fills this empty Intent, so the target gets only the extras set here.
        Intent execedIntent = new Intent();
        //dummy for specific function or the framed function
        Feature feature = new Feature();

        switch (linkType) {
            case 1: //article

                // SINGLE_TOP reuses a FeatureDetailActivity already at the top of the stack
                // instead of stacking a second copy when the link arrives while it is showing.
                execedIntent.setClass(activity, FeatureDetailActivity.class);
                //set singltop mode
                execedIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                feature.setFeatureId(Integer.valueOf(linkTargetID));
                execedIntent.putExtra("FEATURE", feature);
                feature.setFeatureTitle("");
                execedIntent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Article/deeplink/");
                execedIntent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, feature);
                ActivityUtils.skipActivity(activity, execedIntent);
                break;
            case 2: //feature shops

                // Target 19 opens NewOpenShopListActivity with no FEATURE extra; any other id
                // opens the feature shop list for that id with SINGLE_TOP.
                if (19 == Integer.valueOf(linkTargetID)) {
                    execedIntent.setClass(activity, NewOpenShopListActivity.class);
                    ActivityUtils.skipActivity(activity, execedIntent);
                } else {
                    execedIntent.setClass(activity, FeatureShopActivity.class);
                    feature.setFeatureId(Integer.valueOf(linkTargetID));
                    execedIntent.putExtra("FEATURE", feature);
                    execedIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    ActivityUtils.skipActivity(activity, execedIntent);
                }
                break;
            case 3: //feature products

                // Target 7 goes to RaltavanProductListActivity without SINGLE_TOP; other ids use
                // FeatureProductActivity with SINGLE_TOP.
                if (7 == Integer.valueOf(linkTargetID)) {
                    execedIntent.setClass(activity, RaltavanProductListActivity.class);
                    feature.setFeatureId(Integer.valueOf(linkTargetID));
                    execedIntent.putExtra("FEATURE", feature);
                    ActivityUtils.skipActivity(activity, execedIntent);
                } else {
                    execedIntent.setClass(activity, FeatureProductActivity.class);
                    feature.setFeatureId(Integer.valueOf(linkTargetID));
                    execedIntent.putExtra("FEATURE", feature);
                    execedIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    ActivityUtils.skipActivity(activity, execedIntent);
                }
                break;
            case 4: //shop
                execedIntent.setClass(activity, ShopInfoActivity.class);
                // Shop and product targets are passed on as strings without parsing, so a
                // non-numeric id does not throw here.
                execedIntent.putExtra("shopId", "" + linkTargetID);
                ActivityUtils.skipActivity(activity, execedIntent);
                break;
            case 5: //product detail
                execedIntent.setClass(activity, ProductDetailActivity.class);
                execedIntent.putExtra("PRODUCTID", linkTargetID);
                ActivityUtils.skipActivity(activity, execedIntent);
                break;
            case 6: //folder
                execedIntent.setClass(activity, FeatureFolderActivity.class);
                feature.setFeatureId(Integer.valueOf(linkTargetID));
                execedIntent.putExtra("FEATURE", feature);
                // Folder links carry the id twice: as a FEATURE extra and as a string in the GA
                // migrate object.
                GAParamModel ggaParamModel = new GAParamModel();
                ggaParamModel.setId("" + linkTargetID);
                execedIntent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Folder/deeplink/");
                execedIntent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, ggaParamModel);
                ActivityUtils.skipActivity(activity, execedIntent);
                break;
            case 7: //area
                execedIntent.setClass(activity, SpecialEditionActivity.class);
                // An empty second id means a first-level area. For example, ids "5" and "" give
                // area one "5" and /B-area/deeplink/, while "5" and "12" add area two "12" and use
                // /S-area/deeplink/.
                execedIntent.putExtra("FEATURE_AREA_ONE_ID", linkTargetID);
                if (!TextUtils.isEmpty(linkTargetID2)) {
                    execedIntent.putExtra("FEATURE_AREA_TWO_ID", linkTargetID2);
                }
                execedIntent.putExtra(GAUtils.GA_SCREEN_MIGRATE,
                        TextUtils.isEmpty(linkTargetID2) ? "/B-area/deeplink/" : "/S-area/deeplink/");
                ActivityUtils.skipActivity(activity, execedIntent);
                break;
            case 9: //event list
                execedIntent.setClass(activity, EventListActivity.class);
                // The event list gets the deep link's EventParamModel as it is, under that class's
                // simple name.
                execedIntent.putExtra(EventParamModel.class.getSimpleName(), data.getEventParamModel());
                execedIntent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/EventList/deeplink/");
                ActivityUtils.skipActivity(activity, execedIntent);
                break;
            case 10: //event detail
                execedIntent.setClass(activity, EventDetailActivity.class);
                // An empty event id stops before any launch; a non-empty but non-numeric id still
                // throws when it is parsed below.
                if (TextUtils.isEmpty(linkTargetID)) {
                    return;
                }
                EventModel eventModel = new EventModel();
                eventModel.setEventId(Integer.valueOf(linkTargetID));
                execedIntent.putExtra(EventModel.class.getSimpleName(), eventModel);
                execedIntent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/EventDetail/deeplink/");
                ActivityUtils.skipActivity(activity, execedIntent);
                break;
            case 11: //feature web view
                // Uses the Feature simple class name as the key, the same key as pushJump type 8.
                execedIntent.setClass(activity, FeatureWebViewActivity.class);
                feature.setFeatureId(Integer.valueOf(linkTargetID));
                execedIntent.putExtra(feature.getClass().getSimpleName(), feature);
                ActivityUtils.skipActivity(activity, execedIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Points the intent at a new Activity from its FEATURE extra's template flag and adds GA data;
     * exeJumpToActivity, adJump type 6 and localPushJump type 3 all use it. It always returns the
     * intent it was given, whether it changed the target or not.
     */
    private static Intent featureJump(Intent intent, Activity activity) {
        Feature feature = (Feature) intent.getSerializableExtra("FEATURE");
        // With no FEATURE extra, the intent comes back untouched.
        if (feature == null) {
            return intent;
        }

        // for GA
        boolean fromPushList = intent.getBooleanExtra("fromPushList", false);
        boolean formLocalPush = intent.getBooleanExtra("fromLocalPush", false);
        // gaWhereFromTag defaults to -1, which matches none of the web view screen names below.
        int gaWhereFromTag = intent.getIntExtra("gaWhereFromTag", -1);
        String areaId = intent.getStringExtra("AREA_ID");

        // parseInt throws on a null or non-numeric template flag; in this class, only
        // localPushJump wraps its call in a try.
        int templateFlg = Integer.parseInt(feature.getTemplateFlg());
        int featureId = feature.getFeatureId();
        String articleFlg = feature.getWebviewArticleFlg();
        switch (templateFlg) {
            case 1: //shop
                Logger.i("ON TYPE FEATURE SHOP CLICK");
                // Feature 19 is split off as in pushJump type 3. The feature and the tag are
                // passed on under the Feature class-name key and gaWhereFromTag.
                intent.setClass(activity, featureId == 19 ? NewOpenShopListActivity.class : FeatureShopActivity.class);
                intent.putExtra(Feature.class.getSimpleName(), feature);
                intent.putExtra("gaWhereFromTag", gaWhereFromTag);
                break;
            case 2: //product
                Logger.i("ON TYPE FEATURE PRODUCT CLICK");

                //data feature
                if (featureId == 7) {
                    // Feature 7 has its title replaced with the feature_product_title string
                    // before launch.
                    intent.setClass(activity, RaltavanProductListActivity.class);
                    feature.setFeatureTitle(activity.getResources().getString(R.string.feature_product_title));
                    // Local-push GA params are the feature id and the template flag, for example
                    // ["7", "2"].
                    if (formLocalPush) {
                        GAModel pushFeatureGaModel = new GAModel();
                        pushFeatureGaModel.setScreenName("/Feature/FeatureProductList/LocalPush");
                        ArrayList<String> dataFeatureParams = new ArrayList<>();
                        dataFeatureParams.add(String.valueOf(feature.getFeatureId()));
                        dataFeatureParams.add(feature.getTemplateFlg());
                        pushFeatureGaModel.setParams(dataFeatureParams);
                        ArrayList<GAModel> dataFeatureList = new ArrayList<>();
                        dataFeatureList.add(pushFeatureGaModel);
                        intent.putExtra(GAModel.class.getSimpleName(), dataFeatureList);
                    }
                } else {
                    intent.setClass(activity, FeatureProductActivity.class);
                    if (formLocalPush) {
                        GAModel pushFeatureGaModel = new GAModel();
                        pushFeatureGaModel.setScreenName("/Feature/FeatureProductList/LocalPush/PushList");
                        ArrayList<String> dataFeatureParams = new ArrayList<>();
                        dataFeatureParams.add(String.valueOf(feature.getFeatureId()));
                        dataFeatureParams.add(feature.getTemplateFlg());
                        pushFeatureGaModel.setParams(dataFeatureParams);
                        ArrayList<GAModel> dataFeatureList = new ArrayList<>();
                        dataFeatureList.add(pushFeatureGaModel);
                        intent.putExtra(GAModel.class.getSimpleName(), dataFeatureList);
                    }
                }
                break;

            case 3: //article
                if (fromPushList) {
                    GAModel articleGaModel = new GAModel();
                    articleGaModel.setScreenName("/Article/LocalPush/PushList/");
                    ArrayList<String> articleParams = new ArrayList<>();
                    articleParams.add(String.valueOf(feature.getFeatureId()));
                    articleParams.add(feature.getFeatureTitle() != null ? feature.getFeatureTitle() : "");
                    articleParams.add(feature.getTemplateFlg());
                    articleGaModel.setParams(articleParams);
                    ArrayList<GAModel> articleList = new ArrayList<>();
                    articleList.add(articleGaModel);
                    intent.putExtra(GAModel.class.getSimpleName(), articleList);
                }
                // Only the exact string "1" selects the web view; null or any other value opens
                // FeatureDetailActivity.
                if ("1".equals(articleFlg)) {
                    //webview
                    intent.putExtra("WebURL", feature.getArticleUrl());
                    intent.putExtra("WebURLName", activity.getString(R.string.feature_detail_title));

                    ArrayList<GAModel> gaModels = new ArrayList<>();
                    GAModel featureWebModel = new GAModel();
                    String featureWebScreen = null;
                    // Tag 0 selects the top screen name, and 3 or 4 the area one. Any other tag,
                    // including the default -1, leaves it null, and then no GA list is attached.
                    switch (gaWhereFromTag) {
                        case 0:
                            featureWebScreen = "/Webview/Top/Feature/";
                            break;
                        case 3:
                        case 4:
                            featureWebScreen = "/Webview/Area/Feature/";
                            break;
                    }

                    intent.setClass(activity, FeatureWebViewActivity.class);
                    intent.putExtra(Feature.class.getSimpleName(), feature);
                    if (featureWebScreen != null) {
                        featureWebModel.setScreenName(featureWebScreen);
                        ArrayList<String> featureWebParams = new ArrayList<>();
                        // For area screens the area id comes first when present. For example, tag
                        // 3, AREA_ID "A1" and feature 42 give ["A1", "42", title, url]; with no
                        // AREA_ID the list starts at "42".
                        switch (gaWhereFromTag) {
                            case 3:
                            case 4:
                                if (!TextUtils.isEmpty(areaId)) {
                                    featureWebParams.add(areaId);
                                }
                                break;
                        }
                        featureWebParams.add(String.valueOf(feature.getFeatureId()));
                        featureWebParams.add(feature.getFeatureTitle());
                        featureWebParams.add(feature.getArticleUrl());
                        featureWebModel.setParams(featureWebParams);
                        gaModels.add(featureWebModel);
                        intent.putParcelableArrayListExtra(GAModel.class.getSimpleName(), gaModels);
                    }
                } else {
                    Logger.i("ON TYPE FEATURE DETAIL CLICK");
                    intent.setClass(activity, FeatureDetailActivity.class);
                    intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, feature);
                    // The GA migrate category is added only when the feature has a non-empty one.
                    if (!TextUtils.isEmpty(feature.getGaCategory())) {
                        intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, feature.getGaCategory());
                    }
                }
                break;

            case 4: //folder
                Logger.i("ON TYPE FEATURE PRODUCT CLICK");
                intent.setClass(activity, FeatureFolderActivity.class);
                // Only folder taps that came from the push list get a GA list, with params id,
                // title (empty when null) and template flag.
                if (fromPushList) {
                    GAModel folderGaModel = new GAModel();
                    folderGaModel.setScreenName("/Folder/localPush/PushList");
                    ArrayList<String> folderParams = new ArrayList<>();
                    folderParams.add(String.valueOf(feature.getFeatureId()));
                    folderParams.add(feature.getFeatureTitle() != null ? feature.getFeatureTitle() : "");
                    folderParams.add(feature.getTemplateFlg());
                    folderGaModel.setParams(folderParams);
                    ArrayList<GAModel> folderList = new ArrayList<>();
                    folderList.add(folderGaModel);
                    intent.putExtra(GAModel.class.getSimpleName(), folderList);
                }
            default:
                break;
        }
        return intent;
    }

    /**
     * Points the intent at a new Activity by the FOLDER extra's template flag: 1 shops, 2
     * products, 4 nested folder, 3 articles as a web view or a list. Other flags leave the
     * component unchanged, and a null FOLDER extra returns the intent untouched.
     */
    private static Intent folderJump(Intent intent, Activity activity) {
        Folder folder = (Folder) intent.getSerializableExtra("FOLDER");
        if (folder == null) {
            return intent;
        }

        String folderId = "" + folder.getFolderId();
        String folderTitle = folder.getFolderTitle();

        // Integer.valueOf throws on a null or non-numeric flag, and exeJumpToActivity does not
        // catch it.
        int templateFlg = Integer.valueOf(folder.getTemplateFlg());
        intent.putExtra("FOLDER", folder);

        switch (templateFlg) {
            case 1: //shop
                Logger.i("ON TYPE FEATURE SHOP CLICK");
                intent.setClass(activity, FolderShopsActivity.class);
                break;
            case 2: //product
                Logger.i("ON TYPE FEATURE PRODUCT CLICK");
                intent.setClass(activity, FolderProductsActivity.class);
                break;
            case 4: //folder
                Logger.i("ON TYPE FEATURE FOLDER  CLICK");
                intent.setClass(activity, FeatureFolderActivity.class);
                break;
            case 3: //article
                Logger.i("ON TYPE FEATURE DETAIL CLICK");
                // Only "1" selects the web view, which gets the article URL as WebURL and the
                // feature_detail_title string as WebURLName.
                if ("1".equals(folder.getWebviewArticleFlg())) {
                    intent.putExtra("WebURL", folder.getArticleUrl());
                    intent.putExtra("WebURLName", activity.getString(R.string.feature_detail_title));
                    intent.setClass(activity, CommonWebViewActivity.class);
                } else {
                    Logger.i("ON TYPE FOLDER ARTICLES  CLICK");
                    intent.setClass(activity, FolderArticlesActivity.class);
                    // Folder id and title go as strings; a null title becomes the text "null"
                    // through string concatenation.
                    intent.putExtra("INTENT_EXTRA_NAME_FOLDERID", "" + folderId);
                    intent.putExtra("INTENT_EXTRA_NAME_FOLDER_TITLE_JP", "" + folderTitle);
                }
                break;
        }
        return intent;
    }

    /**
     * Builds the Intent for a tapped ad from its AD extra, which must be present with a numeric ad
     * type. Most types create a new Intent, so only the extras set here reach the target. Type 6
     * reuses the incoming intent through featureJump, and unknown types return it unchanged.
     */
    private static Intent adJump(Intent intent, Activity activity) {
        AdTop adTop = (AdTop) intent.getSerializableExtra("AD");
        int type = Integer.parseInt(adTop.getAdType());
        // WHERE_FROM defaults to 0. Types 2 and 4 know 0, 1 and 2, types 1 and 5 only 0, and any
        // other value attaches no GA list.
        int whereFrom = intent.getIntExtra("WHERE_FROM", 0);

        Intent adIntent;
        switch (type) {
            case 1: //web page
                ArrayList<GAModel> webGAList = new ArrayList<>();
                GAModel webGAModel = new GAModel();
                String webScreenName = null;
                if (whereFrom == 0) {
                    webScreenName = "/Webview/Top-banner/";
                }
                adIntent = new Intent(activity, CommonWebViewActivity.class);
                adIntent.putExtra("shopId", adTop.getTargetId());
                if (webScreenName != null) {
                    webGAModel.setScreenName(webScreenName);
                    ArrayList<String> webParams = new ArrayList<>();
                    // The only GA param for web ads is the ad URL.
                    webParams.add(adTop.getUrl());
                    webGAModel.setParams(webParams);
                    webGAList.add(webGAModel);
                    adIntent.putParcelableArrayListExtra(GAModel.class.getSimpleName(), webGAList);
                }
                adIntent.putExtra("WebURLName", activity.getString(R.string.ad_web_title));
                adIntent.putExtra("WebURL", adTop.getUrl());
                break;

            case 2: //shop
                ArrayList<GAModel> shopGAList = new ArrayList<>();
                GAModel shopGAModel = new GAModel();
                String shopScreenName = null;
                switch (whereFrom) {
                    case 0:
                        shopScreenName = "/Shop/Top-Banner";
                        break;
                    case 1:
                        shopScreenName = "/Shop/B-area-Banner";
                        break;
                    case 2:
                        shopScreenName = "/Shop/S-area-Banner";
                        break;
                    default:
                        break;
                }
                adIntent = new Intent(activity, ShopInfoActivity.class);
                adIntent.putExtra("shopId", adTop.getTargetId());
                if (shopScreenName != null) {
                    shopGAModel.setScreenName(shopScreenName);
                    ArrayList<String> shopParams = new ArrayList<>();
                    // Shop GA params are the target id and an empty string, for example ["123",
                    // ""].
                    shopParams.add(adTop.getTargetId());
                    shopParams.add("");

                    shopGAModel.setParams(shopParams);
                    shopGAList.add(shopGAModel);
                    adIntent.putParcelableArrayListExtra(GAModel.class.getSimpleName(), shopGAList);
                }
                break;

            case 3: //shops of the ad
                adIntent = new Intent(activity, AdvertisementShopsActivity.class);
                adIntent.putExtra("INTENT_EXTRA_NAME_ADID", String.valueOf(adTop.getAdId()));
                break;

            case 4: //product detail
                ArrayList<GAModel> commodityGaModels = new ArrayList<>();
                GAModel commodityGAModel = new GAModel();
                String commodityScreenName = null;
                // Reads WHERE_FROM again with the same default, so it equals whereFrom.
                int productWhereFrom = intent.getIntExtra("WHERE_FROM", 0);
                switch (productWhereFrom) {
                    case 0:
                        commodityScreenName = "/Product/Top-Banner/";
                        break;
                    case 1:
                        commodityScreenName = "/Product/B-area-Banner/";
                        break;
                    case 2:
                        commodityScreenName = "/Product/S-area-Banner/";
                        break;
                }
                adIntent = new Intent(activity, ProductDetailActivity.class);
                adIntent.putExtra("PRODUCTID", adTop.getTargetId());
                // PRODUCTFLAG is always "0" for ad launches.
                adIntent.putExtra("PRODUCTFLAG", "0");
                if (commodityScreenName != null) {
                    commodityGAModel.setScreenName(commodityScreenName);
                    ArrayList<String> commodityParams = new ArrayList<>();
                    commodityParams.add(adTop.getTargetId());
                    commodityParams.add("");
                    commodityGAModel.setParams(commodityParams);
                    commodityGaModels.add(commodityGAModel);
                    adIntent.putParcelableArrayListExtra(GAModel.class.getSimpleName(), commodityGaModels);
                }
                break;
            case 5: //products of the ad
                ArrayList<GAModel> adGAList = new ArrayList<>();
                GAModel adGAModel = new GAModel();
                String adScreenName = null;
                int adWhereFrom = intent.getIntExtra("WHERE_FROM", 0);
                switch (adWhereFrom) {
                    case 0:
                        adScreenName = "/Product-list/Top-Banner/";
                        break;
                }
                adIntent = new Intent(activity, AdvertisementProductsActivity.class);
                adIntent.putExtra("INTENT_EXTRA_NAME_ADID", String.valueOf(adTop.getAdId()));
                if (adScreenName != null) {
                    adGAModel.setScreenName(adScreenName);
                    adGAList.add(adGAModel);
                    adIntent.putParcelableArrayListExtra(GAModel.class.getSimpleName(), adGAList);
                }
                break;
            case 6:
                Feature feature = new Feature();
                // Copies the ad's feature fields into a new Feature; Integer.valueOf needs a
                // numeric target id.
                feature.setFeatureId(Integer.valueOf(adTop.getTargetId()));
                feature.setTemplateFlg(adTop.getTemplateFlg());
                feature.setWebviewArticleFlg(adTop.getWebviewArticleFlg());
                feature.setPremiumFlg(adTop.getPremiumFlg());
                feature.setArticleUrl(adTop.getArticleUrl());
                feature.setFeatureTitle(adTop.getFeatureTitle());
                // Putting FEATURE on the incoming intent lets featureJump handle the ad like a
                // feature tap. The intent it returns is the incoming one, which still carries AD.
                intent.putExtra("FEATURE", feature);
                adIntent = featureJump(intent, activity);
                break;

            case 7:
                // A parent id of "0" marks a top-level area. For example, parent "0" and target
                // "5" give area one "5" and area two null, while parent "3" and target "8" give
                // area one "3" and area two "8".
                int level = "0".equals(adTop.getParentTargetId()) ? 1 : 2;
                adIntent = new Intent(activity, SpecialEditionActivity.class);
                adIntent.putExtra("FEATURE_AREA_ONE_ID", level == 1 ? adTop.getTargetId() : adTop.getParentTargetId());
                adIntent.putExtra("FEATURE_AREA_TWO_ID", level != 1 ? adTop.getTargetId() : null);
                break;
            default:
                // Unknown ad types return the incoming intent, whose component is whatever the
                // caller set.
                adIntent = intent;
                break;
        }
        return adIntent;
    }

    /**
     * Maps a LocalPush transition type to a target: 4 shop list, 3 feature through featureJump, 8
     * event detail, 1 shop info. Every handled type reuses the incoming intent and adds the
     * LocalPush back at the end; other types return null.
     */
    private static Intent localPushJump(Intent intent, Activity activity) {
        LocalPush localPush = (LocalPush) intent.getSerializableExtra(LocalPush.class.getSimpleName());
        boolean isPush = intent.getBooleanExtra("fromPushList", false);
        Intent jumpedIntent = intent;
        // Any exception, such as a missing LocalPush or a non-numeric type or id, is swallowed.
        // The incoming intent is then returned as changed so far, and the caller still launches
        // it.
        try {
            int type = Integer.valueOf(localPush.getTransitionType());
            switch (type) {
                case 4: //shop list
                    jumpedIntent = intent;
                    jumpedIntent.setClass(activity, LocalPushShopListActivity.class);
                    break;
                case 3: //feature
                    Feature feature = new Feature();
                    feature.setFeatureTitle(localPush.getTitle());
                    feature.setFeatureId(Integer.valueOf(localPush.getFeatureId()));
                    feature.setPremiumFlg(localPush.getPremiumFlg());
                    feature.setWebviewArticleFlg(localPush.getWebviewArticleFlg());
                    feature.setTemplateFlg(localPush.getTemplateFlg());
                    intent.putExtra("FEATURE", feature);
                    // The GA migrate extras are set before featureJump, and they survive because
                    // it returns the same intent.
                    intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Folder/Localpush/");
                    GAParamModel lgaParamModel = new GAParamModel();
                    lgaParamModel.setId(localPush.getFeatureId());
                    intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, lgaParamModel);
                    jumpedIntent = featureJump(intent, activity);
                    break;
                case 8: //event

                    jumpedIntent = intent;
                    jumpedIntent.setClass(activity, EventDetailActivity.class);
                    EventModel eventModel = new EventModel();
                    eventModel.setEventId(Integer.valueOf(localPush.getEventId()));
                    jumpedIntent.putExtra(EventModel.class.getSimpleName(), eventModel);

                    break;
                case 1: //shop info
                    jumpedIntent = intent;
                    jumpedIntent.setClass(activity, ShopInfoActivity.class);
                    // GA is attached only for launches from the push list; WHERE_FROM 0 (the
                    // default) and 1 pick the screen name.
                    if (isPush) {
                        GAModel gaModel = new GAModel();
                        int fromTag = intent.getIntExtra("WHERE_FROM", 0);
                        switch (fromTag) {
                            case 0:
                                gaModel.setScreenName("/Shop/LocalPush/PushList");
                                break;
                            case 1:
                                gaModel.setScreenName("/Shop/Local-Push");
                                break;
                        }

                        ArrayList<String> params = new ArrayList<>();
                        // Params are shop id, shop name (empty when null) and local push id.
                        params.add(String.valueOf(localPush.getShopId()));
                        params.add(localPush.getShopName() == null ? "" : localPush.getShopName());
                        params.add(localPush.getLocalPushId());
                        ArrayList<GAModel> models = new ArrayList<>();
                        models.add(gaModel);
                        jumpedIntent.putParcelableArrayListExtra(GAModel.class.getSimpleName(), models);
                    }
                    break;
                default:
                    jumpedIntent = null;
                    break;
            }
            // Null here means an unhandled type; returning early skips re-adding the LocalPush.
            if (jumpedIntent == null) {
                return null;
            }
            // Attaches the LocalPush under its class-name key on every handled path.
            jumpedIntent.putExtra(LocalPush.class.getSimpleName(), localPush);
        } catch (Exception ignored) {
        }
        return jumpedIntent;
    }

    /**
     * The dialog handlers and exeJumpToActivity read this to decide whether to finish the caller
     * after a push jump.
     */
    public static boolean isFromActivityClose() {
        return fromActivityClose;
    }

    /**
     * Setting false affects only the next push jump or dialog button that reads it, and that
     * reader then sets it back to true.
     */
    public static void setFromActivityClose(boolean fromActivityClose) {
        PremiumJumpLoginUtils.fromActivityClose = fromActivityClose;
    }

    //1:需要登录
    public static boolean isMustLogin(String premiumFlag) {
        // Null, and any value other than "1", mean no login is required.
        return "1".equals(premiumFlag);
    }

}
