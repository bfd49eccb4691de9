/*
 * Hosts a web page in a progress-bar WebView and exposes native actions to its JavaScript through
 * a JsBridge: recharge completion, closing, opening links, login, toasts, confirm dialogs,
 * clipboard copy, follow changes and proxied HTTP requests. initWindow builds the bridge,
 * registers every handler, then loads the URL passed in the intent. Replies go back through
 * JsBridge.Responder objects as JSON built by buildResult, and native-side changes (keyboard
 * height, user state) are pushed to the page with dispatchEvent. A login started from the page is
 * finished later by the onLoginSuccess or onCancelLogin callbacks through the shared
 * pendingResponder field. The back and finish flow first lets the page, then the WebView history,
 * handle the request before the activity closes.
 */
package com.netease.mint.platform.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.netease.mint.platform.R;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.ActivityActionManager;
import com.netease.mint.platform.control.LoginManager;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.bussiness.LoginUserInfo;
import com.netease.mint.platform.data.bean.bussiness.WebHttpRequestBean;
import com.netease.mint.platform.data.bean.bussiness.WebHttpResponseBean;
import com.netease.mint.platform.data.bean.web.ConfirmBean;
import com.netease.mint.platform.data.bean.web.KeyboardH;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.netease.mint.platform.data.event.MintUpdateEvent;
import com.netease.mint.platform.follow.FollowManager;
import com.netease.mint.platform.network.ApiClient;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.network.UrlConfig;
import com.netease.mint.platform.utils.JsonUtil;
import com.netease.mint.platform.utils.RoomNavigator;
import com.netease.mint.platform.utils.ToastUtils;
import com.netease.mint.platform.view.ActivityTitleBar;
import com.netease.mint.platform.view.ConfirmDialog;
import com.netease.mint.platform.view.JsBridge;
import com.netease.mint.platform.view.KeyboardLayout;
import com.netease.mint.platform.view.ProgressWebView;

import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that loads one intent-supplied URL and acts as the JsBridge listener for title changes,
 * user-state changes and login results.
 */
public class WebViewActivity extends UpdateActivity implements JsBridge.Listener {

    private ProgressWebView webView;
    private ActivityTitleBar titleBar;
    private String url;
    private View loadingView;
    protected JsBridge bridge;
    /**
     * Responder of the page's last "login" call, held until a login callback answers it and then
     * cleared; a second "login" call before that replaces the first responder, which then never
     * gets an answer.
     */
    JsBridge.Responder pendingResponder;
    /**
     * True between onStart and onStop; loads of the payment continue page are blocked while it is
     * false.
     */
    private boolean started=false;
    /**
     * Last deposit-page URL seen by shouldOverrideUrlLoading, compared with the next one to spot a
     * repeated load.
     */
    private String lastUrl=null;
    /**
     * Cleared when the same deposit URL is loaded twice in a row; while false, the "toast" handler
     * shows nothing on deposit pages.
     */
    private boolean toastEnabled=true;

    @Override protected void initWindow() {

        setContentView(R.layout.mint_activity_register);

        titleBar = (ActivityTitleBar) findViewById(R.id.title_bar);
        webView = (ProgressWebView) findViewById(R.id.register);
        loadingView = findViewById(R.id.rl_loading);

        // Anonymous JsBridge subclass that is also the WebViewClient, so it sees every navigation
        // and page-finish before the base bridge handles them.
        bridge = new JsBridge(webView) {
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("() called with: view = [" + view + "], url = [" + url + "]");

                // Repeat tracking for deposit pages: the first deposit URL or a different one
                // turns toasts on, and the same URL a second time turns them off (e.g. A, A gives
                // false; A, B gives true).
                if(isDepositUrl(url)){
                    if(lastUrl==null ){
                        lastUrl=url;
                        toastEnabled=true;
                    }
                    else if(url.equals(lastUrl)){
                        toastEnabled=false;
                    }
                    else{
                        lastUrl=url;
                        toastEnabled=true;
                    }
                }
                /****支付宝****/
                if (url.startsWith("https://mclient.alipay.com/h5Continue.htm") ||
                        url.startsWith("https://mclient.alipay.com/h5Continue.htm")) {
                    // Returning true swallows this navigation, so the continue page only loads
                    // while the activity is in the started state.
                    if(!started){
                        return true;
                    }
                }
                /****支付宝****/

                //支付宝协议交给外部应用打开
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    // Payment scheme URLs are handed to an external app through ACTION_VIEW; if no
                    // app can take them the exception is swallowed, and the WebView never tries to
                    // load the scheme either way.
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        view.getContext().startActivity(intent);
                    } catch (Exception e) {
                    }
                    // Handled whether or not startActivity worked, so the WebView does not try to
                    // load the scheme URL itself.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // The record button in the title bar is shown only when the activity was opened with
            // the deposit URL and the page that just finished is still a deposit page; on any
            // other page it is hidden.
            @Override public void onPageFinished(WebView view, String url) {
                //如果是充值页面
                if (WebViewActivity.this.url.equals(UrlConfig.depositUrl)) {
                    if (isDepositUrl(url))
                        titleBar.getActionView().setVisibility(View.VISIBLE);
                    else
                        titleBar.getActionView().setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);
            }
        };
        // The activity receives the bridge's listener callbacks, such as onTitleChanged and
        // onUserStateChanged.
        bridge.setListener(this);

