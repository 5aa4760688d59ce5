/*
 * Runs the translator's main screen. Text arrives by typing, pasting, speech recognition, an extra
 * in the launch intent, or OCR of a cropped camera or gallery image. TranslateTask sends it with
 * the current source and target codes to the translation endpoint and writes the joined reply into
 * the result field, from where it can be spoken, copied, shared or stored. The language pair lives
 * in fromLanguage and toLanguage; onCreate resolves it from saved state, then defaults, then
 * preferences, then intent extras, each later source winning. Text watchers store both texts in
 * preferences on every change, and onResume reloads them. Images flow through onActivityResult
 * from capture or pick to the cropper and then to OcrTask, which fills the input field.
 */
package com.ixlatra.arabicchinesetranslator;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.ixlatra.arabicchinesetranslator.data.HistoryDbHelper;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends AppCompatActivity {

    // request codes
    private static final int RC_CAMERA_OPEN = 1888;
    private static final int RC_UPLOAD_IMAGE = 1889;
    /**
     * Reuses the cropper library's own request code, because CropImage.activity(...).start(this)
     * reports its result under that code; onActivityResult matches it next to RC_CAMERA_OPEN,
     * RC_UPLOAD_IMAGE, OVERLAY_PERMISSION_REQ_CODE and speechRequestCode (100), so a new request
     * code must differ from all of them.
     */
    private static final int CAMERA_RESULT_CROP = CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE;
    private static final int OVERLAY_PERMISSION_REQ_CODE = 2084;
    /**
     * Permission request codes handed to requestPermission and matched in
     * onRequestPermissionsResult: 8 opens the camera once granted, 9 opens the gallery. Both ask
     * for WRITE_EXTERNAL_STORAGE; only the code records which action the user chose.
     */
    private static final int PERMISSION_WRITE_STORAGE = 8;
    private static final int PERMISSION_READ_GALLERY = 9;

    // history item types
    private static final int ITEM_HISTORY_TYPE = 1;
    /**
     * Type value stored with each row through saveHistoryItem: TranslateTask records every
     * completed translation as 1, and the favorite button records the current pair of texts as 2.
     */
    private static final int ITEM_FAVORITE_TYPE = 2;

    // preference, extras and saved state keys
    private static final String PREFERENCE_NAME = "preference_translator_key";
    /**
     * The language keys are shared by three stores: the SharedPreferences file, the saved-instance
     * Bundle and the launch intent extras. onCreate reads all three under the same names.
     */
    private static final String FROM_LANGUAGE_KEY = "FROM_LANGUAGE";
    private static final String TO_LANGUAGE_KEY = "TO_LANGUAGE";
    /**
     * Read only from launch intent extras in onCreate. They preset the input and result fields and
     * are copied into preferences under the textview keys.
     */
    private static final String INPUT_TEXT_KEY = "INPUT_TEXT";
    private static final String TRANSLATE_TEXT_KEY = "TRANSLATE_TEXT";
    /**
     * Boolean preference that onCreate uses to either start or stop the watcher service. It is set
     * to true only after the overlay permission screen returns with drawing allowed.
     */
    private static final String SERVICE_ON_AIR_KEY = "preference_service_on_air_key";
    /**
     * Text size in sp, applied to both edit fields in onCreate and again in every onResume. Its
     * default comes from a dimension resource converted to sp.
     */
    private static final String TEXTSIZE_KEY = "preference_textsize_key";
    /**
     * Last input and result text. The text watchers write these on each change, and onResume puts
     * non-empty values back into the fields after a restart or rotation.
     */
    private static final String ORIGINAL_TEXTVIEW_KEY = "preference_original_text_key";
    private static final String TRANSLATE_TEXTVIEW_KEY = "preference_translate_text_key";
    /**
     * Activity state flag: true in onStart, onResume and before a copy to the clipboard, false in
     * onStop. It is always written with commit, so it is on disk before the call returns.
     */
    private static final String PREFERENCE_ACTIVE_KEY = "preference_active";
    /**
     * Float speech rate read before each speak call, defaulting to 1f, which is normal speed.
     */
    private static final String SPEECH_RATE_KEY = "preference_speech_rate";
    /**
     * Saved-instance keys for the visibility ints of the copy, share, favorite and speak-result
     * buttons, written in onSaveInstanceState and read in onCreate.
     */
    private static final String IMG_COPY_KEY = "IMG_COPY";
    private static final String IMG_SHARE_KEY = "IMG_SHARE";
    private static final String IMG_FAVORITE_KEY = "IMG_FAVORITE";
    private static final String IMG_SPEAK_RESULT_KEY = "IMG_SPEAK_RESULT";

    // ads and text recognition
    InterstitialAd interstitialAd;
    /**
     * Built in checkLowStorage at the end of onCreate and used by OcrTask from its background
     * thread, so OCR can only start after onCreate has finished.
     */
    TextRecognizer textRecognizer;
    /**
     * Shown only while the source language is listed in ocrLanguageCodes; updateCameraButton keeps
     * that in step after swaps and clears.
     */
    private ImageView cameraButton;

    private ImageView speakInputButton;
    private DrawerLayout drawerLayout;
    private EditText inputEdit;
    private EditText resultEdit;
    private ImageView pasteButton;
    private ImageView voiceButton;
    private ImageView eraserButton;
    private ImageView copyButton;
    private ImageView shareButton;
    private ImageView speakResultButton;
    private ImageView translateButton;
    private ImageView favoriteButton;
    private ImageView rotateButton;


    /**
     * The two language labels. Which string each shows depends on whether fromLanguage equals
     * firstLanguageId; tapping either label swaps the pair.
     */
    private TextView firstLanguageText;
    private TextView secondLanguageText;



    /**
     * Overlay icon that flashes in and out when the current texts are added to favorites.
     */
    private ImageView favoriteOpenIcon;

    private AdView adView;
    private ProgressBar progressBar;

    /**
     * Request code for the speech recognizer. It is a compile-time constant, which lets it serve
     * as a case label in onActivityResult.
     */
    private final int speechRequestCode = 100;
    /**
     * Empty until onCreate resolves it. An empty value is the signal that no saved state supplied
     * a language, which selects the resource defaults.
     */
    private String fromLanguage = "";
    private String toLanguage = "";

    private HistoryDbHelper historyDatabase;
    /**
     * Fixed ids of the app's two languages, loaded from string resources. Comparing fromLanguage
     * or toLanguage with firstLanguageId chooses labels, recognizer locale and speech engine.
     */
    private String firstLanguageId = "";
    private String secondLanguageId = "";

    private SharedPreferences preferences;

    /**
     * One speech engine per language, so each keeps its own locale. initTextToSpeech creates both,
     * and onPause and onResume shut them down and rebuild them.
     */
    TextToSpeech firstTts;
    TextToSpeech secondTts;

    // clipboard
    ClipboardManager clipboard;

    //for ocr
    private String [] ocrLanguageCodes;

    /**
     * Output location handed to the camera app. openCamera or createCameraIntent sets it before
     * launch, and the RC_CAMERA_OPEN branch of onActivityResult passes it to the cropper, so it
     * must hold the same capture target when the result arrives.
     */
    private Uri imageUri;

    /**
     * Google voice Search url in google play store
     */
    private static String playStoreUrl = "https://market.android.com/details?id=com.google.android.voicesearch";
    /**
     * check mobile phone is in silent mode or not
     *
     * @return true if mobile is in silent mode, false if mobile is not in silent mode
     */
    private boolean isSilentMode() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            // Vibrate counts as silent as well, so speech is refused in both modes; any ringer
            // mode other than the three listed returns false.
            case AudioManager.RINGER_MODE_SILENT:
            case AudioManager.RINGER_MODE_VIBRATE:
                return true;
            case AudioManager.RINGER_MODE_NORMAL:
                return false;
        }
        return false;
    }

    private void updateCameraButton() {

        // Looks up the current source code in the OCR-supported codes from the array resource. A
        // match (index 0 or more) shows the camera button; after a swap to a language that is not
        // listed, it disappears.
        int index = Arrays.asList(ocrLanguageCodes).indexOf(fromLanguage);

        if (index!=-1) {
            cameraButton.setVisibility(View.VISIBLE);
        } else {
            cameraButton.setVisibility(View.GONE);
        }
    }

    //hide keyboard
    private void hideKeyboard(){
        // Takes the window token from the focused view, so it needs a view with focus; the
        // translate click handler calls it while the input field is on screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * create view of dialog message to show google play service error messge
     *
     * @param message text shown in the dialog
     * @return the inflated message view
     */
    private View createGpsMessageView(String message) {
        // Inflated without a parent because the view is handed to AlertDialog.Builder.setView,
        // which adds it to the dialog's own layout.
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = inflater.inflate(R.layout.gps_dialog_message, null);
        TextView messageTextView = (TextView) view.findViewById(R.id.txt_gps_message);
        messageTextView.setText(message);
        return view;
    }


    /**
     * @param context: content
     * @param id:      notification id
     */
    private void cancelNotification(Context context, int id) {
        // Removes a posted notification by id; stopWatcherService uses it with the watcher
        // service's notification id.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    /**
     * Both ids come from string resources, so the language pair is fixed per build and only the
     * direction changes at runtime.
     */
    private String getFirstLanguageId(Context context) {
        return context.getResources().getString(R.string.first_language_id);
    }

    private String getSecondLanguageId(Context context) {
        return context.getResources().getString(R.string.second_language_id);
    }

    // The server part is taken from the system property "translate.server" when one is set.
    static String translateUrl = System.getProperty("translate.server", "https://translate.google.com") + "/translate_a/single?client=gtx&sl={1}&tl={2}&dt=t&ie=UTF-8&oe=UTF-8&q=";

    // Start watcher service
    private void startWatcherService() {
        // Does nothing if the service is already running. On Android M and later, a missing
        // overlay permission sends the user to its settings screen and returns; the result comes
        // back as OVERLAY_PERMISSION_REQ_CODE, which calls this method again.
        if (!isWatcherServiceRunning()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(MainActivity.this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                    return;
                }
            }
            Intent intent = new Intent(MainActivity.this, CBTranslatorWatcherService.class);
            // From Android O onward a background start must use startForegroundService, which in
            // turn requires the service to call startForeground soon after starting.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                startService(intent);
            } else {
                startForegroundService(intent);
            }
        }
    }

    // Stop watcher service
    private void stopWatcherService() {
        // Stops the service. Below Android O it also clears the service's notification by its
        // shared id.
        Intent intent = new Intent(MainActivity.this, CBTranslatorWatcherService.class);
        stopService(intent);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            cancelNotification(MainActivity.this, CBTranslatorWatcherService.notificationId);
            cancelNotification(MainActivity.this, CBTranslatorWatcherService.notificationId);
        }
    }

    //show copy,share, speakResult, favorite
    private void showResultButtons() {
        // Only turns the four result buttons on when the result field has text; it never hides
        // them, so callers that clear the result also hide the buttons themselves.
        if (!"".equals(resultEdit.getText().toString())) {
            copyButton.setVisibility(View.VISIBLE);
            favoriteButton.setVisibility(View.VISIBLE);

            shareButton.setVisibility(View.VISIBLE);

            speakResultButton.setVisibility(View.VISIBLE);
        }
    }

    private void swapLanguages() {
        // Exchanges the two codes, then updates labels, camera visibility and stored preferences,
        // so every view that depends on direction matches the new pair.
        String temp = fromLanguage;

        fromLanguage = toLanguage;
        toLanguage = temp;
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(700);
        rotateButton.startAnimation(rotateAnimation);

        // After the swap, the label for the source language goes into firstLanguageText; for
        // example, if the source becomes the second language, the first label shows the second
        // language's name.
        if (firstLanguageId.equals(fromLanguage)) {
            //from language is first language
            firstLanguageText.setText(getResources().getString(R.string.first_language));
            secondLanguageText.setText(getResources().getString(R.string.second_language));

        } else {
            //from language is second language
            firstLanguageText.setText(getResources().getString(R.string.second_language));
            secondLanguageText.setText(getResources().getString(R.string.first_language));

        }

        Animation slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_in_left);
        Animation slideOutLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_out_left);
        Animation slideInRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_in_right);
        Animation slideOutRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_out_right);

        firstLanguageText.startAnimation(slideOutLeft);
        firstLanguageText.startAnimation(slideInLeft);

        secondLanguageText.startAnimation(slideOutRight);
        secondLanguageText.startAnimation(slideInRight);

        // The camera depends on the source language, so it is rechecked after the swap.
        updateCameraButton();

        // Persisting here matters because onCreate lets stored preferences override saved instance
        // state, so the pair survives a restart.
        saveLanguagePrefs();
    }

    //save language prefs fromLanguage and toLanguage
    private void saveLanguagePrefs() {
        // apply writes asynchronously. The rotate handler may start a translation right after
        // this, which is fine because TranslateTask takes the codes as parameters.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(FROM_LANGUAGE_KEY, fromLanguage);
        editor.putString(TO_LANGUAGE_KEY, toLanguage);
        editor.apply();
    }


    /**
     * show dialog to ask user to update google play sevice
     * play services is not installed
     */
    private void showPlayServicesError() {
        // Asks for the current Play Services status again. The message stays empty for any status
        // not listed in the switch, and the dialog still shows.
        final int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        String message = "";
        switch (status) {
            case ConnectionResult.SERVICE_DISABLED:
                message = getResources().getString(R.string.google_service_disabled);
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                message = getResources().getString(R.string.google_service_version_update_required);
                break;
            case ConnectionResult.SERVICE_MISSING:
                message = getResources().getString(R.string.google_service_missing);
                break;
            case ConnectionResult.SERVICE_INVALID:
                message = getResources().getString(R.string.google_service_invalid);
                break;
            case ConnectionResult.SERVICE_UPDATING:
                message = getResources().getString(R.string.google_service_updating);
                break;
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        // set dialog message
        alertDialogBuilder.setTitle("Google Play Service is out of date!")
                .setIcon(R.drawable.app_icon);

        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.showgps_dialog_button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the missing and update-required states lead to the store; for the other
                // states the OK button just closes the dialog.
                switch (status) {
                    case ConnectionResult.SERVICE_MISSING:
                    case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                        try {
                            // Tries the store app's market URI first; if no activity handles that
                            // scheme, it falls back to the store's web page in a browser.
                            Uri uri = Uri.parse("market://details?id=com.google.android.gms");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("http://play.google.com/store/apps/details?id=com.google.android.gms")));
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.showgps_dialog_button_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        // The custom view carries the message text, so the dialog uses no setMessage call.
        alertDialogBuilder.setView(createGpsMessageView(message));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    private void openGallery() {
        try {
            // The picked image's content URI comes back in data.getData() under RC_UPLOAD_IMAGE.
            Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(gallery, RC_UPLOAD_IMAGE);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    private void openCamera() {
        //Nougat and above need a content uri from the file provider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Creating a file to store the provided Image
            File file = createImageFile(MainActivity.this);
            // Making sure that the provided file is not null
            if (file != null) {
                // On Android N and later the camera gets a FileProvider content URI, because
                // passing a file URI to another app throws FileUriExposedException there.
                // createCameraIntent also stores that URI in imageUri.
                try {
                    startActivityForResult(createCameraIntent(MainActivity.this, file), RC_CAMERA_OPEN);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, getString(R.string.device_not_support_activity), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Below Android N the capture goes to a fixed file in the external cache, and the
                // camera app receives a plain file URI.
                File file = createTempImageFile();
                // Making sure that the provided file is not null
                    if (file != null) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "Cache OCR snapshot");
                        values.put(MediaStore.Images.Media.DESCRIPTION, "Language translator OCR recognizer");
                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        // imageUri ends up as the file URI, which is the target the camera writes
                        // to and the one the cropper later reads.
                        imageUri = Uri.fromFile(file);

                        // EXTRA_OUTPUT makes the camera app write the full-size photo to this
                        // location instead of returning only a thumbnail in the result intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                        startActivityForResult(intent, RC_CAMERA_OPEN);
                    }
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, getString(R.string.device_not_support_activity), Toast.LENGTH_LONG).show();
            }
        }

    }

    //SHOW DIALOG TO OPEN IMAGE FROM CAMERA OR GALLERY
    private void showImageSourceDialog() {
        // The labels double as identities: the click handler compares the chosen label with the
        // resource strings rather than using the index.
        final CharSequence [] items = {
                getResources().getString(R.string.from_camera),
                getResources().getString(R.string.from_gallery)
        };
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        // set dialog message
        alertDialogBuilder.setTitle(getResources().getString(R.string.app_name))
                .setIcon(R.drawable.app_icon);
        alertDialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(items[which].equals(getResources().getString(R.string.from_camera))){
                    // Both choices need WRITE_EXTERNAL_STORAGE and working Play Services for OCR.
                    // Without the permission a request is made with a code that tells
                    // onRequestPermissionsResult which action to open once it is granted.
                    if (hasPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext()) != ConnectionResult.SUCCESS)
                            showPlayServicesError();
                        else {
                            //open camera
                            openCamera();
                        }
                    else {
                        //request write storage permission
                        requestPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_WRITE_STORAGE);
                    }
                }else if(items[which].equals(getResources().getString(R.string.from_gallery))){
                    //check permission write external storage before open image gallery
                    if (hasPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext()) != ConnectionResult.SUCCESS)
                            showPlayServicesError();
                        else {
                            //open gallery
                            openGallery();
                        }
                    else {
                        //request gallery permission
                        requestPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_READ_GALLERY);
                    }
                }
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    //Setup admob
    private void setupAds() {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.app_id));

        // The interstitial's unit id comes from resources; it is loaded with the same AdRequest as
        // the banner.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        // One built request serves both the banner and the interstitial load.
        AdRequest adRequest = new AdRequest.Builder().build();


        adView = (AdView) findViewById(R.id.adView);

        adView.loadAd(adRequest);


        // The banner's visibility follows the load outcome: shown on success, removed from layout
        // on failure, so a failed ad takes no space.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Show the banner
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void b() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void d() {
            }
        });


        // The interstitial is loaded here so it is ready in advance; the listener attached below
        // it handles load events.
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }
        });
    }

    // Setup tts to speak input text or translate text
    private void initTextToSpeech() {
        // Each engine initializes asynchronously and sets its locale in onInit. An empty country
        // code gives a language-only Locale, otherwise language plus country; if init reports an
        // error, no locale is set.
        firstTts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {

                    // For example, an empty first_country_code gives new Locale(firstLanguageId),
                    // while a code "YY" gives new Locale(firstLanguageId, "YY").
                    Locale locale = "".equals(getResources().getString(R.string.first_country_code)) ? new Locale(firstLanguageId) : new Locale(firstLanguageId, getResources().getString(R.string.first_country_code));

                    firstTts.setLanguage(locale);
                }
            }
        });

        secondTts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {

                    Locale locale = "".equals(getResources().getString(R.string.second_country_code)) ? new Locale(secondLanguageId) : new Locale(secondLanguageId, getResources().getString(R.string.second_country_code));

                    secondTts.setLanguage(locale);
                }
            }
        });
    }

    /**
     * Start voice input Activity
     */
    private void startVoiceInput() {
        // Free-form model suits arbitrary sentences rather than search queries. The recognized
        // alternatives come back under speechRequestCode.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        // The language tag is the source code, an underscore and the country code of whichever
        // language the source is; for example, source "xx" with country "YY" gives "xx_YY".
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, fromLanguage.equals(firstLanguageId) ? fromLanguage + "_" + getResources().getString(R.string.first_country_code) : fromLanguage + "_" + getResources().getString(R.string.second_country_code));

        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_now));

        try {
            startActivityForResult(intent, speechRequestCode);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.device_not_support_tts), Toast.LENGTH_SHORT).show();

            // When no recognizer activity exists, the user is sent to the voice search store page;
            // if that also cannot open, nothing further happens.
            try {
                Intent getGooglePlay = new Intent(Intent.ACTION_VIEW,Uri.parse(playStoreUrl));
                startActivity(getGooglePlay);
            } catch (Exception e) {

            }
        }
    }

    // Create the text recognizer and warn when storage is low
    @SuppressLint("InlinedApi")
    private void checkLowStorage() {
        // Builds the shared TextRecognizer. If it reports not operational, the detector cannot run
        // yet, and a low-storage warning is shown when the device also reports low storage.
        Context context = getApplicationContext();

        // Create a TextRecognizer detector.
        textRecognizer = new TextRecognizer.Builder(context).build();
        if (!textRecognizer.isOperational()) {
            IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // Registering a null receiver returns the current sticky broadcast for the filter
            // without listening, so a non-null result means the low-storage state is in effect
            // now.
            boolean hasLowStorage = registerReceiver(null, lowStorageFilter) != null;
            if (hasLowStorage) {
                Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * {@link Intent} to get image from Camera
     */
    public Intent createCameraIntent(Context context, File file) {
        // Side effect: the content URI is stored in imageUri for the camera result branch. The
        // authority string must match a FileProvider the app declares, and the file must sit under
        // one of that provider's configured paths, or getUriForFile throws.
        imageUri = FileProvider.getUriForFile(
                context,
                "com.ixlatra.arabicchinesetranslator.fileprovider",
                file
        );
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        return intent;
    }

    /**
     * Creating file to store temp image
     */
    public File createImageFile(Context context) {
        // Temp photos live in cache/images; mkdir creates that single folder under the existing
        // cache directory.
        try {
            // Temp images are kept in the cache images folder
            File cacheDir = new File(context.getCacheDir(), "images/");
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            // createTempFile adds a random part to the name, for example temp_ plus digits plus
            // .jpg, so each capture gets a new file. An IOException yields null, which openCamera
            // checks before launching.
            return File.createTempFile("temp_", ".jpg", cacheDir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Get the temp image file in the external cache, creating it if needed
     *
     * @return the file, or null if it is a directory or cannot be created
     */
    public File createTempImageFile() {

        // A single fixed name in the external cache, so each capture below Android N reuses the
        // same file and replaces the previous photo.
        File imageFile = new File(getExternalCacheDir(), "temp_" + ".jpg");

            // File found
            if (imageFile.exists()) {
                // Not a file, return null
                if (imageFile.isDirectory()) {
                    // Something with this name exists but is a directory, which the camera cannot
                    // write to.
                    return null;
                }
                // File doesn't exist
            } else {
                // File cannot be created
                try {
                    // createNewFile returns false only if the file appeared in the meantime; this
                    // path returns null in that case.
                    if (!imageFile.createNewFile()) {
                        return null;
                    }
                } catch (IOException e) { }
            }

            return imageFile;

    }

    /**
     * Check whether the watcher service is running
     */
    public boolean isWatcherServiceRunning() {
        // Finds the watcher service by comparing class names with the running-service list; on
        // Android O and later that list covers the app's own services, which is all that is needed
        // here.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo serviceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (CBTranslatorWatcherService.class.getName().equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check a permission with a given context
     */
    public boolean hasPermission(Context context, String permission) {
        // True only for PERMISSION_GRANTED; a denied or never-requested permission reads as false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * To request a permission for device with marshmallow
     */
    public void requestPermission(Activity activity, String permission, int permissionCode) {
        // Requests a single permission; the answer returns in onRequestPermissionsResult under
        // permissionCode.
        ActivityCompat.requestPermissions(activity,
                new String[]{permission},
                permissionCode);
    }

    /**
     * Check if network is available or not
     */
    public boolean isNetworkAvailable(Context context) {
        // Only local connectivity is checked: no active network gives false, and a network that is
        // still connecting counts as available. Whether the translation server can be reached is
        // not tested.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }


    /**
     * Handle results from voice input, camera, gallery, cropping and overlay permission
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches every returned activity by request code. The camera and gallery branches feed
        // the cropper, whose result then starts OCR.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case speechRequestCode: {
                // Only a successful recognition with data fills the input; a cancel leaves the
                // field untouched.
                if (resultCode == RESULT_OK && null != data) {

                    // EXTRA_RESULTS is ordered by confidence, so element 0 is the best match.
                    // Clearing and then appending leaves the cursor after the text, and the input
                    // watcher stores it in preferences.
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    inputEdit.setText("");
                    inputEdit.append(result.get(0));
                }
                break;
            }
            case RC_CAMERA_OPEN:

                if (resultCode == RESULT_OK) {//set image from cropping to imageview
                            try {
                                // The cropper opens on the photo at imageUri with guidelines
                                // shown; its result returns under CAMERA_RESULT_CROP.
                                CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).start(MainActivity.this);
                            }catch (Exception ex){}
                        }
                break;

            case RC_UPLOAD_IMAGE:
                if (resultCode == RESULT_OK) {
                    // The gallery returns a content URI in data, which goes straight to the
                    // cropper.
                    Uri selectedImage = data.getData();
                    CropImage.activity(selectedImage).setGuidelines(CropImageView.Guidelines.ON).start(MainActivity.this);

                }
                break;
            case CAMERA_RESULT_CROP:
                // Read before the result check because both the success and the error branch use
                // it.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // A successful crop yields a URI of the cropped image, which OcrTask decodes and
                // reads on a background thread.
                if(resultCode == RESULT_OK) {
                    Uri imagePath = result.getUri();
                     //find text from image in background
                    OcrTask ocrTask = new OcrTask();
                    ocrTask.execute(imagePath);

                } else if(resultCode  == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

                    // Cropper failures arrive under the library's own error result code and carry
                    // the exception.
                    Exception error = result.getError();
                    error.printStackTrace();

                }
                break;

            case OVERLAY_PERMISSION_REQ_CODE:
                // On return from the overlay settings screen, the permission is checked again;
                // only when drawing is allowed does the service start and the flag get stored, so
                // the next onCreate starts it again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                    Toast.makeText(this,
                            "Draw over other app permission not available. You can not use this translation service outside our application!!!!",
                            Toast.LENGTH_SHORT).show();
                } else {
                    startWatcherService();
                    // Save this in preferences
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean(SERVICE_ON_AIR_KEY, true);
                    editor.apply();
                }
                break;
        }
    }

    /**
     * Keeps the default behavior of finishing the activity or closing whatever the back stack
     * holds.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Private preference file shared by every key in this class, including the textview and
        // active keys read in onResume and onStart.
        preferences = getSharedPreferences(PREFERENCE_NAME, Activity.MODE_PRIVATE);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ImageView menu = (ImageView) findViewById(R.id.img_menu);
        RecyclerView leftMenu = (RecyclerView) findViewById(R.id.rv_left_menu);
        inputEdit = (EditText) findViewById(R.id.edt_input);
        resultEdit = (EditText) findViewById(R.id.edt_result);
        pasteButton = (ImageView) findViewById(R.id.img_paste);
        voiceButton = (ImageView) findViewById(R.id.img_voice);
        speakInputButton = (ImageView) findViewById(R.id.img_speak_input);
        eraserButton = (ImageView) findViewById(R.id.img_eraser);
        copyButton = (ImageView) findViewById(R.id.img_copy);
        shareButton = (ImageView) findViewById(R.id.img_share);
        speakResultButton = (ImageView) findViewById(R.id.img_speak_result);
        translateButton = (ImageView) findViewById(R.id.img_result);
        favoriteButton = (ImageView) findViewById(R.id.img_favorite);
        favoriteOpenIcon = (ImageView) findViewById(R.id.img_favorite_open);

        cameraButton = (ImageView) findViewById(R.id.img_camera);

        rotateButton = (ImageView) findViewById(R.id.img_rotate);
        firstLanguageText = (TextView) findViewById(R.id.txt_first_language);
        secondLanguageText = (TextView) findViewById(R.id.txt_second_language);
        // Loaded before the language restore because each branch below compares fromLanguage with
        // firstLanguageId.
        firstLanguageId = getFirstLanguageId(MainActivity.this);
        secondLanguageId = getSecondLanguageId(MainActivity.this);

        //OCR language codes set
        ocrLanguageCodes = getResources().getStringArray(R.array.ocr_supported_language_codes);

        // One helper instance serves both history rows from TranslateTask and favorites from the
        // favorite button.
        historyDatabase = new HistoryDbHelper(MainActivity.this);
        //get language prefs from saved state
        if (savedInstanceState != null) {
            // Restoring after a rotation or process recreation; the labels are then set to match
            // the restored direction.
            fromLanguage = savedInstanceState.getString(FROM_LANGUAGE_KEY);
            toLanguage = savedInstanceState.getString(TO_LANGUAGE_KEY);

            if (fromLanguage.equals(firstLanguageId)) {
                //from language is first language

                firstLanguageText.setText(getResources().getString(R.string.first_language));
                secondLanguageText.setText(getResources().getString(R.string.second_language));
            } else {
                //from language is second language
                firstLanguageText.setText(getResources().getString(R.string.second_language));
                secondLanguageText.setText(getResources().getString(R.string.first_language));
            }


            // getInt returns 0 for a missing key, which equals View.VISIBLE, so an absent entry
            // shows the button.
            if (savedInstanceState.getInt(IMG_COPY_KEY) == View.GONE) {
                copyButton.setVisibility(View.GONE);
            } else {
                copyButton.setVisibility(View.VISIBLE);
            }


            if (savedInstanceState.getInt(IMG_SHARE_KEY) == View.GONE) {
                shareButton.setVisibility(View.GONE);
            } else {
                shareButton.setVisibility(View.VISIBLE);
            }


            if (savedInstanceState.getInt(IMG_FAVORITE_KEY) == View.GONE) {
                favoriteButton.setVisibility(View.GONE);
            } else {
                favoriteButton.setVisibility(View.VISIBLE);
            }


            if (savedInstanceState.getInt(IMG_SPEAK_RESULT_KEY) == View.GONE) {
                speakResultButton.setVisibility(View.GONE);
            } else {
                speakResultButton.setVisibility(View.VISIBLE);
            }
        }

        // On a first start fromLanguage is still empty, so the resource defaults apply: first
        // language to second.
        if ("".equals(fromLanguage) || "".equals(toLanguage)) {
            fromLanguage = getFirstLanguageId(MainActivity.this);
            toLanguage = getSecondLanguageId(MainActivity.this);
        }

        // Set font for edittextviews
        Typeface regular = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.language_font));
        // Both fields use the same asset font named in resources, so both languages render with
        // one face.
        inputEdit.setTypeface(regular);
        resultEdit.setTypeface(regular);

        //get language prefs from SharedPreference
        if (!(preferences.getString(FROM_LANGUAGE_KEY, null) == null) && !"".equals(preferences.getString(FROM_LANGUAGE_KEY, "").trim())) {
            // A stored non-blank value overrides saved state and defaults; a blank or missing
            // entry leaves the earlier choice.
            fromLanguage = preferences.getString(FROM_LANGUAGE_KEY, fromLanguage);
        }
        if (!(preferences.getString(TO_LANGUAGE_KEY, null) == null) && !"".equals(preferences.getString(TO_LANGUAGE_KEY, "").trim())) {
            toLanguage = preferences.getString(TO_LANGUAGE_KEY, toLanguage);
        }

        //textViews set text from prefs language
        if (fromLanguage != null && fromLanguage.equals(firstLanguageId)) {
            //from language is first language

            firstLanguageText.setText(getResources().getString(R.string.first_language));
            secondLanguageText.setText(getResources().getString(R.string.second_language));
        } else {
            //from language is second language
            firstLanguageText.setText(getResources().getString(R.string.second_language));
            secondLanguageText.setText(getResources().getString(R.string.first_language));
        }

        //get language prefs from extras
        Bundle extras = getIntent().getExtras();
        // Launch extras come last and override everything before them; each supplied value is also
        // stored so later starts keep it.
        if (extras != null) {
            SharedPreferences.Editor editor = preferences.edit();

            // Each language key is applied independently, so an extra carrying only one side
            // leaves the other side as resolved above.
            if (extras.getString(FROM_LANGUAGE_KEY) != null) {
                fromLanguage = extras.getString(FROM_LANGUAGE_KEY);
                editor.putString(FROM_LANGUAGE_KEY, fromLanguage);
                editor.apply();
            }
            if (extras.getString(TO_LANGUAGE_KEY) != null) {
                toLanguage = extras.getString(TO_LANGUAGE_KEY);
                editor.putString(TO_LANGUAGE_KEY, toLanguage);
                editor.apply();
            }

            // Labels are redone because the extras may have changed the direction.
            if (fromLanguage != null && fromLanguage.equals(firstLanguageId)) {
                //from language is first language

                firstLanguageText.setText(getResources().getString(R.string.first_language));
                secondLanguageText.setText(getResources().getString(R.string.second_language));
            } else {
                //from language is second language
                firstLanguageText.setText(getResources().getString(R.string.second_language));
                secondLanguageText.setText(getResources().getString(R.string.first_language));
            }
            //get input text from extras and set value to input textview
            if (extras.getString(INPUT_TEXT_KEY) != null) {
                // A preset input shows the eraser, voice and speak buttons and hides paste, the
                // same state typing would give.
                inputEdit.setText(extras.getString(INPUT_TEXT_KEY));
                eraserButton.setVisibility(View.VISIBLE);

                voiceButton.setVisibility(View.VISIBLE);
                speakInputButton.setVisibility(View.VISIBLE);

                pasteButton.setVisibility(View.GONE);

                // Save this value to preferences
                editor.putString(ORIGINAL_TEXTVIEW_KEY, extras.getString(INPUT_TEXT_KEY));
                // Storing the text under the original-text key means onResume, which reloads the
                // input from that key, shows this same text.
                editor.apply();
            }
            //get result text from extras and set value to result edittext
            if (extras.getString(TRANSLATE_TEXT_KEY) != null) {
                // A preset result makes the four result actions available at once.
                resultEdit.setText(extras.getString(TRANSLATE_TEXT_KEY));
                copyButton.setVisibility(View.VISIBLE);

                shareButton.setVisibility(View.VISIBLE);

                favoriteButton.setVisibility(View.VISIBLE);

                speakResultButton.setVisibility(View.VISIBLE);
                // Save this value too
                editor.putString(TRANSLATE_TEXTVIEW_KEY, extras.getString(TRANSLATE_TEXT_KEY));
                editor.apply();
            }
        }

        //init Text to speech
        initTextToSpeech();

        // Runs after the pair is final so the camera matches the resolved source language.
        updateCameraButton();

        // Before starting the service, the pair is written to preferences so the service side sees
        // the current direction.
        if (preferences.getBoolean(SERVICE_ON_AIR_KEY, false)) {
            // Save language for floating window
            saveLanguagePrefs();
            // Start the watcher service
            startWatcherService();
        } else {
            // Stop watcher service
            stopWatcherService();
        }

        // Must be found before any TranslateTask runs, since its onPreExecute shows this bar.
        progressBar = (ProgressBar) findViewById(R.id.pb_translating);

        //set textSize for inputText and result text from prefs
        int defaultInputTextSize = (int) (getResources().getDimension(R.dimen.first_language_textsize) / getResources().getDisplayMetrics().scaledDensity);
        // A stored size, saved elsewhere, replaces the default; onResume repeats this so a change
        // takes effect on return.
        int textSize = preferences.getInt(TEXTSIZE_KEY, defaultInputTextSize);
        inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        resultEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // Vertical list for the drawer menu.
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this);


        // Titles and icons are parallel arrays indexed together, nine entries each, with "Divider"
        // at positions 3 and 7; adding or moving an entry means changing both arrays at the same
        // index.
        String mainTitles[] = {
                getResources().getString(R.string.favorites),
                getResources().getString(R.string.history),
                getResources().getString(R.string.settings),
                "Divider",
                getResources().getString(R.string.share),
                getResources().getString(R.string.rate),
                getResources().getString(R.string.other_app),
                "Divider",
                getResources().getString(R.string.private_policy)
        };

        // The icons at 3 and 7 sit opposite the "Divider" titles only to keep both arrays the same
        // length.
        int icons[] = {
                R.drawable.favorite,
                R.drawable.history,
                R.drawable.settings,
                R.drawable.settings,
                R.drawable.share,
                R.drawable.rate,
                R.drawable.other_app,
                R.drawable.settings,
                R.drawable.icn_privacy
        };


        String developerName = getResources().getString(R.string.developer);
        String appName = getResources().getString(R.string.app_name);
        int profile = R.drawable.send;

        // Header data (app name, developer name, image) goes to the adapter along with the menu
        // arrays.
        MenuAdapter mMenuAdapter = new MenuAdapter(MainActivity.this, mainTitles, icons, appName, developerName, profile);


        leftMenu.setAdapter(mMenuAdapter);
        leftMenu.setLayoutManager(layoutManager);

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer from the start edge, which is left in left-to-right layouts and
                // right in right-to-left ones.
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        //listener when click first_language_text
        firstLanguageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping either label has the same effect as the rotate button without
                // translating again.
                swapLanguages();
            }
        });


        //listener when click second_language_text
        secondLanguageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapLanguages();
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(200);
                cameraButton.startAnimation(scaleAnimation);

                // The button pulses for 200 ms, then the camera-or-gallery choice opens.
                showImageSourceDialog();

            }
        });


        //listener when click rotate button
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps first so the translation below uses the new direction; swapLanguages has
                // already stored it.
                swapLanguages();
                // An empty input only swaps. Otherwise the same text is translated again in the
                // new direction, or a toast appears when there is no network.
                if (!("".equals(inputEdit.getText().toString()))) {
                    if (!isNetworkAvailable(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_connected), Toast.LENGTH_LONG).show();
                    } else {
                        // new translate task each time when source language changed
                        String params[] = {
                                inputEdit.getText().toString(),
                                fromLanguage,
                                toLanguage
                        };
                        // Translate task
                        TranslateTask translateTask = new TranslateTask();
                        // A new task is made each time because an AsyncTask can only be executed
                        // once.
                        translateTask.execute(params);
                    }
                }
            }
        });

        //check input text changing
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence userInput, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable userInput) {
                // Runs after every change, typed or set in code. Emptying the field restores the
                // idle buttons, and any content shows the eraser and speak buttons and hides
                // paste.
                if ("".equals(userInput.toString())) {
                    //hide eraser and speak buttons, show camera button
                    eraserButton.setVisibility(View.GONE);

                    speakInputButton.setVisibility(View.GONE);
                    // The camera appears only for an empty input whose source language supports
                    // OCR.
                    updateCameraButton();

                    //show paste_button when the clipboard has content
                    if (!(clipboard == null || clipboard.getPrimaryClip() == null) && !(clipboard.getPrimaryClip().getItemCount() == 0)) {
                        // clipboard is assigned later in onCreate, so the null test covers changes
                        // made before that; paste appears when the clip holds at least one item.
                        pasteButton.setVisibility(View.VISIBLE);
                    }

                } else {
                    //show eraser-button
                    eraserButton.setVisibility(View.VISIBLE);
                    // Both branches set the same state, so the speak button shows for either
                    // source language.
                    if (fromLanguage.equals(firstLanguageId))
                        speakInputButton.setVisibility(View.VISIBLE);
                    else
                        speakInputButton.setVisibility(View.VISIBLE);

                    //hide paste_button
                    pasteButton.setVisibility(View.GONE);

                }

                // Update content to preferemces storage
                SharedPreferences.Editor editor = preferences.edit();
                // Every change is stored, including clearing, so onResume reloads exactly what the
                // field last held.
                editor.putString(ORIGINAL_TEXTVIEW_KEY, userInput.toString());
                editor.apply();
            }

        });

        // Add a watcher on resulting text
        resultEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence    s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable userInput) {
                // Keep the translated text in preferences
                SharedPreferences.Editor editor = preferences.edit();
                // Keeps the result in preferences on every change so onResume can restore it after
                // recreation.
                editor.putString(TRANSLATE_TEXTVIEW_KEY, userInput.toString());
                editor.apply();
            }

        });


        //reset inputText, resultText when press eraser button
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both fields also fires the watchers, which store empty strings, so
                // onResume does not bring the old texts back.
                inputEdit.setText("");
                resultEdit.setText("");
                eraserButton.setVisibility(View.GONE);

                voiceButton.setVisibility(View.VISIBLE);
                speakInputButton.setVisibility(View.GONE);

                //copy, share, favorite, speakResult not visible
                copyButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                favoriteButton.setVisibility(View.GONE);
                speakResultButton.setVisibility(View.GONE);

                // With the input now empty, the camera follows the source language again.
                updateCameraButton();

                // Paste comes back only when the clipboard has at least one item.
                if (!(clipboard == null || clipboard.getPrimaryClip() == null) && !(clipboard.getPrimaryClip().getItemCount() == 0)) {
                    pasteButton.setVisibility(View.VISIBLE);
                }

            }
        });

        //get the clipboard service
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        //show paste_button if input text is empty and the clipboard holds text
        if (!(inputEdit == null || inputEdit.getText() == null) && "".equals(inputEdit.getText().toString()) && clipboard != null && clipboard.hasPrimaryClip() && ((clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) || clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))) {
            // At start, paste shows only for an empty input and a clip typed as plain text or
            // HTML; the watcher's later test checks only the item count.
            pasteButton.setVisibility(View.VISIBLE);
        } else {
            //hide paste_button
            pasteButton.setVisibility(View.GONE);
        }

        //button click listener for paste clipboard data to input
        pasteButton.setOnClickListener(new View.OnClickListener() {
            // Pasting replaces the input with the clipboard text and translates it at once when a
            // network is available.
            public void onClick(View v) {

                // Same 200 ms pulse from 1.0 to 1.1 scale around the center that the other action
                // buttons use.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(200);
                pasteButton.startAnimation(scaleAnimation);
                //collect the text of all clipboard items
                StringBuilder sb = new StringBuilder();
                // The text of every clip item is joined with no separator between items; an item
                // that holds no text, such as a link, gives its text form.
                for (int i = 0;i < clipboard.getPrimaryClip().getItemCount();i++) {
                    // For example, a clip with items "ab" and "cd" gives "abcd".
                    sb.append(clipboard.getPrimaryClip().getItemAt(i).coerceToText(MainActivity.this));
                }

                // Clear then append puts the cursor at the end; the watcher stores the new input.
                inputEdit.setText("");
                //display the text on the TextView
                inputEdit.append(sb.toString());

                // With text in the input, paste hides, while voice and eraser show.
                pasteButton.setVisibility(View.GONE);
                voiceButton.setVisibility(View.VISIBLE);

                eraserButton.setVisibility(View.VISIBLE);
                if (fromLanguage.equals(firstLanguageId))
                    speakInputButton.setVisibility(View.VISIBLE);
                else
                    speakInputButton.setVisibility(View.VISIBLE);

                // Without a network the pasted text stays in the input and only a toast appears.
                if (!isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_connected), Toast.LENGTH_LONG).show();
                } else {
                    //call translator api
                    String params[] = {
                            inputEdit.getText().toString(),
                            fromLanguage,
                            toLanguage
                    };
                    TranslateTask translateTask = new TranslateTask();
                    translateTask.execute(params);
                }

            }
        });


        //listener when click translate image
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load the click animation
                Animation clickButtonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_rotate);
                // The animation plays before any check, so it shows even when the input is empty
                // or offline.
                translateButton.startAnimation(clickButtonAnimation);

                String message = "";
                // Connectivity is checked first, then emptiness, so offline users see the network
                // message even with an empty input.
                if (!isNetworkAvailable(getApplicationContext())) {
                    message = getResources().getString(R.string.internet_not_connected);
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                } else {
                    if (!(("").equals(inputEdit.getText().toString()))) {
                        // Closing the keyboard makes the result field visible while the request
                        // runs.
                        hideKeyboard();
                        //execute translate task
                        String params[] = {
                                inputEdit.getText().toString(),
                                fromLanguage,
                                toLanguage
                        };
                        // Parameter order must be text, source, target, matching the indexes that
                        // doInBackground reads.
                        TranslateTask translateTask = new TranslateTask();
                        translateTask.execute(params);
                    } else {
                        message = getResources().getString(R.string.prompt_input_empty);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        //listener when click voice_button
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                scaleAnimation.setDuration(200);
                voiceButton.startAnimation(scaleAnimation);

                // The recognizer language follows the current source language.
                startVoiceInput();
            }
        });


        //listener when click speak input button
        speakInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            scaleAnimation.setDuration(200);
                           speakInputButton.startAnimation(scaleAnimation);

                // Speaks the input in the source language: the first engine when the source is the
                // first language, otherwise the second. An empty input does nothing.
                if (!("".equals(inputEdit.getText().toString()))) {
                    //is chosen language available in TTS
                    if (fromLanguage.equals(firstLanguageId)) {
                        // The locale is built the same way as in initTextToSpeech, so the
                        // availability check tests the same language the engine was set to.
                        Locale locale = "".equals(getResources().getString(R.string.first_country_code)) ? new Locale(firstLanguageId) : new Locale(firstLanguageId, getResources().getString(R.string.first_country_code));

                        // A missing-data or unsupported answer leads to a toast and the engine's
                        // install-data screen instead of speaking.
                        if (firstTts.isLanguageAvailable(locale) == TextToSpeech.LANG_MISSING_DATA || firstTts.isLanguageAvailable(locale) == TextToSpeech.LANG_NOT_SUPPORTED) {
                            //language is not available in TTS
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.language_not_supported), Toast.LENGTH_LONG).show();

                            //if language is not support, ask the tts engine to install its data
                            try {
                                // ACTION_INSTALL_TTS_DATA asks the speech engine to download its
                                // voices; if no activity handles it, nothing happens.
                                Intent intent = new Intent();
                                intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        } else {
                            //language is available in TTS
                            float rate = preferences.getFloat(SPEECH_RATE_KEY, 1f);
                            // The locale and the stored rate are applied right before speaking, so
                            // a rate changed in settings takes effect without a restart.
                            firstTts.setLanguage(locale);
                            firstTts.setSpeechRate(rate);

                            // In silent or vibrate mode only a toast appears and nothing is
                            // spoken.
                            if (isSilentMode()) {
                                Toast.makeText(MainActivity.this, getString(R.string.volume_is_off), Toast.LENGTH_SHORT).show();
                            } else {
                                // Android L added the four-argument speak with an utterance id;
                                // older versions use the three-argument form. QUEUE_FLUSH cuts off
                                // any speech still playing.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    // The text is read from the field at click time, so edits made
                                    // after the last translation are spoken too.
                                    firstTts.speak(inputEdit.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, null);
                                } else {
                                    firstTts.speak(inputEdit.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                                }
                            }
                        }
                    } else {
                        // Source is the second language, so the second engine and country code are
                        // used.
                        Locale locale = "".equals(getResources().getString(R.string.second_country_code)) ? new Locale(secondLanguageId) : new Locale(secondLanguageId, getResources().getString(R.string.second_country_code));
                        // Same availability test as the first-language branch.
                        if (secondTts.isLanguageAvailable(locale) == TextToSpeech.LANG_MISSING_DATA || secondTts.isLanguageAvailable(locale) == TextToSpeech.LANG_NOT_SUPPORTED) {
                            //language is not available in TTS
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.language_not_supported), Toast.LENGTH_LONG).show();
                            //if language is not support, ask the tts engine to install its data
                            try {
                                Intent intent = new Intent();
                                intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                                startActivity(intent);
                            } catch (Exception e) {
                            }
                        } else {
                            //language is available in TTS
                            float rate = preferences.getFloat(SPEECH_RATE_KEY, 1f);
                            secondTts.setLanguage(locale);
                            secondTts.setSpeechRate(rate);

                            if (isSilentMode()) {
                                Toast.makeText(MainActivity.this, getString(R.string.volume_is_off), Toast.LENGTH_SHORT).show();
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    secondTts.speak(inputEdit.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, null);
                                } else {
                                    secondTts.speak(inputEdit.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                                }
                            }
                        }
                    }
                }
            }
        });

        //listener when click speak result button
        speakResultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(200);
                speakResultButton.startAnimation(scaleAnimation);

                // Speaks the result in the target language; the engine is chosen by toLanguage
                // rather than fromLanguage.
                if (!("".equals(resultEdit.getText().toString()))) {
                    //is chosen language available in TTS
                    if (toLanguage.equals(firstLanguageId)) {
                        // Target is the first language, so the first engine speaks the result.
                        Locale locale = "".equals(getResources().getString(R.string.first_country_code)) ? new Locale(firstLanguageId) : new Locale(firstLanguageId, getResources().getString(R.string.first_country_code));
                        // Unsupported or missing voice data leads to the same toast and install
                        // flow as the input button.
                        if (firstTts.isLanguageAvailable(locale) == TextToSpeech.LANG_MISSING_DATA || firstTts.isLanguageAvailable(locale) == TextToSpeech.LANG_NOT_SUPPORTED) {
                            //language is not available in TTS
                            String message = getResources().getString(R.string.language_not_supported);
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            //if language is not support, ask the tts engine to install its data
                            try {
                                Intent intent = new Intent();
                                intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                                startActivity(intent);
                            } catch (Exception ignored) {
                            }
                        } else {
                            //language is available in TTS
                            float rate = preferences.getFloat(SPEECH_RATE_KEY, 1f);
                            // Locale and stored rate are applied just before speaking.
                            firstTts.setLanguage(locale);
                            firstTts.setSpeechRate(rate);

                            if (isSilentMode()) {
                                Toast.makeText(MainActivity.this, getString(R.string.volume_is_off), Toast.LENGTH_SHORT).show();
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    firstTts.speak(resultEdit.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, null);
                                } else {
                                    firstTts.speak(resultEdit.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                                }
                            }
                        }
                    } else {
                        // Target is the second language, so the second engine is used.
                        Locale locale = "".equals(getResources().getString(R.string.second_country_code)) ? new Locale(secondLanguageId) : new Locale(secondLanguageId, getResources().getString(R.string.second_country_code));
                        if (secondTts.isLanguageAvailable(locale) == TextToSpeech.LANG_MISSING_DATA || secondTts.isLanguageAvailable(locale) == TextToSpeech.LANG_NOT_SUPPORTED) {
                            //language is not available in TTS
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.language_not_supported), Toast.LENGTH_LONG).show();
                            //if language is not support, ask the tts engine to install its data
                            try {
                                Intent intent = new Intent();
                                intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                                startActivity(intent);
                            } catch (Exception ignored) {
                            }
                        } else {
                            //language is available in TTS
                            float rate = preferences.getFloat(SPEECH_RATE_KEY, 1f);
                            secondTts.setLanguage(locale);
                            secondTts.setSpeechRate(rate);

                            if (isSilentMode()) {
                                Toast.makeText(MainActivity.this, getString(R.string.volume_is_off), Toast.LENGTH_SHORT).show();
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    secondTts.speak(resultEdit.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, null);
                                } else {
                                    secondTts.speak(resultEdit.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                                }
                            }
                        }
                    }
                }
            }
        });

        //listener when click copy button
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(200);
                copyButton.startAnimation(scaleAnimation);
                // Copies only a non-empty result.
                if (!("".equals(resultEdit.getText().toString()))) {
                    // mark the app as active before changing the clipboard
                    SharedPreferences.Editor editor = preferences.edit();
                    // The active flag is set to true before the clipboard changes.
                    editor.putBoolean(PREFERENCE_ACTIVE_KEY, true);
                    // commit, unlike apply, writes before returning, so the flag is on disk before
                    // setPrimaryClip fires any clipboard change listeners.
                    editor.commit();
                    //create the ClipData
                    ClipData clip = ClipData.newPlainText("TRANSLATE_RESULT", resultEdit.getText().toString());
                    //set it to the ClipboardManager
                    clipboard.setPrimaryClip(clip);
                    // Confirms the copy with a toast.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.copied), Toast.LENGTH_LONG).show();

                    // Copying also hides the camera button.
                    cameraButton.setVisibility(View.GONE);
                }
            }
        });

        //listener when click share button
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(200);
                shareButton.startAnimation(scaleAnimation);
                try {
                    //share  text to other social networks
                    Intent sendIntent = new Intent();
                    // A plain-text send intent wrapped in a chooser, so the user picks the target
                    // app every time; any failure to start it is ignored.
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The MIME type lets apps that accept plain text offer themselves in the
                    // chooser.
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, resultEdit.getText().toString());
                    // The chooser title comes from resources.
                    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.choose_one)));

                } catch (Exception ignored) {
                }
            }
        });

        //listener when click favorite button
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button pulses while the favorite icon flashes.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(200);
                favoriteButton.startAnimation(scaleAnimation);

                // The show animation plays now and the hide animation after 300 ms, then the icon
                // is set INVISIBLE so it stays hidden after the animation.
                Animation showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.favorite_animation_show);
                final Animation hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.favorite_animation_hide);

                //view animation(show->hide) when click favorite button
                favoriteOpenIcon.setImageResource(R.drawable.icn_favorite_one);
                // The icon image is set before the animation so it shows the favorite art.
                favoriteOpenIcon.startAnimation(showAnimation);
                // The Handler is bound to the main thread, so the hide step runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Starts the hide animation on the icon.
                        favoriteOpenIcon.startAnimation(hideAnimation);

                        // The icon stays in the layout but is not drawn.
                        favoriteOpenIcon.setVisibility(View.INVISIBLE);

                    }
                }, 300);

                //add favorite  row  to database
                boolean hasRowInserted = historyDatabase.saveHistoryItem(
                        inputEdit.getText().toString(),
                        resultEdit.getText().toString(),
                        fromLanguage,
                        toLanguage,
                        System.currentTimeMillis(),
                        ITEM_FAVORITE_TYPE);

                // The toast appears only when the helper reports an insert; otherwise the click
                // gives no message.
                if (hasRowInserted) {
                    //show message
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.favorite_added), Toast.LENGTH_LONG).show();

                }
            }
        });

        // Handles the Enter key in the input field.
        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The event action is not checked, so this runs for both key down and key up.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    //event to hide the keyboard when user deliberately hits enter key
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Uses the input field's own window token, so it does not depend on which view
                    // has focus.
                    inputManager.hideSoftInputFromWindow(inputEdit.getApplicationWindowToken(), 0);
                }
                // Returning false lets the field still handle Enter itself after the keyboard is
                // asked to close.
                return false;
            }
        });

        //save language prefs fromLanguage and toLanguage
        saveLanguagePrefs();

        //show result buttons when result edittext has text
        showResultButtons();

        //check low storage
        checkLowStorage();

        // Setup admob
        setupAds();
    }

    /**
     * Frees the banner and both speech engines before the superclass tears down the activity.
     */
    @Override
    public void onDestroy() {
        // The banner is released only if setupAds created it.
        if(adView!=null){
            adView.destroy();
        }
        // stop ends any speech in progress, and shutdown releases the engine; the instances are
        // not used again after this.
        if (firstTts != null) {
            firstTts.stop();
            firstTts.shutdown();
        }
        if (secondTts != null) {
            secondTts.stop();
            secondTts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Pauses the banner and shuts down both engines, so speech stops when the screen is left;
     * onResume builds new engines.
     */
    @Override
    public void onPause() {
        // Pauses the banner only if it exists.
        if(adView!=null){
            adView.pause();
        }
        // After shutdown the old engine cannot speak, so the button handlers depend on onResume
        // replacing it.
        if (firstTts != null) {
            firstTts.stop();
            firstTts.shutdown();
        }
        if (secondTts != null) {
            secondTts.stop();
            secondTts.shutdown();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, which happens when the request is interrupted, or a denial does
        // nothing; a grant resumes the action that asked for it.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //open the camera or gallery the permission was asked for
            switch (requestCode) {
                // Code 8 came from the camera choice and code 9 from the gallery choice.
                case PERMISSION_WRITE_STORAGE:
                    openCamera();
                    break;
                case PERMISSION_READ_GALLERY:
                    openGallery();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Reapplies settings that another screen may have changed and restores texts stored by the
     * watchers.
     */
    @Override
    public void onResume() {
        // The superclass runs first, then the text and engine state is rebuilt.
        super.onResume();

        // The same px-to-sp default as in onCreate; for example, 36 px at scaledDensity 2.0 gives
        // 18 sp.
        int defaultInputTextSize = (int) (getResources().getDimension(R.dimen.first_language_textsize) / getResources().getDisplayMetrics().scaledDensity);
        SharedPreferences preferencesRefreshed;

            // The same private file as preferences, read again here for the restore below.
            preferencesRefreshed = getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

        // The size may have changed in settings while this activity was paused.
        int textSize  = preferencesRefreshed.getInt(TEXTSIZE_KEY, defaultInputTextSize);
        inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        resultEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        //needed to restore translation on orientation change
        String key = preferencesRefreshed.getString(ORIGINAL_TEXTVIEW_KEY, "");
        // The stored input and result, last written by the text watchers.
        String key2 = preferencesRefreshed.getString(TRANSLATE_TEXTVIEW_KEY, "");

        // An empty stored value leaves the field as it is. Setting the text fires the input
        // watcher, which writes the same value back.
        if (!"".equals(key)) { // put input translation
            inputEdit.setText("");
            inputEdit.append(key);
        }

        // A stored result also brings back its action buttons through showResultButtons.
        if (!"".equals(key2)) { // put result of translation
            resultEdit.setText("");
            resultEdit.append(key2);
            // Only shows buttons; they stay hidden if the restored result was empty.
            showResultButtons();
        }

        // The banner resumes only if setupAds created it.
        if(adView!=null){
            adView.resume();
        }

        // The flag is committed synchronously, as in onStart.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCE_ACTIVE_KEY, true);
        editor.commit();

        // Old engines are shut down before new ones are made, so no two sets run at once; the
        // first resume after onCreate replaces the engines made there.
        if (firstTts != null) {
            firstTts.stop();
            firstTts.shutdown();
        }

        if (secondTts != null) {
            secondTts.stop();
            secondTts.shutdown();
        }
        //init Text to speech
        initTextToSpeech();

    }


    /**
     * Saves only the language pair and button visibilities; the texts are restored from
     * preferences in onResume instead.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The superclass saves view state first.
        super.onSaveInstanceState(outState);

        //save fromLanguage and toLanguage
        outState.putString(FROM_LANGUAGE_KEY, fromLanguage);
        // Read back in onCreate, where stored preferences can still override them.
        outState.putString(TO_LANGUAGE_KEY, toLanguage);

        //save visibility of copy, share, favorite, speakResult buttons
        outState.putInt(IMG_COPY_KEY, copyButton.getVisibility());
        // Each value is View.VISIBLE or View.GONE, and onCreate maps everything except GONE to
        // visible.
        outState.putInt(IMG_SHARE_KEY, shareButton.getVisibility());
        outState.putInt(IMG_FAVORITE_KEY, favoriteButton.getVisibility());
        outState.putInt(IMG_SPEAK_RESULT_KEY, speakResultButton.getVisibility());
    }

    /**
     * Marks the activity active whenever it becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // commit makes the flag durable before onStart returns.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCE_ACTIVE_KEY, true);
        editor.commit(); // Save settings
    }

    /**
     * Marks the activity inactive once it is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();

        // commit writes the false value before onStop returns.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCE_ACTIVE_KEY, false);
        editor.commit(); // Save setting
    }

    /**
     * Async Task to fetch translated text
     */
    private class TranslateTask extends AsyncTask<String, Void, Void> {
        /**
         * Response stream set by doInBackground; it stays null if the connection fails.
         */
        InputStream is = null;
        /**
         * Response body; it stays empty when the request or the read fails, and the parse in
         * onPostExecute then throws JSONException, which is caught, so nothing is shown.
         */
        String result = "";
        /**
         * Copies of the request parameters kept for the history row, so a swap during the request
         * does not change what is recorded.
         */
        String from_language;
        String to_language;
        String translate_word;

        /**
         * Runs off the main thread; strings must hold text, source code and target code in that
         * order.
         */
        @Override
        protected Void doInBackground(String... strings) {
            // Index 0 is the text and indexes 1 and 2 are the codes, matching the arrays the click
            // handlers build.
            translate_word = strings[0];
            from_language = strings[1];
            to_language = strings[2];

            try {
                //create URL
                String url = translateUrl.replace("{1}", strings[1]).replace("{2}", strings[2]);
                // The codes replace {1} and {2} in translateUrl, and the URL-encoded text is
                // appended after q=. For example, source "xx", target "yy" and text "a b" give
                // sl=xx&tl=yy and q=a+b, since URLEncoder turns a space into '+'.
                URL request = new URL(url + URLEncoder.encode(strings[0], "UTF-8"));

                //create the HTTP request and retrieve the response
                //create a URL connection
                HttpURLConnection httpRequest = (HttpURLConnection) request.openConnection();
                httpRequest.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                // A plain GET; all parameters travel in the query string.
                httpRequest.setRequestMethod("GET");
                httpRequest.setDoInput(true);
                //connect
                httpRequest.connect();
                is = httpRequest.getInputStream();
            } catch (Exception e) {
                // Any connection failure only prints here; is stays null for the read below.
                e.printStackTrace();
            }

            //convert response to string
            try {
                // Reads the whole body as UTF-8 through an 8-character buffer; a null stream makes
                // this throw, which the catch below absorbs.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line;
                // Each line is appended with a trailing newline.
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }

                // Closes the stream after the last line is read.
                is.close();
                // The assembled body becomes the result that onPostExecute parses.
                result = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Nothing is passed to onPostExecute; the body travels in the result field.
            return null;
        }

        /**
         * Runs on the main thread before the request starts.
         */
        @Override
        protected void onPreExecute() {
            // Shows progress and disables translate and rotate, so those buttons cannot start a
            // second request while one runs.
            progressBar.setVisibility(View.VISIBLE);
            // The button stays disabled until onPostExecute re-enables it.
            translateButton.setEnabled(false);
            rotateButton.setEnabled(false);
        }

        /**
         * Runs on the main thread with the response in result.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            // The controls are restored first, so they come back even if parsing fails.
            progressBar.setVisibility(View.GONE);
            translateButton.setEnabled(true);
            rotateButton.setEnabled(true);

            // Only JSON errors are caught here.
            try {

                // Collects the translated segments in order.
                final StringBuilder builderText = new StringBuilder();
                String str = "";
                // The reply's first element is a list of segments, and each segment is an array
                // whose element 0 is translated text. For example, [[["A ",…],["B",…]],…] gives "A
                // B".
                JSONArray jsonArray = new JSONArray(result).getJSONArray(0);
                // Walks the segments in order.
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each segment's string form is checked first.
                    str = jsonArray.get(i).toString();
                    // An empty string form stops the walk, and the segments collected so far are
                    // kept.
                    if ("".equals(str)) {
                        break;
                    }
                    // Only the translated part, element 0, of each segment is kept.
                    builderText.append(jsonArray.getJSONArray(i).getString(0));

                }
                // A non-empty translation enables the result actions; an empty one leaves the
                // buttons as they were.
                if (!"".equals(builderText.toString())) {
                    copyButton.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.VISIBLE);
                    favoriteButton.setVisibility(View.VISIBLE);
                    // Both branches show the speak button, whichever language the target is.
                    if (toLanguage.equals(firstLanguageId))
                        speakResultButton.setVisibility(View.VISIBLE);
                    else
                        speakResultButton.setVisibility(View.VISIBLE);

                }
                //save to history database
                historyDatabase.saveHistoryItem(translate_word, builderText.toString(), from_language, to_language, System.currentTimeMillis(), ITEM_HISTORY_TYPE);

                // The history row is saved above with the captured texts and codes, even when the
                // translation is empty; the result field is then updated here.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Setting the text fires the result watcher, which stores it for onResume.
                        resultEdit.setText(builderText.toString());
                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     *  for ocr*/
    class OcrTask extends AsyncTask<Object, Object, Object> {
        /**
         * Blocking spinner shown while OCR runs; onPreExecute creates it.
         */
        private ProgressDialog progressDialog;

        //get and set text from bitmap
        @Override
        protected Object doInBackground(Object... params) {
            // Stays empty if decoding fails, which leads to the no-text toast.
            String recognizedText = "";
            Bitmap bitmap = null;
            // The cropped image URI passed to execute by the crop branch of onActivityResult.
            Uri uri = (Uri)params[0];
            // Only IOException from decoding is caught here.
            try {
                // Decodes the whole cropped image at full size into memory.
                bitmap = MediaStore
                        .Images
                        .Media
                        .getBitmap(getContentResolver(), uri);

                //get inputImage from bitmap
                Frame inputImage = new Frame.Builder()
                        .setBitmap(bitmap)
                        .build();

                // Uses the shared recognizer built in checkLowStorage; blocks come back keyed by
                // id.
                SparseArray<TextBlock> textsArray = textRecognizer.detect(inputImage);
                // Collects the recognized text.
                StringBuilder text = new StringBuilder();
                // Walks the blocks by index in key order, joining their text with no separator
                // between blocks.
                for(int i=0;i<textsArray.size();i++){
                    // For example, blocks "ab" and "cd" give "abcd".
                    text.append(textsArray.get(textsArray.keyAt(i)).getValue());
                }
                // An image with no text gives an empty string here.
                recognizedText = text.toString();
            } catch (IOException e) {
            }
            // Returned as an Object and cast back to String in onPostExecute.
            return recognizedText;
        }

        //dismiss progress when finish fetching text from image
        @Override
        protected void onPostExecute(Object param) {
            // The result from doInBackground is always a String, possibly empty.
            final String text = (String) param;
            // The dialog is dismissed and dropped so it cannot be dismissed twice.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // The recognized text fills the input, or a toast appears when nothing was found.
            MainActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // The input is replaced but not translated; the watcher stores it and the user
                    // presses translate.
                    if(!"".equals(text)) {
                        inputEdit.setText("");
                        inputEdit.append(text);
                    } else {
                        Toast.makeText(MainActivity.this,"Does not recognize text in image!!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        //show progress when start fetching text from image
        @Override
        protected void onPreExecute() {
            // Non-cancelable spinner, so the user waits until OCR ends and onPostExecute dismisses
            // it.
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);

            // Not shown while the activity is finishing, which avoids attaching a window to an
            // activity that is closing.
            if (!MainActivity.this.isFinishing()) {
                progressDialog.show();
            }
        }
    }
}
