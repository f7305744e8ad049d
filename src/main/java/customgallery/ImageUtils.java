package customgallery;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.fenleto.womanhairstyle.editor.BitmapCompression;

import java.io.File;

public class ImageUtils {
    private final int screenWidth;
    private final int screenHeight;

    /**
     * Takes the screen size once, when the object is built. A later rotation does not update it.
     */
    private ImageUtils(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    public static ImageUtils getInstant(Context context) {
        return new ImageUtils(context);
    }

    /**
     * Scales the bitmap down, aspect kept, until it fits the screen; a bitmap that fits is returned as it is.
     */
    public Bitmap getScaledBitmap(Bitmap bitmap) {
        // Never above 1, so images only shrink. A 750x600 bitmap on a 320x470 screen gets
        // min(0.427, 0.783), which gives 320x256.
        float scale = Math.min(1f, Math.min((float) screenWidth / bitmap.getWidth(), (float) screenHeight / bitmap.getHeight()));
        if (scale == 1f) {
            return bitmap;
        }
        // Math.max keeps each side at least 1, because createScaledBitmap rejects a width or
        // height of 0.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * The path of a file:// URI, or the "_data" column of a content URI; null when there is none.
     */
    public static String getRealPathFromURI(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the content provider for the file path in the "_data" column. A provider without
        // that column can return no path.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor gives null. The cursor is closed on every path, including an
            // exception.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Decodes the image at about width x height, or returns null when the URI holds no readable image.
     */
    public static Bitmap checkIsImageValid(Context context, Uri uri, int width, int height) {
        String path = getRealPathFromURI(uri, context);
        // Note the order: decodeFile takes the height before the width. BitmapFactory returns null
        // for a file it cannot decode.
        return path == null ? null : BitmapCompression.decodeFile(new File(path), height, width);
    }
}
