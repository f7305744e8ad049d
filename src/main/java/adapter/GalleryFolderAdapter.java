/*
 * Feeds an AdapterView one row per folder from a map of folder name to image URIs. The names list
 * is fixed in the map's key order when the adapter is built, so a position picks the same folder
 * in getItem and getView, and folders added to the map later are not listed. Each row decodes its
 * folder's first image at about 100x100 as the thumbnail.
 */
package adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleto.womanhairstyle.editor.R;

import customgallery.ImageUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The folder list: a row per folder with its first image, its name and its number of images.
 */
public class GalleryFolderAdapter extends BaseAdapter {
    private final Context context;
    private final LinkedHashMap<String, List<Uri>> folders;
    private final List<String> names;

    public GalleryFolderAdapter(Context context, LinkedHashMap<String, List<Uri>> folders) {
        this.context = context;
        this.folders = folders;
        this.names = new ArrayList<>(folders.keySet());
    }

    @Override
    public int getCount() {
        return names.size();
    }

    /**
     * The folder's images, a List<Uri>.
     */
    @Override
    public Object getItem(int position) {
        return folders.get(names.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Reuses a recycled row when the list passes one, and inflates only when it is null.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false);
        }
        // Each folder's list needs at least one URI, because its first one is the thumbnail.
        List<Uri> images = folders.get(names.get(position));
        ((TextView) view.findViewById(R.id.folder_name)).setText(names.get(position));
        ((TextView) view.findViewById(R.id.folder_count)).setText(String.valueOf(images.size()));
        ((ImageView) view.findViewById(R.id.folder_image)).setImageBitmap(ImageUtils.checkIsImageValid(context, images.get(0), 100, 100));
        return view;
    }
}
