/*
 * Runnable that, when run, passes true to its callback field, which must be set beforehand.
 */
package com.netease.mint.platform.hqgame.liveroom;

import com.netease.mint.platform.callback.Callback2;

class HQRoomStateManager$1 implements Runnable
{
    Callback2 callback;

    @Override
    public void run()
    {
        callback.callBack(true);
    }
}
