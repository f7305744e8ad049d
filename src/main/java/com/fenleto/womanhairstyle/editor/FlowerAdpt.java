/*
 * Grid adapter that shows each string in its list through the Universal Image Loader singleton, in
 * square cells a third of the screen wide. The two-argument constructor sets up the loader, the
 * inflater and the cell size, which getView depends on; the one-argument constructor sets none of
 * them. initImageLoader configures the global loader shared across the app.
 */
package com.fenleto.womanhairstyle.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;

public class FlowerAdpt extends BaseAdapter {
	Context context;
	LayoutInflater inflater;

	String applicationname;
	ArrayList<String> paths = new ArrayList<String>();
	final int THUMBSIZE=110;
	File[] listFile;
	int width,height;
	public FlowerAdpt(Context c) {
		this.context = c;
		
	}

	public FlowerAdpt(Context c,ArrayList<String> fnames) {
		this.context = c;
        this.paths=fnames;
        initImageLoader(context);
        inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Cells are square and a third of the screen width, so on a 1080-pixel-wide screen each
        // cell is 360 by 360.
        width = c.getResources().getDisplayMetrics().widthPixels /3;
        height = width;

    }


	@Override
	public int getCount() {
    
		return paths.size();
	}

	@Override
	public String getItem(int position) {
        return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.custome_flower_act, null);
           	// Layout params are set only on newly inflated views; recycled views keep the ones
           	// they already have.
           	vi.setLayoutParams(new AbsListView.LayoutParams(width,
					height));
			holder.imageview = vi.findViewById(R.id.grid_item);
			holder.imageview.setAdjustViewBounds(true);
			holder.imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			vi.setTag(holder);
		}

		holder = (ViewHolder) vi.getTag();
		ImageLoader imageLoader = ImageLoader.getInstance();

        // using image loader
        imageLoader.displayImage(paths.get(position), holder.imageview);
		return vi;
	}

	/**
	 * Caches in memory and on disk, applies EXIF orientation and decodes to RGB_565, at two bytes
	 * per pixel. System icons stand in while loading, for an empty URI and on failure. LIFO order
	 * serves the latest requests first, disk cache files are named by the MD5 of the URI, and only
	 * one size per image is kept in memory.
	 */
	public static void initImageLoader(Context c) {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageOnLoading(
						android.R.drawable.stat_sys_download)
				.showImageForEmptyUri(
						android.R.drawable.ic_dialog_alert)
				.showImageOnFail(android.R.drawable.stat_notify_error)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				c)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(defaultOptions).build();
		ImageLoader.getInstance().init(config);
	}



	class ViewHolder {
		ImageView imageview;
	}
	

	
	
}
