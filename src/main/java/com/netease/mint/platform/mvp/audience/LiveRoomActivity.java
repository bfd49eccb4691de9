package com.netease.mint.platform.mvp.audience;

import android.support.v4.app.Fragment;
import com.netease.mint.platform.ui.viewpager.CustomVerticalViewPager;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.event.MessageEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.utils.PermissionHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The audience's live room: a pager of rooms (the list it was opened with, or the one room of
 * "roomId"), one LiveRoomFragment each, starting at the room asked for. Swiping, or the change
 * button, moves to the next room.
 */
public class LiveRoomActivity extends BaseFragmentActivity {
    /** How many room pages exist in the process; each page counts itself out when destroyed. */
    public static int fragmentCount;
    /** The permission request a page started, answered in onRequestPermissionsResult. */
    public PermissionHelper permissionRequest;
    /** The user refused a permission a page asked for. */
    public boolean permissionDenied;

    private CustomVerticalViewPager viewPager;
    private LiveRoomPagerAdapter adapter;
    private List<Room> rooms;

    @Override
    protected void initWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.mint_activity_live_room);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        viewPager = (CustomVerticalViewPager) findViewById(R.id.mint_live_room_pager);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        int roomId = getIntent().getIntExtra("roomId", 0);
        rooms = (List<Room>) getIntent().getSerializableExtra("getLiveRoomList");
        int index = -1;
        if (rooms != null) {
            for (int i = 0; i < rooms.size() && index < 0; i++) {
                if (rooms.get(i).getRoomId() == roomId) {
                    index = i;
                }
            }
        }
        if (index < 0) {
            Room room = new Room();
            room.setRoomId(roomId);
            rooms = new ArrayList<>();
            rooms.add(room);
            index = 0;
        }
        // The pages wrap over the rooms, so start in the middle at the room asked for.
        int middle = Integer.MAX_VALUE / 2;
        final int position = middle - middle % rooms.size() + index;
        adapter = new LiveRoomPagerAdapter(getSupportFragmentManager(), position, rooms) {
            @Override
            public Fragment getItem(int page) {
                // Each page knows its room before its view is made, so the visible one can enter.
                LiveRoomFragment fragment = (LiveRoomFragment) super.getItem(page);
                Room room = rooms.get(page % rooms.size());
                fragment.setRoomId(room.getRoomId());
                fragment.setCoverUrl(room.getLiveCoverUrl());
                return fragment;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                adapter.setCurrentPosition(page);
            }
        });
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof LiveRoomFragment) {
            fragmentCount++;
        }
    }

    /**
     * The change button of a page moves to the next room.
     */
    public void onEventMainThread(MessageEvent event) {
        if (event != null && event.getType() == MsgEventType.CHANGE_LIVE_ROOM && rooms.size() > 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    /**
     * Closes the room; with leave the current page first tells the server the user left.
     */
    public void closeLiveRoom(boolean leave) {
        if (leave) {
            LiveRoomFragment fragment = adapter.getFragment(viewPager.getCurrentItem());
            if (fragment != null && fragment.mLiveChatRoomFragment != null) {
                fragment.mLiveChatRoomFragment.audienceLeave();
            }
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionRequest != null) {
            permissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
