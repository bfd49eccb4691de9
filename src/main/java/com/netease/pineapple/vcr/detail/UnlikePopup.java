/*
 * Shows a full-screen popup where the user picks reasons for disliking one item and reports them
 * through VcrApi.reportContent. show builds the PopupWindow, the two-column reason grid and the
 * click handlers once. On every call it loads the new reasons, resets the selection and the
 * confirm label, and records the item id. Tapping reasons toggles them in ReasonAdapter's
 * selection. Confirming sends getSelectedReasons with the current id and closes the popup, and
 * tapping the empty area just closes it.
 */
package com.netease.pineapple.vcr.detail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.pineapple.common.http.HttpCallback;
import com.netease.pineapple.common.view.SpacingItemDecoration;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.api.VcrApi;

import java.util.ArrayList;
import java.util.List;

public class UnlikePopup {

    private ReasonAdapter adapter;
    private PopupWindow popupWindow;
    private TextView confirmButton;

    private Context context;
    private ReasonCallback callback;

    /**
     * Shared by the confirm button and the empty area; both paths end by dismissing the popup.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_unlike:
                    String reason = adapter.getSelectedReasons();
                    Logger.log("unlike reason", reason);
                    // The id is captured at confirm time, so the response refers to the item
                    // that was shown when the user confirmed.
                    final String unlikedId = currentId;
                    VcrApi.reportContent(unlikedId, reason, new HttpCallback() {
                        @Override
                        public void onResponse(String request, int code, String result) {
                            // context is set only when show first builds the popup, so once it is
                            // set the callback and toast run on every response, whatever its code.
                            if (context != null) {
                                if (callback != null) {
                                    callback.onUnliked(unlikedId);
                                }
                                ToastUtils.makeText(context, R.string.unlike_toast, 0).show();
                            }
                        }

                        @Override
                        public void onError(String request, int code, Throwable throwable, String message) {

                        }
                    });
                    // after sending, fall through to dismiss the popup
                case R.id.empty_space:
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    break;
            }
        }
    };
    private String currentId;

    /**
     * Returns without showing when there is no parent or the reason list is null or empty. The
     * callback is replaced on every call, so a response that arrives after a later show goes to
     * the newer callback.
     */
    public void show(View parent, List<String> reasonList, String bid, ReasonCallback callback) {
        if (parent == null || reasonList == null || reasonList.size() < 1) {
            return;
        }

        this.callback = callback;
        // The window, adapter and button are built on first use and reused afterwards, so context
        // stays that of the first parent.
        if (popupWindow == null || adapter == null) {
            popupWindow = new PopupWindow();
            context = parent.getContext();
            View contentView = LayoutInflater.from(context).inflate(R.layout.vcr_popwindow_unlike, null);
            popupWindow.setContentView(contentView);

            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x7f000000));
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimStyle);

            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            adapter = new ReasonAdapter();
            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_unlike);
            recyclerView.setLayoutManager(new GridLayoutManager(parent.getContext(), 2));
            recyclerView.addItemDecoration(new SpacingItemDecoration(2, (int) DensityUtils.dpToPx(10)));
            recyclerView.setAdapter(adapter);

            confirmButton = (TextView) contentView.findViewById(R.id.bt_unlike);
            confirmButton.setOnClickListener(clickListener);
            contentView.findViewById(R.id.empty_space).setOnClickListener(clickListener);
        }
        // Setting the reasons clears the previous selection, so the confirm label is reset to
        // match.
        adapter.setReasons(reasonList);
        confirmButton.setText(R.string.unlike);

        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

        currentId = bid;
    }

    /**
     * Holds the reasons as raw strings and the selected ones in tap order; only the first eight
     * are shown.
     */
    private class ReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<String> reasons;
        private List<String> selected;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_unlike, parent, false);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the view's selected state and adds or removes its tag, which
                    // holds the full reason string, so the selection list mirrors the highlighted
                    // rows. The confirm label shows the ok text while anything is selected.
                    if (selected == null) {
                        selected = new ArrayList<>();
                    }

                    if (v.isSelected()) {
                        v.setSelected(false);
                        selected.remove(String.valueOf(v.getTag()));
                    } else {
                        v.setSelected(true);
                        selected.add(String.valueOf(v.getTag()));
                    }
                    if (confirmButton != null) {
                        confirmButton.setText(selected.isEmpty() ? R.string.unlike : R.string.ok);
                    }
                }
            });
            return new RecyclerView.ViewHolder(convertView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Shows only the text before the first slash, so "Boring/3" reads as "Boring", while
            // the full string goes into the tag. A reason without a slash makes indexOf return -1
            // and substring throw.
            String text = reasons.get(position);
            ((TextView) holder.itemView).setText(text.substring(0, text.indexOf("/")));
            holder.itemView.setSelected(false);
            holder.itemView.setTag(text);
        }

        @Override
        public int getItemCount() {
            // Capped at eight, so with ten reasons only the first eight rows appear.
            return Math.min(8, reasons == null ? 0 : reasons.size());
        }

        public void setReasons(List<String> reasonList) {
            reasons = reasonList;
            if (selected != null) {
                selected.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * With nothing selected, every reason in the list, including any beyond the eighth, is
         * appended with a trailing # and then 0, so ["A/1","B/2"] gives "A/1#B/2#0". Otherwise the
         * selected reasons are joined by # in tap order, so picking B/2 then A/1 gives "B/2#A/1".
         * An empty list gives an empty string.
         */
        public String getSelectedReasons() {
            StringBuilder builder = new StringBuilder();
            if (selected == null || selected.size() < 1) {
                if (getItemCount() == 0) return "";

                //no selected, means all choose
                for (int i = 0; i< reasons.size(); i++) {
                    builder.append(reasons.get(i)).append("#");
                }
                builder.append("0");
            } else {
                for (int i = 0; i < selected.size(); i++) {
                    if (i > 0) {
                        builder.append("#");
                    }
                    builder.append(selected.get(i));
                }
            }
            return builder.toString();
        }
    }

    /**
     * onUnliked receives the id captured when confirm was tapped.
     */
    public interface ReasonCallback {
        void onUnliked(String bid);
    }

}
