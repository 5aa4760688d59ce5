/*
 * Tests HistoryDbHelper's save, search, sort, paging, count and delete calls against a real SQLite
 * database under Robolectric. Each row carries a type, 1 for a translation and 2 for a favorite;
 * the history calls see only type 1 and the favorite calls only type 2. The expected counts assume
 * the database is empty at the start of every test.
 */
package com.ixlatra.arabicchinesetranslator;

import static org.junit.Assert.assertEquals;

import com.ixlatra.arabicchinesetranslator.data.HistoryDbHelper;
import com.ixlatra.arabicchinesetranslator.data.HistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryDbHelperTest {
    private static final int TRANSLATION = 1;
    private static final int FAVORITE = 2;

    /**
     * JUnit makes a new instance for each test method, so each test gets its own helper.
     */
    private final HistoryDbHelper database = new HistoryDbHelper(RuntimeEnvironment.getApplication());

    private static List<String> inputs(List<HistoryItem> items) {
        List<String> inputs = new ArrayList<>();
        for (HistoryItem item : items) {
            inputs.add(item.getInputText());
        }
        return inputs;
    }

    @Test
    public void aRepeatedSaveUpdatesItsRowInsteadOfAddingOne() {
        database.saveHistoryItem("cat", "old", "ar", "zh", 1000, TRANSLATION);
        database.saveHistoryItem("dog", "狗", "ar", "zh", 2000, TRANSLATION);
        database.saveHistoryItem("cat", "猫", "ar", "zh", 3000, TRANSLATION);
        // The same text from another language, or of the other type, is an entry of its own.
        database.saveHistoryItem("cat", "قط", "zh", "ar", 4000, TRANSLATION);
        database.saveHistoryItem("cat", "猫", "ar", "zh", 5000, FAVORITE);

        // In date order: dog (2000), then the ar-to-zh cat, whose date moved from 1000 to 3000,
        // then the zh-to-ar cat (4000). The favorite cat at 5000 is not a translation row.
        List<HistoryItem> translations = database.queryHistory("", "created_date", "ASC", 0, 15);
        assertEquals(List.of("dog", "cat", "cat"), inputs(translations));
        // The repeated save also replaced the earlier translation text "old".
        assertEquals("猫", translations.get(1).getTranslateText());
        // The FAVORITE save of cat is counted apart from its TRANSLATION row.
        assertEquals(1, database.countFavorites("", "created_date", "DESC"));
    }

    @Test
    public void searchMatchesPartOfTheInputEvenWithAQuote() {
        database.saveHistoryItem("it's late", "", "ar", "zh", 1000, FAVORITE);
        database.saveHistoryItem("its", "", "ar", "zh", 2000, FAVORITE);
        database.saveHistoryItem("so it's", "", "ar", "zh", 3000, TRANSLATION);

        // Substring match: "its" lacks the apostrophe, and "so it's" is a translation, which
        // leaves only "it's late".
        assertEquals(List.of("it's late"), inputs(database.queryFavorites("it's", "created_date", "DESC", 0, 15)));
        assertEquals(1, database.countFavorites("it's", "input_text", "ASC"));
        // A bare quote must not break the query; it matches the one translation that contains it.
        assertEquals(List.of("so it's"), inputs(database.queryHistory("'", "created_date", "DESC", 0, 15)));
        // "late" occurs only in a favorite, so the history count is 0.
        assertEquals(0, database.countHistory("late", "created_date", "DESC"));
    }

    @Test
    public void eachSortOrdersTheRows() {
        database.saveHistoryItem("banana", "", "ar", "zh", 1000, TRANSLATION);
        database.saveHistoryItem("cherry", "", "ar", "zh", 2000, TRANSLATION);
        database.saveHistoryItem("apple", "", "ar", "zh", 3000, TRANSLATION);

        // banana, cherry and apple were saved at 1000, 2000 and 3000, so newest first puts apple
        // first.
        assertEquals(List.of("apple", "cherry", "banana"), inputs(database.queryHistory("", "created_date", "DESC", 0, 15)));
        assertEquals(List.of("banana", "cherry", "apple"), inputs(database.queryHistory("", "created_date", "ASC", 0, 15)));
        assertEquals(List.of("apple", "banana", "cherry"), inputs(database.queryHistory("", "input_text", "ASC", 0, 15)));
        assertEquals(List.of("cherry", "banana", "apple"), inputs(database.queryHistory("", "input_text", "DESC", 0, 15)));
    }

    @Test
    public void pagesStartAtTheirRowOffset() {
        for (int i = 0; i < 20; i++) {
            // Saves word10 to word29 with rising dates.
            database.saveHistoryItem("word" + (10 + i), "", "ar", "zh", 1000 + i, FAVORITE);
        }
        // Offset 15 and limit 15 over 20 names in ascending order leave the last five, word25 to
        // word29.
        List<HistoryItem> secondPage = database.queryFavorites("", "input_text", "ASC", 15, 15);
        assertEquals(List.of("word25", "word26", "word27", "word28", "word29"), inputs(secondPage));
        assertEquals(20, database.countFavorites("", "input_text", "ASC"));
        // Among these names, "word1" is a substring only of word10 to word19, giving 10.
        assertEquals(10, database.countFavorites("word1", "input_text", "ASC"));
    }

    @Test
    public void clearingOneTypeLeavesTheOther() {
        database.saveHistoryItem("cat", "", "ar", "zh", 1000, TRANSLATION);
        database.saveHistoryItem("dog", "", "ar", "zh", 2000, FAVORITE);

        // The cast unboxes the returned count so assertEquals compares numbers.
        assertEquals(1, (int) database.deleteFavorites());
        assertEquals(0, database.countFavorites("", "created_date", "DESC"));
        assertEquals(List.of("cat"), inputs(database.queryHistory("", "created_date", "DESC", 0, 15)));

        database.saveHistoryItem("dog", "", "ar", "zh", 3000, FAVORITE);
        // With the favorite dog saved again, deleting history removes only cat.
        assertEquals(1, (int) database.deleteHistory());
        assertEquals(0, database.countHistory("", "created_date", "DESC"));
        assertEquals(1, database.countFavorites("", "created_date", "DESC"));
    }
}
