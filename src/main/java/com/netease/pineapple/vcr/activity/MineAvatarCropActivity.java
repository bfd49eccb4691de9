package com.netease.pineapple.vcr.activity;

import android.graphics.Bitmap;

import com.netease.pineapple.vcr.analytics.NosUploader;
import com.netease.pineapple.vcr.analytics.UserSessionManager;

import java.io.File;

/**
 * Crops the picked picture to a square avatar, uploads it to NOS and keeps its url as the
 * signed-in user's avatar; returns RESULT_OK once it is kept.
 */
public class MineAvatarCropActivity extends AbstractCropActivity {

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
        return cropImageView.getCroppedImage();
    }

    @Override
    public void onCropped(File bitmapFile) {
        NosUploader.uploadFile(bitmapFile.getPath(), new NosUploader.UploadCallback() {
            @Override
            public void onSuccess(final String fileUrl) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserSessionManager.getUserInfo().setAvatar(fileUrl, true, MineAvatarCropActivity.this);
                        onMineClick();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onMineClick();
                    }
                });
                dispatchDestroy();
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }
}
