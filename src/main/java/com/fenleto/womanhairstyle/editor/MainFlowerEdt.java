/*
 * Runs the editor screen over the cropped photo held in Utility_ex.bits. onCreate lists the asset
 * hairstyles in a grid, and a tap decodes the chosen one into the overlay view and keeps it for
 * saving. Changing the photo goes through MainActivity.pickImage with changePhoto set, forwards
 * the picker's result to CroperView under CROP_IMAGE, and on its OK result shows Utility_ex.bits
 * again. Saving draws the overlay onto a copy of the photo and writes a JPEG into the same folder
 * that MainActivity lists as My creations.
 */
package com.fenleto.womanhairstyle.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.tech.crop.view.Utility_ex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The editor: lays a hairstyle from assets/hairstyles over the cropped photo in Utility_ex.bits, changes
 * the photo, and saves the result in the app's folder under Pictures.
 */
public class MainFlowerEdt extends Activity {
    /**
     * Request code for the crop step, told apart in onActivityResult from MainActivity.PICK_IMAGE,
     * which is 1.
     */
    static final int CROP_IMAGE = 2;
    ImageView photo;
    ImageView hairstyle;
    Bitmap hairstyleBitmap;
    String[] hairstyles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_flower_edt);
        photo = findViewById(R.id.photo);
        hairstyle = findViewById(R.id.hairstyle);
        photo.setImageBitmap(Utility_ex.bits);

        ArrayList<String> paths = new ArrayList<String>();
        try {
            hairstyles = getAssets().list("hairstyles");
        } catch (IOException e) {
            // If the hairstyles folder can't be listed, the grid is empty.
            hairstyles = new String[0];
        }
        for (String name : hairstyles) {
            paths.add("assets://hairstyles/" + name);
        }
        GridView grid = findViewById(R.id.hairstyles);
        grid.setAdapter(new FlowerAdpt(this, paths));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions index the same hairstyles array that built the paths, so the
                // tapped cell and the opened asset match; try-with-resources closes the stream
                // after decoding.
                try (InputStream in = getAssets().open("hairstyles/" + hairstyles[position])) {
                    // If the asset does not decode, hairstyleBitmap becomes null and save leaves
                    // the photo bare.
                    hairstyleBitmap = BitmapFactory.decodeStream(in);
                    hairstyle.setImageBitmap(hairstyleBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.change_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.pickImage(MainFlowerEdt.this, true);
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * The public Pictures folder under the app's name, which MainActivity also reads for My
     * creations.
     */
    static File creationsFolder(Context context) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
    }

    /**
     * Draws the photo, with the hairstyle stretched over it as shown, into a JPEG named after the save time.
     */
    void save() {
        // Canvas needs a mutable bitmap, so the photo is copied as ARGB_8888 and the one on screen
        // is left untouched.
        Bitmap picture = Utility_ex.bits.copy(Bitmap.Config.ARGB_8888, true);
        if (hairstyleBitmap != null) {
            // A null source rect takes the whole hairstyle and stretches it to the photo's bounds,
            // so a 120x160 hairstyle covers all of a 200x300 photo.
            new Canvas(picture).drawBitmap(hairstyleBitmap, null, new Rect(0, 0, picture.getWidth(), picture.getHeight()), null);
        }
        File folder = creationsFolder(this);
        folder.mkdirs();
        // Names the file after the save time in milliseconds, which MainActivity's reverse name
        // sort uses to list the newest first.
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            Toast.makeText(this, getString(R.string.saved, file.getPath()), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // A picked image goes on to the crop screen with the picker's extras; any other OK result
        // here comes from the crop, which left its output in Utility_ex.bits.
        if (requestCode == MainActivity.PICK_IMAGE) {
            startActivityForResult(new Intent(this, CroperView.class).putExtras(data.getExtras()), CROP_IMAGE);
        } else {
            photo.setImageBitmap(Utility_ex.bits);
        }
    }
}
