package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltavan.Launcher;
import com.raltavan.R;
import com.raltavan.activity.RaltavanProductListActivity;
import com.raltavan.api.model.Feature;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.ProductDetailActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.activity.SplashActivity;
import com.raltavan.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Deep links into the running app, sharing and analytics hits, from where the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class ShareAnalyticsDeepLinkTest extends ServerScreenTest {

    @After
    public void resetShareOutcome() {
        OnekeyShare.setOutcome(OnekeyShare.CANCEL);
    }

    @Test
    public void sharingAProductReportsThePlatformAndTheSharedProduct() throws Exception {
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("PRODUCTID", "5001").putExtra("PRODUCTFLAG", "0"));
        waitForTexts(detail, "保湿化妆水");
        OnekeyShare.setOutcome(OnekeyShare.COMPLETE);
        ShadowLog.clear();

        detail.getWindow().getDecorView().findViewWithTag("SHARE_BUTTON").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> hits = trackerHits();
        assertTrue(hits.toString(), hits.stream().anyMatch(h -> h.contains("screen=/SnsShare/Wechat/")));
        assertTrue(hits.toString(), hits.stream().anyMatch(h -> h.contains("network=Wechat")
                && h.contains("action=share") && h.contains("target=5001")));
    }

    @Test
    public void homeSendsItsScreenHitWithTheSignedInUsersDimensions() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.saveToFile(app, "SP_KEY_USER_ID", "77");
        SharedPreferencesUtil.saveToFile(app, "SP_KEY_USER_GENDER", "F");
        SharedPreferencesUtil.saveToFile(app, "SP_KEY_USER_AGE_CODE", "30");
        ShadowLog.clear();

        startMain();

        List<String> hits = trackerHits();
        assertTrue(hits.toString(), hits.stream().anyMatch(h -> h.contains("screen=/Top/") && h.contains("type=screenview")
                && h.contains("dimension9=F") && h.contains("dimension10=30") && h.contains("dimension40=77")));
    }

    @Test
    public void choosingAPopularProductsCategorySendsItsMenuHit() throws Exception {
        Feature feature = new Feature();
        feature.setFeatureId(7);
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), RaltavanProductListActivity.class)
                .putExtra("FEATURE", feature));
        waitForTexts(list, "清凉眼药水");
        ShadowLog.clear();

        View tab = firstMenuTab(list.findViewById(R.id.JPImenuTitleView));
        tab.performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String row : new String[]{"购物", "药妆店", "花王"}) {
            waitForTexts(menu, row);
            View v = findText(menu, row);
            while (!v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            v.performClick();
        }

        List<String> hits = trackerHits();
        assertTrue(hits.toString(), hits.stream().anyMatch(h -> h.contains("screen=/Top/jbilist/") && h.contains("dimension29=1")));
    }

    private static View firstMenuTab(View view) {
        if (view instanceof com.raltavan.views.MenuItemView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstMenuTab(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void linkInAppSchemeOpensItsProduct() {
        Activity shown = openLink("raltavan://product/pd-2001");
        assertTrue(shown instanceof ProductDetailActivity);
        assertEquals("2001", shown.getIntent().getStringExtra("PRODUCTID"));
    }

    @Test
    public void appsFlyerLinkOpensTheShopOfItsAfDp() {
        Activity shown = openLink("https://raltavan.example.com/go?af_dp=" + Uri.encode("raltavan://shop/sd-1001"));
        assertTrue(shown instanceof ShopInfoActivity);
        assertEquals("1001", shown.getIntent().getStringExtra("shopId"));
    }

    @Test
    public void unknownLinkOpensNoScreen() {
        assertTrue(openLink("raltavan://unknown/x-1") instanceof SplashActivity);
    }

    /** A link tapped while the app runs in the background (two of its tasks, same version), resolved as the system does. */
    private static Activity openLink(String link) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sharedpreferences_file_key_name_permission_instructions_agree", Context.MODE_PRIVATE)
                .edit().putBoolean("sharedpreferences_key_name_permission_instructions_agree", true).commit();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
        SharedPreferencesUtil.saveToFile(app, "isFirstUse", "no");
        SharedPreferencesUtil.saveToFile(app, "SP_KEY_DB_VERSION", "8");
        startMain();  // this version has run
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task, task));

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(SplashActivity.class.getName(), target.activityInfo.name);
        return Launcher.walk(view.setClassName(app, target.activityInfo.name), false);
    }

    private static List<String> trackerHits() {
        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            hits.add(item.msg);
        }
        return hits;
    }
}
