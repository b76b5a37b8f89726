/*
 * Two Robolectric checks on settings kept in the local database. The first seeds the default
 * category flag rows twice and expects every flag off. It then switches visa on and reads the flag
 * back through a second CategoryLogic. The second check reads the FAQ_CHT asset itself to work out
 * the expected rows. It then loads the FAQ into FaqLogic twice and expects one entry per non-blank
 * line, with ids counting from 1.
 */
package com.raltavan.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.raltavan.data.FAQInfoEntity;
import com.raltavan.data.SelectedShopCategoryEntity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the app keeps in its local database besides the favourites: search filter flags and the FAQ. */
@RunWith(RobolectricTestRunner.class)
public class LocalSettingsLogicTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theVisaFilterStartsOffAndKeepsOneRowWhenSwitchedOn() {
        CategoryLogic logic = new CategoryLogic(context);
        logic.setDefaultSelectedCategory();
        // A second default run keeps the rows there.
        logic.setDefaultSelectedCategory();
        assertFalse(logic.getVisaStatus());
        assertFalse(logic.getDutyFreeStatus());

        SelectedShopCategoryEntity visa = new SelectedShopCategoryEntity();
        // Setting the Chinese name to "yes" is how this test switches the visa flag on;
        // getVisaStatus must then read true.
        visa.setCategoryNameCH("yes");
        logic.saveVisa(visa);

        CategoryLogic reader = new CategoryLogic(context);
        assertTrue(reader.getVisaStatus());
        assertFalse(reader.getCouponStatus());
        // visa, duty free and coupon: one flag row each
        assertEquals(3, reader.getCategoryByType(9).size());
    }

    @Test
    public void theFaqIsLoadedOnceFromTheAssetInFileOrder() throws Exception {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("FAQ_CHT"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Blank lines are skipped because the loaded FAQ is expected to hold one entry per
                // non-blank line.
                if (!line.trim().isEmpty()) {
                    lines.add(line);
                }
            }
        }
        FaqLogic logic = new FaqLogic(context);
        logic.loadFAQData(false);
        // A second load must not add duplicates: the size check below expects the line count, not
        // twice it.
        logic.loadFAQData(false);

        List<FAQInfoEntity> faqs = logic.searchFaqList(context);
        assertEquals(lines.size(), faqs.size());
        // Each line is issue and answer split by "~". The last line must match the last FAQ, whose
        // id equals the line count; for example, 20 lines means id 20, so ids run from 1 in file
        // order.
        String[] last = lines.get(lines.size() - 1).split("~");
        assertEquals(lines.size(), faqs.get(faqs.size() - 1).getFaqId());
        assertEquals(last[0], faqs.get(faqs.size() - 1).getIssue());
        assertEquals(last[1], faqs.get(faqs.size() - 1).getAnswer());
    }
}
