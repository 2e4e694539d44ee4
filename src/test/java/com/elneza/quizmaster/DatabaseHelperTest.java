/*
 * Checks DatabaseHelper on a Robolectric context: one status and score are kept per level and
 * category name, updating one category's row leaves another's alone, a lower score never replaces
 * a higher stored one, and a level never stored reads as status NONE.
 */
package com.elneza.quizmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elneza.quizmaster.b.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    @Test
    public void scoreAndStatusAreKeptPerLevelAndCategoryAndTheScoreNeverFalls() {
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // insertResult takes the category before the level, while updateLevelStatus and the
        // getters take the level first; scores go in as strings and come back as ints.
        database.insertResult("BASIC", "1", "PASSED", "80", RuntimeEnvironment.getApplication());
        database.insertResult("SPORTS", "1", "FAILED", "20", RuntimeEnvironment.getApplication());

        assertTrue(database.updateLevelStatus("1", "SPORTS", "FAILED", "30"));
        assertEquals("PASSED", database.getLevelStatus("1", "BASIC"));
        assertEquals(80, database.getLevelScore("1", "BASIC"));
        assertEquals(30, database.getLevelScore("1", "SPORTS"));

        assertTrue(database.updateLevelStatus("1", "BASIC", "PASSED", "60"));
        assertEquals(80, database.getLevelScore("1", "BASIC"));
        assertEquals(30, database.getLevelScore("1", "SPORTS"));
        assertEquals("FAILED", database.getLevelStatus("1", "SPORTS"));
        assertEquals("NONE", database.getLevelStatus("2", "BASIC"));
    }
}
