package com.netease.pineapple.view.speakcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Abstract base for panel containers. Both constructors only pass through to RelativeLayout, so
 * the class adds no behaviour of its own.
 */
public abstract class PanelParentView extends RelativeLayout{

	/**
	 * 构造方法
	 * @param context
	 * @param attrs
	 */
	public PanelParentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 构造方法
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public PanelParentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
