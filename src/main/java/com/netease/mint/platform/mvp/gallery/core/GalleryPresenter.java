/*
 * Forwards gallery requests to a LocalAlbumModel created in the constructor. That model scans
 * device images, builds album and image adapters, builds a camera intent and uploads a picked
 * file. The upload result is handed on to the UploadView given at construction. setPathCallback
 * runs the media scan, so it has to come before showCategoryPicker, or the category list stays
 * empty. After release the model is null: setPathCallback and release check for this, while the
 * other methods assume release has not been called.
 */
package com.netease.mint.platform.mvp.gallery.core;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.data.bean.bussiness.NetFileInfo;
import com.netease.mint.platform.data.bean.common.UploadFileType;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.mvp.gallery.picker.GalleryImageAdapter;
import com.netease.mint.platform.mvp.gallery.picker.PicCategory;
import com.netease.mint.platform.mvp.gallery.picker.PicCategoryAdapter;
import com.netease.mint.platform.utils.StringUtils;

/**
 * 控制model中图片数据及adapter的初始化工作，加载图片，相册，拍照
 */
public class GalleryPresenter  implements GalleryContract.GalleryView{

    /**
     * Created in the constructor and nulled by release.
     */
    private GalleryContract.GalleryPresenter model;

    private GalleryContract.UploadView view;

    private Context context;

    private MsgEventType eventType;

    public GalleryPresenter(Context context,GalleryContract.UploadView view,MsgEventType eventType){
        this.context = context;
        this.view = view;
        this.eventType = eventType;
        // The model shares this context and eventType, so every image adapter it builds carries
        // the same event type.
        model = new LocalAlbumModel(context,eventType);
    }

    /**
     * 资源回收
     */
    @Override
    public void release(){
        if(model !=null){
            model.release();
            model = null;
        }
    }

    @Override
    public void setPathCallback(Callback2<String> callback) {
        // Calling this starts the model's media-store scan. The callback receives only error text.
        // After release the call is skipped silently.
        if(model !=null){
            model.setPathCallback(callback);
        }
    }

    /**
     * 加载图片分类
     */
    @Override
    public void showCategoryPicker() {
        model.loadCategories();
    }

    /**
     * 创建categoryAdapter
     */
    @Override
    public PicCategoryAdapter getCategoryAdapter() {
        return model.createCategoryAdapter();
    }

    /**
     * 初始化图片GridView
     */
    @Override
    public void showImageGrid(GridView grid, final PicCategory category) {
        GalleryImageAdapter imageAdapter;
        // A null category means the default album that the model chose, or an empty grid when no
        // album exists.
        if(category ==null){
            imageAdapter = model.createAllImageAdapter();
        }else{
            imageAdapter = model.createCategoryImageAdapter(category);
        }
        grid.setAdapter(imageAdapter);
        // The adapter is new on each call, so the grid is fully replaced rather than updated.
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 获取照相机
     */
    @Override
    public Intent getCameraIntent() {
        return model.createCameraIntent();
    }

    /**
     * 上传图片
     */
    @Override
    public void showUploading(String filePath,UploadFileType type) {
        // A blank path uploads nothing, and the view is never notified.
        if (StringUtils.isNotBlank(filePath)) {
            // This is a raw Callback2 whose object is cast to NetFileInfo. The model calls it only
            // on a successful upload, so a failure produces no call to the view.
            model.uploadFile(filePath,type, new Callback2() {
                @Override
                public void callBack(Object object) {
                    onUploadFinished((NetFileInfo)object);
                }
                public void onUploadFinished(NetFileInfo netFileInfo){
                    view.onUploadFinished(netFileInfo);
                }
            });
        }
    }
}
