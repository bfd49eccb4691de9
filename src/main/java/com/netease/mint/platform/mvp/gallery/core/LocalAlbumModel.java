/*
 * Scans external MediaStore images into per-folder lists and turns the folders into PicCategory
 * albums with a chosen default. It then builds category and image adapters over that shared data.
 * The expected order is setPathCallback (scan), then loadCategories, then the adapter factories.
 * Every folder list starts with a placeholder entry, so album counts are one higher than the real
 * image count. The class also builds a camera capture intent that writes under DCIM/Camera, and
 * forwards uploads to NetworkApi.
 */
package com.netease.mint.platform.mvp.gallery.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.callback.StoragePaths;
import com.netease.mint.platform.data.bean.bussiness.Image;
import com.netease.mint.platform.data.bean.bussiness.NetFileInfo;
import com.netease.mint.platform.data.bean.common.UploadFileType;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.mvp.gallery.picker.GalleryImageAdapter;
import com.netease.mint.platform.mvp.gallery.picker.PicCategory;
import com.netease.mint.platform.mvp.gallery.picker.PicCategoryAdapter;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.utils.StringUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 管理图片数据，加载图片和相册
 */
public class LocalAlbumModel implements GalleryContract.GalleryPresenter{

    /**
     * This is static, so it is shared by every instance. It holds the output file of the most
     * recent camera intent.
     */
    private static Uri captureUri;

    private Context context;

    /**
     * 所有图片
     */
    private final HashMap<String, ArrayList<Image>> imagesByFolder = new HashMap<>();

    /**
     * loadCategories replaces this with a new list, so an adapter built from an earlier list keeps
     * showing that earlier list.
     */
    private ArrayList<PicCategory> albums = new ArrayList<>();

    /**
     * Records the name of the album whose image adapter was built last.
     */
    private String currentAlbumName;

    /**
     * The default album. It is chosen only while null, so a later loadCategories keeps the earlier
     * choice.
     */
    private PicCategory selectedAlbum = null;

    private PicCategoryAdapter albumAdapter;

    private MsgEventType eventType;

    public LocalAlbumModel(Context context,MsgEventType eventType){
        this.context =  context;
        this.eventType = eventType;
    }

    @Override
    public void release(){
        // Only the context is dropped; the scanned images and albums stay in memory.
        this.context = null;
    }

