/*
 * Stand-in for the image cropper library's crop screen (see README): it shows the image and a
 * Crop button that returns it whole as the result; back cancels. An image that cannot be read is
 * returned as an error.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);

        Bitmap bitmap = null;
        Exception error = null;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                error = new IOException("Not an image: " + source);
            }
        } catch (IOException | RuntimeException e) {
            error = e;
        }
        final Exception readError = error;

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent result = new Intent();
                if (readError == null) {
                    // Hands back the source uri itself, unlike the library, whose crop screen
                    // saves the cropped image to a new file and returns that file's uri.
                    result.putExtra(CropImage.EXTRA_RESULT, source);
                    setResult(RESULT_OK, result);
                } else {
                    result.putExtra(CropImage.EXTRA_ERROR, readError);
                    setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
                }
                finish();
            }
        });
        layout.addView(crop);
        setContentView(layout);
    }
}
