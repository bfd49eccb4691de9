package com.netease.mint.platform.callback;

import com.netease.mint.platform.auth.VoidTask;

/**
 * Declares no members beyond VoidTask and acts as a separate type; V is the side it pairs with.
 */
public interface AuthListener<V> extends VoidTask {


}
