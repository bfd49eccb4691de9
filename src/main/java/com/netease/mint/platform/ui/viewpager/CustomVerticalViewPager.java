/*
 * Wraps a BasePagerAdapter in a forwarding PagerAdapter and feeds the stock ViewPager touch events
 * with x and y swapped, so its horizontal paging logic follows vertical finger moves. The page
 * transformer cancels the horizontal offset ViewPager gives each page and applies it vertically
 * instead. Swapping changes the MotionEvent itself, so the intercept path swaps it back before
 * returning, while onTouchEvent leaves it swapped.
 */
package com.netease.mint.platform.ui.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The live rooms' pager: pages move up and down. It pages a BasePagerAdapter; a vertical swipe is
 * handed to the ViewPager under it as a horizontal one, and each page is drawn back in place so
 * the pages slide vertically.
 */
public class CustomVerticalViewPager extends ViewPager {

    public CustomVerticalViewPager(Context context) {
        this(context, null);
    }

    public CustomVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // position is the page's offset in pages from the current one; for the next page (position
        // 1) on a 1080x1920 view, translationX -1080 cancels the sideways slide and translationY
        // 1920 puts it just below, and at 0 the page sits in place.
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
    }

    /**
     * An overload beside ViewPager.setAdapter(PagerAdapter): the ViewPager only ever holds the
     * bridge, and each bridge method hands the call straight to the given adapter.
     */
    public void setAdapter(final BasePagerAdapter adapter) {
        final PagerAdapter bridge = new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public void startUpdate(ViewGroup container) {
                adapter.startUpdate(container);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return adapter.instantiateItem(container, position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                adapter.destroyItem(container, position, object);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                adapter.setPrimaryItem(container, position, object);
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                adapter.finishUpdate(container);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return adapter.isViewFromObject(view, object);
            }

            @Override
            public int getItemPosition(Object object) {
                return adapter.getItemPosition(object);
            }

            @Override
            public float getPageWidth(int position) {
                return adapter.getPageWidth(position);
            }

            @Override
            public Parcelable saveState() {
                return adapter.saveState();
            }

            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {
                adapter.restoreState(state, loader);
            }
        };
        // The ViewPager observes the bridge, not the adapter, so the adapter's change notices are
        // relayed here; without this, data changes would not reach the pager.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                bridge.notifyDataSetChanged();
            }
        });
        super.setAdapter(bridge);
    }

    /** A vertical move becomes the horizontal one the ViewPager pages on. */
    private MotionEvent swapXY(MotionEvent ev) {
        // Scales each axis by the view's proportions, e.g. on 1080x1920 a touch at (100, 1800)
        // becomes (1012.5, 177.8); with a zero size, before layout, the event is left as is.
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping twice gives the original coordinates back, so children that get the event when
        // the pager doesn't intercept see the real touch point.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
