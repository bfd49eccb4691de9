/*
 * Declares the gallery's three roles. GalleryView is the type GalleryActivity keeps as its
 * controller and calls to show albums, images and uploads. GalleryPresenter provides the adapters,
 * the camera intent and an upload call that reports a NetFileInfo through a callback. UploadView
 * is implemented by GalleryActivity to receive onUploadFinished. GalleryPresenter and UploadView
 * extend listener interfaces from the callback package with GalleryView as the type argument,
 * while GalleryView extends ResultListener.
 */
package com.netease.mint.platform.mvp.gallery.core;

import android.content.Intent;
import android.widget.GridView;

import com.netease.mint.platform.callback.AuthListener;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.callback.LoginStateListener;
import com.netease.mint.platform.callback.ResultListener;
import com.netease.mint.platform.data.bean.bussiness.NetFileInfo;
import com.netease.mint.platform.data.bean.common.UploadFileType;
import com.netease.mint.platform.mvp.gallery.picker.GalleryImageAdapter;
import com.netease.mint.platform.mvp.gallery.picker.PicCategory;
import com.netease.mint.platform.mvp.gallery.picker.PicCategoryAdapter;

public interface GalleryContract {

    interface GalleryView extends ResultListener {

        /**
         * 显示某一相册底下的图片
         *
         * @param gridView
         * @param category
         */
        void showImageGrid(GridView gridView, PicCategory category);

        /**
         * 设置gallery结果的callback
         * @param pathCallback
         */
        void setPathCallback(Callback2<String> pathCallback);


        /**
         * 选取完文件之后，开始上传文件
         * @param picUri
         * @param type
         */
        void showUploading(String picUri, UploadFileType type);

        /**
         * GalleryActivity calls this in initData right after setPathCallback.
         */
        void showCategoryPicker();

        PicCategoryAdapter getCategoryAdapter();

        Intent getCameraIntent();
    }

    interface GalleryPresenter extends AuthListener<GalleryView> {

        void setPathCallback(Callback2<String> path);

        /**
         * 加载手机相册数据
         */
        void loadCategories();

        PicCategoryAdapter createCategoryAdapter();

        GalleryImageAdapter createCategoryImageAdapter(PicCategory category);

        Intent createCameraIntent();

        GalleryImageAdapter createAllImageAdapter();

        /**
         * 控制层开始上传文件
         * @param uri
         * @param type
         */
        void uploadFile(String uri, UploadFileType type, final Callback2<NetFileInfo> fileInfoCallback);
    }

    interface UploadView extends LoginStateListener<GalleryView> {
        void onUploadFinished(NetFileInfo info);
    }
}
