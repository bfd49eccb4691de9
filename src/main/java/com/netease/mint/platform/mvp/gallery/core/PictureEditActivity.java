/*
 * Shows an image in a crop view and, on save, writes the cropped bitmap as JPEG to the output Uri
 * named in the launching intent. initWindow binds the views, configures the overlay, reads the
 * input and output Uris plus optional aspect-ratio and size limits from com.kevin.crop extras, and
 * wires the save and cancel buttons. A save sets RESULT_OK with the output Uri and the aspect
 * ratio. Errors set result code 96 with the throwable, which GalleryActivity treats as a crop
 * failure. Cancel finishes without setting a result.
 */
package com.netease.mint.platform.mvp.gallery.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.kevin.crop.view.GestureCropImageView;
import com.kevin.crop.view.OverlayView;
import com.kevin.crop.view.TransformImageView;
import com.kevin.crop.view.UCropView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;

import java.io.OutputStream;

public class PictureEditActivity extends BaseFragmentActivity {

    UCropView cropView;

    GestureCropImageView cropImageView;

    OverlayView overlayView;

    TextView saveView;

    TextView cancelView;

    /**
     * Read in readCropOptions and written by saveCroppedImage; when the extra is missing the
     * screen finishes.
     */
    private Uri outputUri;

    @Override
    protected void initWindow() {
        setContentView(R.layout.mint_layout_gallery_corp);

        cropView = (UCropView) findViewById(R.id.mint_edit_pic_crop);
        saveView = (TextView) findViewById(R.id.mint_edit_tv_save);
        cancelView = (TextView) findViewById(R.id.mint_edit_tv_cancel);

        // The image and overlay views come from the UCropView, so setupCropView can only run after
        // these two assignments.
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();
        setupCropView();
        cropImageView.setTransformImageListener(transformListener);

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCroppedImage();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    //准备裁剪的View
    private void setupCropView() {
        cropImageView.setScaleEnabled(true);
        cropImageView.setRotateEnabled(false);
        //覆盖层的设置
        overlayView.setDimmedColor(Color.parseColor("#AA000000"));
        overlayView.setOvalDimmedLayer(false);
        overlayView.setShowCropFrame(true);
        overlayView.setShowCropGrid(false);
        //裁剪参数的设置
        readCropOptions(getIntent());
    }

    //参数
    private void readCropOptions(Intent intent) {
        Uri inputUri = intent.getParcelableExtra("com.kevin.crop.InputUri");
        outputUri = intent.getParcelableExtra("com.kevin.crop.OutputUri");

        // Both Uris are required: a missing one, or an exception while setting the input, finishes
        // the screen. Execution continues after finish, so the options below are still read.
        if (inputUri != null && outputUri != null) {
            try {
                cropImageView.setImageUri(inputUri);
            } catch (Exception e) {
                finish();
            }
        } else {
            finish();
        }

        if (intent.getBooleanExtra("com.kevin.crop.AspectRatioSet", false)) {
            // The ratio is X divided by Y. For example, 1 and 1 give 1.0, and 4 and 3 give about
            // 1.333. A zero or negative side sets 0.0 instead.
            final float arX = intent.getFloatExtra("com.kevin.crop.AspectRatioX", 0);
            final float arY = intent.getFloatExtra("com.kevin.crop.AspectRatioY", 0);
            if (arX > 0 && arY > 0) {
                cropImageView.setTargetAspectRatio(arX / arY);
            } else {
                cropImageView.setTargetAspectRatio(0.0F);
            }
        }

        // Both limits must be positive to be applied; otherwise only a warning is logged and no
        // limit is set.
        if (intent.getBooleanExtra("com.kevin.crop.MaxSizeSet", false)) {
            final int maxSizeX = intent.getIntExtra("com.kevin.crop.MaxSizeX", 0);
            final int maxSizeY = intent.getIntExtra("com.kevin.crop.MaxSizeY", 0);
            if (maxSizeX > 0 && maxSizeY > 0) {
                cropImageView.setMaxResultImageSizeX(maxSizeX);
                cropImageView.setMaxResultImageSizeY(maxSizeY);
            } else {
                Log.w("corp", "EXTRA_MAX_SIZE_X and EXTRA_MAX_SIZE_Y " +
                        "must be greater than 0");
            }
        }

    }

    /**
     * The no-argument method fades the crop view in. The method taking an Exception records the
     * error result and closes the screen. The two float methods do nothing.
     */
    private TransformImageView.a_2 transformListener = new TransformImageView.a_2() {

        @Override
        public void a() {
            Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.mint_crop_fade_in);
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The view becomes visible when the animation starts, so the fade-in can be
                    // seen.
                    cropView.setVisibility(View.VISIBLE);
                    cropImageView.c();
                }

                @Override
                public void onAnimationEnd(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            cropView.startAnimation(fadeInAnimation);
        }

        @Override
        public void a(Exception e) {
            setCropError(e);
            finish();
        }

        @Override
        public void a(float rotateAngle) {

        }

        @Override
        public void b(float scaleValue) {

        }
    };

    //裁剪并保存
    private void saveCroppedImage() {
        OutputStream outputStream = null;
        try {
            // A null bitmap leaves the screen open with no result set.
            final Bitmap bitmap = cropImageView.a();
            if (bitmap != null) {
                outputStream = getContentResolver().openOutputStream(outputUri);
                // JPEG at quality 85 out of 100. The bitmap is recycled right after writing, so it
                // must not be used again.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
                bitmap.recycle();
                // The result is set before finish so that GalleryActivity receives RESULT_OK
                // together with this Uri.
                setResultUri(outputUri,cropImageView.getTargetAspectRatio());
                finish();
            }
        } catch (Exception e) {
            // Any failure while writing returns the error result, then closes the screen.
            setCropError(e);
            finish();
        } finally {
            com.kevin.crop.a.a_2.a(outputStream);
        }
    }

    private void setResultUri(Uri uri,float resultAspectRatio) {
        // Uses the same com.kevin.crop.OutputUri key name that readCropOptions reads.
        setResult(RESULT_OK, new Intent().putExtra("com.kevin.crop.OutputUri", uri).putExtra("com.kevin.crop.CropAspectRatio", resultAspectRatio));
    }

    private void setCropError(Throwable throwable) {
        // Result code 96 is the value that GalleryActivity.onActivityResult sends to onCropFailed.
        setResult(96, new Intent().putExtra("com.kevin.crop.Error", throwable));
    }

}
