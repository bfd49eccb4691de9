/*
 * Builds a title bar by inflating a fixed layout into this FrameLayout and configuring it from XML
 * attributes: background color, logo drawable, back icon, title text, title position and whether
 * the back control shows. The constructor picks one of two title TextViews based on the gravity
 * attribute, and later calls to setTitle and getTitleView use whichever one was picked. Once
 * enabled, tapping the back control finishes the hosting Activity, so the view's Context must be
 * an Activity. setAction reveals an action text with a caller-supplied listener and returns this
 * for chaining.
 */
package com.netease.mint.platform.view;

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
import com.netease.mint.platform.utils.UIUtil;

/**
 * Activity标题栏
 */
public class ActivityTitleBar extends FrameLayout implements View.OnClickListener {
    private TextView titleView;
    /**
     * 标题未切换到activity_title_2时，保存activity_title_2视图
     */
    private TextView titleAlt;
    /**
     * Field initializers run right after super(), so the layout is inflated before the constructor
     * body. Inflating with this as the parent attaches the children to the bar and returns the bar
     * itself.
     */
    private final View rootView = LayoutInflater.from(getContext()).inflate(R.layout.mint_activity_title_bar, this);
    private final TextView actionView;
    private final View actionIconView;
    private final ImageView actionIconImg;
    private final ImageView titleArrow;
    private final View divider;
    private View backView;

    public ActivityTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ActivityTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the ActivityTitleBar styleable. Attributes missing from the XML fall back to the
        // default passed to each getter below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActivityTitleBar, defStyleAttr, 0);

        titleView = (TextView) rootView.findViewById(R.id.activity_title);
        actionView = (TextView) rootView.findViewById(R.id.activity_action);
        actionIconView = rootView.findViewById(R.id.activity_action_icon);
        actionIconImg = (ImageView) rootView.findViewById(R.id.activity_action_icon_img);
        titleArrow = (ImageView) rootView.findViewById(R.id.activity_title_arrow_down);
        divider = rootView.findViewById(R.id.divider);

        ImageView backIcon = (ImageView) rootView.findViewById(R.id.iv_back);
        String title = null;
        boolean showBack = false;
        int color = 0;
        Drawable drawable = null;
        Drawable backDrawable = null;
        int gravity = 0;
        if (a != null) {
            drawable = a.getDrawable(R.styleable.ActivityTitleBar_activity_logo);
            backDrawable = a.getDrawable(R.styleable.ActivityTitleBar_icon_back);
            // Holds a color resource id, which defaults to colorPrimary when the attribute is
            // absent. It is resolved to an actual color only when the background is set below.
            color = a.getResourceId(R.styleable.ActivityTitleBar_activity_bg_bar, R.color.colorPrimary);
            title = a.getString(R.styleable.ActivityTitleBar_activity_title);
            showBack = a.getBoolean(R.styleable.ActivityTitleBar_activity_back, false);
            gravity = a.getInteger(R.styleable.ActivityTitleBar_activity_title_gravity, 0);
            a.recycle();
        }

        // A zero id leaves the layout's own background in place.
        if (rootView != null && color != 0) {
            rootView.setBackgroundColor(getResources().getColor(color));
        }
        if (backDrawable != null) {
            backIcon.setImageDrawable(backDrawable);
        }
        // A gravity of 1 hides the default title and switches titleView to activity_title_2, so
        // all later text, drawable and padding updates go to the alternate view. Any other value
        // keeps the default title and only records the alternate view in titleAlt.
        if (gravity == 1) {
            titleView.setVisibility(GONE);
            titleView = (TextView) rootView.findViewById(R.id.activity_title_2);
            titleView.setVisibility(VISIBLE);
        }else {
            titleAlt = (TextView) rootView.findViewById(R.id.activity_title_2);
        }
        // With a logo, the title's left padding becomes the bar's left padding plus 5 dp in
        // pixels, which leaves room beside the drawable. For example, a bar left padding of 0
        // gives a title padding of 5 dp.
        if (drawable != null) {
            titleView.setPadding(getPaddingLeft() + UIUtil.dip2px(getContext(), 5), getPaddingTop(),
                    getPaddingRight(), getPaddingBottom());
        }
        // This runs even when drawable is null, which clears any left compound drawable set by the
        // layout.
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        titleView.setText(title);
        View backView = rootView.findViewById(R.id.activity_back);
        // The back control gets a click listener only when showBack is true. Otherwise it keeps
        // its layout visibility and onClick is never wired to it.
        if (showBack) {
            backView.setVisibility(VISIBLE);
            backView.setOnClickListener(this);
        }
        this.backView = rootView.findViewById(R.id.activity_back);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_back) {
            goBack();
        }
    }

    /**
     * The view's Context must be an Activity, because it is cast directly before finish() is
     * called.
     */
    public void goBack() {
        ((Activity) getContext()).finish();
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ActivityTitleBar setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Sets the text and listener and forces the action visible. Returns this so the call can be
     * chained with setTitle.
     */
    public ActivityTitleBar setAction(String action, OnClickListener l) {
        actionView.setText(action);
        actionView.setOnClickListener(l);
        actionView.setVisibility(View.VISIBLE);
        return this;
    }

    public TextView getActionView() {
        return actionView;
    }

    public View getDivider() {
        return divider;
    }

    public View getBackView() {
        return backView;
    }
}
