/*
 * Base for screens that let the user crop a picked photo to a fixed aspect ratio and then hand the
 * result to a subclass for upload. onCreate loads the layout, reads an optional serializable extra
 * and decodes the image named by the intent's data URI, downsampled to the screen and rotated per
 * its EXIF orientation. The title bar action calls submit, which, when online, shows a progress
 * dialog and runs CropTask. That task asks the subclass for the cropped bitmap, writes it as a PNG
 * under TEMP_DIR and passes the file to onCropped. Failures show up as toasts posted through a
 * handler.
 */
package com.netease.pineapple.vcr.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.common.util.NetworkUtils;
import com.netease.pineapple.common.util.ScreenUtils;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

public abstract class AbstractCropActivity extends AbstractMineEditActivity {


    /**
     * Computed once when the class loads, from the external storage root plus a fixed
     * subdirectory; saveBitmapToFile creates it on demand.
     */
    protected static final String TEMP_DIR = Environment.getExternalStorageDirectory().getPath() + "/BoLo/temp";

    /**
     * Decoded, downsampled copy of the picked photo; it is recycled and cleared in finish.
     */
    protected Bitmap sourceBitmap;
    protected CropImageView cropImageView;
    /**
     * EXIF orientation read in loadBitmap; only the 90, 180 and 270 values rotate the crop view.
     */
    protected int exifOrientation;

    protected Dialog progressDialog;
    /**
     * Passed through from the launching intent for subclasses; null when the extra is absent.
     */
    protected Serializable extraData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because loadBitmap looks up the crop view in this layout, and
        // the inherited setContentView also wires the title bar action to submit.
        setContentView(R.layout.activity_live_cover_crop);

