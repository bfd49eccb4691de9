/*
 * Holds a thread-safe FIFO of advance gift beans; callers get the queue itself and add or take
 * from it directly.
 */
package com.netease.mint.platform.control;

import com.netease.mint.platform.data.bean.bussiness.AdvanceGiftBean;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class GiftQueue {

    Queue<AdvanceGiftBean> queue = new LinkedBlockingDeque<>();

    public Queue<AdvanceGiftBean> getQueue() {
        return queue;
    }
}
