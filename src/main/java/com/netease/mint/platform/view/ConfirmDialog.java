/*
 * Builds an AlertDialog-style confirmation dialog from values collected by its Builder. create
 * copies the title, message, button texts, listeners, an optional content layout and the cancel
 * flag into a new dialog, and initView applies them to the mint_dialog layout when the view is
 * made. A button without text is hidden. A button click is handed to the caller's listener with
 * this dialog as the DialogInterface, and the dialog does not dismiss itself on a click. cancel
 * and onDismiss complete the DialogInterface contract.
 */
package com.netease.mint.platform.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;

/**
 * 类似Android的AlertDialog.
 */
public class ConfirmDialog extends DelayedDialogFragment implements DialogInterface {

    /**
     * These fields are filled only by Builder.apply and are not saved in the arguments, so a
     * dialog that the system re-creates starts with all of them empty.
     */
    protected String title;
    protected String message;
    protected String positiveText;
    protected String negativeText;
    protected View contentView;
    protected DialogInterface.OnClickListener positiveListener;
    protected DialogInterface.OnClickListener negativeListener;
    protected boolean cancelable;
    protected OnDismissListener dismissListener;
    private int layoutId;

    @Override
    public void initView(View root) {
        ((TextView) root.findViewById(R.id.title)).setText(title);
        // A null positiveText hides the button; text with a null listener shows a button whose
        // click does nothing.
        if (positiveText != null) {
            ((Button) root.findViewById(R.id.positiveButton)).setText(positiveText);
            if (positiveListener != null) {
                ((Button) root.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives BUTTON_POSITIVE and must call dismiss or cancel
                        // itself to close the dialog.
                        positiveListener.onClick(ConfirmDialog.this, BUTTON_POSITIVE);
                    }
                });
            }
        } else {
            root.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        }

        if (negativeText != null) {
            ((Button) root.findViewById(R.id.negativeButton)).setText(negativeText);
            if (negativeListener != null) {
                ((Button) root.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeListener.onClick(ConfirmDialog.this, BUTTON_NEGATIVE);
                    }
                });
            }
        } else {
            root.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }

        if (message != null) {
            ((TextView) root.findViewById(R.id.message)).setText(message);
        }

        // A non-zero layoutId is inflated and replaces any contentView from the builder; if
        // inflation throws, the stack trace is printed and the earlier contentView is kept.
        if(layoutId != 0){
            try{
                contentView = LayoutInflater.from(getContext()).inflate(layoutId, null, false);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // The custom view replaces everything already in the content container and wraps to its
        // own size.
        if (contentView != null) {
            ((LinearLayout) root.findViewById(R.id.content)).removeAllViews();
            ((LinearLayout) root.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // The stored flag is negated, so setCancelable2(true) makes the dialog non-cancelable,
        // while the default false leaves it cancelable.
        setCancelable(!cancelable);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwards every dismissal to the caller's listener after the base class has handled it.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mint_dialog;
    }

    @Override
    public void cancel() {
        // cancel behaves exactly like dismiss, so a button listener can close the dialog through
        // the DialogInterface it receives.
        dismiss();
    }

    /**
     * Collects the values for a ConfirmDialog; every setter returns the builder for chaining,
     * except setLayoutId, which returns nothing.
     */
    public static class Builder {
        protected Context context;
        protected String title;
        protected String message;
        protected String positiveText;
        protected String negativeText;
        protected View contentView;
        protected DialogInterface.OnClickListener positiveListener;
        protected DialogInterface.OnClickListener negativeListener;
        protected OnDismissListener dismissListener;
        private int layoutId;
        protected boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int resId) {
            // The resource text is cast to String, so the CharSequence that getText returns must
            // be a plain String.
            this.title = (String) context.getText(resId);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int resId) {
            this.message = (String) context.getText(resId);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public ConfirmDialog create() {
            ConfirmDialog result = new ConfirmDialog();
            // Each call builds a new dialog with its own copy of the current values, so one
            // builder can produce several dialogs.
            return apply(result);
        }

        /**
         * Protected so a subclass can copy the same values into a dialog instance it creates
         * itself.
         */
        protected ConfirmDialog apply(ConfirmDialog result) {
            result.title = this.title;
            result.message = this.message;
            result.positiveText = this.positiveText;
            result.negativeText = this.negativeText;
            result.contentView = this.contentView;
            result.positiveListener = this.positiveListener;
            result.negativeListener = this.negativeListener;
            result.dismissListener = this.dismissListener;
            result.layoutId = this.layoutId;
            result.cancelable = this.cancelable;
            return result;
        }

        public void setLayoutId(int layoutId){
            this.layoutId = layoutId;
        }

        /**
         * initView negates this value: true means the dialog cannot be cancelled.
         */
        public Builder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }
    }

}
