/*
 * Stand-in for the URS login SDK's progress hooks (com.netease.loginapi.expose), which aren't
 * served: called when a request starts and when it ends.
 */
package com.netease.loginapi.expose;

public interface Progress {

    void onProgress();

    void onDone(boolean success);
}
