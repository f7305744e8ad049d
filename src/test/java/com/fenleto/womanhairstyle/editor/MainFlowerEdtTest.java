/*
 * Robolectric tests of the editor and of My creations on the home screen. editAndSave sets a
 * 200x300 photo, picks the second of the three asset hairstyles, saves, and returns the single
 * file written. The tests then check the saved pixels, the hairstyle grid cells, the newest-first
 * creations list, and the change-photo round trip through the picker and crop screens.
 */
package com.fenleto.womanhairstyle.editor;

import static com.fenleto.womanhairstyle.editor.MediaProvider.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.tech.crop.view.Utility_ex;

import customgallery.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainFlowerEdtTest {

    static Bitmap shown(Activity activity, int id) {
        return shown((ImageView) activity.findViewById(id));
    }

    static Bitmap shown(ImageView view) {
        // Assumes the view's drawable is a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static File editAndSave() {
        // A new ARGB_8888 bitmap starts as transparent black, and a JPEG, which has no alpha,
        // reads it back as black.
        Utility_ex.bits = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        MainFlowerEdt editor = Robolectric.buildActivity(MainFlowerEdt.class).setup().get();
        assertSame(Utility_ex.bits, shown(editor, R.id.photo));

        GridView hairstyles = (GridView) editor.findViewById(R.id.hairstyles);
        assertEquals(3, hairstyles.getAdapter().getCount());
        shadowOf(hairstyles).performItemClick(1);
        // The chosen hairstyle decodes at 120 pixels wide.
        assertEquals(120, shown(editor, R.id.hairstyle).getWidth());

        editor.findViewById(R.id.save).performClick();
        File[] saved = MainFlowerEdt.creationsFolder(editor).listFiles();
        // Expecting exactly one file means the creations folder must start empty in each test.
        assertEquals(1, saved.length);
        assertEquals(editor.getString(R.string.saved, saved[0].getPath()), ShadowToast.getTextOfLatestToast());
        return saved[0];
    }

    @Test
    public void editorLaysAHairstyleOverThePhotoAndSaves() {
        File saved = editAndSave();
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(200, picture.getWidth());
        assertEquals(300, picture.getHeight());
        // the second hairstyle's colour at the top, the photo's black below it
        assertEquals(0xF9, (picture.getPixel(100, 5) >> 16) & 0xFF, 8);
        // The packed RGB value near the bottom must be within 0x0A0A0A of zero, which is black
        // with some JPEG error allowed.
        assertEquals(0, picture.getPixel(100, 290) & 0xFFFFFF, 0x0A0A0A);
    }

    @Test
    public void hairstyleCellsLoadWithTheListsDisplayOptions() throws Exception {
        Utility_ex.bits = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        MainFlowerEdt editor = Robolectric.buildActivity(MainFlowerEdt.class).setup().get();
        ImageView cell = (ImageView) ((GridView) editor.findViewById(R.id.hairstyles)).getChildAt(0).findViewById(R.id.grid_item);
        // waits for a bitmap larger than the loading icon
        for (int i = 0; i < 100 && !(cell.getDrawable() instanceof BitmapDrawable && shown(cell).getHeight() > 50); i++) {
            // Polls up to 100 times, 50 ms apart, about 5 s in all, idling the main looper each
            // time so the work queued on it can run.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the 120x160 hairstyle scaled down into the 106x106 cell
        assertEquals(105, shown(cell).getHeight());
    }

    @Test
    public void myCreationsShowsSavedPicturesNewestFirst() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        GridView creations = home.get().creations;
        // Kept to show that onResume sets a new adapter rather than changing this one, which stays
        // empty.
        ListAdapter empty = creations.getAdapter();
        assertEquals(0, empty.getCount());

        File saved = editAndSave();
        // saved at an earlier time
        File older = new File(saved.getParentFile(), "1000.jpg");
        writeJpeg(older, 10, 10);
        // Pausing and resuming runs onResume again, which lists the folder again.
        home.pause().resume();
        assertEquals(2, creations.getAdapter().getCount());
        assertEquals(0, empty.getCount());
        // Newest first: the file saved just now, then the one with the earlier name.
        assertEquals(saved.getPath(), creations.getAdapter().getItem(0));
        assertEquals(older.getPath(), creations.getAdapter().getItem(1));
    }

    @Test
    public void changePhotoPicksAndCropsANewOne() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        Utility_ex.bits = photo;
        MainFlowerEdt editor = Robolectric.buildActivity(MainFlowerEdt.class).setup().get();
        editor.findViewById(R.id.change_photo).performClick();
        ShadowActivity shadow = shadowOf(editor);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("max", 0));

        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(writeJpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "new.jpg"), 300, 200));
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("imageUriArr", picked));
        // The editor starts the crop screen for a result with the picked image, not as a plain
        // start.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        CroperView croper = Robolectric.buildActivity(CroperView.class, crop).setup().get();
        CroperViewTest.layout(croper);
        croper.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(croper).getResultCode());

        // Feeding the crop's OK result back makes the editor show the new Utility_ex.bits.
        shadow.receiveResult(crop, Activity.RESULT_OK, shadowOf(croper).getResultIntent());
        // The new crop has replaced the original photo.
        assertNotSame(photo, Utility_ex.bits);
        assertSame(Utility_ex.bits, shown(editor, R.id.photo));
    }
}
