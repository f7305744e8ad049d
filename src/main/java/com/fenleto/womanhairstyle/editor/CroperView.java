/*
 * Everything runs from onCreate. It picks the image source from the static flags in Utils, reads a
 * path and a bitmap, and downsamples large images. For the camera source it also rewrites the
 * stored copy under a size limit, then shows the result in the CropImageView. The rotate, save and
 * back buttons then act on the shared field bmp and on the crop view, and save hands the scaled
 * crop to the next screen through the static Utility_ex.bits. Two banner ads are requested as the
 * screen opens, and the Google one is shown when the Facebook banner fails.
 */
package com.fenleto.womanhairstyle.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.cameraview.Util;
import com.google.android.gms.ads.AdRequest;
import com.tech.crop.view.Utility_ex;

import customgallery.ImagePickerActivity;
import customgallery.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Loads one picked or captured image, shrinks it, rewrites a captured one as JPEG at its file
 * path, then lets the user rotate and crop it.
 */
public class CroperView extends Activity  {
    public static final String IMAGE_PATH = null;
    public static final String ASPECT_X = null;
    public static final String ASPECT_Y = null;
    int screenWidth;
    int screenHeight;
    com.google.android.gms.ads.AdView adview,adview11;
    Context c;
    AdView adView;
    ImageView rotate;
    int fl_width,fl_height,w,h;
    TextView back;
    TextView save;
    Uri selected;
    String path;
    /**
     * Current working bitmap; rotation replaces it, while save crops from the view rather than
     * from this field.
     */
    Bitmap bmp;
    Boolean isFromMain=false;

    private CropImageView mImageView;
    private File mFileTemp;

    @SuppressLint("WrongThread")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        back = findViewById(R.id.btnback);
        save = findViewById(R.id.save);
        rotate = findViewById(R.id.r1);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        TextView txt = findViewById(R.id.txt_top_crop);

