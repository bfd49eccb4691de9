/*
 * Plays queued gift animations as sequences of PNG frames over the screen. Gifts enter giftQueue
 * through addGift or loadAdvanceGiftByUrl2, and each enqueue sends message 1 to a background
 * HandlerThread. For each message, that thread takes one gift, decodes its frames one by one with
 * Glide and sleeps between them to hold the frame rate, then sends itself another message while
 * gifts remain. All view changes are posted to mainHandler, so the image view is created and
 * positioned before any frame of that gift is shown. The attached flag, written on the UI thread
 * and read by the worker, stops playback after detach. The orientation methods keep screenWidth
 * and screenHeight in step with the area used for placement.
 */
package com.netease.mint.platform.control;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.data.bean.bussiness.AdvanceGiftBean;
import com.netease.mint.platform.utils.UIUtil;
import com.netease.mint.platform.utils.UiUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 渲染礼物png动画
 */
public class GiftAdvanceComponent extends RelativeLayout {
    /**
     * Width and height of the area that gifts are placed in. The layout methods set them on
     * orientation change; they stay zero until then unless a caller sets them.
     */
    public int screenWidth;
    public int screenHeight;
    private AdvanceGiftBean currentGift;
    private boolean landscape;

    NamedHandlerThread animationThread;
    Handler animationHandler;
    /**
     * Volatile because the UI thread writes it in the attach callbacks while the animation thread
     * reads it between frames.
     */
    volatile boolean attached = false;

    public GiftQueue giftQueue = new GiftQueue();
    /**
     * Created on the thread that builds the view, so view changes posted here run on that thread's
     * looper, normally the UI thread.
     */
    Handler mainHandler = new Handler();
    private AdvanceImageView advanceImageView;

    public GiftAdvanceComponent(Context context) {
        super(context);
        initAnimationThread();
    }

