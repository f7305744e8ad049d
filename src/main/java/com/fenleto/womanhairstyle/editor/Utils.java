package com.fenleto.womanhairstyle.editor;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * State shared by the screens: gallery, camera and changePhoto tell CroperView where its image comes from.
 */
public class Utils {
    /**
     * Static, so each value holds across screens until the next pick or capture sets it again.
     */
    public static boolean gallery;
    public static boolean changePhoto;
    public static boolean camera;
    public static String cameraExtra;
    public static Uri selectedImageUri;

    /**
     * Applies the font file in assets that the layout names in the typeface attribute; without it the
     * view keeps its default typeface.
     */
    public static void setTypeface(AttributeSet attrs, TextView textView) {
        TypedArray array = textView.getContext().obtainStyledAttributes(attrs, R.styleable.AnyTextView);
        String font = array.getString(R.styleable.AnyTextView_typeface);
        // The attributes are recycled once the string has been read. The array must not be used
        // after this.
        array.recycle();
        if (font != null) {
            // The attribute holds a path relative to assets, such as a font file's name.
            textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), font));
        }
    }
}
