/*
 * Retrofit callback that saves a downloaded body as saveDir/fileName, extracts it into saveDir
 * when the name ends in .zip, and reports to subclass methods. Construction subscribes onProgress
 * to RxBus DownloadProgress events on the Android main thread; the subscription is removed once
 * the file is written, before extraction. Saving, extraction and onSuccess run on a worker thread
 * started per response.
 */
package com.netease.mint.platform.download;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;
import rx.functions.Action1;

/** 
 * @Description 文件下载callback
 */
public abstract class FileDownloadCallback implements Callback<ResponseBody>{
    /**
     * saveDir is also the directory that .zip contents are extracted into.
     */
    private String saveDir;//保存路径
    private String fileName;//文件名称
    public FileDownloadCallback(String saveDir,String fileName){
        this.saveDir=saveDir;
        this.fileName=fileName;
        subscribeEvents();

    }
    @Override
    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
      // The body is read and written on a separate thread, off the thread that delivers the
      // Retrofit callback. A failed save, an error status's missing body included, goes to
      // onFailure instead of onSuccess.
      new Thread (new Runnable() {
          @Override
          public void run() {
              try {
                  saveFile(response);
              } catch (Exception e) {
                  e.printStackTrace();
                  // onFailure is left to subclasses by Retrofit's Callback; it gets the same Call
                  // passed to onResponse.
                  onFailure(call, e);
              }
          }
      }).start();

    }

    /**
     * Copies the body in reads of at most 2048 bytes, overwriting any existing file; a 5000-byte
     * body takes at least three reads.
     */
    public void saveFile( Response<ResponseBody> response) throws IOException {

        InputStream is =null;
        byte[] buf =new byte[2048];
        int len=0;
        FileOutputStream fos=null;
        try {
            is = response.body().byteStream();

            //如果指定路径不存在就创建
            final File fe = new File(saveDir);
            if (!fe.exists()) {
                // If the directory can't be made, the FileOutputStream below throws and the error
                // reaches onFailure.
                fe.mkdirs();
            }

            //文件保存路径
            final File file=new File(fe, fileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();

            // The output stream is flushed but stays open until finally, after unzip or onSuccess
            // has returned.
            unsubscribeEvents();
            /*如果是zip文件则开始解压*/
            if (fileName.endsWith(".zip")) {
                unzipFile(file);
            } else {
                onSuccess(file);
            }
        } finally {
            // Close errors are only logged, so they never turn a reported success into a failure.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Log.e("saveFile",e.getMessage());
            }
        }

    }

    private void  subscribeEvents(){
        Subscription subscription =RxBus.getInstance().subscribe2(DownloadProgress.class, new Action1(){

            @Override
            public void call(Object o) {
                handleProgress((DownloadProgress) o);
            }
            public void handleProgress(DownloadProgress progress) {
                onProgress(progress.getDone(),progress.getTotal());
            }

        }, new Action1() {

            @Override
            public void call(Object o) {
                handleError((Throwable)o);
            }
            public void handleError(Throwable error) {
                com.orhanobut.logger.Logger.i(error.getMessage());
            }
        });
        // Subscriptions are grouped under this object's class name, which callbacks of the same
        // subclass share.
        RxBus.getInstance().addSubscription(this,subscription);
    }


    private void unsubscribeEvents(){
        RxBus.getInstance().removeSubscriptions(this);
    }

    /**
     * If extraction throws, onSuccess is not called and the error goes up to onFailure.
     */
    private void unzipFile(final File file){
        try {
            ZipUtils.unzip(file, saveDir, new ZipUtils.UnzipCallback() {
                @Override
                public void onComplete() {
                    onSuccess(file);
                }
            });
        } catch (Exception e) {
            // Wrapping lets unzip's checked exception leave this method; onResponse's catch then
            // hands it to onFailure.
            throw new RuntimeException(e);
        }
    }

    /**
     * @Description 下载成功回调
     */
    public abstract void onSuccess(File saveFile);
    /**
     * @Description 下载进度回调
     */
    public abstract void onProgress(long done, long total);
}
