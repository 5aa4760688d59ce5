/*
 * Robolectric tests of what the History and Favorites screens share: listing newest first, fifteen
 * rows a page, search as you type with a counter, a sort spinner, clear all behind a confirm
 * dialog, and opening MainActivity from a row. Entries are put in either through save or, in the
 * first test, by translating in MainActivity itself. Each test then builds a screen with open and
 * reads its entries with rows. The two Screen records let one loop run the same steps on both
 * screens.
 */
package com.ixlatra.arabicchinesetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlatra.arabicchinesetranslator.data.HistoryDbHelper;
import com.ixlatra.arabicchinesetranslator.data.HistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The History and Favorites screens, each test run on both. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends TestSupport {

    /** One of the two screens: the type of entry MainActivity saves for it, and its view ids. */
    private static final class Screen {
        final Class<? extends Activity> activity;
        /**
         * Entry type passed to saveHistoryItem: 1 for History, 2 for Favorites.
         */
        final int type;
        /**
         * The list, counter and search ids differ per screen; the spinner, delete and back ids are
         * the same on both.
         */
        final int list;
        final int counter;
        final int search;

        Screen(Class<? extends Activity> activity, int type, int list, int counter, int search) {
            this.activity = activity;
            this.type = type;
            this.list = list;
            this.counter = counter;
            this.search = search;
        }
    }

    private static final Screen[] SCREENS = {
            new Screen(HistoryActivity.class, 1, R.id.list_history, R.id.txt_history_counter, R.id.sv_search),
            new Screen(FavoriteActivity.class, 2, R.id.list_favorite, R.id.txt_favorite_counter, R.id.sv_search_favorite),
    };

    /** Saves entries as MainActivity does, a second apart, the first the oldest. */
    private static void save(Screen screen, String... inputs) {
        HistoryDbHelper database = new HistoryDbHelper(RuntimeEnvironment.getApplication());
        // The first input gets 1_001_000 and each later one 1000 more, so the last input is the
        // newest.
        long time = 1_000_000L;
        for (String input : inputs) {
            // Deriving the translation from the input keeps the rows distinct.
            database.saveHistoryItem(input, "translation of " + input, "ar", "zh", time += 1000, screen.type);
        }
    }

    private static Activity open(Screen screen) {
        Activity activity = Robolectric.buildActivity(screen.activity).setup().get();
        // Idling lets any load posted to the main looper run, so the rows and counter are filled
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> rows(Activity activity, Screen screen) {
        ListView list = activity.findViewById(screen.list);
        List<String> inputs = new ArrayList<>();
        // Reads the adapter rather than the child views, so rows off screen count too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            inputs.add(((HistoryItem) list.getAdapter().getItem(i)).getInputText());
        }
        return inputs;
    }

    @Test
    public void entriesMadeInMainAreListedNewestFirst() {
        MainActivity main = launchMain();
        ((TextView) main.findViewById(R.id.edt_input)).setText("شكرا");
        shadowOf(main).setCurrentFocus(main.findViewById(R.id.edt_input));
        main.findViewById(R.id.img_result).performClick();
        // The translation arrives asynchronously; the test waits until the result field holds
        // text.
        waitUntil(() -> text(main, R.id.edt_result).length() > 0);
        main.findViewById(R.id.img_favorite).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The eraser empties the fields before the second word is typed.
        main.findViewById(R.id.img_eraser).performClick();
        ((TextView) main.findViewById(R.id.edt_input)).setText("مرحبا");
        main.findViewById(R.id.img_result).performClick();
        waitUntil(() -> text(main, R.id.edt_result).length() > 0);
        main.findViewById(R.id.img_favorite).performClick();

        // Each translation added a History entry and each star click a Favorites entry, so both
        // screens list both words, the later مرحبا first.
        for (Screen screen : SCREENS) {
            Activity activity = open(screen);
            assertEquals(List.of("مرحبا", "شكرا"), rows(activity, screen));
            assertEquals("2 " + string(R.string.counter), text(activity, screen.counter));
            TextView firstRow = (TextView) ((ListView) activity.findViewById(screen.list)).getChildAt(0)
                    .findViewById(R.id.list_item_translate_text);
            // The top row's translation view shows the second word's result.
            assertEquals("你好", firstRow.getText().toString());
        }
    }

    @Test
    public void fifteenRowsAPageAndTheNextWhenTheListRestsOnItsLastRow() {
        for (Screen screen : SCREENS) {
            // 17 entries: one full page of 15, plus 2.
            String[] inputs = new String[17];
            for (int i = 0; i < inputs.length; i++) {
                inputs[i] = "word" + (100 + i);
            }
            save(screen, inputs);
            Activity activity = open(screen);
            ListView list = activity.findViewById(screen.list);
            // Only the first page is loaded on open, while the counter reports all 17.
            assertEquals(15, list.getAdapter().getCount());
            assertEquals("17 " + string(R.string.counter), text(activity, screen.counter));

            AbsListView.OnScrollListener scrolling = shadowOf(list).getOnScrollListener();
            // An idle report while the top rows are in view loads nothing more.
            scrolling.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            assertEquals(15, list.getAdapter().getCount());

            // Selecting row 14, the last one loaded, and laying the list out again brings it into
            // view, so the next idle report fetches the remaining two.
            list.setSelection(14);
            list.measure(0, 0);
            list.layout(0, 0, list.getWidth(), list.getHeight());
            scrolling.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            assertEquals(17, list.getAdapter().getCount());
            // Newest first runs from word116 down to word100, so the oldest entry sits last, at
            // index 16.
            assertEquals("word100", rows(activity, screen).get(16));
        }
    }

    @Test
    public void searchAsYouTypeFiltersAndCounts() {
        for (Screen screen : SCREENS) {
            save(screen, "it's red", "blue", "it's green");
            Activity activity = open(screen);
            ((SearchView) activity.findViewById(screen.search)).setQuery("it's", false);

            // setQuery with submit false only changes the text, yet the list filters at once;
            // matches come newest first and "blue" is dropped.
            assertEquals(List.of("it's green", "it's red"), rows(activity, screen));
            assertEquals("2 " + string(R.string.counter), text(activity, screen.counter));
        }
    }

    @Test
    public void sortSpinnerOrdersByDateAndByNameWithItsIcons() {
        for (Screen screen : SCREENS) {
            save(screen, "banana", "cherry", "apple");
            Activity activity = open(screen);
            Spinner spinner = activity.findViewById(R.id.spinner_sort_by);
            // Positions 0 to 3 are date newest first, date oldest first, name A to Z and name Z to
            // A. Saved in the order banana, cherry, apple, apple is the newest, which gives the
            // four expected orders.
            int[] icons = {R.drawable.down, R.drawable.up, R.drawable.up, R.drawable.down};
            List<List<String>> orders = List.of(List.of("apple", "cherry", "banana"), List.of("banana", "cherry", "apple"),
                    List.of("apple", "banana", "cherry"), List.of("cherry", "banana", "apple"));
            for (int position = 0; position < 4; position++) {
                // getView builds each item's view, so its arrow icon can be checked without
                // opening the dropdown.
                ImageView icon = spinner.getAdapter().getView(position, null, spinner).findViewById(R.id.sort_image);
                assertEquals(icons[position], shadowOf(icon.getDrawable()).getCreatedFromResId());
                spinner.setSelection(position);
                // Lets the selection callback and the reload it triggers run before the rows are
                // read.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(orders.get(position), rows(activity, screen));
            }
        }
    }

    @Test
    public void clearAllAsksFirstThenOkClearsAndCancelKeeps() {
        for (Screen screen : SCREENS) {
            save(screen, "apple", "banana");
            Activity activity = open(screen);

            activity.findViewById(R.id.img_delete).performClick();
            // The confirm dialog the delete button just showed.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Cancel keeps both rows.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, rows(activity, screen).size());

            activity.findViewById(R.id.img_delete).performClick();
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // OK empties the list and sets the counter to 0.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, rows(activity, screen).size());
            assertEquals("0 " + string(R.string.counter), text(activity, screen.counter));
        }
    }

    @Test
    public void aRowOpensMainWithItsEntryAndBackReturns() {
        for (Screen screen : SCREENS) {
            // A zh-to-ar entry saved directly, so the language order can be checked in
            // MainActivity.
            new HistoryDbHelper(RuntimeEnvironment.getApplication()).saveHistoryItem("谢谢", "شكرا", "zh", "ar", 1000L, screen.type);
            Activity activity = open(screen);
            ((ListView) activity.findViewById(screen.list)).getChildAt(0).performClick();

            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            // Building MainActivity from the row's intent shows the entry's source language first,
            // plus both texts.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            assertEquals("Chinese", text(main, R.id.txt_first_language));
            assertEquals("谢谢", text(main, R.id.edt_input));
            assertEquals("شكرا", text(main, R.id.edt_result));

            // The back button returns to MainActivity with CLEAR_TOP, as on the other screens.
            activity.findViewById(R.id.img_back).performClick();
            Intent back = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
            assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }
}
