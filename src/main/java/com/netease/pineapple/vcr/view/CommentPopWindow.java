/*
 * Shows a full-screen comment input popup over a dimmed background, keeps one unsent draft, and
 * posts the comment through BoluoApi. Callers must call setParams before showAtLocation, because
 * it sets the hint, target ids and listener, and the draft key is built from those ids. Showing
 * restores the draft that matches the ids and raises the keyboard. Dismissing stores the current
 * text as the only draft. A text watcher enables the send button only for a valid length; the send
 * click checks login, starts the request and closes the popup at once, and the listener hears the
 * outcome later.
 */
package com.netease.pineapple.vcr.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.pineapple.common.http.HttpCallback;
import com.netease.pineapple.common.util.DeviceUtils2;
import com.netease.pineapple.util.ResponseParser;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.analytics.UserSessionManager;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.entity.SendCommentResBean;

import java.util.HashMap;

/**
 * Description : 评论dialog
 */
public class CommentPopWindow extends PopupWindow {
    private Context context;
    private View rootView;
    private TextView overSizeText;
    private EditText commentEdit;
    private TextView sendButton;

    private CommentSendListener listener;

    /**
     * 缓存编辑中的草稿
     */
    private HashMap<String, String> drafts = new HashMap<>();

    public CommentPopWindow(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment, null);
        initViews(view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the EditText receive keyboard input, and ADJUST_RESIZE lets the layout
        // shrink above the soft keyboard instead of being covered by it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x7f000000));
        setAnimationStyle(R.style.PopupWindowAnimStyle);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void dismiss() {
        // Saves whatever text is in the box, even empty, under the current ids, and drops any
        // draft kept for other ids, so at most one draft survives. A send also ends here, so the
        // text stays saved until a successful response clears it.
        drafts.clear();
        drafts.put(draftKey(), commentEdit.getText().toString());
        super.dismiss();
    }

    private String sourceId;
    private String topicId;
    private String parentId;

    public void setParams(String hintText, String sourceId, String topicId, String parentId, CommentSendListener listener) {
        commentEdit.setHint(hintText);
        this.sourceId = sourceId;
        this.topicId = topicId;
        this.parentId = parentId;
        this.listener = listener;
    }

    /**
     * String concatenation turns a null id into the text null; ids 12, 7 and null give the key
     * 12-7-null.
     */
    private String draftKey() {
        return sourceId + "-" + topicId + "-" + parentId;
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Runs after super.showAtLocation so the window is already up. With no draft for these ids
        // the box is emptied, so text written for another target does not carry over. A restored
        // draft gets its cursor placed at the end.
        if (drafts.get(draftKey()) != null) {
            commentEdit.setText(drafts.get(draftKey()));
            commentEdit.setSelection(commentEdit.getText().length());
        } else {
            commentEdit.setText(null);
        }
        // Posted so the keyboard request runs on a later message-loop turn, after the popup's
        // views are attached and laid out.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                DeviceUtils2.showKeyboard(context, commentEdit);
            }
        });
    }

    private void initViews(View view) {
        overSizeText = (TextView) view.findViewById(R.id.over_size_text);
        rootView = view.findViewById(R.id.root_view);
        // Touches that reach the root view's own listener close the popup, which saves the draft,
        // and are consumed.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        sendButton = (TextView) view.findViewById(R.id.comment_send_btn);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text does nothing. A logged-out user is sent to the login chooser, and the
                // popup stays open with its text kept.
                if (!TextUtils.isEmpty(commentEdit.getText().toString())) {
                    if (!UserSessionManager.isLoggedIn()) {
                        Navigator.openChooseLoginMethod(context, 4096, "发表评论对话框");
                        return;
                    }
                    ToastUtils.makeToast(context, "正在发送", Toast.LENGTH_SHORT).show();
                    // Only sourceId, topicId and the text are sent; parentId goes only to the
                    // listener. The dismiss() call below runs before the response arrives, so the
                    // callbacks read commentEdit after the popup has closed.
                    BoluoApi.sendComment(sourceId, topicId, commentEdit.getText().toString(), new HttpCallback() {
                        @Override
                        public void onResponse(String url, int responseCode, String response) {

                            ToastUtils.makeToast(context, "发送成功", Toast.LENGTH_SHORT).show();
                            SendCommentResBean resBean = ResponseParser.parseSendCommentResult(response);
                            if (listener != null) {
                                listener.onCommentSent(sourceId, topicId, commentEdit.getText().toString(), parentId, resBean);
                            }
                            // Success drops every draft and empties the box, so the next show
                            // starts blank. On error nothing is cleared, so the saved draft comes
                            // back on the next show.
                            drafts.clear();
                            commentEdit.setText("");
                        }

                        @Override
                        public void onError(String url, int responseCode, Throwable error, String response) {
                            // A non-empty error body is shown to the user as it is; an empty one
                            // gives a generic failure toast.
                            if (TextUtils.isEmpty(response)) {
                                ToastUtils.makeToast(context, "发送失败", Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtils.makeToast(context, response, Toast.LENGTH_SHORT).show();
                            }
                            if (listener != null) {
                                listener.onCommentFailed(sourceId, topicId, response);
                            }
                        }
                    });
                    dismiss();
                }
            }
        });

        commentEdit = (EditText) view.findViewById(R.id.comment_text);
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sending needs at least two characters after trimming: " a " trims to length 1
                // and disables the button. Above 1000 trimmed characters the button is disabled
                // again and overSizeText shows the excess as a negative number, so 1005 characters
                // show -5.
                if (TextUtils.isEmpty(commentEdit.getText().toString()) || commentEdit.getText().toString().trim().length() <= 1) {
                    sendButton.setEnabled(false);
                    sendButton.setTextColor(0xffe2e2e2);
                } else {
                    sendButton.setEnabled(true);
                    sendButton.setTextColor(0xfff5a623);
                    int totalLength = commentEdit.getText().toString().trim().length();
                    if (totalLength > 1000) {
                        sendButton.setEnabled(false);
                        sendButton.setTextColor(0xffe2e2e2);
                        overSizeText.setVisibility(View.VISIBLE);
                        overSizeText.setText(1000 - totalLength + "");
                    } else {
                        sendButton.setEnabled(true);
                        sendButton.setTextColor(0xfff5a623);
                        overSizeText.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Callbacks for the send result. onCommentSent receives the text as read when the response
     * arrives.
     */
    public interface CommentSendListener {
        void onCommentSent(String sourceId, String topicId, String commentContent, String parentId, SendCommentResBean resBean);

        void onCommentFailed(String sourceId, String topicId, String msg);
    }
}
