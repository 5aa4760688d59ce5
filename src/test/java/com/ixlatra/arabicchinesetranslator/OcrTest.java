/*
 * Drives MainActivity's picture-to-text flow under Robolectric. chooseSource sets the storage
 * permission, launches MainActivity and picks camera or gallery from its dialog. The test then
 * acts as the camera or gallery: it writes a rendered PNG and delivers the result, and crop acts
 * as CropImageActivity and hands its result back. The PhoneMediaStore shadow makes bitmap reads
 * decode the real file, so the recognized text can be compared with the words drawn. The last two
 * tests read parcels through the w and v creators and check that the whole written data is
 * consumed.
 */
package com.ixlatra.arabicchinesetranslator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.c.h;
import com.google.android.gms.internal.c.o;
import com.google.android.gms.internal.c.u;
import com.google.android.gms.internal.c.v;
import com.google.android.gms.internal.c.w;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OcrTest.PhoneMediaStore.class)
public class OcrTest extends TestSupport {

    /**
     * Robolectric answers MediaStore.Images.Media.getBitmap with a blank bitmap; a phone decodes
     * the image behind the uri, as this does.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class PhoneMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The try-with-resources block closes the stream even when decoding throws.
            // BitmapFactory.decodeStream returns null rather than throwing for data that is not an
            // image.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }
    /**
     * These are item positions in MainActivity's source dialog, passed to clickOnItem: 0 is the
     * camera and 1 the gallery, as the intents asserted after each choice show.
     */
    private static final int FROM_CAMERA = 0;
    private static final int FROM_GALLERY = 1;

    /** A PNG of the words, drawn in the app's font, as a photo of them would give. */
    private static void writeImage(String words, OutputStream out) throws Exception {
        // The picture is 600 by 160 pixels of white, with black 64-point text on a baseline at x
        // 40, y 100, which leaves room above and below the glyphs. With empty words nothing is
        // drawn and the picture stays blank, which aPictureWithoutTextSaysSo relies on.
        BufferedImage image = new BufferedImage(600, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 600, 160);
        graphics.setColor(Color.BLACK);
        // The font path is relative to the working directory, so the tests must run from the
        // module folder that holds src/main/assets.
        graphics.setFont(Font.createFont(Font.TRUETYPE_FONT, new File("src/main/assets/fonts/DejaVuSans.ttf")).deriveFont(64f));
        graphics.drawString(words, 40, 100);
        ImageIO.write(image, "png", out);
        // Closing here finishes the PNG before the caller delivers the result. The stream passed
        // in must not be used afterwards.
        out.close();
    }

    /**
     * The permission is set on the application shadow before launching, so MainActivity sees it
     * from the start. Clicking the dialog item only records the started activity on the shadow, so
     * callers fetch it with getNextStartedActivityForResult.
     */
    private static MainActivity chooseSource(int item, boolean storageGranted) {
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        MainActivity main = launchMain();
        main.findViewById(R.id.img_camera).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        return main;
    }

