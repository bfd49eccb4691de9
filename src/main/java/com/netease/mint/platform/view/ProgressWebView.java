/*
 * A WebView with a thin horizontal ProgressBar added as a child, kept at the top of the visible
 * area and driven by its own WebChromeClient. The constructor adds the bar, installs
 * ProgressChromeClient and applies initSettings. initSettings turns off scrollbars, JavaScript,
 * file access, password saving and caching, and appends a channel-dependent token to the user
 * agent. Remote content debugging is enabled only for debuggable builds on API 19 and later.
 * onScrollChanged moves the bar with the scroll offset so it stays pinned to the top edge.
 */
package com.netease.mint.platform.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.netease.mint.platform.R;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.utils.CrashReporter;

public class ProgressWebView extends WebView {

    public ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // WebView lays out its children with AbsoluteLayout params, here full width, 5 px tall and
        // placed at 0,0.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5, 0, 0));

        progressBar.setProgressDrawable(context.getResources().getDrawable(
                R.drawable.mint_progress_bar));
        addView(progressBar);
        // The bar is driven only from ProgressChromeClient, so installing a different chrome
        // client later stops progress updates.
        setWebChromeClient(new ProgressChromeClient(this));
        initSettings();
        // FLAG_DEBUGGABLE is set only for debuggable builds, so other builds never turn this on.
        // setWebContentsDebuggingEnabled is static and applies to every WebView in the process.
        if (Build.VERSION.SDK_INT >= 19
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            setWebContentsDebuggingEnabled(true);
        }
    }


    private void initSettings() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(false);

        // Removes three JavaScript interfaces from this view by name.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        WebSettings ws = this.getSettings();

        // disable password saving
        ws.setSavePassword(false);

        // disable for file access
        ws.setAllowFileAccess(false);

        // append userAgent
        String agent = ws.getUserAgentString();
        // Holds an empty string if the lookup fails or the package has no version name.
        final String versionCode = getVersionName(getContext());
        // Appends a product token chosen by the MintConfig channel type. MINT_APP uses the app's
        // own version name, and the other two named channels use a fixed version string. Any other
        // channel appends the session id followed by that fixed string, with no space before it.
        if (MintConfig.getChannelType() == ChannelType.MINT_APP) {
            agent = agent + " MintLive/" + versionCode;
        } else if (MintConfig.getChannelType() == ChannelType.MINT_NEWS_SDK) {
            agent = agent + " NewsApp/2.0.4";
        } else if (MintConfig.getChannelType() == ChannelType.MINT_TOP_LINE) {
            agent = agent + " TopLine/2.0.4";
        } else {
            agent = agent + MintConfig.getSessionId() + "/2.0.4";
        }
        ws.setUserAgentString(agent);

        // LOAD_NO_CACHE loads every resource from the network and ignores the HTTP cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // These two setters exist only from API 16 (JELLY_BEAN), so they are guarded by the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ws.setAllowFileAccessFromFileURLs(false);
            ws.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    /**
     * @brief 获取当前客户端版本名
     * @param context
     * @return String
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        PackageInfo pi;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            CrashReporter.reportException(e);
        }
        return versionName;
    }

    /**
     * Progress 100 hides the bar. Any lower value shows it again if it was hidden and sets its
     * progress, so the bar reappears for each new load.
     */
    public class ProgressChromeClient extends WebChromeClient {

        private ProgressWebView owner;

        public ProgressChromeClient(ProgressWebView owner) {
            this.owner = owner;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (progress == 100) {
                owner.progressBar.setVisibility(GONE);
            } else {
                if (owner.progressBar.getVisibility() == GONE) {
                    owner.progressBar.setVisibility(VISIBLE);
                }
                owner.progressBar.setProgress(progress);
            }
            super.onProgressChanged(view, progress);
        }
    }

    /**
     * l and t are the new scroll offsets, and writing them into the bar's x and y keeps it at the
     * top-left of the viewport. For example, after scrolling 300 px down the bar sits at y = 300
     * in content coordinates.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AbsoluteLayout.LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
