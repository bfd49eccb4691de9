/*
 * Renders a subscribe toggle for one topic and keeps it in step with the server and a shared state
 * cache. A click flips the displayed state at once and then sends the matching subscribe or
 * unsubscribe request. A failure flips it back, and a success informs the listener. setData or
 * setCode must run before the first click, since both the request and the stats read currentCode.
 * Each time the window becomes visible the state is reloaded from ViewStateCache, so changes made
 * on other screens show up here.
 */
package com.netease.pineapple.vcr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.pineapple.common.http.HttpCallback;
import com.netease.pineapple.common.util.NetworkUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.detail.ViewStateCache;
import com.netease.pineapple.vcr.entity.SimpleNetEaseCode;

public class SubscribeButton extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private TextView subText;
    private boolean subscribed;
    private OnSubscribeClickListener clickListener;

    private String currentPage;

    public void setSubscribeBtnClickListener(OnSubscribeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public SubscribeButton(Context context) {
        super(context);
        initView();
    }

    public SubscribeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.subscribe_btn_layout, this, true);
        rootView = findViewById(R.id.sub_layout_root);
        subText = (TextView) findViewById(R.id.sub_btn_text);
        rootView.setOnClickListener(this);
    }

    /**
     * Updates the flag and the look (background, label and text color) together, so the two always
     * match.
     */
    private void setSubed(boolean subed) {
        this.subscribed = subed;
        if (subed) {
            rootView.setBackgroundResource(R.drawable.vcr_home_topic_detail_subbtn_bg_checked);
            subText.setText("已订阅");
            subText.setTextColor(0xffd8d8d8);
        } else {
            rootView.setBackgroundResource(R.drawable.vcr_home_topic_detail_subbtn_bg);
            subText.setText("订阅");
            subText.setTextColor(0xffffffff);
        }
        invalidate();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(rootView)) {
            // An offline click shows a toast and leaves the state unchanged, and no request is
            // made.
            if (!NetworkUtils.isConnected(getContext())) {
                Toast.makeText(getContext(), "网络未连接", Toast.LENGTH_SHORT).show();
                return;
            }
            // The flag is flipped first, and the new value is what gets sent: false becomes true,
            // and subscribeTopic is called.
            setSubed(!subscribed);
            sendSubscribe(subscribed);
        }
    }

    private void sendSubscribe(final boolean toSubscribe) {
        // currentPage is whatever setCurrentPage last stored, and it is null if setCurrentPage was
        // never called.
        StatsReporter.reportSubscribe(currentCode.getTid(), currentPage, toSubscribe);
        if (toSubscribe) {
            BoluoApi.subscribeTopic(currentCode, new HttpCallback() {
                @Override
                public void onResponse(String url, int code, String message) {
                    if (clickListener != null) {
                        clickListener.onSubscribeChanged(toSubscribe, currentCode);
                    }
                }

                @Override
                public void onError(String url, int code, Throwable e, String message) {
                    // Undoes the earlier flip by flipping the current flag once more; the listener
                    // is not told.
                    setSubed(!subscribed);
                }
            });
        } else {
            BoluoApi.unsubscribeTopic(currentCode, new HttpCallback() {
                @Override
                public void onResponse(String url, int code, String message) {
                    if (clickListener != null) {
                        clickListener.onSubscribeChanged(toSubscribe, currentCode);
                    }
                }

                @Override
                public void onError(String url, int code, Throwable e, String message) {
                    // Same rollback as in the subscribe branch.
                    setSubed(!subscribed);
                }
            });
        }
    }

    public void setData(String tid, String ename, boolean subed) {
        SimpleNetEaseCode code = new SimpleNetEaseCode();
        code.tid = tid;
        code.ename = ename;
        setCode(code, subed);
    }

    private SimpleNetEaseCode currentCode;

    /**
     * Replaces the topic and redraws without sending a request or notifying the listener.
     */
    public void setCode(SimpleNetEaseCode code, boolean subed) {
        currentCode = code;
        this.subscribed = subed;
        setSubed(subed);
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Reacts only when the window is shown and a topic is set. It reads the cache by tid and
        // redraws only when the cached state differs from the button's.
        if (visibility == View.VISIBLE && currentCode != null) {
            boolean newSubscribed = ViewStateCache.getInstance().isCodeState(currentCode.tid);
            if (newSubscribed != subscribed) {
                setSubed(newSubscribed);
            }
        }
    }

    public interface OnSubscribeClickListener {
        void onSubscribeChanged(boolean subscribed, SimpleNetEaseCode simpleNetEaseCode);
    }
}
