/*
 * Opens each feature-related screen the way the app does, either directly with the extras it reads
 * or by walking there from the main screen through taps. Each test then waits for texts the server
 * supplies for that feature, folder, article or event. feature and folder build Intents with no
 * component that carry a Feature or Folder extra, and these are handed to jump. The tests pair
 * template flags 1 to 4 with shops, products, articles and folders. The area test also follows the
 * chosen area into the local database and back into the area screen's first grid.
 */
package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.activity.EventFeatureListActivity;
import com.raltavan.activity.FeatureAreaSelectActivity;
import com.raltavan.activity.FeatureCategoryListActivity;
import com.raltavan.activity.FeatureListActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.SpecialEditionActivity;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.Folder;
import com.raltavan.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The feature screens, each opened as the app opens it, showing what the server found for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FeatureScreensTest extends ServerScreenTest {

    /**
     * Sets only the id and the templateFlg, which is a string; the content shown depends on the
     * server's data for that id.
     */
    private static Intent feature(int featureId, String templateFlg) {
        Feature feature = new Feature();
        feature.setFeatureId(featureId);
        feature.setTemplateFlg(templateFlg);
        // The Intent has no component; only its FEATURE extra is set.
        return new Intent().putExtra("FEATURE", feature);
    }

    private static Intent folder(int folderId, String templateFlg) {
        Folder folder = new Folder();
        folder.setFolderId(folderId);
        folder.setTemplateFlg(templateFlg);
        folder.setFolderTitle("");
        // The Intent has no component and carries only the FOLDER extra.
        return new Intent().putExtra("FOLDER", folder);
    }

    @Test
    public void featureListShowsEveryFeature() throws Exception {
        // as the top's feature button opens it
        Activity list = start(new Intent(RuntimeEnvironment.getApplication(), FeatureListActivity.class));
        waitForTexts(list, "寿司与拉面", "难波免税购物", "红叶名所");
    }

    @Test
    public void shopFeatureShowsTheShopsItsArticlesName() throws Exception {
        waitForTexts(jump(feature(1, "1")), "新宿寿司店", "浅草拉面");
    }

    @Test
    public void productFeatureShowsItsProducts() throws Exception {
        waitForTexts(jump(feature(2, "2")), "保湿化妆水");
    }

    @Test
    public void articleFeatureShowsItsArticles() throws Exception {
        // Uses the same feature id 1 as the shop test, but template 3 must list articles instead.
        waitForTexts(jump(feature(1, "3")), "午餐套餐很划算", "浓厚酱油");
    }

    @Test
    public void webArticleFeatureLoadsTheArticlePageTheServerNames() throws Exception {
        Intent intent = feature(3, "3");
        ((Feature) intent.getSerializableExtra("FEATURE")).setWebviewArticleFlg("1");
        // setWebviewArticleFlg("1") on the extra's Feature selects the web article path; the web
        // view's last loaded page must then be the one the server names for feature 3.
        Activity web = jump(intent);
        waitForTexts(web, "京都赏枫");
        assertEquals("http://127.0.0.1:8080/articles/f3.html",
                shadowOf((WebView) web.findViewById(R.id.commonWebView)).getLastLoadedUrl());
    }

    @Test
    public void folderFeatureShowsItsTopFolders() throws Exception {
        waitForTexts(jump(feature(1, "4")), "寿司名店", "拉面名店");
    }

    @Test
    public void aFolderOfFoldersOpensItsSubFolders() throws Exception {
        MainActivity main = startMain();
        waitForTexts(main, "寿司与拉面");
        main.findViewById(R.id.top_feature_button).performClick();
        // The feature button's tap records the list's Intent on the main screen, and start opens
        // it.
        Activity list = start(shadowOf(main).getNextStartedActivity());
        waitForTexts(list, "东京美食地图");
        // the features in data order, the folder feature fourth
        ((GridView) list.findViewById(R.id.gv_feature_list)).getChildAt(3).findViewById(R.id.new_feature_item_img).performClick();
        // Each tap records an Intent on the current screen, which start opens in turn: the folder
        // feature shows its folders, and the first folder opens its sub-folders.
        Activity feature = start(shadowOf(list).getNextStartedActivity());
        waitForTexts(feature, "寿司地图");
        ((GridView) feature.findViewById(R.id.featureFolderList)).getChildAt(0).findViewById(R.id.new_feature_item_img).performClick();
        waitForTexts(start(shadowOf(feature).getNextStartedActivity()), "银座的寿司");
    }

    @Test
    public void shopFolderShowsTheShopsOfItsArticles() throws Exception {
        waitForTexts(jump(folder(11, "1")), "浅草拉面");
    }

    @Test
    public void productFolderShowsItsProducts() throws Exception {
        waitForTexts(jump(folder(20, "2")), "保湿化妆水");
    }

    @Test
    public void articleFolderShowsItsArticles() throws Exception {
        waitForTexts(jump(folder(10, "3")), "午餐套餐很划算");
    }

    @Test
    public void articleShopsAndProductsShowWhatTheArticleNames() throws Exception {
        // as FeatureDetailAdapter opens them
        Intent shops = new Intent(RuntimeEnvironment.getApplication(), com.raltavan.activity.ArticleShopsActivity.class);
        // The article id travels as a string extra, 101 for shops and 200 for products.
        waitForTexts(start(shops.putExtra("INTENT_EXTRA_NAME_ARTICLEID", "101")), "浅草拉面");
        Intent products = new Intent(RuntimeEnvironment.getApplication(), com.raltavan.activity.ArticleProductsActivity.class);
        waitForTexts(start(products.putExtra("INTENT_EXTRA_NAME_ARTICLEID", "200")), "保湿化妆水");
    }

    @Test
    public void eventFeatureListShowsTheEventsFeatures() throws Exception {
        EventModel event = new EventModel();
        event.setEventId(4);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventFeatureListActivity.class);
        // Only the event id is set; event 4 must list the features tied to it.
        waitForTexts(start(intent.putExtra(EventModel.class.getSimpleName(), event)), "红叶名所");
    }

    @Test
    public void featureCategoryListShowsTheTagsFeatures() throws Exception {
        // no screen opens it; its extras as its initData reads them
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeatureCategoryListActivity.class);
        waitForTexts(start(intent.putExtra("INTENT_EXTRA_NAME_FEATUREID", "3").putExtra("INTENT_EXTRA_NAME_FEATURE_TITLE_JP", "赏景")), "红叶名所");
    }

    @Test
    public void areaChosenOnTheTopOpensItsSpecialEditionAndIsKeptInTheHistory() throws Exception {
        MainActivity main = startMain();
        waitForTexts(main, "东京");
        main.findViewById(R.id.area_name_content).performClick();
        Activity select = start(shadowOf(main).getNextStartedActivity());
        waitForTexts(select, "浅草");
        ListView areas = select.findViewById(R.id.subContent2ListView);
        // Stays -1 when no row is named 浅草; when several are, the last one wins.
        int asakusa = -1;
        for (int i = 0; i < areas.getCount(); i++) {
            if ("浅草".equals(((com.raltavan.api.model.FeatureAreaModel) areas.getItemAtPosition(i)).getFeatureAreaName())) {
                asakusa = i;
            }
        }
        // performItemClick with a null view fires the list's item listener for that position and
        // id.
        areas.performItemClick(null, asakusa, asakusa);
        Intent special = shadowOf(select).getNextStartedActivity();
        assertEquals(SpecialEditionActivity.class.getName(), special.getComponent().getClassName());
        // The area's second-level id reaches the special edition screen as the string "12".
        assertEquals("12", special.getStringExtra("FEATURE_AREA_TWO_ID"));
        // the chosen area is kept on the screen's own thread
        waitFor("the chosen area was not kept", () -> !db.util.DatabaseUtil.findAll(
                com.raltavan.api.model.FeatureAreaModel.class, new db.Selector("featureAreaName", "=", "浅草")).isEmpty());
        // Reopening the area screen from the main screen must show 浅草 in its first grid, where the
        // history is expected to appear.
        main.findViewById(R.id.area_name_content).performClick();
        Activity again = start(shadowOf(main).getNextStartedActivity());
        waitForTexts(again.findViewById(R.id.subContent1GridView), "浅草");
    }
}