    /** Plays the crop screen that MainActivity started: taps Crop and hands its result back. */
    private static void crop(MainActivity main) {
        // Call this only after the source result was delivered, because that delivery is what
        // makes MainActivity start the crop screen. The crop activity is built from that same
        // intent, so it receives the picked uri.
        Intent cropIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
        Activity cropScreen = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        // The button at index 1 of the root layout's children is taken as Crop, so this depends on
        // the cropper library's layout order.
        ViewGroup layout = (ViewGroup) ((ViewGroup) cropScreen.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(1).performClick();
        // receiveResult matches cropIntent to the request code MainActivity used, then calls its
        // onActivityResult with the crop screen's result code and data.
        shadowOf(main).receiveResult(cropIntent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
    }

    /** Plays the gallery that MainActivity opened: picks a picture of the words, then crops it. */
    private static void pickFromGallery(MainActivity main, String words) throws Exception {
        // No gallery app runs here: the PICK intent is only checked. The picture is written into
        // the cache folder and returned as a file uri, which PhoneMediaStore then decodes.
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picture = new File(main.getCacheDir(), "picked.png");
        writeImage(words, new FileOutputStream(picture));
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        crop(main);
    }

    @Test
    public void cameraPhotoIsCroppedAndItsTextFillsTheInput() throws Exception {
        MainActivity main = chooseSource(FROM_CAMERA, true);
        // The camera is never launched; the test takes the capture intent MainActivity queued and
        // writes the photo itself.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri is a content uri from the app's FileProvider authority, not a file uri,
        // so another app can write to it.
        assertEquals("content", output.getScheme());
        assertEquals("com.ixlatra.arabicchinesetranslator.fileprovider", output.getAuthority());

        // The camera app writes its photo through the FileProvider uri, into getCacheDir()/images.
        writeImage("مرحبا صديق", main.getContentResolver().openOutputStream(output));
        // Exactly one file means the capture went to a single file in images. listFiles returns
        // null if that folder does not exist, which would fail the test.
        assertEquals(1, new File(main.getCacheDir(), "images").listFiles().length);
        // The empty result intent mirrors a camera that saved to EXTRA_OUTPUT and returns no data,
        // so MainActivity has to use the uri it handed out.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
        crop(main);

        // Recognition finishes off the main thread, and waitUntil gives up after 20 seconds. The
        // trim allows whitespace or a line break around the recognized words.
        waitUntil(() -> text(main, R.id.edt_input).length() > 0);
        assertEquals("مرحبا صديق", text(main, R.id.edt_input).trim());
    }

    @Test
    public void galleryPictureIsCroppedAndItsTextFillsTheInput() throws Exception {
        MainActivity main = chooseSource(FROM_GALLERY, true);
        pickFromGallery(main, "مرحبا صديق");

        waitUntil(() -> text(main, R.id.edt_input).length() > 0);
        assertEquals("مرحبا صديق", text(main, R.id.edt_input).trim());
    }

    @Test
    public void aPictureWithoutTextSaysSo() throws Exception {
        MainActivity main = chooseSource(FROM_GALLERY, true);
        // Empty words give a blank white picture.
        pickFromGallery(main, "");

        // The empty result shows only as a toast, so the wait polls the latest toast text; the
        // input must be left untouched.
        waitUntil(() -> "Does not recognize text in image!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(main, R.id.edt_input));
    }

    @Test
    public void storagePermissionIsAskedForAndOnlyAGrantOpensTheSource() {
        // With the permission denied, choosing the gallery asks for it with request code 9 instead
        // of opening the gallery. Robolectric records that request as a started
        // ACTION_REQUEST_PERMISSIONS intent.
        MainActivity main = chooseSource(FROM_GALLERY, false);
        assertEquals(9, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial starts nothing.
        main.onRequestPermissionsResult(9, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main).getNextStartedActivity());

        // A later grant opens the gallery, so the source chosen before the request is kept until
        // the answer arrives.
        main.onRequestPermissionsResult(9, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void boxComesBackWholeThroughItsCreator() {
        Parcel parcel = Parcel.obtain();
        // This is a round trip: write, rewind to 0, then read through CREATOR. The rect in field a
        // must match, and reading must stop exactly at the end of the written data.
        new w(new Rect(1, 2, 30, 40)).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(new Rect(1, 2, 30, 40), w.CREATOR.createFromParcel(parcel).a);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void lineReaderKeepsEachFieldAndSkipsAnUnknownOne() {
        final o box = new o(new w(new Rect(0, 0, 5, 6)));
        Parcel parcel = Parcel.obtain();
        // beginObjectHeader returns the header position; finishObjectHeader later patches it with
        // the object's total length, which tells the reader where the object ends.
        int object = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeTypedArray(parcel, 2, new h[]{new h(box)}, 0, false);
        SafeParcelWriter.writeParcelable(parcel, 3, box, 0, false);
        SafeParcelWriter.writeString(parcel, 6, "ar", false);
        SafeParcelWriter.writeFloat(parcel, 7, 0.75f);
        // Field 99 sits between known fields, so the reader must skip it by its own length and
        // carry on with field 8.
        SafeParcelWriter.writeString(parcel, 99, "a field this reader does not know", false);
        SafeParcelWriter.writeString(parcel, 8, "مرحبا", false);
        SafeParcelWriter.writeInt(parcel, 9, 3);
        SafeParcelWriter.writeBoolean(parcel, 10, true);
        SafeParcelWriter.writeInt(parcel, 11, 640);
        SafeParcelWriter.writeInt(parcel, 12, 480);
        SafeParcelWriter.finishObjectHeader(parcel, object);
        parcel.setDataPosition(0);

        // The asserts below map written ids to fields: 2 to templates, 3 to output, 6 to language,
        // 7 to score, 8 to sourceText, 9 to sourceContainer, 10 to contentChanged, and 11 and 12
        // to width and height. translation is never written and stays null.
        u line = (u) new v().createFromParcel(parcel);
        assertEquals(1, line.templates.length);
        assertEquals(new Rect(0, 0, 5, 6), line.templates[0].a.a.a);
        assertEquals(new Rect(0, 0, 5, 6), line.output.a.a);
        assertNull(line.translation);
        assertEquals("ar", line.language);
        assertEquals(0.75f, line.score, 0f);
        assertEquals("مرحبا", line.sourceText);
        assertEquals(3, line.sourceContainer);
        assertTrue(line.contentChanged);
        assertArrayEquals(new int[]{640, 480}, new int[]{line.width, line.height});
        // A final position equal to the data size proves the reader consumed the whole object,
        // including the unknown field.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }
}
