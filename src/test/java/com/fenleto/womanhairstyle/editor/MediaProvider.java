package com.fenleto.womanhairstyle.editor;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test stand-in for the phone's MediaStore provider, which Robolectric lacks: each insert gets a file,
 * and a query lists the files (or the one an item URI names) in the "_data" column.
 */
public class MediaProvider extends ContentProvider {
    /**
     * Shared by insert, openFile and query; order is insertion order, and the index is the id in
     * every URI this provider hands out.
     */
    public final List<File> files = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The name uses the size before adding, so the first insert names media0.jpg and the
        // second media1.jpg; nothing is written to disk here.
        files.add(new File(getContext().getCacheDir(), "media" + files.size() + ".jpg"));
        // After the add, size - 1 is the new entry's index, e.g. id 0 for the first insert.
        return ContentUris.withAppendedId(uri, files.size() - 1);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        // An id past the list end throws IndexOutOfBoundsException from get rather than
        // FileNotFoundException.
        return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<File> rows = files;
        try {
            // An item URI such as .../media/1 narrows the rows to entry 1; a collection URI ends
            // in a non-numeric segment, so parseId throws and all rows remain.
            rows = Collections.singletonList(files.get((int) ContentUris.parseId(uri)));
        } catch (NumberFormatException collection) {
            // a collection URI: all rows
        }
        // Projection, selection, arguments and sort order are ignored; every cursor has only the
        // "_data" column.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
        for (File file : rows) {
            cursor.addRow(new Object[]{file.getPath()});
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // No rows are ever changed, so 0 is reported.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    /**
     * Writes a JPEG of random pixels, which compresses badly, and returns its file:// URI.
     */
    public static Uri writeJpeg(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        int[] pixels = new int[width * height];
        // Seeding with the width makes equal-width images pixel-identical, so two 60x40 files
        // differ only by path.
        java.util.Random random = new java.util.Random(width);
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is forced opaque and only the 24 RGB bits are random.
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.parse("file://" + file.getPath());
    }
}
