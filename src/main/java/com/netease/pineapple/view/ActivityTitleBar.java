/*
 * A title bar that inflates its layout into itself and configures it from styleable attributes:
 * title text, a leading icon, whether the back view shows, and a layout type. Type 1 hides the
 * default title and uses the second title view as the title; any other type keeps the default
 * title and holds the second view as subTitleView. The setters return this so that calls can be
 * chained, and a tap on the back view finishes the hosting Activity.
 */
package com.netease.pineapple.view;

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

import com.netease.pineapple.vcr.R;

public class ActivityTitleBar extends FrameLayout implements View.OnClickListener {

    /**
     * inflate with a non-null root attaches the layout and returns that root, so this is the title
     * bar itself.
     */
    private View rootView;

    private TextView titleText;
    private final TextView actionText;
    private final View actionContainer;
    private final ImageView actionIcon;
    private final ImageView titleArrow;
    private final View divider;
    private View backView;
    private TextView subTitleView;

    public ActivityTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_title_bar, this);
        titleText = (TextView) rootView.findViewById(R.id.activity_title);
        actionText = (TextView) rootView.findViewById(R.id.activity_action);
        actionContainer = rootView.findViewById(R.id.activity_action_icon);
        actionIcon = (ImageView) rootView.findViewById(R.id.activity_action_icon_img);
        titleArrow = (ImageView) rootView.findViewById(R.id.activity_title_arrow_down);
        divider = rootView.findViewById(R.id.divider);

        boolean showBack = false;
        String titleStr = null;
        Drawable icon = null;
        int type = 0;

        // Values are read by position within R.styleable.ActivityTitleBar (3 title, 2 icon, 0 show
        // back, 4 type), so reordering the declared attributes changes what is read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActivityTitleBar, defStyle, 0);
        if (typedArray != null) {
            titleStr = typedArray.getString(3);
            icon = typedArray.getDrawable(2);
            showBack = typedArray.getBoolean(0, false);
            type = typedArray.getInteger(4, 0);
            typedArray.recycle();
        }

        // Once swapped, titleText points at the second view, so every later title setter writes
        // there.
        if (type == 1) {
            titleText.setVisibility(GONE);
            titleText = (TextView) rootView.findViewById(R.id.activity_title_2);
            titleText.setVisibility(VISIBLE);
        } else {
            subTitleView = (TextView) rootView.findViewById(R.id.activity_title_2);
        }
        // Puts the icon at the title's left; a null icon clears any left drawable.
        titleText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        titleText.setText(titleStr);

        View back = rootView.findViewById(R.id.activity_back);
        // When showBack is false, the back view keeps the visibility set in the layout and gets no
        // click listener.
        if (showBack) {
            back.setVisibility(VISIBLE);
            back.setOnClickListener(this);
        }
        // Stored whether shown or not, so getBackView always returns the inflated view.
        this.backView = back;
    }

    public void setTitleBarBgColor(int color) {
        rootView.setBackgroundColor(color);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finishActivity();
                break;
        }
    }

    /**
     * The view's context must be the Activity itself for this cast to succeed.
     */
    public void finishActivity() {
        ((Activity) getContext()).finish();
    }

    public TextView getTitleView() {
        return titleText;
    }

    public ActivityTitleBar setTitleText(String title) {
        titleText.setText(title);
        return this;
    }

    /**
     * The collection page's names for setTitleText and setActionIcon.
     */
    public ActivityTitleBar setTitle(String title) {
        return setTitleText(title);
    }

    public ActivityTitleBar setRightIcon(int resId, OnClickListener listener) {
        return setActionIcon(resId, listener);
    }

    /**
     * Gives the title its own background and click listener, making it a tappable control.
     */
    public ActivityTitleBar setTitleWithBackground(String title, int resId, final OnClickListener listener) {
        titleText.setText(title);
        titleText.setBackgroundResource(resId);
        titleText.setOnClickListener(listener);
        return this;
    }

    public ActivityTitleBar setActionText(String text, OnClickListener listener) {
        actionText.setText(text);
        actionText.setOnClickListener(listener);
        // The action text is made visible whenever it is set.
        actionText.setVisibility(VISIBLE);
        return this;
    }

    public void setActionTextSize(float size) {
        actionText.setTextSize(size);
    }

    public ActivityTitleBar setActionIcon(int resId, OnClickListener listener) {
        // A resId of 0 or less hides the icon container, and the listener is attached only when
        // the container is shown.
        if (resId > 0) {
            actionIcon.setImageResource(resId);
            actionContainer.setOnClickListener(listener);
            actionContainer.setVisibility(VISIBLE);
        } else {
            actionContainer.setVisibility(GONE);
        }
        return this;
    }

    public View getDivider() {
        return divider;
    }

    public View getBackView() {
        return backView;
    }

    /**
     * Returns the action text view, not the icon container.
     */
    public View getActionView() {
        return actionText;
    }


}
