/*
 * Shows one category entry as an image plus a name label, inflated from vcr_topic_classify_item.
 * Callers fill it through setImage and setName.
 */
package com.netease.pineapple.vcr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.pineapple.constant.ScreenSizeConfig;
import com.netease.pineapple.util.ImageDisplayUtil;
import com.netease.pineapple.vcr.R;

/**
 * Description : 分类按钮
 */
public class TopicClassifyItem extends RelativeLayout {
    private ImageView imageView;
    private TextView nameText;

    public TopicClassifyItem(Context context) {
        super(context);
        initViews();
    }

    public TopicClassifyItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with attachToRoot true puts the layout under this item, and both child views
        // are looked up once here.
        LayoutInflater.from(getContext()).inflate(R.layout.vcr_topic_classify_item, this, true);
        imageView = (ImageView) findViewById(R.id.imageview);
        nameText = (TextView) findViewById(R.id.name);
    }

    public void setImage(String url) {
        // Loads the URL through ImageDisplayUtil, passing the screen's short side as the size
        // argument. All four corners are rounded by 2dp converted to pixels, with no margin.
        ImageDisplayUtil.loadImageWithTransform(imageView, url, ScreenSizeConfig.SCREEN_SHORT_SIDE, new RoundedCornersTransformation((int) DensityUtils.dpToPx(2f), 0, RoundedCornersTransformation.CornerType.ALL));
    }

    public void setName(String name) {
        nameText.setText(name);
    }
}
