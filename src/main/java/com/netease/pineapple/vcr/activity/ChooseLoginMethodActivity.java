/*
 * Lets the user choose a login route (a passport login screen, WeChat, QQ or Weibo) and turns a
 * successful third-party authorization into a signed-in session. onCreate wires the buttons,
 * creates the per-channel helpers and, through initSdkAndLogout, starts URS SDK init and logs out
 * any stored token. WeChat and QQ go through URSOauth.authorize with this activity as the
 * URSAPICallback, so onSuccess passes the OAuth token to the matching helper; Weibo uses
 * WeiboLoginHelper, whose success also feeds sinaWeiboLogin. Each helper reports back through
 * onLoginResult, which sends the session to the server, stores the profile and favorite state, and
 * returns login=true to the caller. loginType is shared state that onActivityResult and onDestroy
 * both read.
 */
package com.netease.pineapple.vcr.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.OauthToken;
import com.netease.loginapi.expose.Progress;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.util.Trace;
import com.netease.oauth.URSOauth;
import com.netease.oauth.expose.AuthConfig;
import com.netease.oauth.tencent.QQOauthAccessToken;
import com.netease.oauth.tencent.WechatAccessToken;
import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.helper.LoginCallbacks;
import com.netease.pineapple.entity.user.UserInfoItem;
import com.netease.pineapple.common.http.HeaderInterceptor;
import com.netease.pineapple.login.helper.QqLoginHelper;
import com.netease.pineapple.login.helper.SinaWeiboLoginHelper;
import com.netease.pineapple.login.helper.WechatLoginHelper;
import com.netease.pineapple.util.ResponseParser;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.util.WeChatUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.analytics.UserSessionManager;
import com.netease.pineapple.vcr.databinding.ChooseLoginMethodBinding;
import com.netease.pineapple.vcr.detail.ViewStateCache;
import com.netease.pineapple.vcr.detail.WeiboLoginHelper;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.api.JsonResponseHandler;
import com.netease.pineapple.vcr.entity.ProfileInfroBean;
import com.netease.pineapple.vcr.entity.UserInfoBean;
import com.netease.pineapple.vcr.holder.IntHolder;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import de.greenrobot.event.EventBus;

public class ChooseLoginMethodActivity extends BaseFragmentActivity implements View.OnClickListener , URSAPICallback, LoginCallbacks.TokenCallback{
    ChooseLoginMethodBinding binding;
    private static WechatLoginHelper wechatLogin;
    private SinaWeiboLoginHelper sinaWeiboLogin;
    private QqLoginHelper qqLogin;
    /**
     * Rebuilt on every Weibo tap; onActivityResult forwards results to it only while loginType
     * holds the Weibo label.
     */
    private WeiboLoginHelper weiboOauth;
    /**
     * Entry-point tag from the come_source extra; it stays empty when the extra is missing or
     * empty, and it goes with every stats report.
     */
    private String comeSource = "";
    /**
     * Label of the last login button tapped. Empty means no method was tried, which onDestroy
     * reports; the Weibo value gates result forwarding in onActivityResult.
     */
    private String loginType = "";

    /**
     * Set only when initSdkAndLogout starts SDK init and never reset here; needsSdkInit uses it to
     * pick which toast to show.
     */
    private boolean initializing;

    /**
     * One listener shared by SDK init, logout and the WeChat and QQ flows; it only writes trace
     * logs and changes no UI.
     */
    private Progress progress = new Progress() {
        @Override
        public void onProgress() {
            Trace.p(getClass(), "onProgress");
        }

        @Override
        public void onDone(boolean succ) {
            Trace.p(getClass(), "onProgressDone[%s]", succ);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_choose_login_method);
        if(getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("come_source"))){
            comeSource = getIntent().getStringExtra("come_source");
        }
        binding.closeBtn.setOnClickListener(this);
        binding.weixinLoginBtn.setOnClickListener(this);
        binding.neLoginBtn.setOnClickListener(this);
        binding.qqLoginBtn.setOnClickListener(this);
        binding.weiboLoginBtn.setOnClickListener(this);

