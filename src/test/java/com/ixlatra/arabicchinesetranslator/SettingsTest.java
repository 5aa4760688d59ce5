/*
 * Checks SettingActivity's text-size and speech-rate settings. Each test opens the screen, opens a
 * dialog by clicking its row, then taps list rows and the language toggle. It then checks the
 * preview, and what OK or Cancel leaves in the preferences file and on the screen. readyEngine
 * takes the last TextToSpeech created and reports it ready, so it must be called after the screen
 * has started. The text size reaches MainActivity through the same preferences file, which a later
 * launch of MainActivity reads.
 */
package com.ixlatra.arabicchinesetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends TestSupport {
    /**
     * These are the preview sentences each dialog shows for Arabic and Chinese; the toggle
     * switches between them.
     */
    private static final String ARABIC_SAMPLE = "صباح الخير يا صديقي";
    private static final String CHINESE_SAMPLE = "早上好我的朋友";

    private static SharedPreferences preferences() {
        // This is the file the screens store settings in; mode 0 is MODE_PRIVATE. Robolectric
        // starts each test with a fresh application, so nothing is stored at the start.
        return RuntimeEnvironment.getApplication().getSharedPreferences("preference_translator_key", 0);
    }

    private static SettingActivity openSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // setup runs create through resume. Idling the main looper then runs anything the screen
        // posted, so labels show the stored values.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** The speech engine of the settings screen, once it has reported itself ready as a phone's does. */
    private static TextToSpeech readyEngine() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test calls onInit with SUCCESS itself, as a phone's engine does once ready, so
        // previews find the engine initialised.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    private static Dialog openDialog(SettingActivity settings, int row) {
        settings.findViewById(row).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void tapRow(Dialog dialog, int list, int position) {
        ListView rows = dialog.findViewById(list);
        // The row view comes from the adapter and the id passed is the position, matching what a
        // real tap would deliver to the item-click listener.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    /**
     * Child 0 of the toggle is Arabic and child 1 is Chinese, as the sample text after each click
     * shows.
     */
    private static void toggleLanguage(Dialog dialog, int position) {
        ((ViewGroup) dialog.findViewById(R.id.ts_toggle_language)).getChildAt(position).performClick();
    }

    @Test
    public void settingsShowTheStoredSizeAndRate() {
        // With nothing stored, the size label reads 18. A second screen opened after storing 24
        // and rate 1.5 reads 24 and Fast.
        assertEquals("18", text(openSettings(), R.id.txt_textsize));
        preferences().edit().putInt("preference_textsize_key", 24).putFloat("preference_speech_rate", 1.5f).commit();
        SettingActivity settings = openSettings();
        assertEquals("24", text(settings, R.id.txt_textsize));
        assertEquals("Fast", text(settings, R.id.txt_speech_rate));
    }

    @Test
    public void textSizeDialogPreviewsAndOkSavesTheSizeForMain() {
        SettingActivity settings = openSettings();
        Dialog dialog = openDialog(settings, R.id.ll_textsize);
        ListView sizes = dialog.findViewById(R.id.lv_fontsize_selection);
        TextView sample = dialog.findViewById(R.id.tv_sample_text);
        // Row 2 is checked for the default size of 18; tapping row 4 gives a 24 preview.
        assertEquals(2, sizes.getCheckedItemPosition());
        assertEquals(ARABIC_SAMPLE, sample.getText().toString());

        tapRow(dialog, R.id.lv_fontsize_selection, 4);
        // Tapping only previews; nothing is stored until OK.
        assertEquals(24f, sample.getTextSize(), 0f);
        toggleLanguage(dialog, 1);
        assertEquals(CHINESE_SAMPLE, sample.getText().toString());
        toggleLanguage(dialog, 0);
        assertEquals(ARABIC_SAMPLE, sample.getText().toString());

        dialog.findViewById(R.id.btn_ok).performClick();
        // OK stores 24 and updates the settings label. A MainActivity launched afterwards sizes
        // its input at 24 sp, converted to pixels with its display metrics.
        assertEquals(24, preferences().getInt("preference_textsize_key", 0));
        assertEquals("24", text(settings, R.id.txt_textsize));
        MainActivity main = launchMain();
        EditText input = main.findViewById(R.id.edt_input);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, main.getResources().getDisplayMetrics()),
                input.getTextSize(), 0f);
    }

    @Test
    public void textSizeDialogCancelDiscards() {
        SettingActivity settings = openSettings();
        Dialog dialog = openDialog(settings, R.id.ll_textsize);
        tapRow(dialog, R.id.lv_fontsize_selection, 5);
        dialog.findViewById(R.id.btn_cancel).performClick();

        assertTrue(shadowOf(dialog).hasBeenDismissed());
        // The -1 default coming back shows the key was never written, and the label keeps 18.
        assertEquals(-1, preferences().getInt("preference_textsize_key", -1));
        assertEquals("18", text(settings, R.id.txt_textsize));
    }

    @Test
    public void speechRateDialogPreviewsTheSampleInTheToggledLanguageAndOkSaves() {
        // Both locales are made available first; without them the preview shows the
        // missing-language toast instead of speaking.
        ShadowTextToSpeech.addLanguageAvailability(SpeechTest.ARABIC);
        ShadowTextToSpeech.addLanguageAvailability(SpeechTest.CHINESE);
        SettingActivity settings = openSettings();
        TextToSpeech tts = readyEngine();
        Dialog dialog = openDialog(settings, R.id.rl_speech_rate);
        // Row 2 is checked for the default rate.
        assertEquals(2, ((ListView) dialog.findViewById(R.id.lv_speechrate_selection)).getCheckedItemPosition());

        tapRow(dialog, R.id.lv_speechrate_selection, 0);
        assertEquals(ARABIC_SAMPLE, shadowOf(tts).getLastSpokenText());
        assertEquals(SpeechTest.ARABIC, shadowOf(tts).getCurrentLanguage());
        // Each tap speaks the sample at that row's rate. Row 0 gives 50 hundredths (0.5) in
        // Arabic; after the toggle, row 4 gives 200 (2.0) in Chinese.
        assertEquals(50, SpeechTest.rateOf(tts));

        toggleLanguage(dialog, 1);
        tapRow(dialog, R.id.lv_speechrate_selection, 4);
        assertEquals(CHINESE_SAMPLE, shadowOf(tts).getLastSpokenText());
        assertEquals(SpeechTest.CHINESE, shadowOf(tts).getCurrentLanguage());
        assertEquals(200, SpeechTest.rateOf(tts));

        dialog.findViewById(R.id.btn_ok).performClick();
        // OK keeps the last tapped rate, 2.0, which the label shows as Very fast.
        assertEquals(2.0f, preferences().getFloat("preference_speech_rate", 0f), 0f);
        assertEquals("Very fast", text(settings, R.id.txt_speech_rate));
    }

    @Test
    public void speechRateDialogReopenedAfterLeavingTheScreenPreviewsTheFirstLanguage() {
        ShadowTextToSpeech.addLanguageAvailability(SpeechTest.ARABIC);
        ShadowTextToSpeech.addLanguageAvailability(SpeechTest.CHINESE);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        readyEngine();
        Dialog dialog = openDialog(settings, R.id.rl_speech_rate);
        toggleLanguage(dialog, 1);
        // The dialog is cancelled after choosing Chinese. The screen then stops and restarts, and
        // the engine taken afterwards is the last one created.
        dialog.findViewById(R.id.btn_cancel).performClick();

        controller.pause().stop().restart().start().resume();
        TextToSpeech tts = readyEngine();
        dialog = openDialog(settings, R.id.rl_speech_rate);
        // After coming back, the preview runs on an engine that is not shut down and speaks Arabic
        // again, so the Chinese choice did not outlast leaving the screen.
        tapRow(dialog, R.id.lv_speechrate_selection, 2);
        assertFalse(shadowOf(tts).isShutdown());
        assertEquals(ARABIC_SAMPLE, shadowOf(tts).getLastSpokenText());
        assertEquals(SpeechTest.ARABIC, shadowOf(tts).getCurrentLanguage());
    }

    @Test
    public void speechRatePreviewRefusesAMissingLanguageAndSilentMode() {
        SettingActivity settings = openSettings();
        TextToSpeech tts = readyEngine();
        Dialog dialog = openDialog(settings, R.id.rl_speech_rate);
        // No locale is available yet, so the tap shows the not-supported toast and starts the
        // install-data activity.
        tapRow(dialog, R.id.lv_speechrate_selection, 1);
        assertEquals(string(R.string.language_not_supported), ShadowToast.getTextOfLatestToast());
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(settings).getNextStartedActivity().getAction());

        ShadowTextToSpeech.addLanguageAvailability(SpeechTest.ARABIC);
        ((AudioManager) settings.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // With Arabic available but the ringer silent, the tap shows the volume toast. Neither tap
        // has spoken anything.
        tapRow(dialog, R.id.lv_speechrate_selection, 1);
        assertEquals(string(R.string.volume_is_off), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void backReturnsToMain() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.img_back).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Back starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, checked by masking that bit.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
