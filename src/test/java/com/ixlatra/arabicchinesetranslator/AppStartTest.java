package com.ixlatra.arabicchinesetranslator;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends TestSupport {

    @Test
    public void launcherStartsMainWithItsLanguageLabels() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.ixlatra.arabicchinesetranslator");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        MainActivity activity = controller.get();
        assertEquals("Arabic", ((TextView) activity.findViewById(R.id.txt_first_language)).getText().toString());
        assertEquals("Chinese", ((TextView) activity.findViewById(R.id.txt_second_language)).getText().toString());
    }
}
