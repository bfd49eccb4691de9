/*
 * An ImageView that loads images through Glide on the application context, with plain,
 * center-cropped, circular, ringed and rounded-corner variants. makeThumbnailUrl rewrites URLs on
 * the nosdn.127.net host into thumbnail requests sized by density. density is a static field that
 * each constructor sets and caps at 3, so thumbnail sizes are 0 until a view has been created. A
 * positive heightRatio makes the measured height follow the width.
 */
package com.netease.mint.platform.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class CustomDraweeView extends ImageView {

    private double heightRatio;
    /**
     * Field initializers run after super() and before the constructor body, so getContext works
     * here, and init receives this field. Glide.with on the application context ties requests to
     * the application lifecycle rather than to an Activity.
     */
    private Context context = getContext().getApplicationContext();
    private static float density;
    private float rectRadius = 10;
    private RequestManager requestManager;
    private boolean enabled = true;

    public CustomDraweeView(Context context) {
        super(context);
        init(this.context);
    }

    public CustomDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(this.context);
    }

    private void init(Context context) {
        if (context != null) {
            requestManager = Glide.with(this.context);
            density = this.context.getResources().getDisplayMetrics().density;
            // Densities above 3 are clamped, so thumbnails are never requested at more than three
            // times the given size.
            if (density > 3) {
                density = 3;
            }
        }
    }

    public static String makeThumbnailUrl(String url, int width, int height) {
        return makeThumbnailUrl(url, width, height, true);
    }

    public static String makeThumbnailUrl(String url, int width, int height, boolean preserveRatio) {
        // Only URLs containing nosdn.127.net are rewritten. Null, empty and other URLs are
        // returned as given.
        if (!TextUtils.isEmpty(url) && url.contains("nosdn.127.net")) {
            // Cutting off any existing query leaves no "?" in the URL, so the separator chosen
            // below is "?".
            if (url.contains("?"))
                url = url.substring(0, url.indexOf("?"));

            if (url.contains("?imageView"))
                url = url.replaceAll("?imageView", "");

            // 拼接参数的符号
            String imgParam = url.contains("?") ? "&" : "?";

            // Compound assignment truncates to int. A width of 100 at density 2.75 becomes 275.
            width *= density; height *= density;
            // preserveRatio puts "y" between the sizes, and "x" otherwise. For example,
            // "?imageView&thumbnail=275y275&quality=85" is appended.
            url = url + imgParam + "imageView&thumbnail=" + width + (preserveRatio ? "y" : "x") + height + "&quality=85";

            com.orhanobut.logger.Logger.e("parseImageUrl: " + url);
        }

        return url;
    }

    public void load(Uri uri) {
        requestManager.load(uri).dontAnimate().into(this);
    }

    public void load(String url) {
        requestManager.load(url).dontAnimate().into(this);
    }

    public void load(String url, int error) {
        requestManager.load(url).dontAnimate().error(error).into(this);
    }

    public void loadCropped(String url, int error) {
        requestManager.load(url).dontAnimate().centerCrop().error(error).into(this);
    }

    public void load(int res) {
        requestManager.load(Integer.valueOf(res)).dontAnimate().into(this);
    }

    public void loadBlurred(String url) {
        // A circular crop with no ring, because the one-argument CircleBorderTransformation has no
        // border paint.
        requestManager.load(url).dontAnimate().transform(new BitmapTransformation[]{new CircleBorderTransformation(context)}).into(this);
    }

    /**
     * radius becomes the ring's width in dp, and color is a color resource id. CenterCrop runs
     * before the circle is cut.
     */
    public void loadRounded(String url, float radius, int color) {
        requestManager.load(url).dontAnimate().transform(new BitmapTransformation[]{new CenterCrop(context),
                new CircleBorderTransformation(context, radius, context.getResources().getColor(color))}).into(this);
    }

    public void loadCircleBorder(String url, int error) {
        requestManager.load(url).dontAnimate().error(error).transform(new BitmapTransformation[]{new CircleBorderTransformation(context)}).into(this);
    }

    /**
     * radius is in dp and is converted by RoundedTransformation. The corners are rounded after
     * CenterCrop fits the image.
     */
    public void loadRoundedBorder(String url, int radius) {
        requestManager.load(url).dontAnimate().transform(new BitmapTransformation[]{new CenterCrop(context), new RoundedTransformation(context, radius)}).into(this);
    }

    /**
     * ret[0] is read right after the load is started, so it holds a bitmap only if onResourceReady
     * has already run with a height above 4096.
     */
    public Bitmap fetchBitmap(final String url, final int error) {
        final Bitmap[] ret = new Bitmap[1];
        requestManager.load(url)
                .asBitmap()
                .error(error)
                .dontAnimate().into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                // Bitmaps taller than 4096 px make the view match the parent's width and 4096 px
                // high, and are reloaded center-cropped. Other bitmaps are reloaded into the view
                // as they are. Both paths need non-null layout params.
                if (resource.getHeight() > 4096) {
                    ViewGroup.LayoutParams params = CustomDraweeView.this.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = 4096;
                    setLayoutParams(params);
                    requestManager.load(url).error(error).dontAnimate().centerCrop().into(CustomDraweeView.this);
                    ret[0] = resource;
                } else {
                    requestManager.load(url).error(error).dontAnimate().into(CustomDraweeView.this);
                }
            }
        });
        return ret[0];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio above 0 makes the height follow the measured width: 200 wide at 0.5 is 100 high.
        if (heightRatio > 0) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * heightRatio));
        }
    }

    /**
     * Layout is requested only when the ratio changes. A ratio of 0 or below turns ratio sizing
     * off.
     */
    public void setHeightRatio(double ratio) {
        if(ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    public void setRectRAadius(float radius) {
        this.rectRadius = radius;
    }

    /**
     * 将 view 按给定宽高绘制成 Bitmap，宽或高为 0 时返回 null
     */
    public Bitmap captureView(View view, int layoutWidth, int layoutHeight) {
        Bitmap bitmap = null;
        if (layoutWidth == 0 || layoutHeight == 0) {
            return bitmap;
        }

        try {
            bitmap = Bitmap.createBitmap(layoutWidth, layoutHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The view is laid out at the given size before drawing, so it renders without being
            // attached, but its previous bounds are replaced.
            view.layout(0, 0, layoutWidth, layoutHeight);
            view.draw(canvas);
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }
}
