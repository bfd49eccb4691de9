package com.netease.mint.platform.ui.viewpager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base pager adapter whose ViewGroup callbacks forward to View overloads, so a subclass may
 * override either set.
 */
public abstract class BasePagerAdapter {
    private final DataSetObservable observable = new DataSetObservable();
    private DataSetObserver observer;

    public abstract int getCount();

    /**
     * Forwards to the View overload, which does nothing by default.
     */
    public void startUpdate(ViewGroup container) {
        this.startUpdate((View) container);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View) container, position, object);
    }

    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }

    @Deprecated
    public void startUpdate(View container) {
    }

    @Deprecated
    public Object instantiateItem(View container, int position) {
        // A subclass must override one of the two instantiateItem variants, or every page creation
        // throws here.
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    @Deprecated
    public void destroyItem(View container, int position, Object object) {
        // Same rule as instantiateItem: one of the two destroyItem variants must be overridden.
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    @Deprecated
    public void setPrimaryItem(View container, int position, Object object) {
    }

    @Deprecated
    public void finishUpdate(View container) {
    }

    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * get the position of the given item, -1 by default
     */
    public int getItemPosition(Object object) {
        // Default result when no position is reported for an item.
        return -1;
    }

    /**
     * get view's pageWidth, the default value is 1.f
     */
    public float getPageWidth(int position) {
        return 1.f;
    }


    /**
     * this method should be called while the data set has been modified
     */
    public void notifyDataSetChanged() {
        synchronized (this) {
            // The single registered observer is called first, then every observer of the
            // observable.
            if (observer != null) {
                observer.onChanged();
            }
        }
        observable.notifyChanged();
    }

    /**
     * set the data change observer
     */
    public void registerDataSetObserver(DataSetObserver observer) {
        synchronized (this) {
            // Replaces any earlier observer; passing null clears it.
            this.observer = observer;
        }
    }

    /**
     * get the state of the adapter
     */
    public Parcelable saveState() {
        return null;
    }

    /**
     * we start the adapter from the state
     *
     * @param state       the state get from saveState method
     * @param classLoader the classLoader should be use
     */
    public void restoreState(Parcelable state, ClassLoader classLoader) {
    }
}
