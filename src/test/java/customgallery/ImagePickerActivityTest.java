/*
 * Robolectric tests of ImagePickerActivity with a one-image limit. setUp runs AsyncTask work
 * inline and writes two JPEGs into DCIM/Camera. The tap helper then opens the first folder, clicks
 * an image's view holder and drains the main looper before any assertion. The tests read the
 * activity's fields and views directly and check selection limits, the footer, the done, next and
 * back buttons, how folders are listed and the ad area.
 */
package customgallery;

import static com.fenleto.womanhairstyle.editor.MediaProvider.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.fenleto.womanhairstyle.editor.CroperView;
import com.fenleto.womanhairstyle.editor.MediaProvider;
import com.fenleto.womanhairstyle.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {
    File dcim;
    Uri first;
    Uri second;

    @Before
    public void setUp() throws Exception {
        // Tasks run on the calling thread, so any AsyncTask work the picker starts during setup
        // has finished before the tests read its adapters.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        first = writeJpeg(new File(dcim, "Camera/first.jpg"), 60, 40);
        second = writeJpeg(new File(dcim, "Camera/second.jpg"), 60, 40);
    }

    ImagePickerActivity start() {
        // The "max" extra of 1 is what makes "1/1", the max_count_msg toast and "Select at least 1
        // image(s)" the expected outcomes.
        return Robolectric.buildActivity(ImagePickerActivity.class, new Intent().putExtra("max", 1)).setup().get();
    }

    /** Opens the first folder, if no grid is open, and taps the image in its grid. */
    void tap(ImagePickerActivity picker, Uri image) {
        if (!picker.needRefreshing()) {
            shadowOf(picker.folderGridView).performItemClick(0);
        }
        // Robolectric runs no layout pass on its own; without this measure and layout at 320x1000,
        // findViewHolderForAdapterPosition finds no holder and the click below fails with a null
        // pointer.
        picker.image_recyclerView.measure(0, 0);
        picker.image_recyclerView.layout(0, 0, 320, 1000);
        // Positions come from folder 0's URI list, so the image must be in the first folder;
        // indexOf gives -1 otherwise, and no holder is found.
        List<Uri> folder = (List<Uri>) picker.mFolderAdapter.getItem(0);
        picker.image_recyclerView.findViewHolderForAdapterPosition(folder.indexOf(image)).itemView.performClick();
        // Draining the main looper makes posted toasts, dialogs and view updates visible to the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksAnImage() {
        ImagePickerActivity picker = start();
        assertEquals(1, picker.mFolderAdapter.getCount());
        tap(picker, first);
        assertEquals(View.VISIBLE, picker.image_recyclerView.getVisibility());
        assertEquals(Arrays.asList(first), picker.mSelectedImages);
        assertEquals("1/1", ((TextView) picker.findViewById(R.id.txt_count)).getText().toString());
        assertTrue(picker.findViewById(R.id.rc_selected_photos).isShown());

        picker.findViewById(R.id.layout_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(first), shadowOf(picker).getResultIntent().getParcelableArrayListExtra("imageUriArr"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void selectionRules() throws Exception {
        ImagePickerActivity picker = start();
        tap(picker, first);
        // With the limit at 1, the second tap only raises the toast and leaves the selection
        // unchanged.
        tap(picker, second);
        assertEquals(picker.getString(R.string.max_count_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(first), picker.mSelectedImages);

        // Tapping a selected image removes it; an empty selection hides the footer.
        tap(picker, first);
        assertTrue(picker.mSelectedImages.isEmpty());
        assertFalse(picker.findViewById(R.id.lay_footer).isShown());
        tap(picker, second);
        assertTrue(picker.findViewById(R.id.lay_footer).isShown());
        assertFalse(picker.findViewById(R.id.selected_photos_empty).isShown());

        // These bytes do not decode as an image; a new picker is started so its folder list
        // includes the file.
        File broken = new File(dcim, "Camera/broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not an image".getBytes());
        }
        picker = start();
        tap(picker, Uri.parse("file://" + broken.getPath()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(picker.getString(R.string.notfound_image),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString());
        assertTrue(picker.mSelectedImages.isEmpty());
    }

    @Test
    public void doneNextAndBack() {
        ImagePickerActivity picker = start();
        picker.findViewById(R.id.layout_done).performClick();
        assertEquals("Select at least 1 image(s)", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        tap(picker, first);
        // Back with an image grid open leaves the activity running; back on a fresh picker
        // finishes it.
        picker.findViewById(R.id.btn_back).performClick();
        assertFalse(picker.needRefreshing());
        assertFalse(picker.isFinishing());

        picker.next();
        Intent crop = shadowOf(picker).getNextStartedActivity();
        assertEquals(CroperView.class.getName(), crop.getComponent().getClassName());
        assertEquals(Arrays.asList(first), crop.getParcelableArrayListExtra("imageUriArr"));

        picker = start();
        picker.findViewById(R.id.btn_back).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void listsFoldersFoundByTheMediaStoreQuery() throws Exception {
        // Registering under MediaStore.AUTHORITY routes the picker's media queries here; d.jpg is
        // appended straight to the list rather than inserted.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        writeJpeg(new File(download, "d.jpg"), 20, 20);
        media.files.add(new File(download, "d.jpg"));
        // p.png holds JPEG data and is not in the provider, so the Pictures folder can only come
        // from scanning the disk.
        writeJpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p.png"), 20, 20);

        ImagePickerActivity picker = start();
        List<String> folders = new ArrayList<>();
        for (int i = 0; i < picker.mFolderAdapter.getCount(); i++) {
            folders.add(new File(((List<Uri>) picker.mFolderAdapter.getItem(i)).get(0).getPath()).getParentFile().getName());
        }
        // The asserted order lists the provider's Download folder first, then the folders found
        // only on disk.
        assertEquals(Arrays.asList("Download", "Camera", "Pictures"), folders);
    }

    @Test
    public void adsAreaHiddenWhenAdsAreDisabled() {
        ImagePickerActivity picker = start();
        assertTrue(picker.findViewById(R.id.adView).isShown());
        // commit writes synchronously, so the second picker started below reads the preference as
        // true.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("isAdsDisabled", true).commit();
        assertFalse(start().findViewById(R.id.bannerAdContainer).isShown());
    }
}
