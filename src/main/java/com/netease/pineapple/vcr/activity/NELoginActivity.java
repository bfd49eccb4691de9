/*
 * Signs the user in with an account name and password through the URS SDK and then syncs the
 * profile with the app backend. onCreate wires the click and text listeners and prefills the last
 * saved user name. The two TextWatchers enable the login button only while both fields hold text,
 * and show each clear button only while its field is non-empty. A login click validates the input
 * and calls doLogin, and the SDK answers through this class's URSAPICallback methods. On success,
 * completeLogin stores the name, calls BoluoApi.updateLoginInfo, saves the returned profile,
 * replaces the cached subscription and favorite states, posts an IntHolder event and finishes with
 * RESULT_OK. Failures from the SDK or the backend call go through onLoginFailed.
 */
package com.netease.pineapple.vcr.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.netease.galaxy.i;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.activity.RegisterActivity;
import com.netease.pineapple.common.http.HeaderInterceptor;
import com.netease.pineapple.common.util.DeviceUtils2;
import com.netease.pineapple.common.util.PrefsManager;
import com.netease.pineapple.entity.user.UserInfoItem;
import com.netease.pineapple.util.ResponseParser;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.analytics.UserSessionManager;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.api.JsonResponseHandler;
import com.netease.pineapple.vcr.databinding.NeLoginActivityBinding;
import com.netease.pineapple.vcr.detail.ViewStateCache;
import com.netease.pineapple.vcr.entity.ProfileInfroBean;
import com.netease.pineapple.vcr.entity.UserInfoBean;
import com.netease.pineapple.vcr.holder.IntHolder;
import com.netease.pineapple.vcr.servicecfg.EnvConfig;

import de.greenrobot.event.EventBus;

/**
 * Acts as the click listener for every button on the page and as the URS SDK callback for login
 * results.
 */
public class NELoginActivity extends BaseFragmentActivity implements View.OnClickListener, URSAPICallback {