        wechatLogin = new WechatLoginHelper();
        sinaWeiboLogin = new SinaWeiboLoginHelper();
        qqLogin = new QqLoginHelper();
        // Runs after the helpers exist. Init and logout finish asynchronously, so a login tap
        // before init completes is caught by needsSdkInit and gets a toast instead.
        initSdkAndLogout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timestamp is the key that pairs this start event with the end event that onPause
        // sends using the same pageTitle.
        pageTitle = String.valueOf(System.currentTimeMillis());
        StatsReporter.reportDuDetail("", "", "", "选择登录页", pageTitle, "start", "tab", comeSource);
    }

    @Override
    public void onClick(View v) {
        if(v.equals(binding.closeBtn)){
            // Finishes without calling setResult, so the caller gets Android's default
            // RESULT_CANCELED.
            finish();
        }
        else if(v.equals(binding.neLoginBtn)){//通行证登录
            loginType = "通行证";
            StatsReporter.reportLogin(comeSource, loginType);
            Intent intent = new Intent();
            intent.setClass(this,NELoginActivity.class);
            // Request code 0x1001 is matched in onActivityResult, which passes a positive result
            // straight through to this screen's caller.
            this.startActivityForResult(intent,0x1001);
        }

        else if(v.equals(binding.weixinLoginBtn)){//微信登录
            loginType = "微信";
            StatsReporter.reportLogin(comeSource, loginType);
            // needsSdkInit returns true while the SDK still needs init; the login is then skipped
            // and a toast is shown instead.
            if (!needsSdkInit()) {
                if (WeChatUtils.isInstalled(this)) {
                    loginWithWechat();
                }else {
                    ToastUtils.makeText(this, R.string.toast_wechat_not_found, 0).show();
                }
            }
        }
        else if(v.equals(binding.qqLoginBtn)){//QQ登录
            loginType = "QQ";
            StatsReporter.reportLogin(comeSource, loginType);
            if (!needsSdkInit()) {
                loginWithQq();
            }
        }
        else if(v.equals(binding.weiboLoginBtn)){//微博登录
            loginType = "微博";
            StatsReporter.reportLogin(comeSource, loginType);
            if (!needsSdkInit()) {
                loginWithWeibo();
            }
        }
    }

    @Override
    protected void onPause() {
        // Hides the loading tips whenever the screen leaves the foreground, so a login still in
        // flight doesn't leave them showing on return.
        binding.loadTips.setVisibility(View.GONE);
        StatsReporter.reportDuDetail("", "", "", "选择登录页", pageTitle, "end", "tab", comeSource);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The empty login type is reported only when no login button was tapped during this
        // activity's life, marking an exit without any attempt.
        if(TextUtils.isEmpty(loginType)){
            StatsReporter.reportLogin(comeSource,"");
        }
        super.onDestroy();
    }

    /**
     * Asks NEConfig whether SDK init is still pending. If so, it shows the "still initializing"
     * toast when initSdkAndLogout started init, otherwise the init-error toast, and returns true
     * so the caller skips the login.
     */
    private boolean needsSdkInit() {
        boolean init = NEConfig.needMobInit();
        if (init) {
            ToastUtils.makeText(this, initializing ? R.string.toast_urs_not_initing : R.string.toast_urs_not_init_error, 0).show();
        }
        return init;
    }

    //微信登录
    private void loginWithWechat() {
        progress.onProgress();
        // Every login start sets tips state 0; finishLogin later switches to state 3.
        binding.loadTips.setTips(0);
        // The result comes back asynchronously in onSuccess as AUTH_WX, or in onError.
        URSOauth.obtain().authorize(this, AuthConfig.AuthChannel.WEIXIN, this);
    }

    //微博登录
    private void loginWithWeibo() {
        // A fresh helper replaces any earlier one. On success the Weibo token goes to
        // sinaWeiboLogin together with a new empty OauthToken, and that helper then calls
        // onLoginResult like the other channels.
        weiboOauth = new WeiboLoginHelper(this, new WeiboLoginHelper.LoginCallback() {
            @Override
            public void onLoginSuccess(final Oauth2AccessToken oauth) {
                if (null != sinaWeiboLogin) {
                    sinaWeiboLogin.login(new OauthToken(), ChooseLoginMethodActivity.this, oauth, ChooseLoginMethodActivity.this);
                }
            }

            @Override
            public void onSessionValid() {
                binding.loadTips.setTips(0);
            }

            @Override
            public void onLoginFailed() {
                showLoginFailed();
            }
        });
        binding.loadTips.setTips(0);
        weiboOauth.login();
    }

    //QQ登录
    private void loginWithQq() {
        progress.onProgress();
        binding.loadTips.setTips(0);
        URSOauth.obtain().authorize(this, AuthConfig.AuthChannel.QQ, this);
    }

    // 初始化 URS SDK，并注销已有登录
    private void initSdkAndLogout() {
        // Init starts only when NEConfig reports it pending; initializing stays true afterwards
        // because nothing here clears it.
        if (NEConfig.needMobInit()) {
            this.initializing = true;
            URSdk.customize(this).setProgress(progress).setTag("sdkInit").build().requestInitMobApp();
        }
        // Any stored token is logged out, so each visit to this screen starts from a signed-out
        // state.
        if (!TextUtils.isEmpty(NEConfig.getToken())) {
            URSdk.customize(this).setProgress(progress).setTag("logout").build().requestLogout();
        }
    }

    @Override
    public void onSuccess(URSAPI ursapi, Object result, Object customize) {
        // Only OauthToken results are handled and anything else is ignored; the instanceof test
        // alone already rejects null.
        if (null != result && result instanceof OauthToken) {
            binding.loadTips.setVisibility(View.VISIBLE);
            // The URSAPI value picks which token class to cast to and which helper receives it;
            // each helper then calls back into onLoginResult.
            switch (ursapi) {
                case AUTH_QQ://QQ登录
                    QQOauthAccessToken qqAccessToken = (QQOauthAccessToken) ((OauthToken) result).getOauthTokenObject();
                    qqLogin.login((OauthToken) result, this, qqAccessToken, this);
                    break;
                // Handles a Weibo token that arrives through URSOauth; the Weibo button itself
                // goes through WeiboLoginHelper instead.
                case AUTH_SINA_WEIBO://微博登录
                    Oauth2AccessToken oauth2AccessToken = (Oauth2AccessToken) ((OauthToken) result).getOauthTokenObject();
                    sinaWeiboLogin.login((OauthToken) result, this, oauth2AccessToken, this);
                    break;
                case AUTH_WX://微信登录
                    WechatAccessToken wechatAccessToken = (WechatAccessToken) ((OauthToken) result).getOauthTokenObject();
                    wechatLogin.login((OauthToken) result, this, wechatAccessToken, this);
                    break;
            }
        }
    }

    @Override
    public void onError(URSAPI ursapi, int action, int code, Object newTokenObject, Object customize) {
        // For WeChat, code -2 only hides the tips, and any other code clears login data and shows
        // the failure toast; errors from any other API only hide the tips.
        if (ursapi == URSAPI.AUTH_WX) {
            if (code == -2) {
                binding.loadTips.setVisibility(View.GONE);
            } else {
                showLoginFailed();
            }
        } else {
            binding.loadTips.setVisibility(View.GONE);
        }
    }

    //登录结果回调
    @Override
    public void onLoginResult(OauthToken oauthToken, final String userName, String sessionID, int domain, String opt) {
        NEConfig.getId();

        // An empty session ID from a helper counts as a failed login and never reaches the server.
        if (TextUtils.isEmpty(sessionID)) {
            showLoginFailed();
        } else {
            // Sends the session ID and opt to the server. The reply carries the profile and, when
            // isOk, the subscribed codes and favorite videos.
            BoluoApi.updateLoginInfo(sessionID, opt, new JsonResponseHandler() {
                @Override
                public void onSuccess(String url, int statusCode, String response) {
                    ProfileInfroBean infoBean = ResponseParser.parseProfileInfo(response);
                    UserInfoBean head = infoBean.getData();
                    // A reply without a data object is treated as a failure even though the HTTP
                    // call succeeded.
                    if (head != null) {
                        UserInfoItem item = new UserInfoItem();
                        item.setAvatar(head.head);
                        item.setNick(head.nick);
                        item.setSignature(head.signature);
                        UserSessionManager.saveUserInfo(item);

                        //初始化视频和订阅的收藏状态Cache
                        if(infoBean.isOk()){
                            // A null list clears the cached states, so states from before this
                            // login are not kept; a non-null list replaces them.
                            if (infoBean.getSubscribeNetEaseCodes() == null) {
                                ViewStateCache.getInstance().clearCodeStates(true);
                            } else {
                                ViewStateCache.getInstance().replaceCodeStates(infoBean.getSubscribeNetEaseCodes(), true);
                            }

                            if (infoBean.getFavoriteVideos() == null) {
                                ViewStateCache.getInstance().clearVideoStates(true);
                            } else {
                                ViewStateCache.getInstance().replaceVideoStates(infoBean.getFavoriteVideos(), true);
                            }
                        }

                        // Posts IntHolder(1) on the default EventBus before the screen closes, so
                        // subscribers hear of the login first.
                        EventBus.getDefault().post(new IntHolder(1));

                        finishLogin();

                    } else {
                        showLoginFailed();
                    }
                }

                @Override
                public void onError(String url, int statusCode, Throwable throwable, String response) {
                    showLoginFailed();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to URSOauth first so it can complete its channel authorizations; Weibo
        // results also go to weiboOauth, but only when Weibo was the last choice.
        URSOauth.obtain().onActivityResult(requestCode, resultCode, data);
        if(null != weiboOauth && "微博".equals(loginType)){
            binding.loadTips.setTips(0);
            weiboOauth.handleActivityResult(requestCode, resultCode, data);
        }
        // For the passport request a result with login=true is handed unchanged to the caller and
        // this screen closes; other request codes reach the base class.
        if (requestCode == 0x1001) {
            if (resultCode == RESULT_OK && data != null) {
                boolean isLogged = data.getBooleanExtra("login", false);
                if (isLogged) {
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sets tips state 3 and returns RESULT_OK with login=true, the extra that callers such as
     * ChooseSexActivity check, then closes.
     */
    private void finishLogin() {
        binding.loadTips.setTips(3);
        Intent intent = new Intent();
        intent.putExtra("login", true);
        setResult(RESULT_OK, intent);
        com.netease.galaxy.i.a(HeaderInterceptor.getEncryptedUserName("neteasemobiledat"));
        finish();
    }

    private void showLoginFailed() {
        // Clears the SDK's stored login data before telling the user, so a failed attempt leaves
        // none of it behind.
        NEConfig.clearLoginData();
        ToastUtils.makeText(this, "登录失败", 0).show();
        binding.loadTips.setVisibility(View.GONE);
    }
}
