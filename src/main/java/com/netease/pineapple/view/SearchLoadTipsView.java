/*
 * Search-page variant of LoadTipsView that adds an empty-result panel with a link for reporting
 * the searched keyword. setTips first resets the shared views, then each state turns on what it
 * needs. Any unlisted state goes through hideAfterMinTime and the base fade. setSearchKeyword
 * stores the keyword and clears editorReplied, and onClick uses both so feedback is sent at most
 * once per keyword.
 */
package com.netease.pineapple.view;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.pineapple.common.http.HttpCallback;
import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.common.util.NetworkUtils;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.api.BoluoApi;

public class SearchLoadTipsView extends LoadTipsView {
    private LinearLayout tipsLayout;
    private LinearLayout emptyResultLayout;
    private String searchKeyword;
    private TextView tellEditorView;
    /**
     * Set after the first tap on the report link, and cleared only when a new non-empty keyword
     * arrives.
     */
    private boolean editorReplied;

    public SearchLoadTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs inside the base constructor. These fields have no initializers, so the values assigned
     * here are not reset afterwards.
     */
    @Override
    public void initViews(Context context) {
        super.initViews(context);
        emptyResultLayout = (LinearLayout) findViewById(R.id.search_empty_result);
        tellEditorView = (TextView) findViewById(R.id.tell_editor);
        tipsLayout = (LinearLayout) findViewById(R.id.tips_layout);
        // Routed through this class's onClick, which tells this view apart from the reload
        // targets.
        tellEditorView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(tellEditorView)) {
            // The toast text changes once the keyword has already been reported.
            ToastUtils.makeText(getContext(), editorReplied ? "小编真的知道了哦!" : "小编知道了哦!", Toast.LENGTH_SHORT).show();
            // Feedback is sent only on the first tap per keyword and only when a keyword is set.
            // The flag below is set even when nothing was sent.
            if (!editorReplied && !TextUtils.isEmpty(searchKeyword)) {
                BoluoApi.sendFeedback("搜索" + searchKeyword + "无内容", new HttpCallback() {
                    @Override
                    public void onResponse(String url, int code, String toastErrorTips) {
                        // Both callbacks only log the message, so a failed send leaves
                        // editorReplied true.
                        Logger.log("dx feedback", toastErrorTips);
                    }

                    @Override
                    public void onError(String url, int code, Throwable e, String toastErrorTips) {
                        Logger.log("dx feedback", toastErrorTips);
                    }

                });
            }
            editorReplied = true;
        } else {
            // Taps on the view or the reload button fall back to the base reload handling.
            super.onClick(v);
        }
    }

    @Override
    public void setTips(int tips) {
        // Resets to a hidden default before the switch, so each case only has to turn on what it
        // needs.
        handler.removeCallbacks(hideRunnable);
        setAlpha(1);
        emptyResultLayout.setVisibility(GONE);
        tipsLayout.setVisibility(VISIBLE);
        tipsImage.setVisibility(VISIBLE);
        setVisibility(GONE);
        switch (tips) {
            case 0: {
                loadStartTime = SystemClock.elapsedRealtime();
                tipsImage.setImageResource(R.drawable.ic_loading_18);
                Animation loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.refresh_rotate_loop);
                tipsImage.startAnimation(loadingAnimation);
                tipsText.setText(R.string.loading);
                reloadButton.setVisibility(INVISIBLE);
                setClickListeners(null);
                setVisibility(VISIBLE);
                // Also starts a frame animation if the drawable is an AnimationDrawable, on top of
                // the rotation. The custom loadingText is not used here.
                startTipsAnimation();
                break;
            }

            case 1: {
                stopTipsAnimation();
                if (!NetworkUtils.isConnected(getContext())) {
                    // With no network the image stays visible with a no-wifi icon; with a
                    // connection the image is hidden.
                    tipsImage.setImageResource(R.drawable.vcr_no_wifi);
                    tipsText.setText(R.string.loading_no_net);
                } else {
                    tipsText.setText(R.string.loading_fail);
                    tipsImage.setVisibility(GONE);
                }

                reloadButton.setText(R.string.loading_reload);
                reloadButton.setVisibility(VISIBLE);
                setClickListeners(this);
                setVisibility(VISIBLE);
                break;
            }

            case 2: {
                stopTipsAnimation();
                reloadButton.setVisibility(GONE);
                // Swaps the whole tips layout for the empty-result panel, which holds the report
                // link.
                tipsLayout.setVisibility(GONE);
                emptyResultLayout.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                break;
            }

            case 4: {
                stopTipsAnimation();
                tipsImage.setImageResource(R.drawable.vcr_no_wifi);
                tipsText.setText(R.string.loading_no_net);
                reloadButton.setText(R.string.loading_reload);
                reloadButton.setVisibility(VISIBLE);
                setClickListeners(this);
                setVisibility(VISIBLE);
                break;
            }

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
                // Defers the final hide through hideAfterMinTime. When the fade ends, the view
                // stays gone only if the state is then 3.
                hideAfterMinTime();
                break;
            }
        }
        // Recorded after the switch, as in the base class, so the fade's end check sees the latest
        // state.
        currentTips = tips;
    }

    public void setSearchKeyword(String key) {
        // Null or empty keywords are ignored and keep the previous keyword and flag.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        this.searchKeyword = key;
        // A new keyword can be reported again.
        editorReplied = false;
    }
}
