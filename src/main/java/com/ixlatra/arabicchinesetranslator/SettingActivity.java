/*
 * Settings screen that keeps three options in the private "preference_translator_key" preferences:
 * a text size in sp, a speech rate, and whether the background watcher service is on. onCreate
 * first shows the stored values in their labels. It then wires click listeners that open selection
 * dialogs, where OK writes the choice back and Cancel discards it. The speech-rate dialog previews
 * a rate by speaking a sample sentence through a TextToSpeech engine made at startup, whose
 * asynchronous init sets ttsReady and the shared locale field. The service switch may detour
 * through the overlay-permission screen and finish in onActivityResult, while the lifecycle
 * callbacks keep "preference_active" true while the screen is shown and false after onStop.
 */
package com.ixlatra.arabicchinesetranslator;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SettingActivity extends AppCompatActivity {
    private Switch serviceSwitch;
    private SharedPreferences pre;
    private View backButton;
    private TextView textSizeText;
    /**
     * Text-size choices as whole sp numbers in string form; an entry is parsed with
     * Integer.parseInt on OK, and the stored int is found again by its decimal string, so each
     * entry must be a plain integer such as "18".
     */
    private String[] textSizes;
    private LinearLayout textSizeLayout;
    /**
     * Display labels for the speech rates; speechRateTexts[i] labels speechRates[i], so both
     * arrays must have the same length and order.
     */
    private String[] speechRateTexts;
    /**
     * Speech rates as float strings; the stored float is found again with indexOf(rate + ""),
     * which uses Float.toString, so a rate of 1f only matches an entry written "1.0", not "1".
     */
    private String[] speechRates;
    private RelativeLayout speechRateLayout;
    private TextView speechRateText;
    private String[] sampleTextArrays;
    /**
     * Built in onCreate from sampleTextArrays: sampleTextFirst[i] holds the field before the first
     * comma and sampleTextSecond[i] the field after it. Both dialogs look up a language id in
     * sampleTextSecond and show the sentence at the same index.
     */
    private String[] sampleTextSecond, sampleTextFirst;
    /**
     * Reassigned every time a dialog opens, so it always refers to the toggle of the most recently
     * opened dialog.
     */
    private ToggleSwitch languageToggle;

    /**
     * Shared by onInit and the speech-rate preview, which rebuilds it on every tap from
     * currentLanguage.
     */
    Locale locale;
    private TextToSpeech textToSpeech;
    /**
     * Set to true only when onInit reports SUCCESS, and back to false when onStop shuts the
     * engine down; a preview tap does nothing while it is false.
     */
    private boolean ttsReady = false;

    /**
     * Language id last picked by the speech-rate dialog's toggle; it decides whether a preview
     * uses the first or second language's locale.
     */
    String currentLanguage;
    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing MainActivity in the task,
     * this one included, instead of stacking a new copy on top.
     */
    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Cancels a posted notification by id through the system NotificationManager.
     */
    private void cancelNotification(Context context, int notifyId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);
    }
    private void initTextToSpeech() {
        // Engine creation is asynchronous: onInit runs later, so code that speaks must check
        // ttsReady rather than assume the engine is usable right after this call.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status == TextToSpeech.SUCCESS) {
                    ttsReady = true;
                    // An empty country-code resource gives a language-only Locale; otherwise a
                    // language-plus-country Locale is built.
                    if("".equals(getResources().getString(R.string.first_country_code))){
                        locale = new Locale(getResources().getString(R.string.first_language_id));
                    }
                    else{
                        locale = new Locale(getResources().getString(R.string.first_language_id), getResources().getString(R.string.first_country_code));
                    }
                    textToSpeech.setLanguage(locale);
                }
            }
        });
    }
    /**
     * Skips the start when isServiceRunning already lists the service, so repeated calls do not
     * start it twice.
     */
    private void startWatcherService(){
        if(!isServiceRunning()) {
            Intent service = new Intent(this, CBTranslatorWatcherService.class);
            // From API 26 a service is started with startForegroundService, which obliges the
            // service to call startForeground promptly; older releases use plain startService.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                startService(service);
            } else {
                startForegroundService(service);
            }
        }
    }
    /**
     * Stops the service by class; below API 26 it also cancels the notification whose id comes
     * from CBTranslatorWatcherService.notificationId, so both sides must use the same id.
     */
    private void stopWatcherService() {
        Intent service = new Intent(this,CBTranslatorWatcherService.class);
        stopService(service);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            cancelNotification(this,CBTranslatorWatcherService.notificationId);
        }
    }
    /**
     * Vibrate counts as silent just like silent mode; normal and any unknown ringer mode count as
     * not silent.
     */
    private boolean isSilentMode() {
        boolean silent;
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                silent = true;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                silent = true;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                silent = false;
                break;
            default:
                silent = false;
                break;
        }
        return silent;
    }
    /**
     * Scans the running services for one whose class name equals CBTranslatorWatcherService's
     * fully qualified name.
     */
    public boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (CBTranslatorWatcherService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2084: request code of the overlay permission screen
        if (requestCode == 2084) {
            // Below API 23 the permission is granted at install time, so this branch is taken and
            // the service is switched on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                // SYSTEM_ALERT_WINDOW permission not granted...
                serviceSwitch.setChecked(false);
                SharedPreferences.Editor editor = pre.edit();
                editor.putBoolean("preference_service_on_air_key",false);
                editor.apply();
                Toast.makeText(this,"Draw over other app permission not available. You can not use this translation service outside our application!!!!",Toast.LENGTH_SHORT).show();
            }
            else{
                SharedPreferences.Editor editor = pre.edit();
                editor.putBoolean("preference_service_on_air_key",true);
                editor.apply();
                // setChecked(true) also fires the switch listener, which repeats the preference
                // write and calls startWatcherService; the running-service check in
                // startWatcherService skips a start if the service is already listed.
                serviceSwitch.setChecked(true);
                startWatcherService();
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initTextToSpeech();

        // getDimension returns pixels; dividing by scaledDensity converts back to sp, and the int
        // cast truncates, so 28 px at scaledDensity 1.5 gives 18.67, stored as 18.
        final int defaultTextSize = (int)(getResources().getDimension(R.dimen.first_language_textsize)/getResources().getDisplayMetrics().scaledDensity);
        pre = getSharedPreferences("preference_translator_key", MODE_PRIVATE);
        // The computed default applies only until a size has been saved through the dialog.
        int textSize =pre.getInt("preference_textsize_key",defaultTextSize);
        boolean serviceOnAir = pre.getBoolean("preference_service_on_air_key",false);


        serviceSwitch = findViewById(R.id.sw_service_on_air);
        // The stored state is restored before the change listener is attached further down, so
        // restoring it neither starts nor stops the service.
        serviceSwitch.setChecked(serviceOnAir);


        backButton = findViewById(R.id.img_back);
        textSizeText = findViewById(R.id.txt_textsize);
        textSizeLayout = findViewById(R.id.ll_textsize);
        speechRateText = findViewById(R.id.txt_speech_rate);

        textSizeText.setText(String.valueOf(textSize));

        backButton.setOnClickListener(backListener);


        textSizes = getResources().getStringArray(R.array.text_sizes);
        sampleTextArrays = getResources().getStringArray(R.array.sample_text_arrays);

        sampleTextSecond = new String[sampleTextArrays.length];
        sampleTextFirst = new String[sampleTextArrays.length];

        // Every sample entry must contain a comma, otherwise splitText[1] throws
        // ArrayIndexOutOfBoundsException.
        for(int i=0;i<sampleTextArrays.length;i++){
            String[] splitText = sampleTextArrays[i].split(",");
            sampleTextFirst[i]  = splitText[0];
            sampleTextSecond[i] = splitText[1];
        }


        textSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reread on each open so the dialog reflects the last value saved with OK.
                int textSize =pre.getInt("preference_textsize_key",defaultTextSize);
                List<String> textSizeList = Arrays.asList(textSizes);
                // The int is turned into a string to match the array, so a stored 18 is found at
                // the index of "18".
                int defaultIndex = textSizeList.indexOf(textSize+"");

                // The font path comes from a string resource and is loaded from the app's assets.
                Typeface type = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.language_font));

                final Dialog dialog = new Dialog(SettingActivity.this);
                dialog.setContentView(R.layout.select_fontsize_dialog);
                dialog.setTitle(getResources().getString(R.string.text_size));
                TextView title = dialog.findViewById(R.id.title);
                title.setText(getResources().getString(R.string.text_size));
                final TextView sampleText = dialog.findViewById(R.id.tv_sample_text);
                int defaultTextSize = (int)(getResources().getDimension(R.dimen.first_language_textsize)/getResources().getDisplayMetrics().scaledDensity);
                // The preview starts at the stored size, or the default size when nothing has been
                // saved yet.
                sampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,pre.getInt("preference_textsize_key",defaultTextSize));
                sampleText.setTypeface(type);
                final ListView textSizeListView = dialog.findViewById(R.id.lv_fontsize_selection);
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(SettingActivity.this, android.R.layout.simple_list_item_single_choice, Arrays.asList(textSizes));
                textSizeListView.setAdapter(arrayAdapter);
                textSizeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                textSizeListView.setItemChecked(defaultIndex,true);

                languageToggle = dialog.findViewById(R.id.ts_toggle_language);

                List<String> idArray = Arrays.asList(sampleTextSecond);
                // If no sample entry carries the first language id, the preview keeps the text set
                // in the layout.
                int sampleIndex = idArray.indexOf(getResources().getString(R.string.first_language_id));
                if(sampleIndex!=-1){
                    sampleText.setText(sampleTextFirst[sampleIndex]);
                }
                languageToggle.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
                    @Override
                    public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                        String id = "";
                        // Position 0 maps to the first language and 1 to the second; any other
                        // position leaves id empty, which matches no entry, so the sentence stays
                        // as it was.
                        if(position == 0) {
                            id = getResources().getString( R.string.first_language_id);

                        }
                        else if(position ==1){
                            id = getResources().getString(R.string.second_language_id);
                        }

                        List<String> idArray = Arrays.asList(sampleTextSecond);
                        int sampleIndex = idArray.indexOf(id);
                        if(sampleIndex!=-1){
                            sampleText.setText(sampleTextFirst[sampleIndex]);
                        }
                    }
                });

                TextView btnOk = dialog.findViewById(R.id.btn_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only OK persists the size; the position is the row last checked in the
                        // single-choice list.
                        int checkedPosition =textSizeListView.getCheckedItemPosition();
                        SharedPreferences.Editor editor = pre.edit();
                        editor.putInt("preference_textsize_key",Integer.parseInt(textSizes[checkedPosition]));
                        editor.apply();
                        textSizeText.setText(textSizes[checkedPosition]);
                        dialog.dismiss();
                    }
                });
                TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // Tapping a row only resizes the preview; nothing is saved until OK.
                textSizeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        sampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,Integer.valueOf(textSizes[i]));
                    }
                });
                dialog.show();
            }
        });

        speechRateLayout = findViewById(R.id.rl_speech_rate);
        speechRateTexts = getResources().getStringArray(R.array.speech_rate_texts);
        speechRates = getResources().getStringArray(R.array.speech_rates);
        // Default rate is 1f; the label shown is the one at the index where the rate's float
        // string is found.
        float speechRate = pre.getFloat("preference_speech_rate",1f);
        int speechRateDefaultIndex = Arrays.asList(speechRates).indexOf(speechRate+"");
        speechRateText.setText(speechRateTexts[speechRateDefaultIndex]);

        // Starts at the first language, matching the toggle's first position and the sentence
        // shown when a dialog opens.
        currentLanguage = getResources().getString(R.string.first_language_id);
        speechRateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float speechRate = pre.getFloat("preference_speech_rate",1f);
                // Each dialog opens on the first language, as its toggle and sentence do.
                currentLanguage = getResources().getString(R.string.first_language_id);
                // Reread on each open so the checked row matches the last saved rate.
                int defaultIndex = Arrays.asList(speechRates).indexOf(speechRate+"");

                final Dialog dialog = new Dialog(SettingActivity.this);
                dialog.setContentView(R.layout.select_speechrate_dialog);
                dialog.setTitle(getResources().getString(R.string.speech_rate));
                TextView title = dialog.findViewById(R.id.title);
                title.setText(getResources().getString(R.string.speech_rate));
                final ListView speechRateListView = dialog.findViewById(R.id.lv_speechrate_selection);
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(SettingActivity.this, android.R.layout.simple_list_item_single_choice, Arrays.asList(speechRateTexts));
                speechRateListView.setAdapter(arrayAdapter);
                speechRateListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                speechRateListView.setItemChecked(defaultIndex,true);

                Typeface type = Typeface.createFromAsset(getAssets(),getResources().getString(R.string.language_font));
                final TextView sampleText = dialog.findViewById(R.id.tv_sample_text);
                sampleText.setTypeface(type);
                languageToggle = dialog.findViewById(R.id.ts_toggle_language);

                List<String> idArray = Arrays.asList(sampleTextSecond);
                int sampleIndex = idArray.indexOf(getResources().getString(R.string.first_language_id));
                if(sampleIndex!=-1){
                    sampleText.setText(sampleTextFirst[sampleIndex]);
                }

                languageToggle.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
                    @Override
                    public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                        // Any preview still speaking is halted before the sentence changes to the
                        // other language.
                        if(textToSpeech!=null){
                            textToSpeech.stop();
                        }
                        String id = "";
                        if(position == 0) {
                            id = getResources().getString( R.string.first_language_id);

                        }
                        else if(position ==1){
                            id = getResources().getString(R.string.second_language_id);
                        }


                        List<String> idArray = Arrays.asList(sampleTextSecond);
                        int sampleIndex = idArray.indexOf(id);
                        if(sampleIndex!=-1){
                            sampleText.setText(sampleTextFirst[sampleIndex]);
                        }
                        // Updated even when no sentence matched, so the next preview picks its
                        // locale from the toggle alone.
                        currentLanguage = id;
                    }
                });

                TextView btnOk = dialog.findViewById(R.id.btn_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int checkedPosition =speechRateListView.getCheckedItemPosition();
                        SharedPreferences.Editor editor = pre.edit();
                        // Only the preference is written here; the engine's rate is set just
                        // before each preview speaks.
                        editor.putFloat("preference_speech_rate",Float.parseFloat(speechRates[checkedPosition]));
                        editor.apply();
                        dialog.dismiss();
                        speechRateText.setText(speechRateTexts[checkedPosition]);
                        // Closing the dialog with OK or Cancel also stops a preview that is still
                        // playing.
                        if(textToSpeech!=null){
                            textToSpeech.stop();
                        }

                    }
                });
                TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if(textToSpeech!=null){
                            textToSpeech.stop();
                        }
                    }
                });
                speechRateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The rate is parsed from the tapped row, so every speechRates entry must
                        // be a valid float string.
                        float speechRate = Float.parseFloat(speechRates[i]);
                        if(ttsReady){
                            if(textToSpeech!=null){
                                textToSpeech.stop();
                            }
                            // Any id other than the first language's falls to the second
                            // language's resources; an empty country code again gives a
                            // language-only Locale.
                            if(currentLanguage.equals(getResources().getString(R.string.first_language_id))){
                                if("".equals(getResources().getString(R.string.first_country_code))){
                                    locale = new Locale(getResources().getString(R.string.first_language_id));
                                }
                                else{
                                    locale = new Locale(getResources().getString(R.string.first_language_id), getResources().getString(R.string.first_country_code));
                                }

                            }
                            else{
                                if("".equals(getResources().getString(R.string.second_country_code))){
                                    locale = new Locale(getResources().getString(R.string.second_language_id));
                                }
                                else{
                                    locale = new Locale(getResources().getString(R.string.second_language_id), getResources().getString(R.string.second_country_code));
                                }
                            }
                            // Only LANG_MISSING_DATA and LANG_NOT_SUPPORTED are rejected, so the
                            // language, country and variant availability results all go on to
                            // speak.
                            if(textToSpeech.isLanguageAvailable(locale)!=TextToSpeech.LANG_MISSING_DATA&&
                                    textToSpeech.isLanguageAvailable(locale)!=TextToSpeech.LANG_NOT_SUPPORTED) {
                                textToSpeech.setLanguage(locale);
                                textToSpeech.setSpeechRate(speechRate);
                                // The check comes after setLanguage and setSpeechRate, so the
                                // engine keeps those settings even when silent or vibrate mode
                                // blocks the preview.
                                if(isSilentMode()){
                                    Toast.makeText(SettingActivity.this,getString(R.string.volume_is_off),Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // API 21 added the speak overload taking a Bundle and an utterance
                                // id; older releases use the HashMap overload. QUEUE_FLUSH drops
                                // anything still queued.
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                    textToSpeech.speak(sampleText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, null);
                                }
                                else{
                                    textToSpeech.speak(sampleText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                                }
                            }
                            else{
                                // On a missing or unsupported language the user is sent to the
                                // engine's data installer; any exception from starting it, such as
                                // no activity handling the action, is swallowed.
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.language_not_supported),Toast.LENGTH_LONG).show();
                                try {
                                    Intent installIntent = new Intent();
                                    installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                                    startActivity(installIntent);
                                }
                                catch (Exception e){

                                }
                            }
                        }
                    }
                });
                dialog.show();
            }
        });


        serviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    SharedPreferences.Editor editor = pre.edit();
                    editor.putBoolean("preference_active", true);
                    // commit writes synchronously, so the flag is on disk before the permission
                    // check or the service start below.
                    editor.commit();



                    // From API 23 the overlay permission is granted in a system settings screen;
                    // the result comes back to onActivityResult under the same request code, which
                    // turns the switch on if it was granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if(!Settings.canDrawOverlays(SettingActivity.this)){
                            // Unchecking here fires this listener again with isChecked false, so
                            // the else branch stops the service and stores false before the
                            // settings screen opens.
                            serviceSwitch.setChecked(false);
                            Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));
                            startActivityForResult(myIntent, 2084);
                        } else{
                            SharedPreferences.Editor editor2 = pre.edit();
                            editor2.putBoolean("preference_service_on_air_key",isChecked);
                            editor2.apply();
                            startWatcherService();
                        }
                    } else {
                        SharedPreferences.Editor editor2 = pre.edit();
                        editor2.putBoolean("preference_service_on_air_key",isChecked);
                        editor2.apply();
                        startWatcherService();
                    }


                } else {
                    // Stops the service first, then records the switch as off.
                    stopWatcherService();
                    SharedPreferences.Editor editor = pre.edit();
                    editor.putBoolean("preference_service_on_air_key",isChecked);
                    editor.apply();
                }
            }
        });
    }
    @Override
    public void onResume(){
        super.onResume();
        // Both onStart and onResume commit the flag as true, and onStop clears it, so it is true
        // only between onStart and onStop.
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("preference_active", true);
        editor.commit();
    }
    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("preference_active", true);
        editor.commit();
    }
    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("preference_active", false);
        // commit writes the flag synchronously before the engine is released.
        editor.commit();
        if(textToSpeech!=null){
            // stop halts any preview still speaking before shutdown releases the engine's
            // resources.
            textToSpeech.stop();
            textToSpeech.shutdown();
            ttsReady = false;
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop shut the engine down, so a new one is built for the previews.
        initTextToSpeech();
    }
}
