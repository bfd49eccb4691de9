/*
 * Pages Fragments for a pager by keeping one FragmentTransaction open across an update pass.
 * startUpdate checks the container id, instantiateItem and destroyItem queue adds and removes on
 * that transaction, and finishUpdate commits it at once. Live fragments and the saved state of
 * removed ones are both keyed by page position, so a page that comes back gets its earlier state.
 * saveState and restoreState write both maps into one Bundle and read them back, using "s" and "f"
 * key prefixes.
 */
package com.netease.mint.platform.ui.viewpager;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public abstract class StateFragmentPagerAdapter extends BasePagerAdapter {

    private final FragmentManager fragmentManager;
    private FragmentTransaction curTransaction = null;

    private Map<Integer, Fragment.SavedState> savedStates = new HashMap<>();
    protected Map<Integer, Fragment> fragments = new HashMap<>();
    private Fragment currentPrimaryItem = null;

    public abstract Fragment getItem(int position);

    public StateFragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added by container id, so a container with no id cannot host them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A position whose fragment is still live is reused. A null entry, which destroyItem
        // leaves behind, falls through and a new fragment is built.
        if (fragments.containsKey(position)) {
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }

        // The transaction is opened lazily and is shared by every add and remove until
        // finishUpdate commits it.
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        Fragment fragment = getItem(position);
        // State saved when this position was destroyed is handed to the new fragment before it is
        // added, so the page resumes where it left off.
        if (savedStates.containsKey(position)) {
            Fragment.SavedState savedState = savedStates.get(position);
            if (savedState != null) {
                fragment.setInitialSavedState(savedState);
            }
        }
        // New pages start hidden from the menu and the user; setPrimaryItem turns these on only
        // for the current page.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.put(position, fragment);
        curTransaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        // saveFragmentInstanceState is asked only for added fragments. Otherwise null is stored,
        // and instantiateItem skips a null state.
        savedStates.put(position, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        // The entry keeps a null value rather than being removed, so containsKey can still be true
        // for a destroyed page.
        fragments.put(position, null);
        curTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Flags change only when the primary item changes: the old page is hidden and the new one
        // shown. A null object just clears the old one.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // Committing now makes the fragment views exist before the pager calls
            // isViewFromObject. Allowing state loss keeps a commit after the host has saved its
            // state from throwing.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = null;
        // Example: a saved state at position 2 and a live fragment at 0 give the keys "s2" and
        // "f0". With neither, null is returned.
        if (savedStates.size() > 0) {
            state = new Bundle();
            for (int position : savedStates.keySet()) {
                state.putParcelable("s" + position, savedStates.get(position));
            }
        }
        for (int i : fragments.keySet()) {
            Fragment f = fragments.get(i);
            if (f != null) {
                if (state == null) {
                    state = new Bundle();
                }
                String key = "f" + i;
                fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader classLoader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            // The class loader must be set before reading so the SavedState parcelables can be
            // unmarshalled.
            bundle.setClassLoader(classLoader);
            savedStates.clear();
            fragments.clear();
            // There are two passes: "s" keys rebuild the saved states, then "f" keys fetch
            // fragments back from the FragmentManager. The digits after the prefix are the
            // position.
            for (String key : bundle.keySet()) {
                if (key.startsWith("s")) {
                    int position = Integer.parseInt(key.substring(1));
                    Fragment.SavedState f = bundle.getParcelable(key);
                    savedStates.put(position, f);
                }
            }
            for (String key : bundle.keySet()) {
                if (key.startsWith("f")) {
                    int position = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        // Restored fragments start with menus hidden until setPrimaryItem picks
                        // one.
                        f.setMenuVisibility(false);
                        fragments.put(position, f);
                    }
                }
            }
        }
    }
}
