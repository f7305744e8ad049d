/*
 * Grid adapter that shows each file path in its list as a 110-pixel square thumbnail. On every
 * getView call it decodes the full image and center-crops it with ThumbnailUtils. Row views are
 * reused through a ViewHolder stored as the view's tag.
 */
package com.fenleto.womanhairstyle.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

public class CusromAdpt extends BaseAdapter {
	Context context;
	LayoutInflater inflater;

	String applicationname;
	ArrayList<String> imagePaths = new ArrayList<String>(); 
	final int THUMBSIZE=110; 
	File[] listFile;

	/**
	 * Static and shared across instances: each constructor with paths replaces it. getCount reads
	 * each adapter's own list.
	 */
	static ArrayList<String> sharedPaths = new ArrayList<String>();

	/**
	 * Leaves inflater and the list unset; getView needs the inflater, so only the two-argument
	 * constructor gives a working adapter.
	 */
	public CusromAdpt(Context c) {
		this.context = c;

	}

	public CusromAdpt(Context context, ArrayList<String> imagePaths) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.imagePaths = imagePaths;

		// Both fields hold the caller's own list object, so later changes to that list show up
		// here and in sharedPaths.
		sharedPaths = imagePaths;

	}

	public int getCount() {
		return imagePaths.size();
	}

	public String getItem(int position) {
		return imagePaths.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.custom_gallery_grid_item, null);

			holder.imageview = vi.findViewById(R.id.grid_item);
			vi.setTag(holder);
		}

		holder = (ViewHolder) vi.getTag();

		// The whole file is decoded with no sampling before thumbnailing, once for each row shown.
		Bitmap source= BitmapFactory.decodeFile(imagePaths.get(position));

		Bitmap thumbImage= ThumbnailUtils.extractThumbnail(source,THUMBSIZE,THUMBSIZE);
		holder.imageview.setImageBitmap(thumbImage);



		return vi;
	}

	class ViewHolder {
		ImageView imageview;
	}
	

	
	
}
