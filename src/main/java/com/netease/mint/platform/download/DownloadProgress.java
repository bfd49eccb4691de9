/*
 * A download's expected total bytes and bytes read so far, taken in that order by the constructor.
 */
package com.netease.mint.platform.download;

/** 
 * @Description 任务执行进度
 */
public class DownloadProgress {
    long total;
    long done;
    public long getDone(){
        return done;
    }
    public long getTotal(){

        return total;
    }
    public DownloadProgress(long total, long done){
        this.total=total;
        this.done=done;
    }
}
