/*
 * Builds a generic banner on an inner ViewPager whose adapter makes a fresh holder view for each
 * page from the list copied in setData. Auto play is a Runnable that reposts itself on a Handler:
 * startAutoPlay sets the flag and posts it only when attached, onAttachedToWindow reposts it while
 * the flag is set, and onDetachedFromWindow removes it, so pages turn only while the view is
 * attached.
 */
package com.netease.pineapple.vcr.view.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.pineapple.vcr.view.mzbanner.holder.HolderCreator;
import com.netease.pineapple.vcr.view.mzbanner.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: one page per data item, each made by a holder from the HolderCreator. While auto play
 * runs and the view is attached, it turns to the next page every few seconds, back to the first
 * after the last.
 */
public class MZBannerView<T> extends FrameLayout {
    private static final int AUTO_PLAY_DELAY = 3000;
    private final ViewPager viewPager;
    private final List<T> data = new ArrayList<>();
    private HolderCreator<ViewHolder<T>> holderCreator;
    private boolean autoPlay;
    private final Handler handler = new Handler();
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // With zero or one page there is nothing to turn to, but the Runnable still reposts
            // itself so turning starts if more data arrives; with 3 pages, index 2 wraps to (2 +
            // 1) % 3 = 0.
            if (data.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size(), true);
            }
            handler.postDelayed(this, AUTO_PLAY_DELAY);
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(List<T> items, HolderCreator<ViewHolder<T>> creator) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        holderCreator = creator;
        // A new adapter each time makes the pager rebuild its pages for the copied data.
        viewPager.setAdapter(new BannerAdapter());
    }

    public void startAutoPlay() {
        autoPlay = true;
        // Removing first keeps repeated calls from stacking several loops that would turn pages
        // more often than every 3000 ms.
        handler.removeCallbacks(nextPage);
        // A null window token means the view is not attached; onAttachedToWindow starts the loop
        // later in that case.
        if (getWindowToken() != null) {
            handler.postDelayed(nextPage, AUTO_PLAY_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            handler.removeCallbacks(nextPage);
            handler.postDelayed(nextPage, AUTO_PLAY_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewHolder<T> holder = holderCreator.createHolder();
            View view = holder.createView(container.getContext());
            holder.bindView(container.getContext(), position, data.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
