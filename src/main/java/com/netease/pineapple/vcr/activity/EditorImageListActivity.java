/*
 * Reads every picture the media store lists into albums and shows one album at a time in the grid,
 * then sends either a chosen picture or a camera capture to the crop activity the intent names.
 * The albums map is filled once in onCreate, before the first showAlbum. The images field holds
 * the list the grid shows now, and onItemClick indexes straight into it, so cell 0 is always the
 * placeholder that newAlbum puts first. Request code 1 marks the camera and 2 the crop. A camera
 * bitmap is saved to the cache dir and then goes to the crop. A crop that returns OK finishes this
 * picker with the crop's data.
 */
package com.netease.pineapple.vcr.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.adapter.AlbumPopupAdapter;
import com.netease.pineapple.adapter.ImageGridAdapter;
import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.entity.Image;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.view.ActivityTitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks a picture for the crop screen the intent names ("edit_cover_crop_activity"): the
 * device's pictures in a grid, newest first, by album (the title opens the album list); the first
 * cell takes a photo ("is_directed_capture" takes it at once). The crop screen gets the picture
 * as its data and "extra_serializable_data" as given; its RESULT_OK is handed back.
 */
public class EditorImageListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

    /**
     * Key of the album holding every picture. It is put into the map first, so it heads the album
     * popup and is the album shown on open.
     */
    private static final String ALL_ALBUMS = "所有图片";

    /**
     * Album name to its pictures. LinkedHashMap keeps insertion order, so the popup lists albums
     * in the order their first picture came off the newest-first query.
     */
    private final Map<String, ArrayList<Image>> albums = new LinkedHashMap<>();
    /**
     * The list behind the grid now; grid positions index it directly, placeholder included.
     */
    private ArrayList<Image> images;
    private ActivityTitleBar titleBar;
    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_image_list);
        titleBar = (ActivityTitleBar) findViewById(R.id.title_bar);
        gridView = (GridView) findViewById(R.id.image_grid);
        gridView.setOnItemClickListener(this);
        titleBar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlbums();
            }
        });
        // Must run before showAlbum, otherwise albums.get returns null and the grid adapter gets a
        // null list.
        loadImages();
        showAlbum(ALL_ALBUMS);
        // The capture starts after the grid is set, so cancelling the camera leaves the picker
        // showing the all-pictures album.
        if (getIntent().getBooleanExtra("is_directed_capture", false)) {
            takePhoto();
        }
    }

    private void loadImages() {
        // Put before the query, so the all-pictures album exists even when the query fails or
        // finds nothing; the grid then holds only the camera cell.
        albums.put(ALL_ALBUMS, newAlbum());
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            // Sorted newest first, and pictures are appended in cursor order, so every album list
            // keeps that order.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // The query can return a null cursor; the loop then ends at once.
            while (cursor != null && cursor.moveToNext()) {
                Image image = new Image();
                // Column indexes follow the columns array: 0 id, 1 file path, 2 display name, 3
                // bucket name.
                image.id = cursor.getInt(0);
                image.path = cursor.getString(1);
                // A row without a file path is skipped, since its uri is built from the path.
                if (image.path == null) {
                    continue;
                }
                image.name = cursor.getString(2);
                image.uri = Uri.fromFile(new File(image.path));
                // The same Image object goes into the all-pictures album and into its bucket's
                // album.
                albums.get(ALL_ALBUMS).add(image);
                String album = cursor.getString(3);
                // A picture with no bucket name is listed only in the all-pictures album.
                if (album != null) {
                    // A bucket's first picture creates its album. Example: rows A (Camera), B
                    // (Screenshots), C (Camera) give keys all-pictures, Camera, Screenshots, and
                    // Camera holds [placeholder, A, C].
                    if (!albums.containsKey(album)) {
                        albums.put(album, newAlbum());
                    }
                    albums.get(album).add(image);
                }
            }
        } catch (Exception e) {
            // Any failure ends loading; the pictures read before it stay in their albums.
            Logger.logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * An album's list starts with the take-a-photo cell.
     */
    private ArrayList<Image> newAlbum() {
        ArrayList<Image> album = new ArrayList<>();
        // The empty Image fills index 0, so grid positions match list indexes and position 0 can
        // mean the camera in every album.
        album.add(new Image());
        return album;
    }

    private void showAlbum(String name) {
        // images is updated before the adapter, because onItemClick reads it.
        images = albums.get(name);
        titleBar.setTitleText(name);
        gridView.setAdapter(new ImageGridAdapter(this, images));
    }

    private void showAlbums() {
        // names and counts are parallel in map order, so a popup position maps back through names.
        final List<String> names = new ArrayList<>(albums.keySet());
        int[] counts = new int[names.size()];
        for (int i = 0; i < counts.length; i++) {
            // Each count is the list size with the placeholder included: an album of 3 pictures
            // passes 4.
            counts[i] = albums.get(names.get(i)).size();
        }
        final ListPopupWindow popup = new ListPopupWindow(this);
        popup.setAnchorView(titleBar);
        popup.setAdapter(new AlbumPopupAdapter(this, names.toArray(new String[0]), counts));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching album replaces the grid adapter; the popup closes afterwards.
                showAlbum(names.get(position));
                popup.dismiss();
            }
        });
        popup.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the placeholder cell in every album.
        if (position == 0) {
            takePhoto();
        } else {
            openCrop(images.get(position).uri);
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture starts only if some activity handles ACTION_IMAGE_CAPTURE; otherwise the
        // tap, or is_directed_capture, does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 1);
        }
    }

    private void openCrop(Uri picture) {
        Intent intent = new Intent();
        // The crop class name comes only from the caller's intent.
        intent.setClassName(this, getIntent().getStringExtra("edit_cover_crop_activity"));
        intent.setData(picture);
        intent.putExtra("extra_serializable_data", getIntent().getSerializableExtra("extra_serializable_data"));
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or crop leaves the picker open with nothing changed.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only a Bitmap under the "data" extra is handled; a camera answer without one is ignored.
        if (requestCode == 1 && data != null && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            // The camera hands back its picture; it is kept as a file for the crop screen.
            File photo = new File(getCacheDir(), "capture" + System.currentTimeMillis() + ".jpg");
            try {
                // Saved as JPEG at quality 90. The millisecond time in the name gives each capture
                // its own cache file.
                FileOutputStream out = new FileOutputStream(photo);
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                // The crop opens only after the file is written and closed; a failed write is
                // logged and the picker stays open.
                openCrop(Uri.fromFile(photo));
            } catch (Exception e) {
                Logger.logError(e);
            }
        } else if (requestCode == 2) {
            // The crop's result intent is handed unchanged to this picker's caller.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
