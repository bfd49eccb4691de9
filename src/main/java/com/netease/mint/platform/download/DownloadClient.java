/*
 * Keeps one client per base URL in a static table, each with its own FileService, and starts
 * asynchronous downloads that report to a FileDownloadCallback.
 */
package com.netease.mint.platform.download;

import java.util.Hashtable;

import okhttp3.ResponseBody;

import retrofit2.Call;

/** 
 * @Description 下载客户端，按baseUrl缓存实例
 */
public class DownloadClient extends ApiClient {
    private FileService fileService;
    private static volatile DownloadClient instance;
    private static Call<ResponseBody> currentCall;
    private static Hashtable<String,DownloadClient> instances =new Hashtable<>();
    private DownloadClient(String baseUrl){
        super(baseUrl);
        fileService=retrofit.create(FileService.class);
    }
    public static DownloadClient getInstance(String baseUrl) {
        DownloadClient client= instances.get(baseUrl);
        if(client==null) {
            // The second lookup under the class lock stops two threads that both missed the first
            // one from creating two clients for one URL.
            synchronized (DownloadClient.class) {
                client= instances.get(baseUrl);
                if (client == null) {
                    client= new DownloadClient(baseUrl);
                    instances.put(baseUrl,client);
                }
            }
        }
        return client;
    }

    /**
     * @Description 下载文件
     * @param fileName 文件名称
     * @param callback FileDownloadCallback回调
     */
    public void download(String fileName,FileDownloadCallback callback){
        // currentCall is static, holding only the latest download started through any client;
        // enqueue returns at once and the callback receives the response later.
        currentCall = fileService.getFile(fileName);
        currentCall.enqueue(callback);
    }
}
