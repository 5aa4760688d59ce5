/*
 * Each test puts text in a field or stores a rate, then clicks a speak or voice button on
 * MainActivity. It then reads what the shadowed engine spoke, in which locale and at which rate,
 * or else the toast or intent that followed. firstTts speaks the input in the source language and
 * secondTts speaks the result in the target language.
 */
package com.ixlatra.arabicchinesetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** MainActivity's speech output and voice input. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest extends TestSupport {
    /**
     * SettingsTest uses these too. Robolectric reports a locale as available only after
     * addLanguageAvailability, so every test that expects speech adds its locale first.
     */
    static final Locale ARABIC = new Locale("ar", "SA");
    static final Locale CHINESE = new Locale("zh", "CN");

    /** The rate a TextToSpeech was set to, in hundredths as the engine keeps it. */
    static int rateOf(TextToSpeech tts) {
        // This reads TextToSpeech's private mParams bundle by reflection, where setSpeechRate
        // keeps the rate as an int of hundredths: 1.5 becomes 150. It works only while the
        // framework keeps that field name.
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        return params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE);
    }

    private static MainActivity mainWithRate(float rate) {
        // The rate is committed before launch, so it is in place when MainActivity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("preference_translator_key", 0).edit()
                .putFloat("preference_speech_rate", rate).commit();
        return launchMain();
    }

    @Test
    public void speakInputSaysTheInputInTheSourceLanguageAtTheSavedRate() {
        ShadowTextToSpeech.addLanguageAvailability(ARABIC);
        MainActivity main = mainWithRate(0.5f);
        ((EditText) main.findViewById(R.id.edt_input)).setText("مرحبا");
        main.findViewById(R.id.img_speak_input).performClick();

        assertEquals("مرحبا", shadowOf(main.firstTts).getLastSpokenText());
        assertEquals(ARABIC, shadowOf(main.firstTts).getCurrentLanguage());
        // A stored 0.5 reads back as 50.
        assertEquals(50, rateOf(main.firstTts));
    }

    @Test
    public void speakResultSaysTheResultInTheTargetLanguage() {
        ShadowTextToSpeech.addLanguageAvailability(CHINESE);
        MainActivity main = mainWithRate(1.5f);
        ((EditText) main.findViewById(R.id.edt_result)).setText("你好");
        main.findViewById(R.id.img_speak_result).performClick();

        assertEquals("你好", shadowOf(main.secondTts).getLastSpokenText());
        assertEquals(CHINESE, shadowOf(main.secondTts).getCurrentLanguage());
        assertEquals(150, rateOf(main.secondTts));
    }

    @Test
    public void aLanguageTheEngineLacksAsksToInstallItsData() {
        // No locale was added, so Arabic is missing; a toast and the install-data intent take the
        // place of speech.
        MainActivity main = launchMain();
        ((EditText) main.findViewById(R.id.edt_input)).setText("مرحبا");
        main.findViewById(R.id.img_speak_input).performClick();

        assertEquals(string(R.string.language_not_supported), ShadowToast.getTextOfLatestToast());
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main.firstTts).getLastSpokenText());
    }

    @Test
    public void silentAndVibrateModesSpeakNothing() {
        ShadowTextToSpeech.addLanguageAvailability(ARABIC);
        MainActivity main = launchMain();
        ((EditText) main.findViewById(R.id.edt_input)).setText("مرحبا");
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        for (int mode : new int[]{AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE}) {
            audio.setRingerMode(mode);
            // The toasts are reset each round, so the assert sees this click's toast and not the
            // one from silent mode.
            ShadowToast.reset();
            main.findViewById(R.id.img_speak_input).performClick();
            assertEquals(string(R.string.volume_is_off), ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(main.firstTts).getLastSpokenText());
    }

    @Test
    public void voiceInputAsksTheRecognizerAndItsResultFillsTheInput() {
        MainActivity main = launchMain();
        main.findViewById(R.id.img_voice).performClick();

        Intent recognize = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, recognize.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
        // The recognizer is asked for the source language, ar_SA, with a free-form model and the
        // app's prompt.
        assertEquals("ar_SA", recognize.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals(string(R.string.speak_now), recognize.getStringExtra(RecognizerIntent.EXTRA_PROMPT));

        ArrayList<String> heard = new ArrayList<>(List.of("شكرا", "شكر"));
        // Of the two returned hypotheses, only the first fills the input.
        shadowOf(main).receiveResult(recognize, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        assertEquals("شكرا", text(main, R.id.edt_input));
    }

    @Test
    public void withoutARecognizerVoiceInputSaysSo() {
        // checkActivities(true) makes Robolectric throw when no activity resolves a started
        // intent, as on a phone without a recognizer. The app answers with its not-supported
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity main = launchMain();
        main.findViewById(R.id.img_voice).performClick();

        assertEquals(string(R.string.device_not_support_tts), ShadowToast.getTextOfLatestToast());
    }
}
