/*
 * Keeps a process-wide cache of User objects keyed by user id, so the follow state changed on one
 * screen can be copied onto other copies of the same user. follow and unfollow change the given
 * User, store it in userMap and move followDelta by one. The id overloads act only on users
 * already cached. applyFollowState copies the cached state back onto a fresh User. release clears
 * userMap and leaves it null.
 */
package com.netease.mint.platform.follow;

import android.app.Activity;

import com.netease.mint.platform.auth.VoidTask;
import com.netease.mint.platform.data.bean.common.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowManager implements VoidTask {

    public static Map<String, User> userMap = new HashMap<>();

    //关注数变化值
    public static int followDelta = -1;

    public static void follow(User user) {
        user.setIsFollowing(true);
        user.setFollowedCount(user.getFollowedCount() + 1);
        userMap.put(user.getUserId(), user);
        followDelta ++;
    }

    public static void follow(String userId) {
        User user = userMap.get(userId);
        if (user != null)
            follow(user);
    }

    public static void unfollow(User user) {
        user.setIsFollowing(false);
        user.setFollowedCount(user.getFollowedCount() - 1);
        userMap.put(user.getUserId(), user);
        followDelta --;
    }

    public static void unfollow(String userId) {
        User user = userMap.get(userId);
        if (user != null)
            unfollow(user);
    }

    /**
     * Users whose id is not cached are returned unchanged. When the id is cached and also equals
     * userId, followDelta replaces the user's follow count, unless followDelta is -1 or already
     * equal to that count.
     */
    public static User applyFollowState(User user, String userId) {
        String id = user.getUserId();
        if (userMap.containsKey(id)) {
            user.setIsFollowing(userMap.get(id).isIsFollowing());
            user.setFollowedCount(userMap.get(id).getFollowedCount());
            if (id.equals(userId)) {
                if (followDelta != -1 && followDelta != user.getFollowCount())
                    user.setFollowCount(followDelta);
            }
        }
        return user;
    }

    public static void forget(User user) {
        if (user != null && userMap.containsKey(user.getUserId())) {
            userMap.remove(user.getUserId());
        }
    }

    @Override
    public void release() {
        // After this, userMap is null, and every static method that reads it throws
        // NullPointerException.
        if (userMap != null) {
            userMap.clear();
            userMap = null;
        }
    }

    public static List<Activity> activities = new ArrayList<>();
}
