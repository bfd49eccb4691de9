/*
 * Sets a user's badge on a TextView. Unverified users (type 0) get a wealth-grade background with
 * their wealth level as text. Verified types 1 to 3 get a fixed badge and empty text. A null user
 * leaves the view untouched.
 */
package com.netease.mint.platform.utils;

import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.data.bean.common.User;

public class UserBadgeUtils {

    public static void applyUserBadge(TextView  userBadgeTv, User user) {
        if (user == null) {
            return;
        }
        int verifiedType = user.getVerifiedType();
        int imgId = 0;
        if (verifiedType == 0) {
            int wealthLevelBadge = user.getWealthLevelBadge();
            // A badge level outside 0 to 5 leaves imgId at 0. setBackgroundResource(0) then clears
            // the background while the level text is still shown.
            if (wealthLevelBadge == 0){
                imgId = R.drawable.mint_user_grade_0;
            }else if (wealthLevelBadge == 1){
                imgId =  R.drawable.mint_user_grade_1;
            }else if (wealthLevelBadge == 2){
                imgId =  R.drawable.mint_user_grade_2;
            }else if (wealthLevelBadge == 3){
                imgId =    R.drawable.mint_user_grade_3;
            }else if (wealthLevelBadge == 4){
                imgId =    R.drawable.mint_user_grade_4;
            }else if (wealthLevelBadge == 5){
                imgId =    R.drawable.mint_user_grade_5;
            }
            userBadgeTv.setText(user.getWealthLevel() + "");
            userBadgeTv.setBackgroundResource(imgId);
        }else {
            // Any other verified type also leaves imgId at 0, so the view ends up with no
            // background and empty text.
            if (verifiedType == 1) {
                imgId = R.drawable.mint_user_grade_star;
            } else if (verifiedType == 2) {
                imgId = R.drawable.mint_user_grade_mechanism;
            }  else if (verifiedType == 3) {
                imgId = R.drawable.mint_user_grade_reserved;
            }
            userBadgeTv.setText("");
            userBadgeTv.setBackgroundResource(imgId);
        }
    }
}
