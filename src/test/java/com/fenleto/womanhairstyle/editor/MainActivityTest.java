/*
 * Robolectric tests of the home screen's two photo sources and of AnyTextView's asset font. The
 * gallery and camera taps are checked for the Utils flags they set and the intent they start. A
 * simulated result is then fed back to check what reaches CroperView.
 */
package com.fenleto.womanhairstyle.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.android.cameraview.Util;

import customgallery.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void galleryPicksThenCrops() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.gallery).isShown());
        assertTrue(activity.findViewById(R.id.camera).isShown());
        ShadowActivity shadow = shadowOf(activity);
        // Only READ_MEDIA_IMAGES is expected, so this check holds only when the tests run at SDK
        // 33 or above.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadow.getLastRequestedPermission().requestedPermissions[0]);

        activity.findViewById(R.id.gallery).performClick();
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is limited to one image.
        assertEquals(1, picker.getIntExtra("max", 0));
        assertTrue(Utils.gallery && !Utils.camera && !Utils.changePhoto);

        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.parse("file:///sdcard/DCIM/a.jpg"));
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("imageUriArr", picked));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CroperView.class.getName(), crop.getComponent().getClassName());
        // The picker's extras reach the crop screen unchanged.
        assertEquals(picked, crop.getParcelableArrayListExtra("imageUriArr"));
    }

    @Test
    public void cameraPhotoGoesToCrop() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.camera).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(Utils.camera && !Utils.gallery && !Utils.changePhoto);

        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The camera result carries its photo as a Bitmap under the "data" extra.
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // MainActivity keeps that same instance in Util.bit for CroperView.
        assertSame(photo, Util.bit);
        assertEquals(CroperView.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anyTextViewTakesItsFontFromAssets() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.title);
        Paint font = new Paint();
        font.setTypeface(Typeface.createFromAsset(activity.getAssets(), "AvenirLTStd-Medium.otf"));
        font.setTextSize(title.getTextSize());
        // A copy of the paint with the default typeface serves as the baseline.
        Paint plain = new Paint(font);
        plain.setTypeface(new TextView(activity).getTypeface());
        String text = title.getText().toString();
        // Confirms that the two fonts measure more than 0.5 px apart, so the next check can tell
        // them apart.
        assertNotEquals(plain.measureText(text), font.measureText(text), 0.5f);
        // The title measures like the asset font to within 0.01 px.
        assertEquals(font.measureText(text), title.getPaint().measureText(text), 0.01f);

        // An AnyTextView with no typeface attribute keeps the default typeface.
        AnyTextView withoutAttribute = new AnyTextView(activity, Robolectric.buildAttributeSet().build());
        assertEquals(new TextView(activity).getTypeface(), withoutAttribute.getTypeface());
    }
}
