/*
 * Shows a web page, taken from the URL in the launching intent, inside a JsBridge WebView. When
 * the intent asks for login and a login token exists, it first requests a web ticket from the
 * login SDK. onSuccess then loads the ticket's recommended URL, and onError falls back to the
 * plain URL. The page can call three bridge handlers: getAppInfo returns device and app details
 * and creates logClientId, encryptData returns an encrypted parameter and starts a background
 * service with that id, and closeWebview finishes the activity. Back presses walk the WebView
 * history before leaving.
 */
package com.netease.pineapple.vcr.activity;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.WebTicket;
import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.vcr.analytics.ChannelHelper;
import com.netease.pineapple.common.util.CryptoUtils;
import com.netease.pineapple.common.util.DeviceUtils;
import com.netease.pineapple.common.util.DeviceUtils2;
import com.netease.pineapple.vcr.LiveApplication;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.databinding.VcrActivityWebBinding;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebActivity extends BaseFragmentActivity implements URSAPICallback {

    /**
     * Intent extra holding the page URL; if it is missing or empty, the activity finishes without
     * showing anything.
     */
    public static final String KEY_WEB_URL = "key_web_url";
    /**
     * 需要登录时设置该属性
     */
    public static final String KEY_LOGIN_TAG = "key_login_tag";
    /**
     * Intent extra for the bar title; when it is absent or empty, onPageFinished fills the title
     * from the page.
     */
    public static final String WEB_TITLE = "web_title";

    private String webUrl;
    private String title;
    private VcrActivityWebBinding binding;
    /**
     * Set on each getAppInfo call and later passed to the background service by encryptData, so it
     * is still null if the page calls encryptData first.
     */
    private String logClientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before loadWebPage runs, because that method reads its views.
        binding = DataBindingUtil.setContentView(this, R.layout.vcr_activity_web);
        loadWebPage();
    }

    private void loadWebPage() {
        if (getIntent() != null) {
            webUrl = getIntent().getStringExtra(KEY_WEB_URL);
            title = getIntent().getStringExtra(WEB_TITLE);
            binding.narBarTitle.setText(title);
            binding.backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            if (!TextUtils.isEmpty(webUrl)) {
                initWebView();
                // The ticket path is taken only when a token is present and the intent set
                // KEY_LOGIN_TAG to true; in that case the page is loaded from onSuccess or
                // onError, not here.
                if (!TextUtils.isEmpty(NEConfig.getToken())
                        && getIntent().getBooleanExtra(KEY_LOGIN_TAG, false)) {
                    URSdk.customize(this).build().aquireWebTicket(webUrl, null, null, NEConfig.getToken());
                } else {
                    binding.webview.loadUrl(webUrl);
                }
            } else {
                finish();
            }
        } else {
            finish();
        }

    }

    /**
     * Runs before any loadUrl, so the clients, bridge handlers and user agent all apply to the
     * first page.
     */
    private void initWebView() {
        DefaultHandler handler = new DefaultHandler();
        binding.webview.setDefaultHandler(handler);
        binding.webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                Toast.makeText(WebActivity.this, message, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        // Extending BridgeWebViewClient keeps the bridge working while this client also drives the
        // load tips and the title.
        binding.webview.setWebViewClient(new PageWebViewClient(binding.webview));
        binding.webview.registerHandler("getAppInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Map<String, String> params = new HashMap<>();
                params.put("appVersion", DeviceUtils2.getAppVersionName(WebActivity.this));
                params.put("mobileVersion", DeviceUtils2.getDeviceModel());
                params.put("mobileSystemVersion", DeviceUtils2.getOsVersion());
                params.put("deviceId", DeviceUtils.getDeviceId(WebActivity.this));
                params.put("channel", ChannelHelper.getChannelId(WebActivity.this));
                // Built as the device id, an underscore and the current milliseconds, e.g. device
                // id abc at 1000 ms gives abc_1000; each call makes a new id.
                logClientId = DeviceUtils.getDeviceId(LiveApplication.getInstance())
                        + "_" + System.currentTimeMillis();
                params.put("logClientId", logClientId);
                JSONObject object = new JSONObject(params);
                function.onCallBack(object.toString());
            }
        });

        binding.webview.registerHandler("encryptData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Any exception, e.g. malformed JSON, skips both the reply and the service start
                // below.
                try {
                    Gson gson = new Gson();
                    Map<String, String> map = gson.fromJson(data, new HashMap<String, String>().getClass());
                    String param = map.get("param");
                    // An empty or missing param sends no reply to the page, but the background
                    // service below still starts.
                    if (!TextUtils.isEmpty(param)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("data", CryptoUtils.encrypt("ENCRYPT_KEY_HERE", param));
                        JSONObject object = new JSONObject(params);
                        function.onCallBack(object.toString());
                    }
                    Navigator.startBackgroundService(WebActivity.this, logClientId);
                } catch (Exception e) {
                    // ignore the callback
                }
            }
        });

        binding.webview.registerHandler("closeWebview", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
        // Appends an app marker with the version name to the default user agent string, which lets
        // pages detect the app.
        binding.webview.getSettings().setUserAgentString(binding.webview.getSettings().getUserAgentString() + " PineappleVCR/" + DeviceUtils2.getAppVersionName(this));
    }

    @Override
    public void onBackPressed() {
        if (binding.webview.canGoBack()) {
            binding.webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public class PageWebViewClient extends BridgeWebViewClient {
        public PageWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            binding.loadTips.setTips(0);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            binding.loadTips.setTips(3);
            // The title comes from the page only when none is set yet, so after the first page
            // fills it, later pages keep it. The page title 跳转提示 is never used.
            if (TextUtils.isEmpty(binding.narBarTitle.getText())
                    && !TextUtils.equals(view.getTitle(), "跳转提示")) {
                binding.narBarTitle.setText(view.getTitle());
            }
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onSuccess(URSAPI urs, Object data, Object extra) {
        switch (urs) {
            case AQUIRE_WEB_TICKET:
                // Loads the ticket's recommended URL in place of webUrl; a result of any other
                // type loads nothing.
                if (data != null && data instanceof WebTicket) {
                    String recommendUrl = ((WebTicket) data).getRecommendUrl();
                    Logger.log("winner", recommendUrl);
                    binding.webview.loadUrl(recommendUrl);
                }
                break;
        }
    }

    @Override
    public void onError(URSAPI urs, int errorCode, int desCode, Object extra, Object data) {
        // A failed ticket request still shows the page, just without the login ticket.
        if (urs == URSAPI.AQUIRE_WEB_TICKET) {
            binding.webview.loadUrl(webUrl);
        }
    }
}
