/*
 * Binds one folder's image URIs to square grid cells, each decoded at the cell size, and reports
 * taps to a listener set through setListner. Each cell asks the ImagePickerActivity at bind time
 * whether to show its selected marker, so a change in selection shows only once that cell is bound
 * again. The nested ImageHolder is shared with the selected-photo strip.
 */
package adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenleto.womanhairstyle.editor.R;

import customgallery.ImagePickerActivity;
import customgallery.ImageUtils;

import java.util.List;

/**
 * The image grid of one folder: square cells, a third of the screen wide, marked while selected.
 */
public class ImageGalleryRecyclerViewAdapter extends RecyclerView.Adapter<ImageGalleryRecyclerViewAdapter.ImageHolder> {

    public interface OnItemClickListener {
        void onImageClick(int position);
    }

    private final Context context;
    private final ImagePickerActivity activity;
    private final List<Uri> images;
    private final int size;
    private OnItemClickListener listener;

    public ImageGalleryRecyclerViewAdapter(Context context, ImagePickerActivity activity, List<Uri> images) {
        this.context = context;
        this.activity = activity;
        this.images = images;
        // The cell side is a third of the screen width in pixels, with integer division: 1080
        // gives 360, and 1000 gives 333.
        this.size = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public void setListner(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        // Replaces the inflated layout params so every cell is exactly size by size.
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        Uri uri = images.get(position);
        holder.image.setImageBitmap(ImageUtils.checkIsImageValid(context, uri, size, size));
        holder.selected.setVisibility(activity.containsImage(uri) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set do nothing.
                if (listener != null) {
                    // Reads the holder's position at tap time, because the position bound earlier
                    // goes stale when items move; the value can be RecyclerView.NO_POSITION.
                    listener.onImageClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * A cell of layout item_image, also used by the strip of selected photos.
     */
    public static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View selected;

        public ImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            selected = view.findViewById(R.id.selected);
        }
    }
}
