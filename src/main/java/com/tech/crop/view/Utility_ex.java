package com.tech.crop.view;

import android.graphics.Bitmap;

/**
 * Holds the cropped photo that CroperView hands on to the editor.
 */
public class Utility_ex {
    /**
     * Static, so the photo outlives the crop screen that set it.
     */
    public static Bitmap bits;
}