        txt.setTypeface(typeFace);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Initialize components of the app
        mImageView = findViewById(R.id.cropImageView);

        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Utils.gallery, Utils.changePhoto and Utils.camera choose where the image comes from and where
        // the save and back buttons lead.
        isFromMain=getIntent().getBooleanExtra("isFromMain",false);
        // Kept in static Utils state for other screens; it is null when the intent has no "camera"
        // extra.
        Utils.cameraExtra=getIntent().getStringExtra("camera");
        adview = findViewById(R.id.adView);


        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);


        // Create the banner ad
        adView = new AdView(this,getApplicationContext().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);


        // Add the ad view to your activity layout
        final LinearLayout adContainer = findViewById(R.id.banner_container);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The Google banner view is made visible only when the Facebook banner fails; its
                // ad was requested above either way.
                adview.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
            selected = Utils.selectedImageUri;
            // Gallery source: the first URI in the "imageUriArr" extra is resolved to a file path
            // and decoded to fit the screen. An empty list is caught and leaves path and bmp
            // unset, and the screen then closes.
            if (Utils.gallery) {
                try {
                    String realPathFromURI = null;
                    try {
                        // Missing extras throw a NullPointerException here instead, which the
                        // outer catch absorbs with the same result as an empty list.
                        realPathFromURI = ImageUtils.getRealPathFromURI((Uri) getIntent().getExtras().getParcelableArrayList("imageUriArr").get(0), this);
                    } catch (IndexOutOfBoundsException ia) {
                        ia.printStackTrace();
                    }
                    if (realPathFromURI != null) {
                        Uri parse = Uri.parse("file://" + realPathFromURI);
                        if (parse != null) {
                            try {
                                path = realPathFromURI;
                                bmp = BitmapCompression.decodeFile(new File(realPathFromURI), screenHeight, screenWidth);

                            } catch (Error | Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }

        // The source flags are tested one after another, not as else-if, so if more than one is
        // set the later branch overwrites path and bmp.
        if (Utils.changePhoto) {


            try {

                // Unlike the gallery branch, an empty or missing list here is caught only by the
                // outer catch; path and bmp stay unset either way.
                String realPathFromURI = ImageUtils.getRealPathFromURI((Uri) getIntent().getExtras().getParcelableArrayList("imageUriArr").get(0),this);

                if (realPathFromURI == null) {

                } else {
                    Uri parse = Uri.parse("file://" + realPathFromURI);
                    if (parse != null) {
                        try {
                            path = realPathFromURI;
                            bmp = BitmapCompression.decodeFile(new File(realPathFromURI), screenHeight, screenWidth);
                        } catch (Error | Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        if (Utils.camera) {
            // The camera bitmap is first inserted into MediaStore by getImageUri, and the file
            // path of that new entry is read back, so the later steps have a file to re-decode and
            // overwrite.
            path = getAbsolutePathFromURI(getImageUri(getApplicationContext(), Util.bit));
            bmp = Util.bit;
        }

        // With no readable image from any source, the screen leaves instead of cropping nothing.
        if (path == null || bmp == null) {
            Toast.makeText(this, R.string.notfound_image, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        File file = new File(path);
        // Downsampling runs only when both sides are at least 1024, so a 4000x900 image is left as
        // decoded. Each pass re-decodes the whole file at path with a larger inSampleSize until
        // one side drops under 1024. For a 3000x2000 file, inSampleSize 2 gives 1500x1000, the
        // loop stops and "Resize: 2" is logged.
        if (bmp.getWidth() >= 1024 && bmp.getHeight() >= 1024) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (true) {
                if (bmp.getWidth() < 1024 || bmp.getHeight() < 1024) {
                    break;
                }
                options.inSampleSize++;
                bmp = BitmapFactory.decodeFile(file.getPath(), options);
            }
            Log.d("aaa", "Resize: " + options.inSampleSize);

        }
        // Only the camera source's file, the app's own MediaStore copy, is overwritten with the
        // downsized, recompressed image; a picked photo stays as it is, and its quality is not
        // worked out. Failures are only logged.
        if (Utils.camera) {
            // Quality starts at 104 so that the first pass tries 99. Each pass lowers it by 5 and
            // compresses to memory until the JPEG is under 307200 bytes. If 99 gives 450000 bytes
            // and 94 gives 290000, the loop stops at 94 and that quality is used for the file.
            int Quality = 104;
            int size = 307200;
            while (size >= 307200) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                Quality = Quality - 5;

                Log.d("quality", "Quality: " + Quality);
                bmp.compress(Bitmap.CompressFormat.JPEG, Quality, stream);
                byte[] byteArray = stream.toByteArray();
                size = byteArray.length;
                Log.d("size", "Size: " + size);
            }

            try {
                // Overwrites the MediaStore copy at path in place, using the quality found above.
                FileOutputStream outputStream = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, Quality, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (Exception e) {
                Log.e("", "Error on saving file");
            }
        }

        mImageView.setImageBitmap(bmp);
        // Sets the rotate button
        rotate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Width and height are read before bmp is replaced, because createBitmap takes the
                // old bitmap's bounds.
                int width = bmp.getWidth();
                int height = bmp.getHeight();

                Matrix matrix = new Matrix();
                // The angle is the view's own rotation plus 90. Nothing here changes the view's
                // rotation, so while it is 0 each tap turns the current bitmap a further 90
                // degrees, and the turn is baked into bmp.
                float deg = mImageView.getRotation();
                deg += 90;
                matrix.postRotate(deg);
                // RECREATE THE NEW BITMAP

                bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
                mImageView.setImageBitmap(bmp);
            }
        });
        // Sets save image
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                 // The crop comes from the view, not from bmp, and is scaled by ImageUtils before
                 // being stored in the static Utility_ex.bits for the next screen.
                 Utility_ex.bits = ImageUtils.getInstant(getApplicationContext()).getScaledBitmap(mImageView.getCroppedImage());

                // Gallery and camera sources both continue to MainFlowerEdt, and this screen is
                // finished so that back does not return to it.
                if (Utils.gallery) {

                        Intent intent = new Intent(getApplicationContext(), MainFlowerEdt.class);
                        startActivity(intent);
                        finish();


                }


                if (Utils.camera) {

                        Intent intent = new Intent(getApplicationContext(), MainFlowerEdt.class);
                        startActivity(intent);
                        finish();


                }


                // For the changePhoto source the result goes back to the caller through setResult,
                // with an empty Intent.
                if (Utils.changePhoto) {
                    Intent i = new Intent();
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }

            }
        });

        // Sets back button
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to the overridden onBackPressed below, which chooses the destination by
                // source.
                onBackPressed();
            }
        });


    }


    /**
     * Queries every column of the URI and reads the _data column of the first row as the file
     * path.
     */
    public String getAbsolutePathFromURI(Uri contentUri)
    {
        Cursor cursor = getContentResolver().query(contentUri, null,null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex("_data");
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    /**
     * Inserts the bitmap into the shared MediaStore images under the title "Title" and parses the
     * content URI string that the insert returns.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }



    /**
     * super.onBackPressed is never called, so when no source flag is set back does nothing;
     * otherwise each set flag opens its screen and finishes this one.
     */
    @Override
    public void onBackPressed() {


        if (Utils.gallery) {
            startActivity(new Intent(this, ImagePickerActivity.class));
            finish();
        }


        if (Utils.changePhoto) {
            startActivity(new Intent(this, ImagePickerActivity.class));
            finish();
        }



        if (Utils.camera) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Sets up the crop view and the save button; mImageView allows free cropping until the delayed
     * task below runs.
     */
    void findById()
    {
        mImageView = findViewById(R.id.cropImageView);
        mImageView.setFixedAspectRatio(false);
        save = findViewById(R.id.save);

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Medium.otf");
        TextView txt = findViewById(R.id.txt_top_crop);
        txt.setTypeface(typeFace);


        // Apply the screen aspect ratio once the view is laid out
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                mImageView.setAspectRatio(screenWidth, screenHeight);

            }
        }, 500);
    }


    /**
     * Scales bm so that its longer side becomes newSize while keeping the aspect ratio. For
     * example, 2000x1000 with newSize 500 gives ratio 2, width 500 and height 250. A square image
     * takes the else branch and comes out newSize by newSize.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newSize) {

        int width = bm.getWidth();

        int height = bm.getHeight();

        float ratio = (float) width / (float) height;

        if (ratio > 1) {

            height = (int) (newSize / ratio);

            width = newSize;

        } else {

            width = (int) (newSize * ratio);

            height = newSize;

        }

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(


                bm, width, height, true);

        return resizedBitmap;

    }


    @Override
    protected void onDestroy() {
        // Clears the keep-screen-on flag set in onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Asks only for the DATA column, and getColumnIndexOrThrow throws if the provider lacks it.
     * The finally block closes the cursor on both return and throw.
     */
    public String getRealPathFromURI(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, proj,  null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }



}
