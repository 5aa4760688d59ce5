package com.ixlatra.arabicchinesetranslator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class AdsVersionActivity extends AppCompatActivity {
    private View backButton;

    // Click listener and event handler for the back button
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Go back to the Main Activity
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
            // activities above it are finished, so the back press does not stack a new copy on
            // top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the content view
        setContentView(R.layout.activity_ads_version);

        // Initialize the back button and add a click listener
        backButton = findViewById(R.id.img_back);
        // Assumes the layout contains img_back; otherwise findViewById returns null and this line
        // throws.
        backButton.setOnClickListener(backClickListener);
    }
}
