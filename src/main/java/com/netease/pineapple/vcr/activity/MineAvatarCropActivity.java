/*
 * Fixes the crop frame at 1:1 and, when the base class hands over the cropped file, chains two
 * asynchronous steps: a NOS upload, then editMyInfo with the returned url as head. Only when both
 * succeed is the avatar stored on the signed-in user and RESULT_OK set. Either failure dismisses
 * the progress dialog and shows the upload error, and the screen stays open.
 */
package com.netease.pineapple.vcr.activity;

import android.graphics.Bitmap;

import com.netease.pineapple.vcr.analytics.NosUploader;
import com.netease.pineapple.vcr.analytics.UserSessionManager;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.api.JsonResponseHandler;
import com.netease.pineapple.vcr.entity.requestparam.EditMyInfoParam;

import java.io.File;

/**
 * Crops the picked picture to a square avatar, uploads it to NOS and sends its url as the
 * signed-in user's head (editMyInfo); returns RESULT_OK once the server took it and it is kept.
 */
public class MineAvatarCropActivity extends AbstractCropActivity {

    /**
     * Aspect 1 by 1 gives a square frame.
     */
    @Override
    public int getAspectX() {
        return 1;
    }

    @Override
    public int getAspectY() {
        return 1;
    }

    @Override
    public Bitmap getCropBitmap() {
        // The crop view's current selection is the bitmap this screen yields.
        return cropImageView.getCroppedImage();
    }

    @Override
    public void onCropped(File bitmapFile) {
        NosUploader.uploadFile(bitmapFile.getPath(), new NosUploader.UploadCallback() {
            @Override
            public void onSuccess(final String fileUrl) {
                EditMyInfoParam param = new EditMyInfoParam();
                param.head = fileUrl;
                BoluoApi.editMyInfo(param, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(String url, int statusCode, String response) {
                        // The local avatar changes only after the server accepted the url.
                        UserSessionManager.getUserInfo().setAvatar(fileUrl, true, MineAvatarCropActivity.this);
                        dismissProgressDialog();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(String url, int statusCode, Throwable exception, String message) {
                        dismissProgressDialog();
                        showUploadError();
                    }
                });
            }

            @Override
            public void onError() {
                // The dialog is dismissed on the UI thread, and showUploadError is called right
                // after from this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
                showUploadError();
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }
}
