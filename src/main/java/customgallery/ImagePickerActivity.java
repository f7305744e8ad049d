/*
 * Lets the user pick images from the device, first by folder and then from a three-column grid of
 * that folder's images, and returns the chosen Uris to the caller. On start a background task
 * builds a map from folder name to image Uris and hands it to the folder list. Above API level Q
 * the map comes from listing files in folders found through MediaStore plus the public DCIM,
 * Camera and Pictures directories; otherwise it comes from a single MediaStore images query.
 * Tapping a folder swaps the folder list for the image grid, and tapping an image toggles it in
 * mSelectedImages, which the horizontal strip, footer and counter all mirror. Back from the grid
 * returns to the folder list, detected by the folder list being GONE.
 */
package customgallery;

import adapter.Adapter_SelectedPhoto;
import adapter.GalleryFolderAdapter;
import adapter.ImageGalleryRecyclerViewAdapter;
import adapter.SpacesItemDecoration;
import adapter.SpacesItemDecorationLinear;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenleto.womanhairstyle.editor.CroperView;
import com.fenleto.womanhairstyle.editor.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class ImagePickerActivity extends AppCompatActivity {
    /**
     * Upper bound on the selection, read from the "max" extra. It stays 1 only when the launching
     * intent carries no extras at all.
     */
    private int max=1;
    /**
     * Used only in the toast text; the done check itself only tests for an empty selection.
     */
    private int min=1;
    public RecyclerView image_recyclerView;
    private Adapter_SelectedPhoto adapter_selectedPhoto;
    public ListView folderGridView;
    public LinearLayout lay_loadprogress;
    public TextView tv_msg;
    public GalleryFolderAdapter mFolderAdapter;

    public ImageGalleryRecyclerViewAdapter mGalleryAdapter;

    TextView txt_loading;
    private TextView mSelectedImageEmptyMessage;
    private LinearLayout lay_footer;
    private TextView txtCount;

    private RecyclerView rc_selected_photos;

    AdView adView ;
    int spacingInGrid;

    SharedPreferences preferences;

    /**
     * Banner declared in the layout; the code-built banner's onError makes it visible as a
     * fallback.
     */
    com.google.android.gms.ads.AdView adview;
    com.google.android.gms.ads.AdView adview11;

    RelativeLayout bannerAdContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_picker);
        // Must exist before updateCount and setSelectedPhotoRecyclerView below, which both read
        // it.
        mSelectedImages = new ArrayList<Uri>();

        Bundle extras=getIntent().getExtras();
        if (extras!= null){
            // Bundle.getInt gives 0 when the key is absent from a non-null bundle.
            max =extras.getInt("max");
        }

        adview =  findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adview.loadAd(adRequest);

        // Banner built in code and placed in banner_container; if it fails to load, the layout
        // banner is shown instead.
        adView = new AdView(this, this.getApplicationContext().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
        adView.loadAd();
        adContainer.addView(adView);


        // Shared by the grid decoration and the selected-photo strip decoration, so it must be set
        // before setSelectedPhotoRecyclerView runs.
        spacingInGrid = (int) getResources().getDimension(R.dimen.margin3dp);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        bannerAdContainer = findViewById(R.id.bannerAdContainer);
        txt_loading = findViewById(R.id.txt_loading);
        mSelectedImageEmptyMessage = findViewById(R.id.selected_photos_empty);

        lay_footer = findViewById(R.id.lay_footer);
        txtCount = findViewById(R.id.txt_count);
        TextView txt = findViewById(R.id.txt);
        txt.setText(getResources().getString(R.string.pic_images));
        TextView txtImage = findViewById(R.id.txt_img);
        // With max 5 the label reads the txt_count string, then 5, then the images string.
        txtImage.setText(getResources().getString(R.string.txt_count)+" "+max+" "+getResources().getString(R.string.images));
        // Shows "0/max" before anything is selected.
        updateCount();

        rc_selected_photos = findViewById(R.id.rc_selected_photos);
        setSelectedPhotoRecyclerView();

        findViewById(R.id.layout_done).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // At least one image is required. The toast text names the minimum, min.
                if(mSelectedImages.size() == 0) {
                    String msg_count = getResources().getString(R.string.min_count_msg);
                    String msg_image = getResources().getString(R.string.images);
                    Toast.makeText(ImagePickerActivity.this,msg_count+" "+min+" "+msg_image, Toast.LENGTH_SHORT).show();
                    return;
                }

                Bundle data = new Bundle();
                // The caller reads the selection under "imageUriArr"; next() uses the same key for
                // the crop screen.
                data.putParcelableArrayList("imageUriArr",mSelectedImages);

                Intent intent = new Intent();
                intent.putExtras(data);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the image grid is showing, back returns to the folder list instead of
                // closing.
                if(needRefreshing()){
                    refreshGallery();
                } else {
                    finish();
                }
            }
        });

        // Create a grid with 3 columns
        image_recyclerView = findViewById(R.id.image_recyclerView);
        image_recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        image_recyclerView.setLayoutManager(layoutManager);
        folderGridView = findViewById(R.id.folder_grid);
        lay_loadprogress = findViewById(R.id.lay_loadprogress);
        tv_msg = findViewById(R.id.tv_msg);

            // Loading runs off the main thread; the folder list has no items to tap until
            // onPostExecute gives it the adapter.
            new SearchImageWithFolderName().execute(new String[]{""});

        image_recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInGrid));

        folderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each folder tap reloads both banners; removeAllViews keeps only the new
                // code-built banner in the container.
                adview =  findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adview.loadAd(adRequest);

                adView = new AdView(getApplicationContext(), ImagePickerActivity.this.getApplicationContext().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
                // Find the Ad Container
                LinearLayout adContainer = findViewById(R.id.banner_container);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        adview.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                });
                adView.loadAd();

                adContainer.removeAllViews();
                adContainer.addView(adView);

                @SuppressWarnings("unchecked")
                final List<Uri> list = (List<Uri>) mFolderAdapter.getItem(position);

                // A new grid adapter per folder, bound to this list; the click position below
                // indexes the same list.
                mGalleryAdapter = new ImageGalleryRecyclerViewAdapter(ImagePickerActivity.this,ImagePickerActivity.this, list);
                image_recyclerView.setAdapter(mGalleryAdapter);
                image_recyclerView.setVisibility(View.VISIBLE);
                folderGridView.setVisibility(View.GONE);

                mGalleryAdapter.setListner(new ImageGalleryRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onImageClick(int position) {
                        Uri imageUri= list.get(position);

                        // Decodes the image at 100x100 only to check it can be read; a null result
                        // means it cannot, so the error dialog is shown instead of selecting it.
                        Bitmap image = ImageUtils.checkIsImageValid(ImagePickerActivity.this,imageUri,100,100);
                        if(image != null) {
                            // Tapping the same Uri a second time removes it, so each tap toggles
                            // selection.
                            if(!containsImage(imageUri)) {
                                addImage(imageUri);
                            }else{
                                removeImage(imageUri);
                            }
                            mGalleryAdapter.notifyDataSetChanged();

                            if (image != null) {
                                // The bitmap served only the check, so its memory is released
                                // right away.
                                image.recycle();
                            }
                        } else {
                            showErrorDialog();
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a change to the "isAdsDisabled" preference made elsewhere
        // takes effect on return.
        if(preferences.getBoolean("isAdsDisabled",false)) {
            bannerAdContainer.setVisibility(View.GONE);
        }
    }


    /**
     * click on image selection done: at least 1 image must be selected before moving on to cropping
     */
    public void next() {
        // Same empty-selection rule as the done button, but on success this opens CroperView with
        // the Uris instead of returning a result.
        if(mSelectedImages.size() == 0) {
            Toast.makeText(this,getResources().getString(R.string.min_count_msg)+" "+min+" "
                    +getResources().getString(R.string.images), Toast.LENGTH_SHORT).show();
            return;
        }else {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("imageUriArr",mSelectedImages);
            Intent cropScreen = new Intent(getApplicationContext(), CroperView.class);
            cropScreen.putExtras(bundle);
            startActivity(cropScreen);
            finish();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @SuppressLint("WrongConstant")
    private void setSelectedPhotoRecyclerView() {
        // Builds the horizontal strip of chosen images; addImage and removeImage re-send the list
        // to its adapter after every change.
        LinearLayoutManager layoutManager = new LinearLayoutManager(ImagePickerActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_selected_photos.setLayoutManager(layoutManager);
        rc_selected_photos.addItemDecoration(new SpacesItemDecorationLinear(spacingInGrid,1));
        rc_selected_photos.setHasFixedSize(true);
        adapter_selectedPhoto = new Adapter_SelectedPhoto(this);
        adapter_selectedPhoto.updateItems(mSelectedImages);
        rc_selected_photos.setAdapter(adapter_selectedPhoto);
    }

    ArrayList<Uri> mSelectedImages;
    @SuppressLint("WrongConstant")
    public void addImage(Uri image) {
        // At the cap the tap is refused: with max 3 and three chosen, a fourth tap only shows the
        // toast and the list stays unchanged.
        if(mSelectedImages.size() == max) {
            Toast.makeText(this,getResources().getString(R.string.max_count_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        // Uris are appended, so the strip and the returned list keep tap order.
        mSelectedImages.add(image);
        adapter_selectedPhoto.updateItems(mSelectedImages);
        mSelectedImageEmptyMessage.setVisibility(View.GONE);
        lay_footer.setVisibility(View.VISIBLE);
        // Scrolls the strip to the last position, the image just added.
        rc_selected_photos.smoothScrollToPosition(adapter_selectedPhoto.getItemCount() - 1);
        updateCount();
    }

    @SuppressLint("WrongConstant")
    public void removeImage(Uri image) {
        // Removes the first Uri equal to the one given; callers only remove Uris that
        // containsImage reported present.
        mSelectedImages.remove(image);
        adapter_selectedPhoto.updateItems(mSelectedImages);
        // When the last image goes, the empty message returns and the footer with the done button
        // hides again.
        if (mSelectedImages.size() == 0) {
            mSelectedImageEmptyMessage.setVisibility(View.VISIBLE);
            lay_footer.setVisibility(View.GONE);
        }
        // Redraws the grid so the deselected tile loses its selected state.
        mGalleryAdapter.notifyDataSetChanged();
        updateCount();
    }

    public boolean containsImage(Uri image) {
        return mSelectedImages.contains(image);
    }

    private void updateCount() {
        // Shows e.g. "2/5" for two chosen out of a cap of five.
        txtCount.setText(mSelectedImages.size()+"/"+max);
    }

    @Override
    public void onBackPressed() {
            // Same rule as the back button: grid view goes back to folders, folder view closes the
            // screen.
            if(needRefreshing()){
                refreshGallery();
            } else {
                super.onBackPressed();
            }
    }

    @SuppressLint("WrongConstant")
    public void showErrorDialog() {
        // Reuses the exit-alert layout as a one-button error notice.
        final Dialog dialog = new Dialog(this,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.exitalert_dialog);
        // Cancelable, so the system back key also closes it.
        dialog.setCancelable(true);

        TextView tv_msg = dialog.findViewById(R.id.msg);
        TextView tv_yes = dialog.findViewById(R.id.yes);
        TextView tv_no = dialog.findViewById(R.id.no);
        TextView tv_header = dialog.findViewById(R.id.header_text);

        tv_header.setText(getResources().getString(R.string.error));
        // Hiding "no" leaves only the OK button, which dismisses.
        tv_no.setVisibility(View.GONE);

        tv_msg.setText(getResources().getString(R.string.notfound_image));
        tv_yes.setText(getResources().getString(R.string.ok));

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    /**
     * Builds the folder-to-images map off the main thread and installs the folder adapter. The
     * String parameter is not read.
     */
    public class SearchImageWithFolderName extends AsyncTask<String, Void,GalleryFolderAdapter> {

        private LinkedHashMap<String, List<Uri>> listLinkedHashMap;
        /**
         * Filled with folder paths during createMediaArray; unused on the older-API path.
         */
        LinkedHashSet<String> list;

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {

            // Runs on the main thread before the query starts, showing the progress layout.
            lay_loadprogress.setVisibility(View.VISIBLE);

        }

        @Override
        public GalleryFolderAdapter doInBackground(String... params) {
            try {
                list = new LinkedHashSet<>();
                listLinkedHashMap = new LinkedHashMap<>();
                // Above Q the folder scan is used; up to Q one MediaStore images query builds the
                // map.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    listLinkedHashMap = createMediaArray(list);
                } else {
                    listLinkedHashMap = getImagesData(ImagePickerActivity.this);
                }
                // Assigned to the activity field so the folder click handler can look up each
                // folder's list.
                mFolderAdapter = new GalleryFolderAdapter(ImagePickerActivity.this, listLinkedHashMap);


            } catch (Error | Exception e) {
                e.printStackTrace();
            }
            return mFolderAdapter;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(GalleryFolderAdapter result) {

            lay_loadprogress.setVisibility(View.GONE);
            // A null result means loading failed, and the message view is shown in place of the
            // folder list.
            if(result!=null) {
                folderGridView.setAdapter(mFolderAdapter);
            } else {
                tv_msg.setVisibility(View.VISIBLE);
            }
        }
    }



    @SuppressLint("WrongConstant")
    public void refreshGallery() {
        // Swaps the grid out for the folder list; the current selection is kept.
        image_recyclerView.setVisibility(View.GONE);
        folderGridView.setVisibility(View.VISIBLE);
    }

    public LinkedHashMap<String, List<Uri>> getImagesData(Context context) {
        LinkedHashMap<String, List<Uri>> listLinkedHashMap = new LinkedHashMap<>();
        // Only the file path and the bucket (folder) display name are read per row.
        final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        final String orderBy = MediaStore.Images.Media.TITLE + " DESC";

        // The MIME types mapped from png and jpg fill the two placeholders of the IN clause.
        String[] extensionFile = {MimeTypeMap.getSingleton().getMimeTypeFromExtension("png"),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg")};
        Cursor imageCursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Images.Media.MIME_TYPE + " IN(?,?)",
                extensionFile, orderBy);

        if (imageCursor != null) {
            if (imageCursor.getCount() > 0) {
                while (imageCursor.moveToNext()) {
                    // Per-row try, so one bad row is skipped without ending the loop.
                    try {
                        String fileName = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        String bucket = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        if (!listLinkedHashMap.containsKey(bucket)) {
                            List<Uri> list = new ArrayList<>();
                            list.add(Uri.parse("file://" + fileName));
                            listLinkedHashMap.put(bucket, list);
                        } else {
                            List<Uri> list = listLinkedHashMap.get(bucket);
                            list.add(Uri.parse("file://" + fileName));
                        }
                    } catch (Error | Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (imageCursor != null) {
            imageCursor.close();
        }
        return listLinkedHashMap;
    }


    @SuppressLint("WrongConstant")
    public boolean needRefreshing() {
        // A GONE folder list means the image grid is showing.
        return View.GONE == folderGridView.getVisibility();
    }

    public LinkedHashMap<String, List<Uri>> createMediaArray(LinkedHashSet<String> listFilePaths) {
        // Starts from folders of the most recent MediaStore entries.
        LinkedHashSet<String> hashSetDirectories = getLatestFileFolders(this.getApplicationContext(), listFilePaths);
        String dir1 = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).toString();
        String dir2 = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).toString() + "/Camera";
        String dir3 = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString();
        // The set ignores these three if the recent scan already found them, and otherwise adds
        // them after the recent folders.
        hashSetDirectories.add(dir1);
        hashSetDirectories.add(dir2);
        hashSetDirectories.add(dir3);
        // Each folder in the set is then listed from disk into the map.
        return getFileFoldersSecondMethod(this.getApplicationContext(), hashSetDirectories);
    }

    private LinkedHashSet<String> getLatestFileFolders(Context context, LinkedHashSet<String> listFileFolders) {
        try {
            Uri contentLocation = MediaStore.Files.getContentUri("external");
            String[] array = {MediaStore.Files.FileColumns.DATA};
            // "_id DESC LIMIT 50" sorts newest entries first and caps the scan at 50 rows.
            Cursor cursor = context.getContentResolver().query(contentLocation, array, null, null, "_id DESC LIMIT 50");

            if (cursor != null && cursor.moveToFirst()) {
                String str = "";
                do {
                    try {
                        int columnIndexData = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                        if (columnIndexData > -1) {
                            String dir = cursor.getString(columnIndexData);
                            // The parent folder of each file path is what gets recorded, e.g.
                            // "/x/DCIM/a.jpg" becomes "/x/DCIM".
                            String absolutePathDir = this.getParentFolder(dir);
                            // Only new folders are added, so the set keeps first-seen order.
                            if (!listFileFolders.contains(absolutePathDir)) {
                                listFileFolders.add(absolutePathDir);
                                str = str + "/n" + absolutePathDir;
                            }
                        } else {
                            str = "Column Data not found";
                        }
                    } catch (Error | Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Error | Exception e) {
        }
        return listFileFolders;
    }

    /**
     * Adds to the folder set every bucket holding a jpg, jpeg or png file, then lists each
     * folder's files into a map keyed by folder name.
     */
    private LinkedHashMap<String, List<Uri>> getFileFoldersSecondMethod(Context context, LinkedHashSet<String> listFileFolders){
        LinkedHashMap<String, List<Uri>>listLinkedHashMap = new LinkedHashMap<>();
        try {
            Uri uri = MediaStore.Files.getContentUri("external");
            String[] array = {MediaStore.Files.FileColumns.DATA};
            // Six LIKE patterns cover both letter cases of the three extensions; the parentheses
            // around "GROUP BY (bucket_id" fold the grouping into the selection, giving one row
            // per bucket.
            String selection = "(_data LIKE ? OR _data LIKE ? OR _data LIKE ? OR _data LIKE ? OR _data LIKE ? OR _data LIKE ?) AND bucket_id IS NOT NULL) GROUP BY (bucket_id";
            Cursor cursor = context.getContentResolver().query(
                    uri,
                    array,
                    selection,
                    new String[]{"%.jpg", "%.jpeg", "%.png", "%.JPG", "%.JPEG", "%.PNG"}, null);
            if(cursor != null && cursor.moveToFirst()){
                String data = "";
                do {
                    try {
                        int dataColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                        if (dataColumn > -1) {
                            String dir = cursor.getString(dataColumn);
                            String absolutePathDir = this.getParentFolder(dir);
                            if (!listFileFolders.contains(absolutePathDir)) {
                                listFileFolders.add(absolutePathDir);
                                data = data + "/n" + absolutePathDir;
                            }
                        } else {
                            data = "Column Data not found Second Step";
                        }

                    } catch (Error | Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }else {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Every folder is listed in set order, so folders from the recent scan come first and
            // receive images before the rest.
            if(listFileFolders.size() > 0){
                Iterator<String> iterator = listFileFolders.iterator();
                while (iterator.hasNext()) {
                    File dir = new File(iterator.next());
                    // addFile mutates and returns the same map, so folders sharing a last path
                    // component end up in one list.
                    listLinkedHashMap = this.addFile(dir, listLinkedHashMap);
                }
            }

        } catch (Error | Exception e) {
            e.printStackTrace();
        }
        return listLinkedHashMap;

    }

    private String getFileNameFromPath(String path) {
        // Returns the text after the last '/', or the whole string when there is no '/'.
        return path.substring(path.lastIndexOf("/") + 1);
    }

    public String getParentFolder(String path) {
        // E.g. "/a/b/c.jpg" gives "c.jpg", and removeSuffix then yields "/a/b".
        String fileName = this.getFileNameFromPath(path);
        return this.removeSuffix(path, fileName);
    }

    public LinkedHashMap<String, List<Uri>> addFile(File file, LinkedHashMap<String, List<Uri>> map) {
        // Any path component beginning with '.' excludes the whole folder.
        boolean isHidden = this.checkforHiddenFolder(file.getPath());
        if (!isHidden) {
            // listFiles gives null for a non-directory or an unreadable folder, which is then
            // skipped.
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                // newest files first
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        // Comparing f2 with f1 reverses the natural order of lastModified.
                        return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
                    }
                });
                for (File eachFile : files) {
                    String fileName = eachFile.getName();
                    // Only these six exact endings pass; mixed-case forms such as ".Jpg" are
                    // skipped.
                    if (fileName.endsWith(".png") || fileName.endsWith(".PNG") || fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".JPG") || fileName.endsWith(".JPEG")) {
                        // The key is the folder's own name, not its full path.
                        String bucket = eachFile.getParentFile().getName();
                        // Zero-length files are left out so no empty image reaches the grid.
                        if (eachFile.length() > 0L) {
                            if (map.containsKey(bucket)) {
                                List<Uri> list = map.get(bucket);
                                list.add(Uri.parse("file://" + eachFile.getPath()));
                            } else {
                                List<Uri> list = new ArrayList<>();
                                list.add(Uri.parse("file://" + eachFile.getPath()));
                                map.put(bucket, list);
                            }
                        }
                    }
                }

            }
        }
        return map;
    }

    private boolean checkforHiddenFolder(String path) {
        boolean hiddenFolder = false;
        // E.g. "/storage/.thumbnails/x" splits to include ".thumbnails" and returns true; the
        // empty first component before the leading '/' never matches.
        for (String str : path.split("/")) {
            if (str.startsWith(".")) {
                hiddenFolder = true;
                break;
            }
        }
        return hiddenFolder;
    }

    /**
     * Drops the suffix plus one more character, the separator before it: for "/a/b/c.jpg" and
     * "c.jpg", 10 - (5 + 1) = 4 gives "/a/b". A null argument or a string not ending in the suffix
     * is returned unchanged.
     */
    public String removeSuffix(String s, String suffix) {
        if (s != null && suffix != null) {
            if (s.endsWith(suffix)) {
                return s.substring(0, s.length() - (suffix.length() + 1));
            }
            return s;
        } else {
            return s;
        }

    }

}