    /**
     * 扫描图片路径
     */
    @Override
    public void setPathCallback(Callback2<String> callback){
        // Fills imagesByFolder from the image store. The callback is used only to report "路径出错":
        // when the query throws SecurityException, or when a path contains no "/".
        final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor;
        ContentResolver contentResolver = context.getContentResolver();
        final String[] projection = { MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA};
        try {
            // The selection is empty and there is no sort order, so rows arrive in the provider's
            // order. A null cursor returns without calling the callback.
            cursor = contentResolver.query(uri, projection, "", null,null);
            if (cursor == null){
                return ;
            }
        }catch (SecurityException e){
            callback.callBack("路径出错");
            return;
        }

        try {
            while (cursor.moveToNext()){
                String path = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                // A row with a null path is skipped, and the rows after it are still read.
                if (path == null){
                    continue;
                }
                // The folder key is the path up to its last "/", so "/sdcard/DCIM/Camera/a.jpg"
                // gives "/sdcard/DCIM/Camera". A path with no "/" makes lastIndexOf return -1, and
                // substring throws. That ends the scan in the catch below.
                String folderPath = path.substring(0, path.lastIndexOf("/"));
                if (!imagesByFolder.containsKey(folderPath)) {
                    imagesByFolder.put(folderPath, new ArrayList<Image>());

                    // Placeholder first entry for each folder: id 0, name and path "photo", null
                    // uri.
                    Image folder = new Image();
                    folder.setId(0);
                    folder.setName("photo");
                    folder.setPath("photo");
                    folder.setUri(null);
                    imagesByFolder.get(folderPath).add(folder);
                }
                Image imageBean = new Image();
                imageBean.setId(cursor.getInt(cursor
                        .getColumnIndex(MediaStore.Images.Media._ID)));
                imageBean.setName(cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
                imageBean.setPath(cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA)));
                // The map is never cleared, so scanning a second time appends the same images
                // again.
                imagesByFolder.get(folderPath).add(imageBean);
            }
            cursor.close();
        }catch (StringIndexOutOfBoundsException e){
            callback.callBack("路径出错");
        }
    }



    /**
     * 加载相册列表
     */
    @Override
    public void loadCategories() {
        // Needs a prior scan. With an empty map, albums stays empty.
        if (imagesByFolder.size() > 0) {

                // The folder keyed StoragePaths.EXTERNAL_STORAGE_DIR is removed from the map
                // itself, so its images are gone for later adapter calls too.
                if(imagesByFolder.containsKey(StoragePaths.EXTERNAL_STORAGE_DIR)){
                    imagesByFolder.remove(StoragePaths.EXTERNAL_STORAGE_DIR);
                }

                // Albums follow HashMap key order, which is not sorted.
                Iterator<String> subIterator = imagesByFolder.keySet().iterator();
                albums = new ArrayList<>();
                for (int subIndex = 0; subIterator.hasNext(); subIndex++) {
                    PicCategory category = new PicCategory();
                    // coverPath holds the folder key and the name is its last segment. Count
                    // includes the placeholder, so a folder with 3 images gives 4.
                    category.setCoverPath( subIterator.next());
                    category.setName(category.getCoverPath()
                            .substring(category.getCoverPath().lastIndexOf("/") + 1));
                    category.setCount(imagesByFolder.get(category.getCoverPath()).size());
                    albums.add(category);
                    // Default priority: first the camera folder, then the album named "Pictures",
                    // then the first album in the list.
                    if(selectedAlbum == null && category.getCoverPath().equals(getCameraPath())){
                        selectedAlbum = category;
                    }
                }
                if(selectedAlbum == null){
                    for(PicCategory category:albums){
                        if(selectedAlbum == null && "Pictures".equals(category.getName())){
                            selectedAlbum = category;
                        }
                    }
                    if(selectedAlbum == null && albums.size()>0){
                        selectedAlbum = albums.get(0);
                    }
                }
            Logger.d("init ok");
        }
    }

    /**
     * 创建相册adapter
     */
    @Override
    public PicCategoryAdapter createCategoryAdapter() {
        // Created once, over whatever list albums holds at that moment. Call this only after
        // loadCategories so the adapter sees the filled list.
        if (albumAdapter == null) {
            albumAdapter = new PicCategoryAdapter(context, albums);
        }
        return  albumAdapter;
    }

    /**
     * 创建默认相册imageAdapter
     */
    @Override
    public GalleryImageAdapter createAllImageAdapter() {
        GalleryImageAdapter imageAdapter;

        // Falls back to the first album when loadCategories chose none. With no albums the adapter
        // gets an empty list.
        if(selectedAlbum ==null && albums.size()>0){
            selectedAlbum = albums.get(0);
        }
        if(selectedAlbum == null){
            imageAdapter =  new GalleryImageAdapter(context, new ArrayList<Image>(),eventType);
        }else{
            currentAlbumName = selectedAlbum.getName();
            // The map's own list is passed to the adapter, so adapter and model share the same
            // Image objects.
            imageAdapter = new GalleryImageAdapter(context, imagesByFolder.get(selectedAlbum.getCoverPath()),eventType);
        }
        return imageAdapter;
    }

    /**
     * 上传文件
     */
    @Override
    public void uploadFile(String filePath, UploadFileType type, final Callback2<NetFileInfo> callback){
        // A blank path sends nothing. Errors are swallowed, so the callback fires only on success.
        if (StringUtils.isNotBlank(filePath)) {
            NetworkApi.uploadFile(filePath, type, new ResultCallback2<NetFileInfo>() {
                @Override
                public void onSuccess(NetFileInfo netFileInfo) {
                    callback.callBack(netFileInfo);
                }

                @Override
                public void onError(String message, int code) {

                }
            });
        }
    }


    /**
     * 创建相册图片adapter
     */
    @Override
    public GalleryImageAdapter  createCategoryImageAdapter(PicCategory category) {
        currentAlbumName = category.getName();
        // A coverPath that is no longer a map key, such as the removed storage-root folder, hands
        // the adapter null.
        return  new GalleryImageAdapter(context, imagesByFolder.get(category.getCoverPath()),eventType);
    }

    /**
     * 照相机
     */
    @Override
    public Intent createCameraIntent() {
        // The file name is the current time in the pattern year_month_day_hour_minute_second, with
        // no extension.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String filename = timeStampFormat.format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, filename);
        // The directory is created if missing so the camera app has somewhere to write; the result
        // of mkdirs is not checked.
        File fileDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
        if (!fileDir.exists()){
            fileDir.mkdirs();
        }
        captureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                + "/DCIM/Camera", filename));
        //把图片地址转换成uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        return intent;
    }

    private String getCameraPath() {
        // Returns external storage plus "/DCIM/Camera" only once images have been scanned,
        // otherwise "". loadCategories compares this against folder keys.
        if (imagesByFolder.size() > 0) {
            String cameraPath = Environment.getExternalStorageDirectory()
                    + "/DCIM";
            return cameraPath + "/Camera";
        }
        return "";
    }

}
