/*
 * PagerAdapter over a fixed list of views that were built beforehand: each page adds its view to
 * the container and removes it again when the page is destroyed.
 */
package com.netease.mint.platform.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewPagerAdapter(final List<View> views) {
        this.views = views;
    }

    //获得size
    @Override
    public int getCount() {
        // A null list is treated as empty.
        return views != null ? views.size() : 0;
    }

    //判断是否由对象生成界面
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, as instantiateItem returns it.
        return view == object;
    }

    //将当前View添加到ViewGroup中
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added to the container and also returned as its key.
        container.addView(views.get(position));
        return views.get(position);
    }

    //销毁Item
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
