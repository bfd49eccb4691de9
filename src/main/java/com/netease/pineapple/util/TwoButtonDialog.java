/*
 * Builds a title-less dialog from dialog_two_button_layout, showing a message and two buttons.
 * Each button calls its listener method and then dismisses the dialog. show2 creates and shows in
 * one step, while create returns the dialog unshown. The listener must be non-null, because both
 * click handlers call it without a check.
 */
package com.netease.pineapple.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

public class TwoButtonDialog {


    public static void show2(Context context, String message, String text1, String text2, final DialogClickListener
            listener) {
        Dialog dialog = create(context, message, text1, text2, listener);
        dialog.show();
    }

    public static Dialog create(Context context, String message, String text1, String text2, final DialogClickListener
            listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An empty BitmapDrawable replaces the window's default background, leaving the inflated
        // layout to supply the visible frame.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        View view = View.inflate(context, R.layout.dialog_two_button_layout, null);

        TextView contentTv = (TextView) view.findViewById(R.id.content_text);
        // Concatenating with "" turns a null message into the text "null" instead of passing null
        // to setText.
        contentTv.setText("" + message);


        Button oneBtn = (Button) view.findViewById(R.id.positiveButton);
        oneBtn.setText(text1);
        oneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so it executes while the dialog is still
                // showing.
                listener.onPositiveClick();
                dialog.dismiss();
            }
        });


        Button twoBtn = (Button) view.findViewById(R.id.negativeButton);
        twoBtn.setText(text2);
        twoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNegativeClick();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Receives the button clicks. The positive method is tied to positiveButton and the negative
     * method to negativeButton.
     */
    public static interface DialogClickListener {
        public void onPositiveClick();

        public void onNegativeClick();
    }
}
