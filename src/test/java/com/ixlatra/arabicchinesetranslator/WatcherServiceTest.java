/*
 * Robolectric tests of the clipboard watching service and of the settings switch that starts it.
 * The helpers share one preferences file, "preference_translator_key", through which each test
 * sets the language pair, the "preference_active" flag and the switch state before the code under
 * test reads them. Overlay windows are observed through the shadow window manager's view list.
 * Because a translation appears asynchronously, the tests poll with waitUntil instead of asserting
 * right after a copy. Service starts and stops are read back from the application shadow's queues
 * of started and stopped service intents.
 */
package com.ixlatra.arabicchinesetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatcherServiceTest extends TestSupport {
    /**
     * The Robolectric application that every helper uses, so preferences, clipboard and window
     * manager all belong to the same test context.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; the name must match the file the app itself reads, or the
     * values set here would not reach it.
     */
    private static SharedPreferences preferences() {
        return app().getSharedPreferences("preference_translator_key", 0);
    }

    /**
     * Lists every view currently added through the window manager, which is where the service's
     * floating translation window appears; an empty list means no window is showing.
     */
    private static List<View> floatingViews() {
        WindowManager windows = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
    }

    /**
     * Setting the primary clip is the event the service reacts to; the label "copied" only names
     * the clip.
     */
    private static void copy(String text) {
        ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("copied", text));
    }

    /**
     * Commits the ar to zh pair and the activity flag before the service is built, so they are
     * already stored when create and startCommand run; startCommand gets flags 0 and start id 1.
     */
    private static ServiceController<CBTranslatorWatcherService> startService(boolean appActive) {
        preferences().edit().putString("FROM_LANGUAGE", "ar").putString("TO_LANGUAGE", "zh")
                .putBoolean("preference_active", appActive).commit();
        return Robolectric.buildService(CBTranslatorWatcherService.class).create().startCommand(0, 1);
    }

    @Test
    public void textCopiedWhileTheAppIsInTheBackgroundShowsItsTranslationInAWindow() {
        ServiceController<CBTranslatorWatcherService> controller = startService(false);
        // Checks that starting the service put it in the foreground under the service's own
        // notification id.
        assertEquals(CBTranslatorWatcherService.notificationId, shadowOf(controller.get()).getLastForegroundNotificationId());

        copy("مرحبا صديق");
        // Polls because the translation arrives after the copy rather than within the
        // setPrimaryClip call.
        waitUntil(() -> !floatingViews().isEmpty());
        TextView window = (TextView) floatingViews().get(0);
        assertEquals("你好朋友", window.getText().toString());

        // Tapping the window dismisses it, leaving no views.
        window.performClick();
        assertTrue(floatingViews().isEmpty());

        copy("شكرا");
        waitUntil(() -> !floatingViews().isEmpty());
        // The window from the second copy is left open so that destroying the service is seen to
        // remove it.
        controller.destroy();
        assertTrue(floatingViews().isEmpty());
    }

    @Test
    public void textCopiedWhileTheAppIsActiveShowsNothing() throws InterruptedException {
        startService(true);
        copy("مرحبا صديق");
        // Waits, then runs every task posted to the main looper, so an empty list is not just a
        // window that has not arrived yet.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(floatingViews().isEmpty());

        // Once the app leaves the front, the same copy shows its translation.
        preferences().edit().putBoolean("preference_active", false).commit();
        copy("مرحبا صديق");
        // With the flag now false, the same text produces a window.
        waitUntil(() -> !floatingViews().isEmpty());
    }

    @Test
    public void settingsSwitchStartsAndStopsTheService() {
        // Grants the overlay permission up front so that checking the switch starts the service
        // directly instead of asking for it.
        ShadowSettings.setCanDrawOverlays(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch serviceSwitch = settings.findViewById(R.id.sw_service_on_air);

        serviceSwitch.setChecked(true);
        // getNextStartedService takes the oldest started intent off the queue, so each assertion
        // reads a fresh one.
        assertEquals(CBTranslatorWatcherService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertTrue(preferences().getBoolean("preference_service_on_air_key", false));

        serviceSwitch.setChecked(false);
        assertEquals(CBTranslatorWatcherService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertFalse(preferences().getBoolean("preference_service_on_air_key", true));
    }

    @Test
    public void withoutTheOverlayPermissionTheSwitchAsksAndStaysOffUntilGranted() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch serviceSwitch = settings.findViewById(R.id.sw_service_on_air);

        serviceSwitch.setChecked(true);
        // Without the permission, the switch is turned back off at once and the permission screen
        // is requested for a result.
        assertFalse(serviceSwitch.isChecked());
        Intent ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // No service is started while the permission is missing.
        assertEquals(null, shadowOf(app()).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        // The result code 0 is RESULT_CANCELED, yet the switch turns on, so the outcome depends on
        // the permission now being granted rather than on the result code.
        shadowOf(settings).receiveResult(ask, 0, null);
        assertTrue(serviceSwitch.isChecked());
        assertTrue(preferences().getBoolean("preference_service_on_air_key", false));
        assertEquals(CBTranslatorWatcherService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void launchingMainWithThePreferenceOnStartsTheService() {
        ShadowSettings.setCanDrawOverlays(true);
        // The stored switch state is the only input here; no switch is touched in this test.
        preferences().edit().putBoolean("preference_service_on_air_key", true).commit();
        launchMain();
        assertEquals(CBTranslatorWatcherService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }
}
