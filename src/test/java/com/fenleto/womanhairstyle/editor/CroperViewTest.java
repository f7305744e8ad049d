/*
 * Robolectric tests of CroperView for each photo source that the Utils flags select: gallery,
 * camera and changePhoto. Each test sets the flags with source(), builds the screen from an
 * "imageUriArr" extra (or with none, when the camera's Util.bit is the source), and checks the
 * decoded size, rotation, and where save and back lead. layout() runs the extra layout pass that
 * must happen before rotated sizes or a save are checked.
 */
package com.fenleto.womanhairstyle.editor;

import static com.fenleto.womanhairstyle.editor.MediaProvider.writeJpeg;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.android.cameraview.Util;
import com.tech.crop.view.Utility_ex;

import customgallery.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CroperViewTest {

    static void source(boolean gallery, boolean camera, boolean changePhoto) {
        Utils.gallery = gallery;
        Utils.camera = camera;
        Utils.changePhoto = changePhoto;
        // Clears the shared static crop, so a later check on it can pass only on a crop made in
        // this test.
        Utility_ex.bits = null;
    }

    static CroperView crop(File picture) throws Exception {
        ArrayList<Uri> picked = new ArrayList<>();
        // Writes the picture as a 1500x1200 JPEG and passes its URI as the picked image.
        picked.add(writeJpeg(picture, 1500, 1200));
        return Robolectric.buildActivity(CroperView.class, new Intent().putParcelableArrayListExtra("imageUriArr", picked)).setup().get();
    }

    /** Runs the next layout pass, as the next frame does; the crop view sizes its image in a second pass. */
    static void layout(Activity activity) {
        activity.findViewById(R.id.cropImageView).requestLayout();
        // Idling the main looper runs the layout that requestLayout queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The file's JPEG size, width x height. */
    static String jpegSize(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // Also requires the file to be under 300 KiB, which is 307200 bytes.
        assertTrue(file.length() < 307200);
        return options.outWidth + "x" + options.outHeight;
    }

    @Test
    public void gallerySourceKeepsThePhotoRotatesAndSaves() throws Exception {
        source(true, false, false);
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a.jpg");
        writeJpeg(picture, 1500, 1200);
        // Keeps the original bytes so the test can show later that cropping did not rewrite the
        // source file.
        byte[] photo = Files.readAllBytes(picture.toPath());
        // crop writes the same picture again
        CroperView croper = crop(picture);
        // 1500x1200 decoded to cover the 320x470 screen at inSampleSize 2
        assertEquals(750, croper.bmp.getWidth());
        assertArrayEquals(photo, Files.readAllBytes(picture.toPath()));

        croper.findViewById(R.id.r1).performClick();
        layout(croper);
        // At inSampleSize 2 the picture is 750x600; 4 would give 375x300, and 300 is below the 470
        // height. r1 turns it a quarter turn to 600x750, and a second turn restores the 750 width.
        assertEquals(600, croper.bmp.getWidth());
        assertEquals(750, croper.bmp.getHeight());
        croper.findViewById(R.id.r1).performClick();
        layout(croper);
        assertEquals(750, croper.bmp.getWidth());

        croper.findViewById(R.id.save).performClick();
        // The saved crop fits the 320x470 default screen.
        assertTrue(Utility_ex.bits.getWidth() <= 320 && Utility_ex.bits.getHeight() <= 470);
        // A gallery save opens the editor.
        assertEquals(MainFlowerEdt.class.getName(), shadowOf(croper).getNextStartedActivity().getComponent().getClassName());

        croper = crop(picture);
        croper.findViewById(R.id.btnback).performClick();
        // Back from a gallery crop reopens the picker.
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(croper).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void largePictureIsResizedBelow1024() throws Exception {
        source(true, false, false);
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "big.jpg");
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(writeJpeg(picture, 2100, 2100));
        CroperView croper = Robolectric.buildActivity(CroperView.class, new Intent().putParcelableArrayListExtra("imageUriArr", picked)).setup().get();
        // decoded whole for the 1080x1920 screen, then re-decoded at inSampleSize 3
        assertEquals(700, croper.bmp.getWidth());
        assertEquals(700, croper.bmp.getHeight());
    }

    @Test
    public void noReadablePictureClosesTheScreen() throws Exception {
        source(true, false, false);
        CroperView croper = Robolectric.buildActivity(CroperView.class, new Intent().putParcelableArrayListExtra("imageUriArr", new ArrayList<Uri>())).setup().get();
        // An empty pick list closes the screen at once.
        assertTrue(croper.isFinishing());

        File broken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "broken.jpg");
        broken.getParentFile().mkdirs();
        Files.write(broken.toPath(), "not an image".getBytes());
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(broken));
        croper = Robolectric.buildActivity(CroperView.class, new Intent().putParcelableArrayListExtra("imageUriArr", picked)).setup().get();
        // A file of plain text bytes does not decode, so the screen closes with the not-found
        // toast.
        assertTrue(croper.isFinishing());
        assertEquals(croper.getString(R.string.notfound_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraSourceGoesThroughTheMediaStore() {
        source(false, true, false);
        // Registers the test MediaProvider under the media store authority, so the files the
        // camera path writes there can be read back from media.files.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Util.bit = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        CroperView croper = Robolectric.buildActivity(CroperView.class).setup().get();
        // The camera bitmap is used as it is, without being decoded again.
        assertSame(Util.bit, croper.bmp);
        // It was also written out as a 400x300 JPEG.
        assertEquals("400x300", jpegSize(media.files.get(0)));

        layout(croper);
        croper.findViewById(R.id.save).performClick();
        assertEquals(MainFlowerEdt.class.getName(), shadowOf(croper).getNextStartedActivity().getComponent().getClassName());
        croper = Robolectric.buildActivity(CroperView.class).setup().get();
        croper.findViewById(R.id.btnback).performClick();
        // Back from a camera crop returns to the home screen, not to the picker.
        assertEquals(MainActivity.class.getName(), shadowOf(croper).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePhotoSourceReturnsTheCropToItsCaller() throws Exception {
        source(false, false, true);
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "b.jpg");
        CroperView croper = crop(picture);
        layout(croper);
        croper.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(croper).getResultCode());
        // A changePhoto save hands the crop back as an OK result and finishes instead of opening
        // the editor.
        assertTrue(Utility_ex.bits != null && croper.isFinishing());

        croper = crop(picture);
        croper.findViewById(R.id.btnback).performClick();
        assertEquals(ImagePickerActivity.class.getName(), shadowOf(croper).getNextStartedActivity().getComponent().getClassName());
    }
}
