/*
 * Loads images into ImageViews through two loaders. The CoreFacade image module handles resources,
 * files and circular avatars; Glide is used directly for original-size and center-cropped images.
 * Remote URLs are first rewritten into thumbnail URLs by ImageUrlUtils: avatars take a square
 * pixel size, and other images use the primary or secondary screen-size presets. An empty URL is
 * ignored for avatars and clears the bitmap for the other loaders. Avatar load failures are logged
 * only while the device has a network connection.
 */
package com.netease.pineapple.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.cm.core.CoreFacade;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.image.internal.BitmapTransformation;
import com.netease.cm.core.module.image.internal.ImageRequest;
import com.netease.cm.core.module.image.internal.ImageTarget;
import com.netease.cm.core.module.image.internal.RequestListener;
import com.netease.cm.core.module.image.internal.strategy.DiskCacheStrategy;
import com.netease.cm.core.module.image.transformation.CenterCropTransformation;
import com.netease.cm.core.module.image.transformation.CircleTransformation;
import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.common.util.ImageUrlUtils;
import com.netease.pineapple.common.util.NetworkUtils;
import com.netease.pineapple.constant.ScreenSizeConfig;
import com.netease.pineapple.view.RoundedCornerTransformation;
import com.netease.pineapple.vcr.LiveApplication;
import com.netease.pineapple.vcr.R;

import java.io.File;

public class ImageDisplayUtil {

    private static void resetView(ImageView imageView) {
    }

    public static void loadResource(ImageView imageView, int imageResId) {
        CoreFacade.getImageModule()
                .load(imageResId)
                .into(imageView);
    }

    /**
     * The caller's request options are merged through applyRequest before the target view is
     * bound.
     */
    public static void loadFile(ImageView imageView, File fileLocation, ImageRequest<File> requestFile) {
        CoreFacade.getImageModule()
                .load(fileLocation)
                .applyRequest(requestFile)
                .into(imageView);
    }

    /**
     * A URL recognised as the default avatar returns before any load starts, so that view is not
     * given the placeholder or the circle crop.
     */
    public static void loadAvatar(ImageView imageView, String url, int imgSize) {
        resetView(imageView);
        if (isDefaultAvatar(url)) {
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            // A positive imgSize requests a square thumbnail, so 100 gives 100×100. Zero or a
            // negative value keeps the URL as is.
            url = buildSizedUrl(url, imgSize);

            CoreFacade.getImageModule()
                    .load(url)
                    .placeholder(R.drawable.vcr_avatar_default_mini_circle)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.vcr_avatar_default_mini_circle)
                    .transformations(new CircleTransformation())
                    .listener(new RequestListener<String>() {
                        @Override
                        public boolean onResourceReady(String model, ImageTarget target, boolean isFromMemoryCache) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(String model, ImageTarget target, Failure failure) {
                            // Only failures are reported. A successful load or a clear does
                            // nothing extra.
                            logLoadFailure(model, failure);
                            return false;
                        }

                        @Override
                        public void onCleared() {

                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * Here imgSize is a pixel edge length, unlike resolveSizedUrl, where it is a preset code.
     */
    private static String buildSizedUrl(String url, int imgSize) {
        if (imgSize > 0) {
            return ImageUrlUtils.getThumbnailUrl(url, imgSize, imgSize, 0);
        }

        return url;
    }

    private static boolean isDefaultAvatar(String url) {
        if (url == null) {
            return false;
        }

        // This is a substring match, so any URL containing that file name counts as the default. A
        // null URL returns false and is then skipped by the emptiness check in loadAvatar.
        return url.contains("avatar150.png");
    }

    public static void loadImage(ImageView imageView, String url, int imgSize) {
        loadImageWithTransform(imageView, url, imgSize, null);
    }

    /**
     * Applies no crop or transformation. The URL is still rewritten by the size preset, and an
     * empty URL clears the bitmap.
     */
    public static void loadOriginal(ImageView imageView, String url, int imgSize) {
        resetView(imageView);
        if (!TextUtils.isEmpty(url)) {
            url = resolveSizedUrl(url, imgSize);
            Glide.with(imageView.getContext())
                    .load(url)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } else {
            imageView.setImageBitmap(null);
        }
    }

    public static void loadImageWithTransform(ImageView ivCover, String url, int imgSize, RoundedCornersTransformation transformation) {
        // Returns before any work when there is no view or the view has no context to hand to
        // Glide.
        if (ivCover == null || ivCover.getContext() == null) {
            return;
        }
        resetView(ivCover);
        if (!TextUtils.isEmpty(url)) {
            url = resolveSizedUrl(url, imgSize);
            BitmapTransformation[] options;
            if (transformation == null) {
                options = new BitmapTransformation[]{new CenterCropTransformation(), };
            } else {
                options = new BitmapTransformation[]{new CenterCropTransformation(), transformation};
            }
            Context context = ivCover.getContext();
            // Only whether the argument is null matters here. Glide gets CenterCrop followed by a
            // RoundedCornerTransformation built from the context, so the corners are rounded on
            // the already-cropped bitmap.
            if (transformation != null) {
                Glide.with(context)
                        .load(url)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                        .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{
                                new com.bumptech.glide.load.resource.bitmap.CenterCrop(context),
                                new RoundedCornerTransformation(context)})
                        .into(ivCover);
            } else {
                Glide.with(context)
                        .load(url)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                        .centerCrop()
                        .into(ivCover);
            }
        } else {
            ivCover.setImageBitmap(null);
        }
    }

    /**
     * imgSize is compared against the two ScreenSizeConfig preset codes. Any other value,
     * including a pixel size, returns the URL unchanged.
     */
    public static String resolveSizedUrl(String url, int imgSize) {
        if (imgSize == ScreenSizeConfig.SIZE_PRIMARY) {
            return ImageUrlUtils.getThumbnailUrl(url, ScreenSizeConfig.PRIMARY_WIDTH, ScreenSizeConfig.PRIMARY_HEIGHT, 0);
        } else if (imgSize == ScreenSizeConfig.SIZE_SECONDARY) {
            return ImageUrlUtils.getThumbnailUrl(url, ScreenSizeConfig.SECONDARY_WIDTH, ScreenSizeConfig.SECONDARY_HEIGHT, 0);
        } else {
            return url;
        }
    }

    private static void logLoadFailure(String model, Failure e) {
        // Failures that happen while offline are not logged.
        if (NetworkUtils.isConnected(LiveApplication.getInstance())) {
            StringBuffer sb = new StringBuffer();
            // Produces "URL: u\nerrorMsg: msg\ntime: 1700\nnetType: wifi". With a null failure the
            // "time" label is dropped, so the timestamp follows "No Message" directly.
            sb.append("URL: " + model + "\nerrorMsg: ").append(e == null ? "No Message" : (e.getLocalizedMessage() + "\ntime: ")).append(System.currentTimeMillis()
                    + "\nnetType: ").append(NetworkUtils.getCurrentNetworkName());
            Logger.error("ImageDisplayUtil", sb.toString());
        }
    }
}