        extraData = getIntent().getSerializableExtra("extra_serializable_data");
        initView();
    }

    /**
     * Called from CropTask.doInBackground, so implementations run off the main thread and must
     * post any UI work themselves.
     */
    public abstract void onCropped(File bitmapFile);

    /**
     * getAspectX and getAspectY are read inside onCreate, so they cannot depend on state set after
     * it.
     */
    public abstract int getAspectX();

    public abstract int getAspectY();

    /**
     * Also called on the background thread; returning null ends in the upload-failure toast.
     */
    public abstract Bitmap getCropBitmap();

    @Override
    public int getActionLabel() {
        return R.string.upload;
    }

    @Override
    public void submit() {
        cropAndUpload();
    }


    private void initView() {
        loadBitmap();
    }

    /**
     * Nothing starts without a network connection. The progress dialog stays up until
     * dismissProgressDialog dismisses it.
     */
    protected void cropAndUpload() {
        // When offline only a toast is shown, and no dialog or task is created.
        if (NetworkUtils.isConnected(this)) {
            showProgressDialog();
            new CropTask().execute();
        } else {
            ToastUtils.makeText(this, R.string.loading_no_net, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call builds a new dialog and overwrites the field, so dismissProgressDialog only
     * reaches the latest one.
     */
    protected void showProgressDialog() {
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_live_edit_cover_upload);
        TextView content = (TextView) progressDialog.findViewById(R.id.dialog_content);
        content.setText("正在上传照片");
        // Back can cancel the dialog, but a touch outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void loadBitmap() {
        Intent intent = getIntent();
        Uri photoUri = intent.getData();

        cropImageView = (CropImageView) findViewById(R.id.mine_crop_imageview);

        cropImageView.setGuidelines(0);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(getAspectX(), getAspectY());

        String imagePath = null;
        try {
            // file URIs carry the path directly; any other URI is resolved by querying its DATA
            // column through the content resolver.
            if (photoUri.toString().startsWith("file")) {
                imagePath = getIntent().getData().getPath();
            } else {
                final Cursor cursor = getContentResolver().query(photoUri, null, null, null, null);
                try {
                    if (cursor.moveToNext()) {
                        imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                } finally {
                    cursor.close();
                }
            }

            // ExifInterface needs a file path, so a null path from an empty cursor fails here and
            // lands in the catch blocks.
            ExifInterface exifInterface = new ExifInterface(imagePath);
            exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first decode only fills outWidth and outHeight, which calculateInSampleSize
            // needs before the real decode.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opts);
            opts.inSampleSize = calculateInSampleSize(opts, ScreenUtils.getScreenSize(this).x, ScreenUtils.getScreenSize(this).y);
            opts.inDither = false;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            opts.inTempStorage = new byte[32 * 1024];
            opts.inJustDecodeBounds = false;
            // Second, real decode at the reduced sample size.
            sourceBitmap = BitmapFactory.decodeFile(imagePath, opts);
            if (sourceBitmap == null) {
                ToastUtils.makeText(this, R.string.picture_parse_error, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            cropImageView.setImageBitmap(sourceBitmap);
            // Rotation is applied in the view; sourceBitmap itself keeps its decoded orientation.
            if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                cropImageView.rotateImage(90);
            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                cropImageView.rotateImage(270);
            } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                cropImageView.rotateImage(180);
            }

            // The view is sized to the bitmap's unrotated decoded width and height.
            ViewGroup.LayoutParams layoutParams = cropImageView.getLayoutParams();
            layoutParams.width = sourceBitmap.getWidth();
            layoutParams.height = sourceBitmap.getHeight();
            cropImageView.setLayoutParams(layoutParams);

        } catch (FileNotFoundException e) {
            Logger.logError(e);
            ToastUtils.makeText(this, R.string.picture_parse_error, Toast.LENGTH_LONG).show();
            finish();
        } catch (IOException e) {
            Logger.logError(e);
            ToastUtils.makeText(this, R.string.picture_parse_error, Toast.LENGTH_LONG).show();
            finish();
        } catch (Exception e) {
            ToastUtils.makeText(this, R.string.picture_parse_error, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish, releasing the bitmap memory once the activity is closing;
        // cropImageView is assigned before anything in loadBitmap can fail.
        cropImageView.destroyDrawingCache();
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    /**
     * Halves the screen size until it is under 720 wide and 1280 tall, then takes the smaller of
     * the rounded height and width ratios. Example: a 1080x1920 screen halves once to 540x960; a
     * 4000x3000 photo gives round(3000/960)=3 and round(4000/540)=7, so 3 is returned. If the
     * image already fits, the result is 1.
     */
    protected int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Both sides are halved together while either one is at or above its limit.
        do {
            if (reqWidth >= 720 || reqHeight >= 1280) {
                reqWidth /= 2.0f;
                reqHeight /= 2.0f;
            } else {
                break;
            }
        } while (true);
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }

    /**
     * Created when the activity is constructed, which happens on the main thread, so its posts run
     * there.
     */
    private final Handler handler = new Handler();

    /**
     * Crops and saves off the main thread. Either a null bitmap or a missing file ends in
     * showUploadError.
     */
    class CropTask extends AsyncTask<Void, Void, Void> {


        /**
         * Every failure path posts the upload-failure toast, and success calls onCropped; the task
         * itself never dismisses the progress dialog.
         */
        @Override
        protected Void doInBackground(Void... params) {
            Bitmap cropBitmap = getCropBitmap();
            if (cropBitmap == null) {
                showUploadError();
            } else {
                File bitmap = saveBitmapToFile(cropBitmap);
                if (bitmap == null || !bitmap.exists()) {
                    showUploadError();
                } else {
                    onCropped(bitmap);
                }
            }
            return null;
        }
    }

    /**
     * Posts through the handler because it is called from the background task.
     */
    protected void showUploadError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AbstractCropActivity.this, R.string.upload_fail, Toast.LENGTH_LONG).show();
            }
        });
    }

    protected void showSaveError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AbstractCropActivity.this, R.string.picture_save_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns null when the directory cannot be written (after posting the save-error toast) or
     * when writing throws, so CropTask also shows the upload-failure toast in those cases.
     */
    private File saveBitmapToFile(Bitmap bitmap) {
        File file = null;
        File tempDir = new File(TEMP_DIR);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        if (tempDir.canWrite()) {
            // The millisecond timestamp gives each save its own name; an existing file with that
            // name is deleted first.
            String path = TEMP_DIR + "/cropTemp" + System.currentTimeMillis() + ".png";
            File tempFile = new File(path);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            BufferedOutputStream os = null;
            try {
                os = new BufferedOutputStream(new FileOutputStream(tempFile));
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, os);
                os.flush();
                // only a fully written file is returned
                file = tempFile;
            } catch (FileNotFoundException e) {
                Logger.logError(e);
            } catch (IOException e) {
                Logger.logError(e);
            } finally {
                if (os != null) {
                    try {
                        os.close();
                        // The bitmap is recycled only once a stream was opened and closed, so
                        // callers must not use it after saving.
                        bitmap.recycle();
                    } catch (IOException e) {
                        Logger.logError(e);
                    }
                }
            }
        } else {
            showSaveError();
        }

        return file;
    }
}
