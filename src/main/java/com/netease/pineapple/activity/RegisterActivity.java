/*
 * Shows an account page, whose address comes in the "url" intent extra, inside an in-app WebView
 * with JavaScript enabled. The title is picked by comparing the address with two fixed addresses.
 * A load-tips view follows page start and finish events and offers a reload. Back navigates the
 * web history before leaving the activity.
 */
package com.netease.pineapple.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.pineapple.common.view.TipsView;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.view.ActivityTitleBar;
import com.netease.pineapple.view.LoadTipsView;

public class RegisterActivity extends BaseFragmentActivity {
    private WebView webView;
    private LoadTipsView loadTipsView;
    private boolean pageLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        String url = getIntent().getStringExtra("url");
        setupTitle(url);
        setupWebView(url);
    }

    /**
     * 设置标题栏
     */
    private void setupTitle(String url) {
        ActivityTitleBar titleBar = (ActivityTitleBar) findViewById(R.id.title_bar);
        // Only an exact string match picks a title; any other address keeps the layout's default
        // title text.
        if ("https://zc.account.example/m/regInitialized?pd=YOUR_PRODUCT_ID&pkid=YOUR_PRODUCT_KEY&pkht=app.example".equals(url)) {
            titleBar.setTitleText(getString(R.string.register));
        } else if ("https://account.example/reg/reg_mob2_retake_pw.jsp".equals(url)) {
            titleBar.setTitleText(getString(R.string.forget_pwd));
        }
        loadTipsView = (LoadTipsView) findViewById(R.id.load_tips);
        loadTipsView.setOnReloadListener(new TipsView.ReloadListener() {
            @Override
            public void onReload() {
                reloadPage();
            }
        });
    }

    private void setupWebView(String url) {
        webView = (WebView) findViewById(R.id.register);
        //设置Web视图
        webView.setWebViewClient(new RegisterWebViewClient());
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Steps back through web history first; only when there is no earlier page does back close
        // the activity.
        if ((webView != null) && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();


    }

    /**
     * pageLoading blocks a second reload while one is running; onPageFinished clears it.
     */
    protected void reloadPage() {
        if (!pageLoading) {
            // Sets the same tip state that onPageStarted sets, so the view updates before the page
            // load callbacks arrive.
            loadTipsView.setTips(0);
            pageLoading = true;
            webView.reload();
        }
    }

    private class RegisterWebViewClient extends WebViewClient {

        // 使用当前的webview来加载请求页面, 而不是启动外部浏览器浏览
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the address here and returning true keeps every navigation inside this
            // WebView instead of an external browser.
            view.loadUrl(url);
            return true;
        }

        /**
         * 在页面加载开始时调用。
         *
         * @param view    The WebView that is initiating the callback.
         * @param url     The url to be loaded.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadTipsView.setTips(0);
            pageLoading = true;
            super.onPageStarted(view, url, favicon);

        }

        /**
         * 加载页面完成时调用。
         *
         * @param view The WebView that is initiating the callback.
         * @param url  The url to be loaded.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // Sets the tip state for a finished page and allows reloadPage to run again.
            loadTipsView.setTips(3);
            pageLoading = false;
            super.onPageFinished(view, url);
        }
    }

}
