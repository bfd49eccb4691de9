/*
 * Bottom-anchored dialog fragment that fills the whole window and holds a text field, a submit
 * button and a cover area. Touching the cover dismisses the dialog. The button and the keyboard's
 * Done action both pass the EditText to the TextSubmitListener, and the dialog neither reads nor
 * clears the text on submit. Each initView empties the field and posts a keyboard toggle so it
 * runs after initView returns.
 */
package com.netease.mint.platform.hqgame.preheat;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.view.DelayedDialogFragment;

public class HqFloatInputDialog extends DelayedDialogFragment {

    private EditText editText;
    private View coverView;
    TextSubmitListener listener;

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onResume() {
        // The window is stretched to fill the screen in both directions before super.onResume. The
        // attributes are WindowManager.LayoutParams, hence the cast back.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        super.onResume();
    }

    public void setListener(TextSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView(View rootView) {
        editText = (EditText) rootView.findViewById(R.id.mint_hqgame_preheat_float_et);
        coverView = rootView.findViewById(R.id.mint_cover);

        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the cover dismisses the dialog, and returning false leaves the
                // event unconsumed.
                HqFloatInputDialog.this.dismiss();
                return false;
            }
        });
        rootView.findViewById(R.id.mint_hqgame_preheat_float_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSubmit(editText);
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only IME_ACTION_DONE counts as a submit. Other actions return false so their
                // default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (listener != null) {
                        listener.onSubmit(editText);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        editText.setText("");
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mint_editwindow_layout;
    }

    private void showKeyboard() {
        if (getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // toggleSoftInput flips the keyboard's current state, so it opens the keyboard
                // only when it is hidden.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public interface TextSubmitListener {
        void onSubmit(EditText edittext);
    }
}
