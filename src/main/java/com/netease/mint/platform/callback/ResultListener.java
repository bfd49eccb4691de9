/*
 * Marker type that extends VoidTask and adds no members of its own.
 */
package com.netease.mint.platform.callback;

import com.netease.mint.platform.auth.VoidTask;

public interface ResultListener extends VoidTask {

}
