/*
 * Runs as a sticky foreground service that listens for clipboard changes from onCreate until
 * onDestroy. Each change carrying text, while the shared flag "preference_active" is false, starts
 * a TranslateTask with that text and the saved from and to language ids. The task fetches and
 * parses the translation off the main thread, then hands any non-empty result to showFloatingView.
 * A single floatingView field holds the overlay, so at most one window is shown at a time: a new
 * one first removes the old, and a tap or the service's destruction removes it.
 */
package com.ixlatra.arabicchinesetranslator;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.json.JSONArray;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Foreground service that watches the clipboard. Text copied while the app is not in front
 * ("preference_active" false) is translated with the saved language pair and shown in a floating
 * window over other apps; a tap closes the window.
 */
public class CBTranslatorWatcherService extends Service {
    /**
     * Id of the foreground notification; startForeground rejects 0, so the value must stay
     * non-zero.
     */
    public static final int notificationId = 1;
    /**
     * Shared by the channel created on Android 8 and later and by the notification builder, which
     * ignores the channel on older versions.
     */
    private static final String CHANNEL_ID = "clipboard_translator";

    /**
     * Read on every clip change, so a changed flag or language pair takes effect without
     * restarting the service.
     */
    private SharedPreferences preferences;
    private ClipboardManager clipboard;
    private WindowManager windowManager;
    /**
     * Null whenever no overlay is attached; removeFloatingView relies on this to avoid removing a
     * view twice.
     */
    private TextView floatingView;

    /**
     * Kept in a field so that onDestroy can unregister the same instance that onCreate registered.
     */
    private final ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            ClipData clip = clipboard.getPrimaryClip();
            // The activities keep the flag true while one of them is in front, and when the app
            // copies its own result.
            if (preferences.getBoolean("preference_active", false) || clip == null || clip.getItemCount() == 0
                    || clip.getItemAt(0).getText() == null) {
                // Skipped cases: one of the app's activities has the flag set, the clip is missing
                // or empty, or its first item has no text, as with a clip holding only a Uri or
                // Intent. Only the first item is ever translated.
                return;
            }
            // Arguments are positional: [0] the copied text, [1] the source id, [2] the target id,
            // which doInBackground puts in for {1} and {2}. The resource defaults apply when no
            // pair has been saved.
            new TranslateTask().execute(clip.getItemAt(0).getText().toString(),
                    preferences.getString("FROM_LANGUAGE", getString(R.string.first_language_id)),
                    preferences.getString("TO_LANGUAGE", getString(R.string.second_language_id)));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener reads preferences in every callback, so this must be set before the
        // listener is registered below.
        preferences = getSharedPreferences("preference_translator_key", MODE_PRIVATE);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // onCreate runs once per service instance, so repeated start commands cannot register the
        // listener twice.
        clipboard.addPrimaryClipChangedListener(clipListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // NotificationChannel exists only from API 26; creating a channel whose id already exists
        // adds no second channel, so doing this on every start command is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(getString(R.string.app_name))
                .build();
        // Every start command posts the same id, which replaces the notification rather than
        // adding another.
        startForeground(notificationId, notification);
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then gets a null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistered before the overlay is removed, so no further clip change reaches this
        // instance.
        clipboard.removePrimaryClipChangedListener(clipListener);
        removeFloatingView();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started.
        return null;
    }

    private void showFloatingView(String text) {
        // Replacing any previous overlay means a quick run of copies leaves only the latest
        // translation on screen.
        removeFloatingView();
        floatingView = new TextView(this);
        floatingView.setText(text);
        // setTextSize(float) is in scaled pixels, while the padding below is in raw pixels.
        floatingView.setTextSize(18);
        floatingView.setTextColor(0xFFFFFFFF);
        floatingView.setBackgroundColor(0xE01565C0);
        floatingView.setPadding(32, 24, 32, 24);
        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFloatingView();
            }
        });
        // Overlay windows need TYPE_APPLICATION_OVERLAY from API 26 on, and older versions use
        // TYPE_PHONE; either way addView fails without the draw-over-other-apps permission.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // WRAP_CONTENT sizes the window to the text. FLAG_NOT_FOCUSABLE leaves key input with the
        // app beneath and lets touches outside the window pass through, while taps on the window
        // itself still reach the click listener.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Centred horizontally at the top of the screen.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        windowManager.addView(floatingView, params);
    }

    private void removeFloatingView() {
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
    }

    /**
     * Asks the server that MainActivity.translateUrl names, and reads its answer the same way:
     * the first element holds the segments, and each segment's first string is its translation.
     */
    private class TranslateTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The language ids are substituted as they are; only the copied text is
                // URL-encoded, and it is appended after the filled template, so "a b" is sent as
                // "a+b".
                String url = MainActivity.translateUrl.replace("{1}", strings[1]).replace("{2}", strings[2]);
                HttpURLConnection connection = (HttpURLConnection) new URL(url + URLEncoder.encode(strings[0], "UTF-8")).openConnection();
                StringBuilder answer = new StringBuilder();
                // Lines are joined with '\n', which the JSON parser treats as whitespace.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        answer.append(line).append('\n');
                    }
                }
                // Expects an outer array whose first element lists the segments, for example
                // [[["Hello ","x"],["world","y"]]]; the loop below joins each segment's first
                // string with no separator, giving "Hello world".
                JSONArray segments = new JSONArray(answer.toString()).getJSONArray(0);
                StringBuilder translation = new StringBuilder();
                for (int i = 0; i < segments.length(); i++) {
                    translation.append(segments.getJSONArray(i).getString(0));
                }
                return translation.toString();
            } catch (Exception e) {
                // Any failure, such as a network error, an HTTP error status (getInputStream
                // throws on those) or an unexpected JSON shape, is reported as the empty string.
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPostExecute(String translation) {
            // An empty string, whether from a failure or an empty answer, shows nothing and leaves
            // any current overlay in place.
            if (!"".equals(translation)) {
                showFloatingView(translation);
            }
        }
    }
}
