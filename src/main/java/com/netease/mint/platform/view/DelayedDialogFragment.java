/*
 * Base class for dialog fragments that are added through a transaction and can dismiss themselves
 * after a delay. Subclasses supply the layout id and initView. onCreateView styles the window
 * (transparent background, gravity from getGravity, no cancel on outside touch), calls
 * onDialogReady, and then inflates the layout and passes it to initView. show adds the fragment
 * with a state-loss-tolerant commit, and showDelayed pairs it with a Handler message (what == 1)
 * that calls dismiss when it arrives. onCreate, onCreateView, onStart and onStop are reported to
 * TraceMachine or ApplicationStateMonitor.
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
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;

/**
 * @brief 可延时自动关闭的弹窗基类
 */
@Instrumented
public abstract class DelayedDialogFragment extends DialogFragment {



    /**
     * Reflection uses DialogFragment itself because getDeclaredField only finds fields declared on
     * that exact class, not on subclasses.
     */
    private static final Class dialogClass = DialogFragment.class;
    long defaultDelay = 1000;
    private boolean shownByMe;
    /**
     * -1 means not yet resolved. onCreateView caches getLayoutId() here the first time, and later
     * view creations reuse the cached id.
     */
    private int layoutRes = -1;
    public long startTime;
    public long endTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        TraceMachine.enterMethod(this.getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with theme 0 removes the dialog's title area and keeps the default dialog
        // theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        TraceMachine.exitMethod();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceMachine.enterMethod(this.getClass().getName(), "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", null);
        final Dialog dialog = getDialog();
        String tag = getTag();

        // getDialog() must be non-null here, which holds when the fragment is shown as a dialog.
        getDialog().getWindow().setGravity(getGravity());
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        onDialogReady(dialog);
        if (layoutRes == -1) {
            layoutRes = getLayoutId();
        }
        View v = inflater.inflate(layoutRes, container, true);
        initView(v);
        TraceMachine.exitMethod();
        return v;
    }

    public abstract void initView(View v);

    public abstract int getLayoutId();
    protected int getGravity() {
        return Gravity.CENTER;
    }

    // 子类可在此对Dialog做额外配置
    public void onDialogReady(final Dialog dialog) {
    }

    /**
     * Returns early if the fragment is already added or being removed, so repeated calls never add
     * it twice. The reflective writes set DialogFragment's private mDismissed to false and
     * mShownByMe to true before the commit. If either field is missing, the exception is printed
     * and the method carries on.
     */
    public void show(FragmentManager manager, String tag) {
        if (isAdded()||isRemoving()) {
            return;
        }
        shownByMe = true;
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
        // This check comes after the reflection, so with a null manager the flags are still
        // changed but nothing is committed.
        if(manager==null){
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        // If the fragment already carries this tag, it is removed and re-added in the same
        // transaction. tag must be non-null because equals is called on it.
        if (tag.equals(getTag())) {
            ft.remove(this);
        }
        ft.add(this,tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Only message 1 is handled, and it dismisses the dialog once the delay set in showDelayed has
     * passed.
     */
    Handler handler = new Handler(){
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
    /**
     * If an earlier auto-dismiss is still pending, it is cancelled and the dialog is dismissed
     * now. executePendingTransactions flushes that removal so it is complete before show checks
     * isAdded. The dialog is then shown and a new dismiss is scheduled delay milliseconds ahead,
     * so a delay of 1000 closes it one second after showing.
     */
    public void showDelayed(FragmentManager manager, String tag, long delay){
        if(handler.hasMessages(1)){
            handler.removeMessages(1);
            FragmentManager current = getFragmentManager();
            dismiss();
            if (current != null) {
                current.executePendingTransactions();
            }
        }
        show(manager,tag);
        handler.sendEmptyMessageDelayed(1,delay);
    }

    @Override
    public void dismiss() {
            // Acts only while a FragmentManager is attached, so a delayed message that arrives
            // after detachment does nothing.
            if(getFragmentManager()!=null) {
                Logger.d("dismiss: ");
                super.dismissAllowingStateLoss();
            }
    }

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

}
