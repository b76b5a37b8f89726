/*
 * Checks HistoryLogic's keyword history kept per type: it saves under types 1 and 2, then queries
 * by type and deletes one type.
 */
package com.raltavan.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Search history is kept per search type in the local database. */
@RunWith(RobolectricTestRunner.class)
public class HistoryLogicTest {

    @Test
    public void keywordsAreKeptAndDeletedPerType() {
        HistoryLogic logic = new HistoryLogic(RuntimeEnvironment.getApplication());
        logic.saveByType("ramen", 1);
        logic.saveByType("sushi", 1);
        // The apostrophe checks that saving and the later lookups by this keyword work with a
        // quote character in it.
        logic.saveByType("it's", 2);

        assertTrue(logic.isExistByType("it's", 2));
        assertFalse(logic.isExistByType("it's", 1));
        assertEquals(2, logic.getAllByTpye(1).size());
        assertEquals(Arrays.asList("it's"), logic.findAllForListViewByType(2));

        // Only type 1 rows go. isExist, which takes no type, must still find the type 2 keyword.
        logic.deleteByType(1);
        assertFalse(logic.isExist("ramen"));
        assertTrue(logic.isExist("it's"));
    }
}
