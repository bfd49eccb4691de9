/*
 * Stand-in for the ad SDK's ad listener (com.netease.newad.f), a plain ad stand-in, under the
 * short name the app calls: a(result, ads, type, manual) brings a request's ads (result 0) or its
 * failure (result -1, no ads).
 */
package com.netease.newad.f;

import com.netease.newad.a.AdItemWrapper;

import java.util.List;

public interface a_2 {
    void a(int result, List<AdItemWrapper> ads, int type, boolean isManual);
}
