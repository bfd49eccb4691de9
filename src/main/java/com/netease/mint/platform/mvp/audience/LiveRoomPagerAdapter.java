/*
 * Presents an effectively endless pager over a list of rooms, mapping each page position to a room
 * with position % rooms.size(), so rooms must be non-empty. Fragments are kept in fragments2 by
 * position from instantiateItem until destroyItem. notifyDataSetChanged uses currentPosition, set
 * by setCurrentPosition, to start video in the current fragment and push room ids and cover URLs
 * into the current, next and previous fragments.
 */
package com.netease.mint.platform.mvp.audience;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.ViewGroup;

import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.ui.viewpager.StateFragmentPagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveRoomPagerAdapter extends StateFragmentPagerAdapter {

    private List<Room> rooms;
    private int currentPosition;
    private int instantiateCount;
    private Map<Integer, LiveRoomFragment> fragments2 ;

    public LiveRoomPagerAdapter(FragmentManager fm, int currentPosition, List<Room> rooms) {
        super(fm);
        this.rooms = rooms;
        this.currentPosition = currentPosition;
        fragments2 = new HashMap<>();
    }

    @Override
    public Fragment getItem(int position) {
        return new LiveRoomFragment();
    }

    @Override
    public int getCount() {
        // A count of Integer.MAX_VALUE lets swiping go on without end; positions wrap onto rooms
        // by modulo.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        instantiateCount++;
        LiveRoomFragment fragment = (LiveRoomFragment) super.instantiateItem(container, position);
        // The first three instantiations keep their fragments' own room data, and only from the
        // fourth on is it set from the list; for example, with 5 rooms, position 7 gets rooms[2].
        if (instantiateCount > 3) {
            fragment.setRoomId(rooms.get(position % rooms.size()).getRoomId());
            fragment.setCoverUrl(rooms.get(position % rooms.size()).getLiveCoverUrl());
        }
        // The fragment is recorded by position so notifyDataSetChanged and getFragment can find
        // it.
        fragments2.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments2.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Expects fragments at currentPosition - 1, currentPosition and currentPosition + 1 to be
        // in the map.
        super.notifyDataSetChanged();
        //当前位置

        fragments2.get(currentPosition).initVideoView(rooms.get(currentPosition % rooms.size()).getRoomId(), rooms.get(currentPosition % rooms.size()).getLiveCoverUrl());

        //后一个位置
        fragments2.get(currentPosition + 1).setRoomId(rooms.get((currentPosition + 1) % rooms.size()).getRoomId());
        //前一个位置
        fragments2.get(currentPosition - 1).setRoomId(rooms.get((currentPosition - 1) % rooms.size()).getRoomId());

        //当前位置
        fragments2.get(currentPosition).setCoverUrl(rooms.get(currentPosition % rooms.size()).getLiveCoverUrl());
        //后一个位置
        fragments2.get(currentPosition + 1).setCoverUrl(rooms.get((currentPosition + 1) % rooms.size()).getLiveCoverUrl());
        //前一个位置
        fragments2.get(currentPosition - 1).setCoverUrl(rooms.get((currentPosition - 1) % rooms.size()).getLiveCoverUrl());

        Log.i("zx", "notifyDataSetChanged: ");

    }

    /**
     * Must be called before notifyDataSetChanged, which reads this position.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public LiveRoomFragment getFragment(int key) {
        return fragments2.get(key);
    }
}
