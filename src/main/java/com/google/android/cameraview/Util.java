package com.google.android.cameraview;

import android.graphics.Bitmap;

/**
 * Holds the photo that the camera returned, set by MainActivity and read by CroperView's camera source.
 */
public class Util {
    /**
     * Static, so the photo outlives the screen that set it.
     */
    public static Bitmap bit;
}
