/*
 * Video-player variant of LoadTipsView with its own layout, using a ProgressBar instead of a
 * rotating image while loading. setTips handles states 0, 1, 2 and 4 and hides at once for any
 * other value, with no fade and no minimum display time. Only the reload button gets a click
 * listener, and the view itself never does; taps go to the inherited onClick.
 */
package com.netease.pineapple.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

public class VideoLoadTipsView extends LoadTipsView implements View.OnClickListener{
    private ProgressBar loadingProgress;

    public VideoLoadTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does not call super, so contentView stays null and only these four views are looked up in
     * this layout.
     */
    @Override
    public void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_load_tips_view, this);
        tipsText = (TextView) findViewById(R.id.tips);
        tipsImage = (ImageView) findViewById(R.id.tips_img);
        reloadButton = (TextView) findViewById(R.id.reload_btn);
        loadingProgress = (ProgressBar) findViewById(R.id.tips_loading_progress);
    }

    /**
     * 设置提示
     */
    @Override
    public void setTips(int tips) {
        getResources();

        switch (tips) {
            // The text is emptied and hidden, so only the progress bar shows.
            case 0: {
                tipsText.setText("");
                tipsText.setVisibility(GONE);

                loadingProgress.setVisibility(VISIBLE);
                reloadButton.setVisibility(GONE);
                reloadButton.setOnClickListener(null);
                setVisibility(VISIBLE);
                startTipsAnimation();
                break;
            }

            case 1: {
                stopTipsAnimation();

                // Shows the no-network text without checking connectivity, unlike the base class.
                tipsText.setText(R.string.loading_no_net);
                tipsText.setVisibility(VISIBLE);

                loadingProgress.setVisibility(GONE);
                reloadButton.setVisibility(VISIBLE);
                reloadButton.setOnClickListener(this);
                setVisibility(VISIBLE);
                break;
            }

            case 2: {
                stopTipsAnimation();

                // The empty state keeps a visible reload button that reaches the inherited
                // onClick.
                tipsText.setText(R.string.loading_empty);
                tipsText.setVisibility(VISIBLE);

                loadingProgress.setVisibility(GONE);
                reloadButton.setVisibility(VISIBLE);
                reloadButton.setOnClickListener(this);
                setVisibility(VISIBLE);
                break;
            }

            case 4: {
                stopTipsAnimation();

                tipsText.setText(R.string.loading_no_net);
                tipsText.setVisibility(VISIBLE);

                loadingProgress.setVisibility(GONE);
                reloadButton.setVisibility(VISIBLE);
                reloadButton.setOnClickListener(this);
                setVisibility(VISIBLE);
                break;
            }

            // Covers every other value, including 3, 5, 6 and 7, by clearing the image and text
            // and hiding immediately.
            default: {
                stopTipsAnimation();

                tipsImage.setImageBitmap(null);
                tipsText.setText("");
                tipsText.setVisibility(GONE);

                loadingProgress.setVisibility(GONE);
                reloadButton.setVisibility(INVISIBLE);
                reloadButton.setOnClickListener(null);
                setVisibility(GONE);
                break;
            }
        }
        // The inherited onClick reads this value when the reload button is tapped.
        currentTips = tips;
    }

}
