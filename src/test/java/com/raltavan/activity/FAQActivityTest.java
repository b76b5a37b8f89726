/*
 * Checks that the FAQ screen shows the FAQs already saved in the local database. Two entries are
 * saved through FaqLogic before the activity is built. The test then waits until the list adapter
 * holds both rows.
 */
package com.raltavan.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.data.FAQInfoEntity;
import com.raltavan.logic.FaqLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The FAQ screen binds its views, sets itself up and lists the FAQs stored in the local database. */
@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    @Test
    public void listsStoredFaqs() throws Exception {
        // The FAQs must be saved before the activity is set up, so that its initial read finds
        // both of them.
        FaqLogic logic = new FaqLogic(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 2; i++) {
            FAQInfoEntity faq = new FAQInfoEntity();
            faq.setFaqId(i);
            faq.setIssue("question " + i);
            faq.setAnswer("answer " + i);
            logic.saveFaq(faq);
        }

        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_faq_menu);
        // The list is read on a worker thread and handed to the UI thread.
        for (int i = 0; i < 50 && list.getAdapter().getCount() < 2; i++) {
            // Each pass sleeps 100 ms so the worker can finish, then runs the tasks posted to the
            // main looper. At most 50 passes gives about 5 s, and the loop stops early once the
            // count reaches 2.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // This is checked outside the loop, so a timeout fails here with the last count seen.
        assertEquals(2, list.getAdapter().getCount());
    }
}
