/*
 * Shows a loading, failure, empty or login prompt over content, chosen by an integer state passed
 * to setTips. Each state sets the text, image, reload button, click handling and visibility, then
 * records itself in currentTips. onClick reads currentTips to decide whether a tap reloads.
 * Subclasses call hideAfterMinTime to keep the loading prompt up for at least minLoadingTime, then
 * fade out through a single shared animator. When the fade ends, the view hides only if the state
 * is still 3 at that moment.
 */
package com.netease.pineapple.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.pineapple.common.util.NetworkUtils;
import com.netease.pineapple.common.view.TipsView;
import com.netease.pineapple.vcr.R;

public class LoadTipsView extends FrameLayout implements View.OnClickListener, TipsView{
    protected TextView tipsText;
    protected ImageView tipsImage;
    protected TextView reloadButton;
    /**
     * Stays -1 until the first setTips call; onClick and the fade's end handler both read it.
     */
    protected int currentTips = -1;
    protected TipsView.ReloadListener reloadListener;
    protected String emptyText;
    protected long loadStartTime;
    /**
     * Milliseconds, compared with SystemClock.elapsedRealtime differences in hideAfterMinTime.
     */
    protected long minLoadingTime = 800;
    /**
     * Bound to the looper of the thread that constructs the view; hideAfterMinTime posts
     * hideRunnable on it.
     */
    protected Handler handler = new Handler();
    /**
     * Posted by hideAfterMinTime and removed at the start of every setTips, so a newer state
     * cancels a pending delayed hide.
     */
    protected Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            fadeOutAndHide();
        }
    };
    /**
     * Non-null only while a fade is running; fadeOutAndHide uses it to avoid starting a second
     * fade.
     */
    private ObjectAnimator fadeAnimator = null;
    private View contentView;
    private String typeTag;
    private int emptyImageRes;
    private String loadingText;

    public LoadTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setTypeTag(String typeTag) {
        this.typeTag = typeTag;
    }

    /**
     * Runs from the constructor, so subclasses that override it run before their own constructor
     * bodies.
     */
    public void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.load_tips_view, this);
        contentView = findViewById(R.id.content_view);
        tipsText = (TextView) findViewById(R.id.tips);
        tipsImage = (ImageView) findViewById(R.id.tips_img);
        reloadButton = (TextView) findViewById(R.id.reload_btn);
    }

    public int getCurrentTips() {
        return currentTips;
    }

    /**
     * 设置提示
     */
    @Override
    public void setTips(int tips) {
        getResources();
        // Cancels a delayed hide and undoes any partial fade, because a fade leaves alpha below 1.
        handler.removeCallbacks(hideRunnable);
        setAlpha(1);
        switch (tips) {
            case 0: {
                // Start of the minimum-display window that hideAfterMinTime measures against.
                loadStartTime = SystemClock.elapsedRealtime();
                tipsImage.setVisibility(VISIBLE);
                // Clears the previous rotation so repeated calls restart it instead of stacking.
                tipsImage.clearAnimation();
                tipsImage.setImageResource(R.drawable.ic_loading_18);
                Animation loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.refresh_rotate_loop);
                tipsImage.startAnimation(loadingAnimation);
                if (!TextUtils.isEmpty(loadingText)) {
                    tipsText.setText(loadingText);
                } else {
                    tipsText.setText(R.string.loading);
                }
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift between states.
                reloadButton.setVisibility(INVISIBLE);
                // Taps are ignored while loading.
                setClickListeners(null);
                setVisibility(VISIBLE);
                break;
            }

            case 1: {
                stopTipsAnimation();
                tipsImage.setVisibility(GONE);
                // Connectivity is checked at call time, so the same state shows either the
                // no-network text or the generic failure text.
                if (!NetworkUtils.isConnected(getContext())) {
                    tipsText.setText(R.string.loading_no_net);
                } else {
                    tipsText.setText(R.string.loading_fail);
                }
                reloadButton.setText(R.string.loading_reload);
                reloadButton.setVisibility(VISIBLE);
                setClickListeners(this);
                setVisibility(VISIBLE);
                break;
            }

            case 2: {
                stopTipsAnimation();
                if (!TextUtils.isEmpty(emptyText)) {
                    tipsText.setText(emptyText);
                } else {
                    tipsText.setText(R.string.loading_empty);
                }

                tipsImage.setVisibility(GONE);
                reloadButton.setVisibility(INVISIBLE);
                // No reload button is shown, but a tap anywhere on the view still reaches onClick
                // and can trigger a reload.
                setClickListeners(this);
                setVisibility(VISIBLE);
                break;
            }

            case 4: {
                stopTipsAnimation();
                tipsImage.setVisibility(GONE);
                tipsText.setText(R.string.loading_no_net);
                reloadButton.setText(R.string.loading_reload);
                reloadButton.setVisibility(VISIBLE);
                setClickListeners(this);
                setVisibility(VISIBLE);
                break;
            }

            // Shows the same text as state 2, plus a visible reload button.
            case 5:
            case 6: {
                stopTipsAnimation();
                if (!TextUtils.isEmpty(emptyText)) {
                    tipsText.setText(emptyText);
                } else {
                    tipsText.setText(R.string.loading_empty);
                }
                tipsImage.setVisibility(GONE);
                reloadButton.setText(R.string.loading_reload);
                reloadButton.setVisibility(VISIBLE);
                setClickListeners(this);
                setVisibility(VISIBLE);
                break;
            }

            case 7: {
                stopTipsAnimation();
                tipsImage.setVisibility(GONE);
                tipsText.setText(R.string.loading_empty_login);
                reloadButton.setText(R.string.loading_reload_login);
                reloadButton.setVisibility(VISIBLE);
                setClickListeners(this);
                setVisibility(VISIBLE);
                break;
            }

            default: {
                // Hides immediately, with no fade and no minimum display time.
                setVisibility(GONE);
                break;
            }
        }
        // Set after the switch so click handling and the fade's end check see the new state.
        currentTips = tips;
    }

    protected void hideAfterMinTime() {
        // Example: with minLoadingTime 800 and loading started 300 ms ago, the hide is posted 500
        // ms later; at 900 ms it fades now.
        long loadTime = SystemClock.elapsedRealtime() - loadStartTime;
        if (loadTime >= minLoadingTime) {
            fadeOutAndHide();
        } else {
            handler.postDelayed(hideRunnable, minLoadingTime - loadTime);
        }
    }

    private void fadeOutAndHide() {
        // Listeners are removed first so a tap during the fade cannot trigger a reload.
        setClickListeners(null);
        // A call made while a fade runs does nothing.
        if (fadeAnimator == null) {
            ObjectAnimator fader = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f);
            fader.setDuration(300);
            fader.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // only hide if state 3 is still current once the fade has finished
                    if (currentTips == 3) {
                        stopTipsAnimation();
                        tipsImage.setImageBitmap(null);
                        tipsText.setText("");
                        setVisibility(GONE);
                    } else {
                        setVisibility(VISIBLE);
                        setAlpha(1f);
                    }
                    // Cleared in both branches so a later call can start a new fade.
                    fadeAnimator = null;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            fader.start();
            fadeAnimator = fader;
        }
    }

    private int getEmptyTipsImg() {
        // Zero or a negative value falls back to the default drawable.
        if (emptyImageRes > 0) {
            return emptyImageRes;
        }
        return R.drawable.list_load_empty;
    }

    public void setEmptyTipsImg(int emptyImg) {
        emptyImageRes = emptyImg;
    }

    @Override
    public void setEmptyTipsText(String tipsText) {
        emptyText = tipsText;
        // Also overwrites the text currently on screen, whatever the state; it is skipped only if
        // the text view was not found.
        if (this.tipsText != null) {
            this.tipsText.setText(emptyText);
        }
    }

    public void setMinLoadingOkTime(long minOkTime) {
        minLoadingTime = minOkTime;
    }

    protected void setClickListeners(View.OnClickListener listener) {
        // The whole view and the reload button share one listener, so passing null removes it from
        // both.
        setOnClickListener(listener);
        reloadButton.setOnClickListener(listener);
    }

    protected void startTipsAnimation() {
        Drawable drawable = tipsImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable)drawable).start();
        }
    }

    protected void stopTipsAnimation() {
        Drawable drawable = tipsImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable)drawable).stop();
        }
        // Also clears the view animation, such as the rotation that state 0 starts.
        tipsImage.clearAnimation();
    }

    @Override
    public void onClick(View view) {
        // Taps in state 7 do nothing. State 5 goes to handleFavorClick. Every other state calls
        // the reload listener if one is set.
        if (currentTips != 7) {
            if (currentTips == 5) {
                handleFavorClick();
            } else if (reloadListener != null) {
                reloadListener.onReload();
            }
        }
    }

    private void handleFavorClick() {
        // The literal is the receiver, so a null typeTag gives false instead of throwing.
        if ("favor_video_list".equals(typeTag)) {

        }
    }

    @Override
    public void setOnReloadListener(TipsView.ReloadListener listener) {
        reloadListener = listener;
    }

    public void setLoadingTipsText(String text) {
        loadingText = text;
    }

}
