/*
 * Provides a title bar view that inflates its own layout and configures it from the
 * ActivityTitleBar attributes: a logo drawn left of the title, the title text, an optional back
 * button and a title position. The constructor picks which of two text views serves as the title.
 * When the back button is shown, clicking it finishes the hosting Activity. Accessors expose the
 * chosen title view, the divider and the back view so callers can adjust them.
 */
package com.netease.mint.platform.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.platform.R;

public class CommonTitleBar extends FrameLayout implements View.OnClickListener {
    private final View rootView;

    private TextView titleView;
    private TextView subTitleView;
    private final TextView actionText;
    private final View actionIcon;
    private final ImageView actionIconImage;
    private final ImageView titleArrow;
    private final View divider;
    private View backView;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        rootView = LayoutInflater.from(getContext()).inflate(R.layout.mint_layout_common_title_bar, this);
        titleView = (TextView) rootView.findViewById(R.id.activity_title);
        actionText = (TextView) rootView.findViewById(R.id.activity_action);
        actionIcon = rootView.findViewById(R.id.activity_action_icon);
        actionIconImage = (ImageView) rootView.findViewById(R.id.activity_action_icon_img);
        titleArrow = (ImageView) rootView.findViewById(R.id.activity_title_arrow_down);
        divider = rootView.findViewById(R.id.divider);
        // Any attribute that is not set falls back to a null logo, a null title, no back button
        // and gravity 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActivityTitleBar, defStyleAttr, 0);
        Drawable drawable = null;
        String title = null;
        int gravity = 0;
        boolean hasBack = false;
        if (typedArray != null) {
            drawable = typedArray.getDrawable(R.styleable.ActivityTitleBar_activity_logo);
            title = typedArray.getString(R.styleable.ActivityTitleBar_activity_title);
            hasBack = typedArray.getBoolean(R.styleable.ActivityTitleBar_activity_back, false);
            gravity = typedArray.getInteger(R.styleable.ActivityTitleBar_activity_title_gravity, 0);

            typedArray.recycle();
        }
        // Gravity 1 swaps the roles: the default title view is hidden and activity_title_2 becomes
        // the title, so the setText below and getTitleView both target it. Any other value keeps
        // the default title and leaves activity_title_2 as subTitleView.
        if (gravity == 1) {
            titleView.setVisibility(GONE);
            titleView = (TextView) rootView.findViewById(R.id.activity_title_2);
            titleView.setVisibility(VISIBLE);
        } else {
            subTitleView = (TextView) rootView.findViewById(R.id.activity_title_2);
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        titleView.setText(title);

        if (hasBack) {
            View backView = rootView.findViewById(R.id.activity_back);
            backView.setVisibility(VISIBLE);
            backView.setOnClickListener(this);
        }
        // This lookup runs whether or not hasBack is set, so getBackView returns the view even
        // when it keeps its layout-defined visibility and has no click listener.
        backView = rootView.findViewById(R.id.activity_back);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_back) {
            finishActivity();
        }
    }

    /**
     * The cast needs the view to be inflated with an Activity context; any other Context type
     * throws ClassCastException here.
     */
    public void finishActivity() {
        ((Activity)getContext()).finish();
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getDivider() {
        return divider;
    }

    public View getBackView(){
        return backView;
    }

}
