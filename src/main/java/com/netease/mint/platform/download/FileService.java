/*
 * Retrofit interface whose one GET fetches a file by name; the leading slash resolves it from the
 * base URL's host root.
 */
package com.netease.mint.platform.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

/** 
 * @Description 文件下载服务
 */
public interface FileService {
        @Streaming//大文件需要加入这个判断，防止下载过程中写入到内存中
        @GET("/{fileName}")
        Call<ResponseBody> getFile(@Path("fileName") String fileName);
}
