package com.fenleto.womanhairstyle.editor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.google.android.cameraview.Util;

import customgallery.ImagePickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Home screen: picks a photo from the gallery or the camera for the crop screen, and shows My creations.
 */
public class MainActivity extends Activity {
    /**
     * PICK_IMAGE is also the request code MainFlowerEdt checks when it changes its photo.
     */
    static final int PICK_IMAGE = 1;
    static final int CAPTURE_IMAGE = 2;
    GridView creations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        creations = findViewById(R.id.creations);

        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(MainActivity.this, false);
            }
        });
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three flags are set before the camera opens, because CroperView reads them
                // to tell where its image came from.
                Utils.camera = true;
                Utils.gallery = false;
                Utils.changePhoto = false;
                // The camera puts a small bitmap in the "data" extra, which onActivityResult
                // reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE_IMAGE);
            }
        });

        // The picker lists the phone's image files, which needs the storage (from Android 13 the images) permission.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            // Requested under request code 0. The picker still opens when the permission is
            // refused.
            requestPermissions(new String[]{permission}, 0);
        }
    }

    /**
     * Opens the picker for one image, for the crop screen's gallery source, or its changePhoto source
     * when the editor changes its photo.
     */
    static void pickImage(Activity activity, boolean changePhoto) {
        // Exactly one of gallery and changePhoto is true, and camera is false. The method is
        // static so the editor can reuse it.
        Utils.gallery = !changePhoto;
        Utils.changePhoto = changePhoto;
        Utils.camera = false;
        // Passing "max" as 1 limits the picker to a single image.
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class).putExtra("max", 1), PICK_IMAGE);
    }

    /**
     * My creations, newest first: the saved file names are their save times.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is rebuilt on every resume, so a picture saved in the editor shows when this
        // screen comes back.
        ArrayList<String> paths = new ArrayList<String>();
        File folder = MainFlowerEdt.creationsFolder(this);
        // File.list gives null when the folder does not exist yet, as before the first save. The
        // grid then stays empty.
        String[] names = folder.list();
        if (names != null) {
            // Sorts the names as strings, in reverse. Save-time names of the same length therefore
            // come out newest first.
            Arrays.sort(names, Collections.reverseOrder());
            for (String name : names) {
                paths.add(new File(folder, name).getPath());
            }
        }
        creations.setAdapter(new CusromAdpt(this, paths));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves the flags set and opens nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        Intent crop = new Intent(this, CroperView.class);
        if (requestCode == PICK_IMAGE) {
            // Hands the picker's extras, among them "imageUriArr", to the crop screen unchanged.
            crop.putExtras(data.getExtras());
        } else {
            // The camera result comes through the static field rather than an extra; CroperView
            // reads it from there.
            Util.bit = (Bitmap) data.getExtras().get("data");
        }
        startActivity(crop);
    }
}
