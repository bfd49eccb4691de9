/*
 * Shows one row of a hot-search list: a 1-based rank badge and the keyword, with the top three
 * ranks styled differently.
 */
package com.netease.pineapple.vcr.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.entity.HotSearchListResult;

public class HotSearchItemView extends LinearLayout {

    private TextView hotNumView;
    private TextView hotSearchTextView;

    public HotSearchItemView(Context context) {
        super(context);
        initViews();
    }

    public HotSearchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.hot_search_item_view, this, true);
        hotNumView = (TextView) findViewById(R.id.hot_num);
        hotSearchTextView = (TextView) findViewById(R.id.hot_search_text);
    }

    /**
     * position is 0-based and the badge shows position+1. Position 0 gets the first-place
     * background, positions 1 and 2 share another, and later ranks get grey text with no
     * background set here.
     */
    public void bind(HotSearchListResult.DataItem item, int position) {
        hotNumView.setText(String.valueOf(position+1));
        if (position == 0){
            hotNumView.setTextColor(Color.WHITE);
            hotNumView.setBackgroundResource(R.drawable.hot_search_num1_bg);
        } else if (position == 1 || position == 2){
            hotNumView.setTextColor(Color.WHITE);
            hotNumView.setBackgroundResource(R.drawable.hot_search_num23_bg);
        } else {
            hotNumView.setTextColor(0xff989898);
        }

        hotSearchTextView.setText(item.keyword);
    }

    /**
     * Returns the keyword currently displayed, or an empty string when none is shown.
     */
    public String getKey() {
        return hotSearchTextView !=null && !TextUtils.isEmpty(hotSearchTextView.getText()) ? hotSearchTextView.getText().toString() : "";
    }
}
