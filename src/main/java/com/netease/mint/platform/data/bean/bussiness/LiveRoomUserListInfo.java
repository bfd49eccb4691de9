package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import java.util.ArrayList;

/**
 * The users watching a room, first the biggest contributors.
 */
public class LiveRoomUserListInfo extends BaseBean {
    private ArrayList<SimpleUser> userList;

    public ArrayList<SimpleUser> getUserList() {
        return userList;
    }
}
