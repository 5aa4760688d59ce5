/*
 * Exercises MainActivity's translation screen against the HTTP server TestSupport starts. It
 * covers typing and clicking translate, swapping or rotating the language pair, pasting, copying,
 * sharing, saving favorites and surviving recreation. translate() fills the input, clicks the
 * translate button and waits on the main looper until the result field is filled, since the
 * request runs in the background and posts back. Saved rows are read back through HistoryDbHelper,
 * and the language pair through the preferences file.
 */
package com.ixlatra.arabicchinesetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.ixlatra.arabicchinesetranslator.data.HistoryDbHelper;
import com.ixlatra.arabicchinesetranslator.data.HistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest extends TestSupport {
    /**
     * These result actions are hidden until a translation is shown and visible after, so they are
     * checked as a group.
     */
    private static final int[] RESULT_BUTTONS = {R.id.img_copy, R.id.img_share, R.id.img_favorite, R.id.img_speak_result};

    private static void translate(MainActivity main, String input) {
        EditText inputEdit = main.findViewById(R.id.edt_input);
        // The user typed into the input, so it holds the focus.
        shadowOf(main).setCurrentFocus(inputEdit);
        inputEdit.setText(input);
        // translate() returns only once the result field is non-empty, so callers can act on the
        // result at once.
        main.findViewById(R.id.img_result).performClick();
        waitUntil(() -> text(main, R.id.edt_result).length() > 0);
    }

    @Test
    public void translateButtonShowsTheResultAndSavesItToHistory() {
        MainActivity main = launchMain();
        for (int id : RESULT_BUTTONS) {
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        }
        translate(main, "مرحبا صديق");

        // The default pair is Arabic to Chinese, which is why the saved row's source language is
        // ar.
        assertEquals("你好朋友", text(main, R.id.edt_result));
        for (int id : RESULT_BUTTONS) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        // MainActivity saves translations as type 1, which the History screen lists.
        List<HistoryItem> history = new HistoryDbHelper(main).queryHistory("", "created_date", "DESC", 0, 15);
        // Exactly one row is saved, holding the input, the result and the source language code.
        assertEquals(1, history.size());
        assertEquals("مرحبا صديق", history.get(0).getInputText());
        assertEquals("你好朋友", history.get(0).getTranslateText());
        assertEquals("ar", history.get(0).getFromLanguage());
    }

    @Test
    public void emptyInputPromptsAndSendsNothing() {
        MainActivity main = launchMain();
        main.findViewById(R.id.img_result).performClick();
        // A condition that is already true makes waitUntil idle the main looper once, running
        // whatever the click posted.
        waitUntil(() -> true);

        assertEquals(string(R.string.prompt_input_empty), ShadowToast.getTextOfLatestToast());
        // No progress bar and no history row show that empty input stops before any request.
        assertEquals(View.GONE, main.findViewById(R.id.pb_translating).getVisibility());
        assertEquals(0, new HistoryDbHelper(main).countHistory("", "created_date", "DESC"));
    }

    @Test
    public void noNetworkSaysSo() {
        MainActivity main = launchMain();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection. The toast is asserted straight after the
        // click, with no wait, and the result stays empty.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((EditText) main.findViewById(R.id.edt_input)).setText("مرحبا");
        main.findViewById(R.id.img_result).performClick();

        assertEquals(string(R.string.internet_not_connected), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(main, R.id.edt_result));
    }

    @Test
    public void tappingALanguageLabelSwapsThePairAndSavesIt() {
        MainActivity main = launchMain();
        // Tapping a label swaps the pair, and the new pair is stored as language codes under
        // FROM_LANGUAGE and TO_LANGUAGE.
        main.findViewById(R.id.txt_second_language).performClick();

        assertEquals("Chinese", text(main, R.id.txt_first_language));
        assertEquals("Arabic", text(main, R.id.txt_second_language));
        assertEquals("zh", main.getSharedPreferences("preference_translator_key", 0).getString("FROM_LANGUAGE", ""));
        assertEquals("ar", main.getSharedPreferences("preference_translator_key", 0).getString("TO_LANGUAGE", ""));
    }

    @Test
    public void rotateTranslatesTheInputTheOtherWay() {
        MainActivity main = launchMain();
        ((EditText) main.findViewById(R.id.edt_input)).setText("你好朋友");
        // Rotate swaps the pair and translates the input at once, so Chinese input comes back as
        // Arabic.
        main.findViewById(R.id.img_rotate).performClick();
        waitUntil(() -> text(main, R.id.edt_result).length() > 0);

        assertEquals("Chinese", text(main, R.id.txt_first_language));
        assertEquals("مرحبا صديق", text(main, R.id.edt_result));
    }

    @Test
    public void pasteFillsTheInputFromTheClipboardAndTranslatesIt() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is set before launch, so the paste button is visible when the screen starts.
        // After pasting, it is hidden.
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "شكرا"));
        MainActivity main = launchMain();
        View paste = main.findViewById(R.id.img_paste);
        assertEquals(View.VISIBLE, paste.getVisibility());

        paste.performClick();
        waitUntil(() -> text(main, R.id.edt_result).length() > 0);
        assertEquals("شكرا", text(main, R.id.edt_input));
        assertEquals("谢谢", text(main, R.id.edt_result));
        assertEquals(View.GONE, paste.getVisibility());

        // A clip that holds a link and no text pastes the link.
        clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("https://example.org/page")));
        // Erasing first makes the link fill an empty input. The final wait lets the translation
        // that this paste starts finish before the test ends.
        main.findViewById(R.id.img_eraser).performClick();
        paste.performClick();
        assertEquals("https://example.org/page", text(main, R.id.edt_input));
        waitUntil(() -> text(main, R.id.edt_result).length() > 0);
    }

    @Test
    public void copyPutsTheResultOnTheClipboard() {
        MainActivity main = launchMain();
        translate(main, "شكرا");
        main.findViewById(R.id.img_copy).performClick();

        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item holds the result text.
        assertEquals("谢谢", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(string(R.string.copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensAChooserWithTheResult() {
        MainActivity main = launchMain();
        translate(main, "شكرا");
        main.findViewById(R.id.img_share).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent in EXTRA_INTENT, and that intent carries the result as
        // EXTRA_TEXT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("谢谢", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favoriteSavesTheEntryForTheFavoritesScreen() {
        MainActivity main = launchMain();
        translate(main, "شكرا");
        main.findViewById(R.id.img_favorite).performClick();

        assertEquals(string(R.string.favorite_added), ShadowToast.getTextOfLatestToast());
        // Favorites are type 2, which the Favorites screen lists.
        List<HistoryItem> favorites = new HistoryDbHelper(main).queryFavorites("", "created_date", "DESC", 0, 15);
        // One favorite row is saved, holding the result.
        assertEquals(1, favorites.size());
        assertEquals("谢谢", favorites.get(0).getTranslateText());
    }

    @Test
    public void recreationKeepsThePairTheTextsAndTheResultButtons() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Tapping the first label also swaps the pair, so the Chinese input is translated to
        // Arabic before recreation.
        main.findViewById(R.id.txt_first_language).performClick();
        translate(main, "谢谢");

        // recreate destroys the activity and builds a new instance. The pair, both texts and the
        // visible result buttons must all come back.
        controller.recreate();
        MainActivity recreated = controller.get();
        assertTrue(recreated != main);
        assertEquals("Chinese", text(recreated, R.id.txt_first_language));
        assertEquals("谢谢", text(recreated, R.id.edt_input));
        assertEquals("شكرا", text(recreated, R.id.edt_result));
        for (int id : RESULT_BUTTONS) {
            assertEquals(View.VISIBLE, recreated.findViewById(id).getVisibility());
        }
    }
}
