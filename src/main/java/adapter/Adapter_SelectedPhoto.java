/*
 * Shows the chosen photo URIs as thumbnails in a RecyclerView, reusing the grid adapter's
 * ImageHolder and its item_image cell; each bind decodes its image at about 100x100 through
 * ImageUtils.
 */
package adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenleto.womanhairstyle.editor.R;

import customgallery.ImageUtils;

import java.util.ArrayList;

/**
 * The strip of selected photos.
 */
public class Adapter_SelectedPhoto extends RecyclerView.Adapter<ImageGalleryRecyclerViewAdapter.ImageHolder> {
    private final Context context;
    private ArrayList<Uri> items = new ArrayList<>();

    public Adapter_SelectedPhoto(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy and rebinds every cell, so later changes
     * to that list appear only after the next notify.
     */
    public void updateItems(ArrayList<Uri> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ImageGalleryRecyclerViewAdapter.ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageGalleryRecyclerViewAdapter.ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageGalleryRecyclerViewAdapter.ImageHolder holder, int position) {
        // A URI with no readable image decodes to null, so that cell gets no bitmap.
        holder.image.setImageBitmap(ImageUtils.checkIsImageValid(context, items.get(position), 100, 100));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
