package com.fenleto.womanhairstyle.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapCompression {

    /**
     * Decodes the file with the largest power-of-two inSampleSize that still leaves it at least
     * reqWidth wide and reqHeight high. For example, 4000x3000 for a 1080x1920 request decodes whole,
     * and for 320x470 at inSampleSize 4, as 1000x750.
     */
    public static Bitmap decodeFile(File file, int reqHeight, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the size into outWidth and outHeight and allocates no pixels.
        BitmapFactory.decodeFile(file.getPath(), options);
        int sampleSize = 1;
        // Doubles while half the current size still covers the request. For 1500x1200 against
        // 320x470: 750x600 fits, and 375x300 is too low, so the size stays 2.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
