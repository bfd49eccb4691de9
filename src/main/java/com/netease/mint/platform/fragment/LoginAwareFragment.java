/*
 * Base fragment that receives login-related callbacks through a MintUpdateDispatcher tied to its
 * view lifecycle. Each callback is an empty hook for subclasses, except onCharge, which logs.
 */
package com.netease.mint.platform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.mint.platform.auth.LoginCallback;
import com.netease.mint.platform.control.MintUpdateDispatcher;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.orhanobut.logger.Logger;

/**登录感应的基类fragment*/
public abstract class LoginAwareFragment extends BaseFragment implements LoginCallback{
	private MintUpdateDispatcher helper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = super.onCreateView(inflater, container, savedInstanceState);
		// Created after the base class builds the view, once per onCreateView call, with this
		// fragment passed as the LoginCallback.
		helper = new MintUpdateDispatcher(this);
		return contentView;
	}
	
	@Override
	public void onDestroyView() {
		if(helper != null){
			// Unregistered and nulled together with the view, so a recreated view gets a new
			// dispatcher.
			helper.unregister2();
			helper=null;
		}
		super.onDestroyView();
	};
	
	@Override
	public void onResume() {
		super.onResume();
		if(helper != null){
			// Calls handlePending on every resume while a dispatcher exists.
			helper.handlePending();
		}
	}

	@Override
	public void onBindPhone(String msg) {

	}

	@Override
	public void onSesame() {

	}

	@Override
	public void onLoginSuccess(AccessTokenBean token) {
	}

	@Override
	public void onCancelLogin() {

	}

	@Override
	public void onUserStateChanged(UserStateChange state){
	}

	@Override
	public void onCharge(String msg) {
		Logger.e("recharge() called with: ");
	}
}
