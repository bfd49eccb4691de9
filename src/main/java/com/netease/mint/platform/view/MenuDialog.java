/*
 * A bottom-sheet menu: a full-width dialog listing MenuItem rows, with an optional title and a
 * cancel button. Items and a title can be given before the view exists; initView builds the
 * adapter and applies whatever is stored, and a later setItems pushes new rows into the live
 * adapter. Tapping a row that has a listener first dismisses the menu and then runs that listener
 * through DismissingClickListener. Four channel types get a different background on the cancel
 * button.
 */
package com.netease.mint.platform.view;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.adapter.CommonViewHolder;
import com.netease.mint.platform.adapter.HeaderFooterRecyclerAdapter;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.utils.StringUtils;
import com.netease.mint.platform.utils.UIUtil;

import java.util.List;

public class MenuDialog extends DelayedDialogFragment {

    /**
     * Null until initView runs, which is why setItems checks it.
     */
    private HeaderFooterRecyclerAdapter<MenuItem> adapter;
    /**
     * The last non-null list given to setItems; initView applies it when the view is built.
     */
    private List<MenuItem> items;
    /**
     * Shown only when not blank; otherwise initView hides the title container.
     */
    private String title;

    @Override
    public void onDialogReady(Dialog dialog) {
        super.onDialogReady(dialog);
        // Slides in with AnimBottom, anchored to the bottom edge, full width, with the height
        // wrapping the content.
        dialog.getWindow().getAttributes().windowAnimations = R.style.AnimBottom;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowParams);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies the full-width layout again each time the dialog starts.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initView(View root) {
        viewHolder = new MenuViewHolder(root);
        // The root takes the full screen width in pixels.
        root.setLayoutParams(new LinearLayout.LayoutParams(UIUtil.getScreenWidth(getContext()), ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        viewHolder.recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        // Rows are separated by 1 dp dividers.
        decoration.setDividerHeight(UIUtil.dip2px(MintConfig.getAppContext(), 1.0F));
        viewHolder.recyclerView.addItemDecoration(decoration);
        // These four channel types use the mint_selector_resport background on the cancel button;
        // other channels keep the background set in the layout.
        if(MintConfig.getChannelType() == ChannelType.MINT_NEWS_SDK
                || ChannelType.MINT_TOP_LINE == MintConfig.getChannelType()
                || ChannelType.MINT_BOLO_SDK==MintConfig.getChannelType()
                || ChannelType.MINT_VOPEN_SDK==MintConfig.getChannelType()) {
            viewHolder.cancelButton.setBackgroundResource(R.drawable.mint_selector_resport);
        }
        adapter = new HeaderFooterRecyclerAdapter<MenuItem>(getContext(), R.layout.mint_dialog_menu_item, layoutManager) {

            @Override
            public void bindItem(CommonViewHolder holder, MenuItem item) {
                TextView view = (TextView) holder.findView(R.id.tv_content);
                if(MintConfig.getChannelType() == ChannelType.MINT_NEWS_SDK
                        || ChannelType.MINT_TOP_LINE == MintConfig.getChannelType()
                        || ChannelType.MINT_BOLO_SDK==MintConfig.getChannelType()
                        || ChannelType.MINT_VOPEN_SDK==MintConfig.getChannelType()) {
                    // Repeats the cancel-button background change from initView for every row that
                    // is bound.
                    viewHolder.cancelButton.setBackgroundResource(R.drawable.mint_selector_resport);
                }
                String text = item.getText();
                // A null text leaves the row's current text and colour untouched; a textColorRes
                // of 0 keeps the layout's text colour.
                if (text != null) {
                    view.setText(text);

                    if (item.textColorRes != 0) {
                        view.setTextColor(MintConfig.getAppContext().getResources().getColor(item.textColorRes));
                    }
                }

                View.OnClickListener listener = item.getListener();
                if(listener != null){
                    // The menu is dismissed before the item's listener runs, so the listener acts
                    // while the dialog is already closing.
                    view.setOnClickListener(new DismissingClickListener(listener) {
                        @Override
                        public void onClick(View v){
                            dismiss();
                            super.onClick(v);
                        }
                    });
                } else {
                    // Clears any listener that a recycled row kept from an earlier item.
                    view.setOnClickListener(null);
                }
            }

        };
        // Applies items given through setItems before the view existed.
        if(items != null) {
            adapter.setItems(items);
        }
        if(StringUtils.isNotBlank(title)) {
            viewHolder.titleText.setText(title);
            viewHolder.titleContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleContainer.setVisibility(View.GONE);
        }
        viewHolder.recyclerView.setAdapter(adapter);
        viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuDialog.this.dismiss();
            }
        });
    }

    /**
     * A null list is ignored and the previous items stay; before initView the list is only stored.
     */
    public void setItems(List<MenuItem> items) {
        if(items != null){
            this.items = items;
            if(adapter != null){
                adapter.setItems(items);
            }
        }
    }

    private MenuViewHolder viewHolder;

    @Override
    public int getLayoutId() {
        return R.layout.mint_dialog_menu;
    }

    /**
     * Holds the menu layout's views, looked up once in initView.
     */
    public static class MenuViewHolder {
        public View root;
        public TextView titleText;
        public View titleContainer;
        public RecyclerView recyclerView;
        public TextView cancelButton;

        public MenuViewHolder(View root) {
            this.root = root;
            this.titleText = (TextView) root.findViewById(R.id.mint_multi_choice_dialog_title);
            this.titleContainer = root.findViewById(R.id.mint_multi_choice_dialog_title_container);
            this.recyclerView = (RecyclerView) root.findViewById(R.id.rcv_content);
            this.cancelButton = (TextView) root.findViewById(R.id.tv_cancel);
        }
    }

    /**
     * One menu row: its text, an optional click action and an optional colour resource, where 0
     * means none.
     */
    public static class MenuItem {

        int textColorRes;
        String text;
        View.OnClickListener listener;

        public MenuItem() {
        }

        public MenuItem(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }

        public void setTextColorRes(int textColorRes) {
            this.textColorRes = textColorRes;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public View.OnClickListener getListener() {
            return listener;
        }

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }
    }

    /**
     * An inner class, so the anonymous subclass made in bindItem can call the dialog's dismiss; on
     * its own, onClick only forwards to the delegate when the delegate is not null.
     */
    public class DismissingClickListener implements View.OnClickListener {

        View.OnClickListener delegate;

        public DismissingClickListener(View.OnClickListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onClick(View v) {
            if (delegate != null) {
                delegate.onClick(v);
            }
        }
    }
}
