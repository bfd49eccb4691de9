/*
 * Base class for centered dialog fragments. Subclasses give a layout id and fill the view in
 * initView, and onCreateView configures the window before inflating. It schedules no dismiss of
 * its own, but exposes a public Handler on which a message with what == 1 dismisses the dialog.
 * onDestroy clears that handler's queue so no dismiss runs after destruction. show and dismiss
 * both use the state-loss-tolerant variants.
 */
package com.netease.mint.platform.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

import java.lang.reflect.Field;

/**
 * 基本弹窗
 */
@Instrumented
public abstract class SimpleDialogFragment extends DialogFragment {

    private static final Class dialogClass = DialogFragment.class;
    long defaultDelay = 1000;
    /**
     * -1 means not yet resolved. The first onCreateView caches getLayoutId() here.
     */
    private int layoutRes = -1;
    public Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what){
                case 1:
                    dismiss();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TraceMachine.enterMethod(this.getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        TraceMachine.exitMethod();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceMachine.enterMethod(this.getClass().getName(), "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", null);
        final Dialog dialog = getDialog();
        String tag = getTag();

        // The gravity is fixed at CENTER. This class has no getGravity hook.
        getDialog().getWindow().setGravity(Gravity.CENTER);
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        onDialogReady(dialog);
        if (layoutRes == -1) {
            layoutRes = getLayoutId();
        }
        // Inflated with no parent and not attached. The returned view becomes the dialog's
        // content, so the root's XML layout params are not applied.
        View v = inflater.inflate(layoutRes, null, false);
        initView(v);
        TraceMachine.exitMethod();
        return v;
    }

    // 子类可在此对Dialog做额外配置
    public void onDialogReady(final Dialog dialog) {
    }

    /**
     * Returns early if the fragment is already added or being removed. It sets the same private
     * DialogFragment flags by reflection, printing and skipping any field it cannot find. manager
     * and tag must be non-null, because both are used without a check.
     */
    public void show(FragmentManager manager, String tag) {
        if (isAdded()||isRemoving()) {
            return;
        }
        // 通过反射设置DialogFragment的内部状态，再以允许状态丢失的方式提交事务
        try {
            Field showBydismissedField = dialogClass.getDeclaredField("mDismissed");
            showBydismissedField.setAccessible(true);
            showBydismissedField.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shownByMeField = dialogClass.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        if (tag.equals(getTag())) {
            ft.remove(this);
        }
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Always uses the state-loss variant, so dismissing after onSaveInstanceState does not throw.
     */
    @Override
    public void dismiss() {
        super.dismissAllowingStateLoss();
    }

    public abstract void initView(View v);

    public abstract int getLayoutId();

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(), "onStart#()V", null, getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(), "onStop#()V", null, getActivity());
    }

    /**
     * Passing null removes every pending message and callback, including a queued what == 1
     * dismiss.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
