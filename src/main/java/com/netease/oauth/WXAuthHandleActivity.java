/*
 * Receives WeChat authorization callbacks. It looks up the WeChat authorizer registered with
 * URSOauth and passes each incoming intent to it, with this activity as the event handler. A
 * success response's auth code is sent on for a token request, and any other response is reported
 * as a business error. The activity finishes after each response.
 */
package com.netease.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.util.Trace;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.oauth.expose.AuthConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

@Instrumented
public class WXAuthHandleActivity extends Activity implements IWXAPIEventHandler {
	private WXAuthorizer authorizer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// enterMethod and exitMethod bracket the body so the monitoring agent can trace onCreate.
		TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
		super.onCreate(savedInstanceState);
		// With no WeChat authorizer registered, nothing can receive the callback, so the activity
		// closes at once.
		authorizer = (WXAuthorizer) URSOauth.obtain().getAuthorizer(AuthConfig.AuthChannel.WEIXIN);
		if (authorizer != null) {
			authorizer.handleIntent(getIntent(), this);
			Trace.p(getClass(), "onCreate:%s", getIntent());
		} else {
			Trace.p(getClass(), "onCreate:Null");
			finish();
		}
		TraceMachine.exitMethod();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		Trace.p(getClass(), "onNewIntent:%s", getIntent());
		authorizer.handleIntent(getIntent(), this);
		// The flags must equal FLAG_ACTIVITY_CLEAR_TOP exactly; an intent carrying that flag
		// together with others does not finish the activity here.
		if (intent.getFlags() == Intent.FLAG_ACTIVITY_CLEAR_TOP) {
			finish();
		}
	}
	@Override
	public void onReq(BaseReq req) {
		Trace.p(getClass(), "onReq:%s", getIntent());
	}
	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// On success the response is a SendAuth.Resp, and its code is what the authorizer
			// exchanges for a token.
			String code = ((SendAuth.Resp) resp).code;
			authorizer.requestWXToken(code);
			Trace.p(getClass(), "OK:%s", code);
			break;
		default:
			authorizer.sendResult(AuthResult.ofError(URSException.ofBisuness(resp.errCode, resp.errStr)));
			Trace.p(getClass(), "onError[%s]:%s", resp.errCode, resp.errStr);
			break;
		}
		// Runs after both branches, so the activity never stays open once a response has been
		// handled.
		finish();
	}
	@Override
	protected void onStart() {
		super.onStart();
		ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
	}
}
