/*
 * Comment-thread metadata held in public fields: doc id, title, url, tcount, vote, creation time,
 * needCheck and rcount.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

@SuppressWarnings("unused")
public class ThreadInfo extends JsonBase {

    public String docId;
    public String title;
    public String url;
    public int tcount;
    public int vote;
    public long createTime;
    public boolean needCheck;
    public int rcount;
}