        // Setting the bridge as the WebViewClient is what routes URL loading and page-finish
        // events into the overrides above.
        webView.setWebViewClient(bridge);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);



        // Handlers are registered before the first load so the page can call them as soon as it
        // runs.
        registerBridgeMethods();

        url = getUrlFromIntent();
        if (shouldShowTitle())
            titleBar.setVisibility(View.VISIBLE);
        else
            titleBar.setVisibility(View.GONE);
        // Only when the intent URL equals the deposit URL does the title bar get a record action,
        // which opens the pay-record page in a new web view.
        if(url.equals(UrlConfig.depositUrl)){//充值页添加“充值记录”按钮
            titleBar.setAction(getString(R.string.mint_record), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RoomNavigator.openWebView(WebViewActivity.this, UrlConfig.payRecordUrl);
                }
            });
        }
        // A null URL from the intent is skipped, leaving the WebView empty.
        startLoad(url);
    }

    @Override protected void initView() {
    }

    @Override protected void initData() {
    }

    private void startLoad(String url) {
        if (url != null) {
            loadPage(url);
        }
    }

    /**
     * Hides the loading overlay right away rather than waiting for the page to finish.
     */
    private void loadPage(String url) {
        loadingView.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    private void registerBridgeMethods() {
        // 充值完成
        registerMethod(bridge, "finishRecharge", new JsBridge.MethodHandler() {
            // Posts a charge update event on the EventBus so other screens can refresh balances,
            // then reports {"success":true}.
            @Override public void handle(Object data, JsBridge.Responder responder) {
                EventBus.getDefault().post(new MintUpdateEvent("finishRecharge",MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.Charge));
                responder.respond(buildResult(true));
            }
        });
        // 关闭页面
        registerMethod(bridge, "close", new JsBridge.MethodHandler() {
            // Closes through closeActivity, which skips the back-navigation logic in finish().
            @Override public void handle(Object data, JsBridge.Responder responder) {
                closeActivity();
                responder.respond(buildResult(true));
            }
        });
        // 打开链接
        registerMethod(bridge, "openURL", new JsBridge.MethodHandler() {
            @Override public void handle(Object data, JsBridge.Responder responder) {
                // A null payload gets no reply at all; a payload without "url" makes getString
                // throw, so the finally block answers {"success":false}.
                if (data == null) return ;
                JSONObject jsonObj = buildResult(false);
                try {
                    JSONObject dataObj = new JSONObject(data.toString());
                    // The URL is passed to ActivityActionManager, which decides what it opens,
                    // instead of being loaded in this WebView.
                    String url = dataObj.getString("url");
                    if (url != null) {
                        ActivityActionManager.getInstance().dispatchAction(WebViewActivity.this, url);
                        jsonObj = buildResult(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    responder.respond(jsonObj);
                }
            }
        });
        registerMethod(bridge, "login", new JsBridge.MethodHandler() {
            @Override public void handle(Object data, JsBridge.Responder responder) {
                // No reply is sent here; the responder waits for onLoginSuccess or onCancelLogin
                // to answer it.
                pendingResponder = responder;
                MintSDKLoginHelper.login(WebViewActivity.this, null);
            }
        });
        registerMethod(bridge, "back", new JsBridge.MethodHandler() {
            @Override public void handle(Object data, JsBridge.Responder responder) {
                // Steps back in WebView history or closes the activity, and replies success in
                // both cases.
                goBackOrFinish();
                responder.respond(buildResult(true));
            }
        });
        //Toast
        registerMethod(bridge, "toast", new JsBridge.MethodHandler() {
            @Override public void handle(Object data, JsBridge.Responder responder) {
                JSONObject dataObj = null;
                try {
                    // Non-JSON data leaves dataObj null, which yields {"success":false};
                    // String.valueOf turns a null payload into the text "null", which also fails
                    // to parse.
                    dataObj = new JSONObject(String.valueOf(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject jsonObj = buildResult(false);
                if (dataObj != null) {
                    try {
                        String tittle=dataObj.getString("title");
                        // On deposit pages a toast is dropped when the last deposit URL was a
                        // repeat, but the reply still reports success.
                        if(isDepositUrl(webView.getUrl())){
                            if(toastEnabled)
                                ToastUtils.showAppToast(tittle);
                        }
                        else {
                            ToastUtils.showAppToast(tittle);
                        }

                        jsonObj = buildResult(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonObj = buildResult(false);
                    }
                }
                // Missing "title" makes getString throw and leads to a false reply.
                if (responder != null) responder.respond(jsonObj);
            }
        });
        //确认对话框
        registerMethod(bridge, "confirm", new JsBridge.MethodHandler() {
            @Override public void handle(Object data, JsBridge.Responder responder) {
                // With no data and no responder there is nothing to do; with no data but a
                // responder, the page gets a false reply.
                if (data == null && responder == null) return ;
                if(data==null){
                    if (responder != null) {
                        responder.respond(buildResult(false));
                    }
                }
                else {
                    // Payload is parsed with Gson into title and button labels; the title is shown
                    // as the dialog message.
                    ConfirmBean confirmBean = new Gson().fromJson(data.toString(), ConfirmBean.class);
                    String title = confirmBean.getTitle();
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(WebViewActivity.this);
                    builder.setMessage(title);
                    List<String> btns = confirmBean.getBtns();
                    if (btns != null) {
                        // Only the first two labels are used: index 0 becomes the positive button
                        // and index 1 the negative one; later labels are ignored.
                        for (int i = 0; i < btns.size(); i++) {
                            String btnTxt = btns.get(i);
                            if (0 == i) {
                                final int idx=i;
                                builder.setPositiveButton(btnTxt, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        JsonObject jsonObject=new JsonObject();
                                        // Tapping a button replies with its index, e.g. the second
                                        // button gives {"data":{"idx":1},"success":true}; closing
                                        // the dialog any other way sends no reply.
                                        jsonObject.addProperty("idx",idx);
                                        dialog.dismiss();
                                        if(responder!=null){
                                            JSONObject respon= buildResult(jsonObject.toString(), true);
                                            responder.respond(respon);
                                        }
                                    }
                                });
                            }
                            if(1==i){
                                final int idx=i;
                                builder.setNegativeButton(btnTxt, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        JsonObject jsonObject=new JsonObject();
                                        jsonObject.addProperty("idx",idx);
                                        dialog.dismiss();
                                        if(responder!=null){
                                            JSONObject respon= buildResult(jsonObject.toString(), true);
                                            responder.respond(respon);
                                        }
                                    }
                                });
                            }
                        }
                    }
                    // Shown as a fragment dialog tagged "confirm" through the support fragment
                    // manager.
                    builder.create().show(getSupportFragmentManager(), "confirm");
                }
            }
        });

        //键盘高度
        kbl = (KeyboardLayout) findViewById(R.id.kbl_input);
        // Resize mode lets the window shrink when the soft keyboard opens, so the layout below can
        // report height changes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        kbl.setKeyboardListener(new KeyboardLayout.KeyboardListener() {
            // First non-zero keyboard height seen; it is kept for the life of the listener and
            // never updated after that.
            int keyboardHeight;

            @Override public void onKeyboardChanged(boolean isKeyboardShow, int keyboardHeight) {
                // Later reports reuse the stored height, so a keyboard that changes size still
                // reports its first height.
                if (this.keyboardHeight == 0 && keyboardHeight > 0) {
                    this.keyboardHeight = keyboardHeight;
                }

                KeyboardH h = new KeyboardH();
                // A height of 0 means the keyboard closed and is sent as the negative stored
                // height: with a stored 300, opening sends 300 and closing sends -300 in the
                // "keyboardHeightChange" event.
                if(keyboardHeight==0){
                    h.setHeight(-this.keyboardHeight);
                }
                else{
                    h.setHeight(this.keyboardHeight);
                }
                String json = new Gson().toJson(h);
                JSONObject result = buildResult(json, true);
                bridge.dispatchEvent("keyboardHeightChange", result);
            }
        });
        //复制到剪切板
        JsBridge.MethodHandler copyHandler=new JsBridge.MethodHandler() {
            @Override
            public void handle(Object data, JsBridge.Responder responder) {
                // A null payload, or a null content string, ends the handler without any reply.
                if (data == null) return ;
                try {
                    JSONObject dataObj = new JSONObject(data.toString());
                    String copytext = dataObj.getString("content");
                    // getString throws on a missing key, so a missing "content" goes to the catch
                    // and gets a false reply.
                    if (copytext == null) return;
                    copyToClipboard(WebViewActivity.this, copytext);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(responder!=null)
                        responder.respond(buildResult(false));
                    return;
                }

                // After a copy, the reply carries no data, so it is just {"success":true}.
                if(responder!=null)
                     responder.respond(buildResult(null, true));
            }
        };
        registerMethod(bridge, "setCopy", copyHandler);
        //关注状态改变
        registerMethod(bridge, "userStateChange", new JsBridge.MethodHandler() {
            @Override public void handle(Object data, JsBridge.Responder responder) {
                if(data==null) return;
                Logger.e("request() called with: data = [" + data + "], callback = [" + responder + "]");
                // Payload is parsed with Gson; follow true calls FollowManager.follow, otherwise
                // FollowManager.unfollow, for the given userId.
                UserStateChange state=new Gson().fromJson(data.toString(),UserStateChange.class);
                if(state.follow){
                    FollowManager.follow(state.userId);
                }
                else{
                   FollowManager.unfollow(state.userId);
                }
                if(responder!=null)
                    responder.respond(buildResult(null,true));
            }
        });

        registerMethod(bridge, "request", new JsBridge.MethodHandler() {
            @Override public void handle(Object data, JsBridge.Responder callback) {
                // A null payload gets no reply; every other path ends in sendResponse, including
                // all failures.
                if(data==null) return;

                Logger.e("request() called with: data = [" + data + "], callback = [" + callback + "]");

                Gson gson =new Gson();

                WebHttpResponseBean responseBean = new WebHttpResponseBean();
                WebHttpRequestBean requestBean;
                try {
                    requestBean = gson.fromJson(data.toString(), WebHttpRequestBean.class);
                }catch (JsonSyntaxException e){
                    e.printStackTrace();

                    // -400 marks a request that could not be parsed, had no URL, or could not be
                    // built; HTTP status codes are used only when a response actually arrives.
                    responseBean.setStatusCode(-400);

                    sendResponse(callback, responseBean);

                    return;
                }

                String url = requestBean.getUrl();
                if(url==null){
                    responseBean.setStatusCode(-400);

                    sendResponse(callback, responseBean);

                    return;
                }
                // Relative paths are joined to the API base URL, e.g. "/user/info" becomes the
                // base URL followed by "/user/info"; any URL starting with "http" is used as is.
                if(!url.startsWith("http")){
                    String baseUrl = ApiClient.getBaseUrl();
                    url = baseUrl + url;
                }

                Call<ResponseBody> call;
                try {
                    // The method string and data from the page decide the HTTP call; any exception
                    // while building it becomes a -400 reply.
                    call = NetworkApi.requestByMethod(requestBean.getMethod(), url, requestBean.getData());
                } catch (Exception e) {

                    e.printStackTrace();

                    responseBean.setStatusCode(-400);

                    sendResponse(callback, responseBean);

                    return;
                }

                // Async call; the reply reaches the page from the Retrofit callback, after this
                // handler has returned.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        WebHttpResponseBean responseBean = new WebHttpResponseBean();

                        responseBean.setStatusCode(response.code());

                        // Only 200 reads the success body; other codes, including other 2xx, read
                        // the error body but keep the real status code.
                        if(response.code()== 200){
                            ResponseBody rb = response.body();
                            try {
                                responseBean.setBody(rb.string());
                            } catch (IOException e) {
                                e.printStackTrace();

                                // -200 marks a response whose body could not be read, with the
                                // exception message as the body.
                                responseBean.setStatusCode(-200);
                                responseBean.setBody(e.getMessage());
                            }finally {
                                sendResponse(callback, responseBean);
                            }
                        } else {
                            ResponseBody rb = response.errorBody();
                            try {
                                responseBean.setBody(rb.string());
                            } catch (IOException e) {
                                e.printStackTrace();

                                responseBean.setStatusCode(-200);
                                responseBean.setBody(e.getMessage());
                            }finally {
                                sendResponse(callback, responseBean);
                            }
                        }
                    }

                    // Network failures are -400, except an unknown host, which shows a no-network
                    // toast and uses -450.
                    @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
                        int errorStatuCode = -400;
                        if (t instanceof UnknownHostException) {
                            ToastUtils.showAppToast(MintConfig.getAppContext().getString(R.string.mint_net_work_un_available_tips));
                            errorStatuCode = -450;
                        }
                        WebHttpResponseBean responseBean = new WebHttpResponseBean();

                        responseBean.setStatusCode(errorStatuCode);
                        responseBean.setBody(t.getMessage());

                        sendResponse(callback, responseBean);
                    }
                });
            }

            // Tries to send the serialized bean as a JSON object; this works only when the body is
            // itself valid JSON.
            private void sendResponse(JsBridge.Responder callback, WebHttpResponseBean responseBean) {
                String result = serialize(responseBean);

                try {
                    callback.respond(new JSONObject(result));
                } catch (JSONException e) {
                    // Fallback for non-JSON bodies: the body is quoted into a JSON string and the
                    // status becomes -400, and the reply is sent as a string rather than a
                    // JSONObject. For body ok, the page gets {"statusCode":-400,"body":"ok"}.
                    responseBean.setBody(JSONObject.quote(responseBean.getBody()));
                    responseBean.setStatusCode(-400);
                    callback.respond(serialize(responseBean));
                }
            }

            // Builds JSON by hand so the body is inserted raw, not quoted: status 200 with body
            // {"a":1} gives {"statusCode":200,"body":{"a":1}}.
            private String serialize(WebHttpResponseBean responseBean) {
                StringBuffer sb = new StringBuffer();
                sb.append('{');

                sb.append('"');
                sb.append("statusCode");
                sb.append('"');
                sb.append(':');
                sb.append(responseBean.getStatusCode());

                String body = responseBean.getBody();
                // A null body leaves out the "body" key, e.g. {"statusCode":-400}.
                if(body!=null){
                    sb.append(',');
                    sb.append('"');
                    sb.append("body");
                    sb.append('"');
                    sb.append(':');
                    sb.append(body);
                }

                sb.append('}');

                return sb.toString();
            }
        });

    }

    /**
     * Answers a waiting page login call with {"success":false} and clears it.
     */
    @Override
    public void onCancelLogin() {
        super.onCancelLogin();

        Logger.e("loginCancel() called with: ");

        if (pendingResponder != null) {
            pendingResponder.respond(buildResult(false));
        }
        pendingResponder = null;
    }

    /**
     * Pushes the change to the page as a "userStateChange" event; a null change still sends the
     * event, with no data, as {"success":true}.
     */
    @Override public void onUserStateChanged(UserStateChange userStateChange) {
        Logger.e("userStateChange() called with: userStateChange = [" + userStateChange + "]");

        String json = null;
        Gson gson =new Gson();
        JSONObject result=null;
        if (userStateChange != null) {
            json = gson.toJson(userStateChange);
            result = buildResult(json, true);
            bridge.dispatchEvent("userStateChange", result);
        }
        else{
            result = buildResult(json, true);
            bridge.dispatchEvent("userStateChange", result);
        }
    }

    /**
     * After the base class handles the token, an empty token fails the waiting page call;
     * otherwise the user profile is fetched before the page gets an answer.
     */
    @Override
    public void onLoginSuccess(AccessTokenBean accessToken) {
        super.onLoginSuccess(accessToken);
        if (MintSDKLoginHelper.hasEmptyToken()) {
            if(pendingResponder != null){
                pendingResponder.respond(buildResult(false));
            }
            pendingResponder = null;
        }
        else {
            NetworkApi.fetchLoginUser(new ResultCallback2<LoginUserInfo>() {
                @Override
                public void onSuccess(LoginUserInfo response) {
                    // A profile with code 200 is saved, sent to the page as data, and the page is
                    // reloaded so it picks up the logged-in state; any other result clears the
                    // responder without replying.
                    if(response!=null &&response.getCode()==200){
                        LoginManager.getInstance().saveUserInfo(response);
                        String json = JsonUtil.toJson2(response.getUser());
                        Logger.e("parseObject: " + json);
                        if(pendingResponder != null){
                            pendingResponder.respond(buildResult(json, true));
                        }
                        pendingResponder = null;
                        webView.reload();
                    }else {
                        pendingResponder = null;
                    }
                }

                @Override
                public void onError(String errorMessage, int statusCode) {
                    Logger.d("requestLoginUserInfo onError===" + errorMessage);
                    if(pendingResponder != null){
                        pendingResponder.respond(buildResult(false));
                    }
                    pendingResponder = null;
                }
            });
        }
    }

    /**
     * Without a title bar, or on a deposit page, the activity closes at once; otherwise the back
     * step goes first to the page, if the bridge reports it can go back in-page, then to WebView
     * history.
     */
    @Override public void finish() {
        if (!shouldShowTitle()) {
            super.finish();
            return;
        }
        if (isDepositUrl(webView.getUrl())) {
            super.finish();
        } else {
            // The page's "goBack" runs first, and whatever it replies, goBackOrFinish runs next,
            // so one press can do both an in-page and a history step.
            if (bridge.canGoBackInPage) {
                bridge.callJs("goBack", null, new JsBridge.Responder() {
                    @Override public void respond(Object data) {
                        goBackOrFinish();
                    }
                });
            } else {
                goBackOrFinish();
            }
        }
    }

    /**
     * Calls super.finish directly so it does not enter the overridden finish() again.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.finish();
        }
    }

    //充值页面
    private boolean isDepositUrl(String url) {
        // True for any URL under the deposit path on the configured server host; null is false.
        return url != null && url.startsWith(UrlConfig.serverHost + "/pay/deposit");
    }

    /**
     * Closes without the back-navigation steps in finish().
     */
    public void closeActivity() {
        super.finish();
    }

    /**
     * Kept as a protected hook so subclasses can register handlers on the bridge in the same way.
     */
    protected void registerMethod(JsBridge bridge, String method, JsBridge.MethodHandler handler ) {
        bridge.register(method, handler);
    }

    /**
     * Reads the "KEY_URL" extra; it returns null when that extra is absent.
     */
    private String getUrlFromIntent() {
        String url = "";
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("KEY_URL");
        }
        return url;
    }

    /**
     * Reads "KEY_SHOW_TITLE", defaulting to true when absent; it decides both title bar visibility
     * and whether finish() tries back navigation.
     */
    private boolean shouldShowTitle() {
        boolean showTitle = true;
        Intent intent = getIntent();
        if (intent != null) {
            showTitle = intent.getBooleanExtra("KEY_SHOW_TITLE", true);
        }
        return showTitle;
    }

    /**
     * The title bar follows the title reported by the loaded page; the URL is not used.
     */
    @Override public void onTitleChanged(String pageTitle, String pageUrl) {
        titleBar.setTitle(pageTitle);
    }

    /**
     * Gives just {"success":true} or {"success":false}, with no data key.
     */
    protected JSONObject buildResult(boolean success) {
        return buildResult("data", null, success);
    }

    protected JSONObject buildResult(Object data, boolean success) {
        return buildResult("data", data, success);
    }

    /**
     * data is added as raw JSON text, so it must already be valid JSON: ("data", "{\"idx\":0}",
     * true) gives {"data":{"idx":0},"success":true}, while a bare word makes parsing fail and the
     * method returns null.
     */
    protected JSONObject buildResult(String dataKey, Object data, boolean success) {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        // A null data leaves out the key entirely instead of writing "data":null.
        if(data!=null){
            sb.append('"');
            sb.append(dataKey);
            sb.append('"');
            sb.append(':');
            sb.append(data);
            sb.append(',');
        }
        sb.append('"');
        sb.append("success");
        sb.append('"');
        sb.append(':');
        sb.append(success);

        sb.append("}");

        JSONObject result = null;
        try {

            result = new JSONObject(sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private KeyboardLayout kbl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    //保存文字到剪切板
    public static void copyToClipboard(Context context, String text) {
            // Stores the text as a plain-text clip labelled "text", replacing the current primary
            // clip.
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }


    Handler handler=new Handler();
    @Override
    protected void onStart() {
        super.onStart();
        // Enables loads of the payment continue page while the activity is started.
        started=true;
    }

    @Override
    protected void onStop() {
        // Cleared before the base onStop so loads of the continue page are blocked from this point
        // on.
        started=false;
        super.onStop();
    }
}
