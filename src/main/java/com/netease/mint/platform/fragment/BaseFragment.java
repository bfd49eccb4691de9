/*
 * Base class for the SDK's fragments that inflates its layout once and keeps it when the view is
 * recreated. onCreateView inflates getLayoutId() only while contentView is null, runs initWindow,
 * initData, initView and afterInitView in that order, and detaches the cached view from any
 * earlier parent before returning it. onHiddenChanged turns show and hide into the onShowFragment
 * and onHideFragment hooks. onStart and onStop report to ApplicationStateMonitor, and onDestroy
 * drops the cached view so the next creation inflates again.
 */
package com.netease.mint.platform.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.mint.platform.R;
import com.netease.mint.platform.utils.ToastUtils;
import com.netease.mint.platform.utils.UiUtils;
import com.netease.mint.platform.utils.NetworkUtil;

@Instrumented
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected View contentView;

    /** 记录Fragment当前是否处于隐藏状态 */
    protected boolean hidden = false;

    /**
     * Fragment初始化
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The enter and exit calls bracket the whole method, so the trace covers inflation and the
        // init hooks.
        TraceMachine.enterMethod(this.getClass().getName(), "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", null);
        super.onCreateView(inflater, container, savedInstanceState);
        // The hooks run only on first inflation. A view recreated from the back stack reuses the
        // same view without running initialization again.
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
            initWindow(contentView);
            initData();
            initView(contentView);
            afterInitView();
        }
        // An Android view can have only one parent, so the cached view is removed from its old
        // container before the framework attaches it again.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        View view = contentView;
        TraceMachine.exitMethod();
        return view;
    }

    public View getContentView() {
        return contentView;
    }
    /**
     * 获取布局显示的资源ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化窗口属性
     */
    protected void initWindow(View contentView) {

    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 初始化控件
     */
    protected void initView(View contentView) {

    }

    @Override
    public void onClick(View v) {

    }

    protected void afterInitView() {

    }

    protected void showWarning(String info) {
        ToastUtils.showAppToast(info);
    }

    public boolean isFragmentDetach() {
        // True both before attachment and after detach, so callers can use it to guard results
        // that arrive later.
        return getActivity() == null || isDetached();
    }


    /**
     * 检测网络是否可用
     */
    protected boolean checkNetworkAvailable() {
        boolean result = true;
        // Shows the no-network toast and returns false. A result of true means only that the
        // connectivity check passed.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtils.showAppToast(getString(R.string.mint_net_work_un_available_tips));
            result = false;
        }
        return result;
    }

    /**
     * 此方法在真实Fragment显示或隐藏的时候调用
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored before the hooks run, so they and subclasses can read the new state.
        this.hidden = hidden;
        if (hidden) {
            onHideFragment();
        } else {
            onShowFragment();
        }
    }

    protected void onShowFragment() {

    }

    protected void onHideFragment() {

    }

    @Override
    public void onDestroy() {
        this.contentView = null; //手动释放view
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(), "onStart#()V", null, getActivity());
    }

    @Override
    public void onStop() {
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(), "onStop#()V", null, getActivity());
        super.onStop();
        if (getActivity() != null) {
            // The keyboard is hidden on stop only while an activity is still attached.
            UiUtils.hideKeyboard(getActivity());
        }
    }

    public void initFragment(int id, BaseFragment fragment) {
        // The fragment is added only when the activity exists and id names a FrameLayout;
        // otherwise the call does nothing. The commit is asynchronous.
        if ((getActivity() != null) && (getActivity().findViewById(id) instanceof  FrameLayout)) {
            FragmentTransaction transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(id, fragment);
            transaction.commit();
        }
    }
}
