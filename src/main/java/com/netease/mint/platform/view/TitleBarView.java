/*
 * A title bar built from a fixed layout with a title, a text button, an icon button and a back
 * image. Each part is set once from XML attributes in the constructor and afterwards through the
 * public setters. The constructor reads every attribute, recycles the TypedArray, inflates the
 * layout and finds the four child views. It then applies the values through the same setters
 * callers use, so XML and code take one path. Click handling is left to the caller through the
 * three listener setters.
 */
package com.netease.mint.platform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.platform.R;

/**
 * @brief 该组件用于页面顶部标题栏，包括标题，按钮和返回按钮
 */
public class TitleBarView extends FrameLayout {

    private TextView titleView;
    private TextView buttonView;
    private ImageView iconView;
    private ImageView backView;


    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Defaults when an attribute is absent: the button and icon are disabled and hidden, the
        // back image is visible, and a button color of 0 keeps the layout's text color.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        String title = a.getString(R.styleable.TitleBarView_titleText);
        String button = a.getString(R.styleable.TitleBarView_buttonText);
        boolean enable = a.getBoolean(R.styleable.TitleBarView_buttonEnable, false);
        int color = a.getColor(R.styleable.TitleBarView_buttonColor, 0);
        boolean visibility = a.getBoolean(R.styleable.TitleBarView_buttonVisibility, false);
        Drawable drawable = a.getDrawable(R.styleable.TitleBarView_iconDrawable);
        boolean iconEnable = a.getBoolean(R.styleable.TitleBarView_iconEnable, false);
        boolean iconVisibility = a.getBoolean(R.styleable.TitleBarView_iconVisibility, false);
        boolean backVisibility = a.getBoolean(R.styleable.TitleBarView_backVisibility, true);
        a.recycle();

        // Inflation must come before the setters below, because they use the child views found
        // here.
        View.inflate(getContext(), R.layout.mint_layout_title_bar1, this);
        titleView = (TextView) findViewById(R.id.title_tv);
        buttonView = (TextView) findViewById(R.id.button_tv);
        iconView = (ImageView) findViewById(R.id.button_icon);
        backView = (ImageView) findViewById(R.id.back_iv);

        setTitle(title);
        setButtonText(button);
        setButtonEnable(enable);
        setButtonColor(color);
        setButtonVisibility(visibility);
        setIconDrawable(drawable);
        setIconEnable(iconEnable);
        setIconVisibility(iconVisibility);
        setBackVisibility(backVisibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置标题（String）
     * @param str
     */
    public void setTitle(int str){
        // Resolves a string resource id. getText keeps any styled spans.
        titleView.setText(getResources().getText(str));
    }
    /**
     * 设置按钮标题
     *
     * @param text
     */
    public void setButtonText(String text) {
        buttonView.setText(text);
    }

    /**
     * 设置按钮ICON
     *
     * @param img
     */
    public void setIconDrawable(Drawable img) {
        iconView.setImageDrawable(img);
    }

    /**
     * 设置按钮的可点击状态
     *
     * @param enable
     */
    public void setButtonEnable(boolean enable) {
        buttonView.setEnabled(enable);
    }

    /**
     * 设置按钮的颜色
     *
     * @param color
     */
    public void setButtonColor(int color) {
        // 0 is treated as no color, so a fully transparent color, which is also 0, cannot be set
        // through this method.
        if (color != 0) {
            buttonView.setTextColor(color);
        }
    }

    /**
     * 设置ICON按钮的可点击状态
     *
     * @param enable
     */
    public void setIconEnable(boolean enable) {
        iconView.setEnabled(enable);
    }

    /**
     * 设置按钮的可见性
     *
     * @param visibility
     */
    public void setButtonVisibility(boolean visibility) {
        // false maps to GONE rather than INVISIBLE, so a hidden button gives up its space in the
        // layout.
        buttonView.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * 设置返回按钮的可见性
     *
     * @param visibility
     */
    public void setBackVisibility(boolean visibility) {
        backView.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * 设置ICON按钮的可见性
     *
     * @param visibility
     */
    public void setIconVisibility(boolean visibility) {
        iconView.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setButtonListener(OnClickListener l) {
        buttonView.setOnClickListener(l);
    }

    public void setIconButtonListener(OnClickListener l) {
        iconView.setOnClickListener(l);
    }

    /**
     * The back image has no default handler, so tapping it does nothing until a listener is set
     * here.
     */
    public void setBackListener(OnClickListener l) {
        backView.setOnClickListener(l);
    }

    public TextView getButton() {
        return buttonView;
    }

    public TextView getTitle() {
        return titleView;
    }
}