    private NeLoginActivityBinding loginBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginBinding = DataBindingUtil.setContentView(this, R.layout.activity_ne_login);
        loginBinding.registerBtn.setOnClickListener(this);
        loginBinding.forgetPwdBtn.setOnClickListener(this);
        loginBinding.loginBtn.setOnClickListener(this);
        loginBinding.backBtn.setOnClickListener(this);
        // The watchers are registered before the prefill on the next line, so that setText already
        // runs them and sets the login and clear button states for the saved name.
        loginBinding.accountEdit.addTextChangedListener(accountWatcher);
        loginBinding.pwdEdit.addTextChangedListener(passwordWatcher);
        loginBinding.accountEdit.setText(PrefsManager.getInstance().getString(
                PrefsManager.KEY_LAST_USER_NAME, ""));
        loginBinding.clearAccountBtn.setOnClickListener(this);
        loginBinding.clearPwdBtn.setOnClickListener(this);
        // prefill test credentials in the debug environment
        if (EnvConfig.isDebugEnv()) {
            loginBinding.accountEdit.setText("tester@mail.example");
            loginBinding.pwdEdit.setText("password_placeholder");
        }
    }

    /**
     * The watcher is a field initializer, so it exists before onCreate registers it.
     */
    TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The button state is recomputed from both fields on every edit, because either field
            // alone can disable it.
            updateLoginButton();
            if (TextUtils.isEmpty(loginBinding.accountEdit.getText())) {
                loginBinding.clearAccountBtn.setVisibility(View.GONE);
            } else {
                loginBinding.clearAccountBtn.setVisibility(View.VISIBLE);
            }
        }
    };
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateLoginButton();
            if (TextUtils.isEmpty(loginBinding.pwdEdit.getText())) {
                loginBinding.clearPwdBtn.setVisibility(View.GONE);
            } else {
                loginBinding.clearPwdBtn.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Login is enabled only when both fields are non-empty. For example, an account of "a" with an
     * empty password disables it. Whitespace counts as text here; validateInput rejects a blank
     * account later.
     */
    private void updateLoginButton() {
        if (loginBinding.accountEdit.getText() == null || loginBinding.accountEdit.getText().length() <= 0
                || loginBinding.pwdEdit.getText() == null
                || loginBinding.pwdEdit.getText().length() <= 0) {
            loginBinding.loginBtn.setEnabled(false);
        } else {
            loginBinding.loginBtn.setEnabled(true);
        }
    }


    private void openRegisterPage(String url) {
        Intent h5Intent = new Intent(NELoginActivity.this, RegisterActivity.class);
        // The URL extra tells RegisterActivity which page to show, and the same screen serves both
        // registration and password recovery.
        h5Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        h5Intent.putExtra("url", url);
        NELoginActivity.this.startActivity(h5Intent);
        // The transition override must follow startActivity to apply to this launch.
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(loginBinding.forgetPwdBtn)) {
            openRegisterPage("https://account.example/reg/reg_mob2_retake_pw.jsp");
        } else if (view.equals(loginBinding.registerBtn)) {
            openRegisterPage("https://zc.account.example/m/regInitialized?pd=YOUR_PRODUCT_ID&pkid" +
                    "=YOUR_PRODUCT_KEY&pkht=app.example");
        } else if (view.equals(loginBinding.loginBtn)) {
            // The keyboard is hidden before validation, so it is also hidden when validation
            // fails.
            DeviceUtils2.hideKeyboard(this, loginBinding.pwdEdit);
            if (validateInput()) {
                doLogin(loginBinding.accountEdit.getText().toString(), loginBinding.pwdEdit.getText().toString());
            }
        } else if (view.equals(loginBinding.backBtn)) {
            finish();
        } else if (view.equals(loginBinding.clearPwdBtn)) {
            loginBinding.pwdEdit.setText("");
        } else if (view.equals(loginBinding.clearAccountBtn)) {
            loginBinding.accountEdit.setText("");
        }
    }

    private boolean validateInput() {
        // The account is trimmed, so an account of only spaces is rejected. The password is not
        // trimmed, so one made of spaces passes. Each failure shows a prompt toast and returns
        // false without logging in.
        if (TextUtils.isEmpty(loginBinding.accountEdit.getText().toString().trim())) {
            ToastUtils.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(loginBinding.pwdEdit.getText().toString())) {
            ToastUtils.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void doLogin(String name, String pwd) {
        // The loading tips are set to state 0 for the request; onLoginFailed hides them and
        // finishWithResult sets state 3.
        loginBinding.loadTips.setTips(0);
        // This activity is passed to customize and, as the URSAPICallback, receives the
        // asynchronous result in onSuccess or onError.
        URSdk.customize(this).setTag("login").build().requestURSLogin(name, pwd, true);
    }

    @Override
    public void onSuccess(URSAPI urs, Object object, Object data) {
        // Only the LOGIN API is acted on; callbacks for other URSAPI values are ignored.
        if (urs == URSAPI.LOGIN) {
            completeLogin();
        }
    }

    @Override
    public void onError(URSAPI urs, int off, int errorCode, Object data, Object context) {
        if (urs == URSAPI.LOGIN) {
            // Every error code falls back to the generic network error text, except 460, which
            // shows the login-failed hint.
            String tip = getResources().getString(R.string.toast_net_request_error);
            switch (errorCode) {
                case 460:
                    tip = getResources().getString(R.string.login_failed_hint);
                    break;
            }
            onLoginFailed(tip);
        }
    }

    private void completeLogin() {
        String name = loginBinding.accountEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            if (!name.contains("@")) {
                name = name + "@163.com";
            }
        }
        NEConfig.setUserName(name);
        if (!TextUtils.isEmpty(name)) {
            PrefsManager.getInstance().putString(PrefsManager.KEY_LAST_USER_NAME, name);
            // The last-user preference is written before the backend answers, so the next visit
            // prefills this name even if the sync fails.
            BoluoApi.updateLoginInfo(name, "", new JsonResponseHandler() {
                @Override
                public void onSuccess(String url, int statusCode, String response) {
                    ProfileInfroBean profile = ResponseParser.parseProfileInfo(response);
                    UserInfoBean userInfo = profile.getData();
                    // A missing data object is treated as wrong credentials, which routes to
                    // onLoginFailed.
                    if (userInfo != null) {
                        // first, save the user profile
                        UserInfoItem info = new UserInfoItem();
                        info.setAvatar(userInfo.head);
                        info.setNick(userInfo.nick);
                        info.setSignature(userInfo.signature);
                        // The profile is saved even when the response is not OK; only the cache
                        // replacement below depends on isOk.
                        UserSessionManager.saveUserInfo(info);

                        // second, take over the subscription and favorite state from the server
                        if (profile.isOk()) {
                            // A null list clears the cached states rather than leaving them
                            // unchanged, so no subscriptions from an earlier session survive.
                            if (profile.getSubscribeNetEaseCodes() != null) {
                                ViewStateCache.getInstance().replaceCodeStates(profile.getSubscribeNetEaseCodes(), true);
                            } else {
                                ViewStateCache.getInstance().clearCodeStates(true);
                            }
                            if (profile.getFavoriteVideos() != null) {
                                ViewStateCache.getInstance().replaceVideoStates(profile.getFavoriteVideos(), true);
                            } else {
                                ViewStateCache.getInstance().clearVideoStates(true);
                            }
                        }

                        // third notify the info changed
                        EventBus.getDefault().post(new IntHolder(1));

                        // finally, close the login page
                        finishWithResult();
                    } else {
                        onLoginFailed("账号或密码错误");
                    }
                }

                @Override
                public void onError(String url, int statusCode, Throwable error, String rawResponse) {
                    // An HTTP failure of the sync shows the same wrong-credentials message as
                    // missing profile data.
                    NELoginActivity.this.onLoginFailed("账号或密码错误");
                }
            });
        }
    }

    /**
     * The caller of startActivityForResult sees RESULT_OK with the extra "login" set to true.
     */
    private void finishWithResult() {
        loginBinding.loadTips.setTips(3);
        Intent data = new Intent();
        data.putExtra("login", true);
        setResult(Activity.RESULT_OK, data);
        i.a(HeaderInterceptor.getEncryptedUserName("neteasemobiledat"));
        finish();
    }

    private void onLoginFailed(String tip) {
        // The SDK login data is cleared on every failure, including a backend failure that comes
        // after a successful URS login, so the SDK is not left signed in.
        NEConfig.clearLoginData();
        ToastUtils.makeText(this, tip, Toast.LENGTH_SHORT).show();
        // Hiding the tips view ends the loading state set in doLogin and leaves the form usable
        // for another try.
        loginBinding.loadTips.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A timestamp is used as the page id, so the start event here and the end event in onPause
        // share the same id for one visit.
        pageTitle = String.valueOf(System.currentTimeMillis());
        StatsReporter.reportDuDetail("", "", "", "网易通行证登录页", pageTitle, "start",
                "tab",
                "选择登录页");
    }

    @Override
    protected void onPause() {
        // The end event is reported before super.onPause, while pageTitle still holds this visit's
        // id.
        StatsReporter.reportDuDetail("", "", "", "网易通行证登录页", pageTitle, "end", "tab",
                "选择登录页");
        super.onPause();
    }

}
