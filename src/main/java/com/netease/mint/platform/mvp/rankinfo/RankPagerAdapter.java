/*
 * PagerAdapter over a fixed list of prebuilt page views. instantiateItem adds the view at that
 * position to the container and returns the view itself as the page key, isViewFromObject compares
 * by identity, and destroyItem removes that same view.
 */
package com.netease.mint.platform.mvp.rankinfo;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 排行榜ViewPager
 */
public class RankPagerAdapter<T extends View> extends PagerAdapter {

    private List<T> pages;

    public RankPagerAdapter(List<T> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (pages == null) {
            view = null;
        } else {
            view = pages.get(position);
            // The same view instance comes back every time, so destroyItem must remove it before
            // it can be added again.
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }
}