    public GiftAdvanceComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimationThread();

    }

    public GiftAdvanceComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimationThread();
    }

    private void initAnimationThread() {
        animationThread = new NamedHandlerThread("advance_gift");
        animationThread.start();
        // The looper belongs to the new thread, so handleMessage and the blocking playback inside
        // it run off the UI thread, one gift per message.
        animationHandler = new Handler(animationThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        playAdvanceAnimation();
                        // Each message plays at most one gift. Re-sending only while attached and
                        // while gifts remain makes the loop stop on detach or on an empty queue.
                        boolean more = attached && giftQueue.getQueue().size() > 0;
                        if (more) {
                            scheduleAnimation();
                        }
                        break;

                }
            }
        };

    }

    @Override
    protected void onAttachedToWindow() {
        Logger.e("onAttachedToWindow() called with: ");
        super.onAttachedToWindow();
        attached = true;
        // The thread is quit and nulled on detach, so a view that is attached again gets a fresh
        // thread and handler here.
        if (animationThread == null) {
            initAnimationThread();
        }
        // Starts playback of anything added before the view was attached.
        scheduleAnimation();
    }

    private void scheduleAnimation() {
        animationHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.e("onDetachedFromWindow() called with: ");
        attached = false;
        // The queue is cleared before the thread quits, so pending gifts are dropped and not
        // replayed on a later attach.
        giftQueue.getQueue().clear();
        animationThread.quit();
        animationThread = null;
        super.onDetachedFromWindow();
    }


    public void loadAdvanceGiftByUrl2(String url) {
        Logger.e("loadAdvanceGiftByUrl() called with: url = [" + url + "]");
        GiftDataManager.getInstance().loadAdvanceGift(url, new GiftDataManager.LoadCallback<AdvanceGiftBean>() {
            @Override
            public void onSuccess(AdvanceGiftBean advanceGiftBean) {
                // The load can finish after the view has left the window; such results are
                // discarded.
                if (attached) {
                    Logger.e("loadSuccess() called with: advanceGiftBean = [" + advanceGiftBean + "]");
                    addGift(advanceGiftBean);
                }
            }

            @Override
            public void onError(String msg) {
                Logger.e("loadFail() called with: msg = [" + msg + "]");
            }
        });
    }

    public void addGift(AdvanceGiftBean advanceGiftBean) {
        giftQueue.getQueue().add(advanceGiftBean);
        scheduleAnimation();
    }

    private boolean playAdvanceAnimation() {
        Logger.e("showAdvanceAnimation() called with: ");
        boolean success = false;
        // Gifts stay queued while detached; onAttachedToWindow schedules them again.
        if (!attached) {
            return false;
        }
        if (giftQueue.getQueue().size() > 0) {
            AdvanceGiftBean take = giftQueue.getQueue().poll();
            if (take != null) {
                this.currentGift = take;
            } else {
                return false;
            }
        } else {
            return false;
        }
        // Checked again after taking the gift; a detach in between drops that gift.
        if (!attached) {
            return false;
        }
        // Posted before any frame, so the image view exists and is sized for this gift when the
        // first frame posts run, since mainHandler runs posts in order.
        setImagePosition(currentGift);
        final AdvanceGiftBean.AnimationBean animation = currentGift.getAnimation();
        int start = animation.getFrom();
        int endFrame = animation.getEnd();
        int repeat = animation.getRepeatNum();
        List<String> ls = currentGift.getPaths();
        List<String> playPaths = new ArrayList<>();
        // The frame range is applied only if it fits. For example, from 2 and end 10 on 20 paths
        // plays paths 2 to 9, while end 25 keeps all 20.
        if (start >= 0 && endFrame <= ls.size()) {
            ls = ls.subList(start, endFrame);
        }
        for (int i = 0; i < repeat; i++) {
            playPaths.addAll(ls);
        }
        // A repeat count of zero leaves playPaths empty, so the range is played once instead.
        // fpsTime then works out to zero, and the frames are shown without pauses.
        if (playPaths.size() == 0) {
            playPaths = ls;
        }
        //每张图片时间
        float fpsTime = animation.getDuration() * 1000.0F * repeat / playPaths.size();
        // fpsTime spreads the whole duration over all frames. For example, duration 2, repeat 3
        // and 60 paths give 2000*3/60 = 100 ms per frame.
        for (int i = 0; i < playPaths.size(); i++) {
            // Checked on every frame, so a detach ends playback within one frame.
            if (!attached) {
                return success;
            }
            long frameStartTime = System.currentTimeMillis();
            String valueTemp = playPaths.get(i);
            Logger.e("showAdvanceAnimation end called with: " + valueTemp);
            Bitmap bitmap = null;
            try {
                // get() blocks this worker thread until the file is decoded, with the disk cache
                // off. If loading fails, bitmap stays null and a blank frame is posted.
                bitmap = Glide.with(getContext())
                        .load(new File(valueTemp))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            setBitMapToImageView(bitmap);
            //消除图片解码时间
            long frameTime = (long) (fpsTime - (System.currentTimeMillis() - frameStartTime));
            // Decode time comes out of the frame budget. With 100 ms per frame and 30 ms spent
            // loading, the thread sleeps 70 ms; a decode over budget skips the sleep.
            if (frameTime > 0) {

                try {
                    Thread.sleep(frameTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        //隐藏动画
        setBitMapToImageView(null);
        Logger.e("showAdvanceAnimation end called with: ");
        success = true;
        return success;
    }

    /**
     * 设置礼物图片的位置
     */

    private void setImagePosition(AdvanceGiftBean gift) {
        // gift is null when the orientation changes before any gift has played, and nothing is
        // placed then.
        if (gift == null) {
            return;
        }
        // The params are built on the calling thread from the current area size; only the view
        // work is posted.
        final RelativeLayout.LayoutParams lp = buildLayoutParams(gift);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The image view is created on first use and reused for every later gift, with
                // only its layout params replaced.
                if (GiftAdvanceComponent.this.advanceImageView == null) {
                    GiftAdvanceComponent.this.advanceImageView = new AdvanceImageView(getContext());
                    GiftAdvanceComponent.this.advanceImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    GiftAdvanceComponent.this.advanceImageView.setLayoutParams(lp);
                    GiftAdvanceComponent.this.addView(GiftAdvanceComponent.this.advanceImageView);
                } else {
                    GiftAdvanceComponent.this.advanceImageView.setLayoutParams(lp);
                    GiftAdvanceComponent.this.advanceImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
        });
    }

    private void setBitMapToImageView(final Bitmap bitmap) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Relies on the earlier post from setImagePosition having created
                // advanceImageView.
                advanceImageView.setFrameBitmap(bitmap);
            }
        });
    }

    private RelativeLayout.LayoutParams buildLayoutParams(AdvanceGiftBean gift) {
        int width = gift.getWidth();
        int height = gift.getHeight();
        if (landscape) {
            // In landscape, the gift's size is scaled by the ratio of the area's short side to its
            // long side. With the 9:16 column from layoutLandscape this is about 0.56, so a
            // 400x300 gift becomes 225x168.
            double ratio = Math.min(screenWidth, screenHeight) * 1.0 / Math.max(screenWidth, screenHeight);
            width = (int) (width * ratio);
            height = (int) (height * ratio);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        String align = gift.getAlign();
        // align has four characters, one per edge in the order left, right, top, bottom, and only
        // the character '1' turns an edge on. For example, "1010" pins the gift to the top-left
        // corner.
        if (align != null && align.length() == 4) {
            boolean isXY[] = new boolean[4];
            for (int i = 0; i < align.length(); i++) {
                isXY[i] = align.charAt(i) - 48 == 1;
            }
            if (isXY[0]) {//left
                lp.addRule(ALIGN_PARENT_LEFT);
                // Offsets are fractions of the area: offsetX 0.1 on a 1080 px area gives a 108 px
                // margin. The right and bottom margins use the negated offset.
                lp.leftMargin = (int) (gift.getOffsetX() * screenWidth);
            }
            if (isXY[1]) {// right
                lp.addRule(ALIGN_PARENT_RIGHT);
                lp.rightMargin = (int) -(gift.getOffsetX() * screenWidth);
            }
            if (isXY[2]) {// top
                lp.addRule(ALIGN_PARENT_TOP);
                lp.topMargin = (int) (gift.getOffsetY() * screenHeight);
            }
            if (isXY[3]) {//bottom
                lp.addRule(ALIGN_PARENT_BOTTOM);
                lp.bottomMargin = (int) -(gift.getOffsetY() * screenHeight);
            }
            // With all four edges on, the gift fills the whole area.
            if (isXY[0] & isXY[1] & isXY[2] & isXY[3]) {
                lp.width = screenWidth;
                lp.height = screenHeight;
            } else {
                // With left and right both on, width stretches to the area and height keeps the
                // aspect ratio. For example, 300x200 on a 1080 px area becomes 1080x720.
                if (isXY[0] && isXY[1]) {
                    lp.width = screenWidth;
                    if (screenWidth != 0) {
                        lp.height = screenWidth * height / width;
                    }
                }
                if (isXY[2] && isXY[3]) {
                    lp.height = screenHeight;
                    if (screenHeight != 0) {
                        lp.width = screenHeight * width / height;
                    }
                }
                // With neither horizontal edge on, the gift is centered horizontally and then
                // shifted by offsetX. For example, width 300 in 1080 gives a left margin of 390
                // plus the offset.
                if (!isXY[0] && !isXY[1]) {//center
                    lp.addRule(ALIGN_PARENT_LEFT);
                    lp.leftMargin = (int) ((screenWidth - lp.width) / 2 + gift.getOffsetX() * screenWidth);
                }
                // The vertical case works the same way using lp.height, which the top-and-bottom
                // stretch above may already have changed.
                if (!isXY[2] && !isXY[3]) {
                    lp.addRule(ALIGN_PARENT_TOP);
                    lp.topMargin = (int) ((screenHeight - lp.height) / 2 + gift.getOffsetY() * screenHeight);
                }
            }
        }
        return lp;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置当前Activity的配置状态改变
     *
     * @param newConfig
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onOrientationChanged(newConfig);
    }


    /**
     * 横竖屏切换
     *
     * @param newConfig
     */
    public void onOrientationChanged(Configuration newConfig) {
        // Any orientation other than portrait, including undefined, takes the landscape layout.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscape = false;
            layoutPortrait();
        } else {
            landscape = true;
            layoutLandscape();
        }
    }

    /**
     * 竖屏状态布局
     */
    protected void layoutPortrait() {
        //width
        getLayoutParams().width = UIUtil.getScreenWidth(MintConfig.getAppContext());
        // In portrait the area is the full screen width. The margins below are reset to zero,
        // which undoes the centering from an earlier landscape layout.
        screenWidth = getLayoutParams().width;
        //height
        layoutHeight();
        //margin
        UiUtils.setLeftMargin(getLayoutParams(), 0);
        UiUtils.setRightMargin(getLayoutParams(), 0);
        setImagePosition(currentGift);
    }

    /**
     * 横屏状态布局
     */
    protected void layoutLandscape() {
        //height
        layoutHeight();
        //width
        int screenWidth = UIUtil.getScreenWidth(MintConfig.getAppContext());
        // Height must be computed first because the landscape width is derived from it: a 1017 px
        // high area gives 1017*9/16 = 572 px.
        int width = screenHeight * 9 / 16;
        //margin
        int margin = (screenWidth - width) / 2;
        // Centers the column: on a 1920 px wide screen, the margins are (1920-572)/2 = 674 px on
        // each side.
        UiUtils.setLeftMargin(getLayoutParams(), margin);
        UiUtils.setRightMargin(getLayoutParams(), margin);
        getLayoutParams().width = width;
        // buildLayoutParams reads this field, not the local full screen width, when placing gifts.
        this.screenWidth = width;
        setImagePosition(currentGift);
    }


    /**
     * 刷新高度
     */
    public void layoutHeight() {
        // The status bar height is looked up as a system dimension. If the resource is missing,
        // statusBarHeight stays -1, and the area ends up one pixel taller than the screen height.
        int resourceId = MintConfig.getAppContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = -1;
        if (resourceId > 0) {
            statusBarHeight = MintConfig.getAppContext().getResources().getDimensionPixelSize(resourceId);
        }
        if (this != null) {
            int maxHeight = UIUtil.getScreenHeight(MintConfig.getAppContext()) - statusBarHeight;
            // In portrait the navigation bar height is also subtracted; landscape keeps it.
            if (!UIUtil.isLandscape(MintConfig.getAppContext())) {
                maxHeight = maxHeight - UIUtil.getNavBarHeight(MintConfig.getAppContext());
            }
            getLayoutParams().height = maxHeight;
            screenHeight = maxHeight;
        }
    }
}
