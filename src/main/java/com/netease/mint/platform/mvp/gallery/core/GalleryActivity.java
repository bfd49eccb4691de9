/*
 * Lets the user pick a photo from the device albums or take one with the camera, crop it, upload
 * the file and return the result to the caller. initWindow binds the views and reads a
 * MsgEventType from the FROM_KEY extra. initData builds a GalleryPresenter with that type and
 * fills the grid. A tapped grid image or a camera shot goes to startCrop, and the crop's outcome
 * comes back through onActivityResult. A successful crop calls showUploading with the cropUri
 * path, and the UploadView callback onUploadFinished then posts an EventBus event, sets the
 * activity result and finishes.
 */
package com.netease.mint.platform.mvp.gallery.core;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.data.bean.bussiness.Image;
import com.netease.mint.platform.data.bean.bussiness.NetFileInfo;
import com.netease.mint.platform.data.bean.common.UploadFileType;
import com.netease.mint.platform.data.event.MessageEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.mvp.gallery.picker.PicCategory;
import com.netease.mint.platform.mvp.gallery.picker.PicCategoryDialog;
import com.netease.mint.platform.utils.PermissionUtil;
import com.netease.mint.platform.utils.StringUtils;
import com.netease.mint.platform.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GalleryActivity extends BaseFragmentActivity implements GalleryContract.UploadView {

    private GridView gridView;
    private TextView titleView;
    private ImageView backButton;
    private int currentPosition = 0;
    private RelativeLayout titleBar;
    private GalleryContract.GalleryView galleryController;

    /**
     * Fixed cache-directory file passed as the second argument of the crop chain in startCrop;
     * handleCropResult uploads the file at this path.
     */
    private Uri cropUri;
    /**
     * The launching intent. Its "type" extra selects the upload kind, and it is reused as the
     * result intent in onUploadFinished.
     */
    private Intent intent;
    /**
     * Decides whether grid position 0 is the camera tile and becomes the type of the posted
     * MessageEvent; it is null when the caller sent no FROM_KEY extra, and then no event is
     * posted.
     */
    private MsgEventType eventType;
    /**
     * Result code handed to setResult when an upload finishes.
     */
    private final int uploadResultCode = 204;

    private final int cameraPermissionRequestCode = 301;
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA};
    /**
     * Static, so it outlives any single instance of this activity within the process. It is the
     * fallback source when the camera returns no data, and the file that deleteCameraTempFile
     * removes.
     */
    private static Uri cameraUri;

    @Override
    protected void initWindow() {
        setContentView(R.layout.mint_layout_gallery_operate);
        titleBar = (RelativeLayout) findViewById(R.id.mint_title_bar);
        backButton = (ImageView) findViewById(R.id.mint_gallery_back);
        gridView = (GridView) findViewById(R.id.mint_gv_gallery);
        titleView = (TextView) findViewById(R.id.mint_gallery_title);

        titleView.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Every crop is given this same cache path, so each new crop reuses one file.
        cropUri = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
        eventType = (MsgEventType) getIntent().getSerializableExtra("FROM_KEY");
    }

    @Override
    protected void initData() {
        galleryController = new GalleryPresenter(this, this, eventType);
        galleryController.setPathCallback(new Callback2<String>() {
            @Override
            public void callBack(String path) {
                onPathSelected(path);
            }

            public void onPathSelected(String path) {
                if (StringUtils.isNotBlank(path)) {
                    ToastUtils.showAppToast(path);
                }
            }
        });

        galleryController.showCategoryPicker();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside PREVIEW_UPDATE_COVER mode, position 0 is the camera icon drawn by
                // GalleryImageAdapter, so tapping it goes through the permission check. In cover
                // mode the adapter has removed that entry, so position 0 is an ordinary image.
                if (MsgEventType.PREVIEW_UPDATE_COVER != eventType && position == 0) {
                    checkCameraPermission();
                } else {
                    Object item = parent.getItemAtPosition(position);
                    if (item instanceof Image) {
                        cropPickedImage((Image) item);
                    }
                }
            }
        });

        // A null category is passed for the first grid; choosing an album later calls this again
        // with that category.
        galleryController.showImageGrid(gridView, null);
        intent = getIntent();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping the title opens the album dialog, and the user's choice comes back through
        // categoryCallback.
        if (v == titleView) {
            PicCategoryDialog.showCategoryDialog(this, galleryController.getCategoryAdapter(), categoryCallback);
        } else if (v == backButton) {
            finish();
        }
    }

    /**
     * launchCamera is called directly when permission is held; otherwise after the permission result.
     */
    private void checkCameraPermission() {
        if (PermissionUtil.hasPermissions(this, cameraPermissions)) {
            launchCamera();
        } else {
            PermissionUtil.requestPermissionsIfNeeded(this, cameraPermissions, cameraPermissionRequestCode);
        }
    }

    private void launchCamera() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture time, in the underscore-separated pattern, is both the media title and the
        // output file name, which has no extension; two captures within the same second get the
        // same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String timeStamp = dateFormat.format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, timeStamp);
        // Creates DCIM/Camera under external storage when missing, because the camera output file
        // is placed there.
        File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Stored before launching, so that onActivityResult can fall back to it and
        // deleteCameraTempFile can remove it later.
        cameraUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera", timeStamp));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // Request code 1 is what onActivityResult recognises as a camera return.
        startActivityForResult(cameraIntent, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Checks the permissions actually held rather than grantResults; if any is missing, a
        // toast is shown and the camera is not launched.
        if (!PermissionUtil.hasPermissions(this, permissions)) {
            ToastUtils.showToast(this, "需要开启相机权限");
            return;
        }

        launchCamera();
    }

    /**
     * =================
     * 	Image Picker
     * =================
     */

    /**
     * 相册目录选择窗口的回调
     */
    private Callback2<PicCategory> categoryCallback = new Callback2<PicCategory>() {
        @Override
        public void callBack(PicCategory category) {
            onCategorySelected(category);
        }

        public void onCategorySelected(PicCategory category) {
            // A null category is ignored; otherwise the title shows the album name and the grid
            // reloads for that album.
            if (category != null) {
                titleView.setText(category.getName());
                galleryController.showImageGrid(gridView, category);
            }
        }
    };

    @Override
    public void release() {
        // Clearing the field after release makes repeat calls, such as the one from onDestroy, do
        // nothing.
        if (galleryController != null) {
            galleryController.release();
            galleryController = null;
        }
    }

    /**
     * =================
     * 	Image Cropper
     * =================
     */

    /**
     * 图片裁剪
     *
     * @param image
     */
    private void cropPickedImage(Image image) {
        if (image != null) {
            // Appends the image id to the external media-store images Uri; for example, id 42 adds
            // "/42" to that Uri.
            Uri imgUri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + image.getId());
            startCrop(imgUri);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result from any request stops here, before every branch below, including the
        // crop-failure cleanup.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == 1) {
            // Prefers a Uri that the camera app returned in data, and otherwise falls back to the
            // file Uri that was given as EXTRA_OUTPUT.
            Uri imgUri = (data != null && data.getData() != null ? data.getData() : cameraUri);
            startCrop(imgUri);
        } else if (requestCode == 69 && resultCode != 96) {
            handleCropResult(data);
        } else if (requestCode == 96 || (requestCode == 69 && resultCode == 96)) {
            onCropFailed(data);
        }
    }

    /**
     * 处理裁剪结果
     *
     * @param result
     */
    private void handleCropResult(Intent result) {
        // When the library call on the result intent returns null, no upload starts and a
        // cannot-crop toast is shown instead.
        if (com.kevin.crop.a_2.a(result) != null) {
            try {
                // The uploaded file is always the fixed cropUri path, never a path read from the
                // result intent.
                String path = cropUri.getPath();
                if (StringUtils.isNotBlank(path)) {
                    // A type extra of uploadIDCard uploads the file as IMAGEPRIVATE, and any other
                    // or missing type uploads it as IMAGE. onUploadFinished repeats the same check
                    // to choose which URL to return.
                    if (intent.getStringExtra("type") != null && intent.getStringExtra("type").equals("uploadIDCard")) {
                        galleryController.showUploading(path, UploadFileType.IMAGEPRIVATE);
                    } else {
                        galleryController.showUploading(path, UploadFileType.IMAGE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showAppToast("无法剪切选择图片");
        }
    }

    /**
     * 处理裁剪失败
     *
     * @param result
     */
    private void onCropFailed(Intent result) {
        // The camera temp file is removed on failure, just as it is after an upload.
        deleteCameraTempFile();
        final Throwable cropError = com.kevin.crop.a_2.b(result);
        if (cropError != null) {
            ToastUtils.showAppToast(cropError.getMessage());
        } else {
            ToastUtils.showAppToast("无法剪切选择图片");
        }
    }

    /**
     * Any exception while building or starting the crop is only printed, and the grid stays open.
     */
    private void startCrop(Uri srcUri) {
        try {
            com.kevin.crop.a_2.a(srcUri, cropUri)
                    .a(1.0F, 1.0F)
                    .a(1024, 1024)
                    .a(PictureEditActivity.class)
                    .a(GalleryActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public void onUploadFinished(NetFileInfo info) {
        // Starts as the upload-failed text, which is returned and posted when info is null or both
        // image fields are blank.
        String uri = "文件上传失败";
        if (info != null && (StringUtils.isNotBlank(info.getImage()) || StringUtils.isNotBlank(info.getImagePrivate()))) {
            // ID-card uploads return the private URL; every other upload returns the image field,
            // which is blank when only the private field was filled.
            if (intent.getStringExtra("type") != null && intent.getStringExtra("type").equals("uploadIDCard")) {
                //身份证需要展示的url
                uri = info.getImagePrivateUrl();
            } else {
                uri = info.getImage();
            }
        }

        deleteCameraTempFile();

        // Only callers that passed FROM_KEY receive the EventBus message, while every caller gets
        // the result intent.
        if (eventType != null) {
            EventBus.getDefault().post(new MessageEvent(uri, eventType));
        }
        // The launching intent is reused as the result, so its original extras are returned along
        // with avatar and imagePrivate.
        intent.putExtra("avatar", uri);
        intent.putExtra("imagePrivate", info != null ? info.getImagePrivate() : null);
        setResult(uploadResultCode, intent);
        finish();
    }

    private void deleteCameraTempFile() {
        try {
            // cameraUri is null until a photo has been taken; getPath then throws, and the
            // exception is only printed.
            File cameraTempFile = new File(cameraUri.getPath());
            if (cameraTempFile.exists() && cameraTempFile.isFile())  {
                cameraTempFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
