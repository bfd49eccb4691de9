/*
 * Downloads gift animation archives by URL, unzips them and caches the result on external storage,
 * so later requests for the same URL are served from disk. Each URL maps to a directory named by
 * its MD5 hash: the zip is saved to the shared download folder, unzipped on an executor thread
 * into a scratch directory there, then moved into the preview or advance run directory and read
 * back into a bean for the LoadCallback. The inherited pendingUrls list marks URLs in flight so
 * duplicate requests are dropped. Preview gifts are plain frame lists; advance gifts also carry a
 * config.json naming their frame folder.
 */
package com.netease.mint.platform.control;

import android.os.Environment;

import com.google.gson.Gson;
import com.netease.mint.platform.R;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.data.bean.bussiness.AdvanceGiftBean;
import com.netease.mint.platform.data.bean.bussiness.GiftConfigBean;
import com.netease.mint.platform.download.DownloadClient;
import com.netease.mint.platform.download.ExecutorManager;
import com.netease.mint.platform.download.SaveFileCallback;
import com.netease.mint.platform.download.ZipUtils;
import com.netease.mint.platform.utils.FileNameSorter;
import com.netease.mint.platform.utils.HashUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class GiftDataManager extends StorageBase {
    /**
     * Same path as StorageBase.rootDir, built separately.
     */
    public static final String mintDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".Mint";

    //预览礼物的下载目录
    public static final String previewGiftDir = runDir + File.separator + "preview_gifts";

    //普通礼物的下载目录
    public static final String advanceGiftDir = runDir + File.separator + "advance_gifts";

    /**
     * config.json inside the default gift directory; the per-gift loaders below read the
     * config.json inside each gift's own directory instead.
     */
    public static final String giftConfigPath = mintGiftDir + File.separator + "config.json";


    /**
     * Runs after the StorageBase constructor has created the parent directories, which these need
     * because ensureDir creates only the last path level.
     */
    private GiftDataManager() {
        ensureDir(new File(previewGiftDir));
        ensureDir(new File(advanceGiftDir));
    }

    /**
     * The holder class defers construction to the first getInstance call and relies on class
     * initialisation to build it once across threads.
     */
    private static class InstanceHolder {
        private static final GiftDataManager instance = new GiftDataManager();
    }

    public static final GiftDataManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A cache hit calls onSuccess synchronously on the caller's thread; other results come from
     * the download and unzip callbacks, not necessarily on that thread.
     */
    public interface LoadCallback<T> {
        void onSuccess(T data);

        void onError(String error);
    }

    /**
     * 下载预览礼物
     *
     * @param url      礼物压缩包地址
     * @param callback 结果回调
     */
    public void loadPreviewGift(final String url, final LoadCallback<GiftConfigBean.PreviewAnimateImgBean> callback) {
        // A URL already in flight, or a null or empty one, is dropped with no callback at all.
        if (pendingUrls.contains(url) || url == null || url.isEmpty()) {
            return;
        }
        final String hashName = HashUtils.md5(url);
        int lastIndex = url.lastIndexOf('/');
        String baseUrl = url.substring(0, lastIndex);
        final String fileName = url.substring(lastIndex + 1, url.length());
        android.util.Log.d(GiftDataManager.class.getSimpleName(), "load: baseUrl =" + baseUrl);
        android.util.Log.d(GiftDataManager.class.getSimpleName(), "fileName: " + fileName);
        File giftDir = new File(previewGiftDir + File.separator + hashName);
        // A cached directory wins over the network; readPreviewGift does not return null, so any
        // existing directory, even an empty one giving count 0, counts as a hit.
        if (giftDir.exists()) {
            GiftConfigBean.PreviewAnimateImgBean giftConfigBean = readPreviewGift(giftDir);
            if (giftConfigBean != null) {
                callback.onSuccess(giftConfigBean);
                return;
            }
        }
        // Marked only after the cache check, so a cache hit never enters pendingUrls.
        pendingUrls.add(url);
        // The archive is saved in the shared download folder under the URL hash and its file name,
        // so two URLs with the same file name write different files.
        DownloadClient.getInstance(baseUrl).download(fileName, new SaveFileCallback(downloadDir, hashName + "_" + fileName) {
            @Override
            public void onSuccess(final File file) {
                // The URL stays marked until unzipping ends, so a request during unzip is dropped.
                Logger.e("onSuccess() called with: " + "file = [" + file + "]");
                // Only a saved file ending in .zip is unpacked; any other file just clears the
                // pending mark and the callback is never called.
                if (file.getAbsolutePath().endsWith(".zip")) {
                    /**
                     * 解压文件
                     */
                    ExecutorManager.getInstance().getExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Scratch directory under downloadDir named by the hash, wiped
                                // first so leftovers from an earlier unzip of the same URL do not
                                // mix into the new frames.
                                final File dir = new File(downloadDir + File.separator + hashName);
                                Logger.e("run: " + dir.getAbsolutePath());
                                recreateDir(dir);
                                ZipUtils.unzip(file, dir.getAbsolutePath(), new ZipUtils.UnzipCallback() {
                                    @Override
                                    public void onComplete() {
                                        Logger.t(GiftDataManager.class.getSimpleName()).d("completed: 开始解压");
                                        File unzipDir = new File(previewGiftDir + File.separator + hashName);
                                        // moveDir deletes any existing run directory for this hash
                                        // before renaming the scratch directory into its place.
                                        moveDir(dir, unzipDir);
                                        pendingUrls.remove(url);
                                        GiftConfigBean.PreviewAnimateImgBean giftConfigBean = readPreviewGift(unzipDir);    //读取礼物
                                        callback.onSuccess(giftConfigBean);
                                    }
                                });

                            } catch (Exception e) {
                                // Any exception while recreating the directory or unzipping clears
                                // the mark so the URL can be retried, and reports a localized
                                // failure string.
                                e.printStackTrace();
                                pendingUrls.remove(url);
                                callback.onError(MintConfig.getAppContext().getString(R.string.mint_load_fail));
                            }

                        }
                    });
                } else {
                    pendingUrls.remove(url);
                }
            }

            @Override
            public void onProgress(long currentBytes, long totalBytes) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Cleared before the error callback so a retry started from inside onError is not
                // dropped as a duplicate.
                pendingUrls.remove(url);
                Logger.e("onFailure() called with: " + "call = [" + call + "], t = [" + t + "]");
                call.cancel();
                callback.onError(MintConfig.getAppContext().getString(R.string.mint_load_fail));
            }
        });
    }


    /**
     * Same flow as loadPreviewGift, but into advanceGiftDir and reading config.json. A null or
     * empty URL is dropped without any callback.
     */
    public void loadAdvanceGift(final String url, final LoadCallback<AdvanceGiftBean> callback) {
        if (pendingUrls.contains(url) || url == null || url.isEmpty()) {
            return;
        }

        final String hashName = HashUtils.md5(url);
        int lastIndex = url.lastIndexOf('/');
        String baseUrl = url.substring(0, lastIndex);
        final String fileName = url.substring(lastIndex + 1, url.length());
        android.util.Log.d(GiftDataManager.class.getSimpleName(), "load: baseUrl =" + baseUrl);
        android.util.Log.d(GiftDataManager.class.getSimpleName(), "fileName: " + fileName);
        File giftDir = new File(advanceGiftDir + File.separator + hashName);
        // A cache hit needs readAdvanceGift to succeed, so a directory whose config.json or frame
        // folder is missing falls through and is downloaded again.
        if (giftDir.exists()) {
            AdvanceGiftBean giftConfigBean = readAdvanceGift(giftDir);
            if (giftConfigBean != null) {
                callback.onSuccess(giftConfigBean);
                return;
            }
        }
        pendingUrls.add(url);
        DownloadClient.getInstance(baseUrl).download(fileName, new SaveFileCallback(downloadDir, hashName + "_" + fileName) {
            @Override
            public void onSuccess(final File file) {
                Logger.e("onSuccess() called with: " + "file = [" + file + "]");
                if (file.getAbsolutePath().endsWith(".zip")) {
                    /**
                     * 解压文件
                     */
                    ExecutorManager.getInstance().getExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final File dir = new File(downloadDir + File.separator + hashName);
                                Logger.e("run: " + dir.getAbsolutePath());
                                recreateDir(dir);
                                ZipUtils.unzip(file, dir.getAbsolutePath(), new ZipUtils.UnzipCallback() {
                                    @Override
                                    public void onComplete() {
                                        Logger.t(GiftDataManager.class.getSimpleName()).d("completed: 开始解压");
                                        File unzipDir = new File(advanceGiftDir + File.separator + hashName);
                                        moveDir(dir, unzipDir);
                                        pendingUrls.remove(url);
                                        AdvanceGiftBean giftConfigBean = readAdvanceGift(unzipDir);    //读取礼物
                                        // A null bean means the unzipped archive lacked a readable
                                        // config.json or the frame folder it names; that is
                                        // reported as a failure rather than passed on.
                                        if (giftConfigBean == null) {
                                            callback.onError(MintConfig.getAppContext().getString(R.string.mint_load_fail));
                                        } else {
                                            callback.onSuccess(giftConfigBean);
                                        }

                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                                pendingUrls.remove(url);
                                callback.onError(MintConfig.getAppContext().getString(R.string.mint_load_fail));
                            }

                        }
                    });
                } else {
                    pendingUrls.remove(url);
                }
            }

            @Override
            public void onProgress(long currentBytes, long totalBytes) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pendingUrls.remove(url);
                Logger.e("onFailure() called with: " + "call = [" + call + "], t = [" + t + "]");
                call.cancel();
                callback.onError(MintConfig.getAppContext().getString(R.string.mint_load_fail));


            }
        });
    }

    /**
     * 读取预览礼物礼物文件加下所有图片的绝对目录,并根据文件名排序
     */
    private GiftConfigBean.PreviewAnimateImgBean readPreviewGift(File giftDir) {
        // Every entry in the directory, files and subfolders alike, becomes an absolute frame
        // path, in the order FileNameSorter leaves them.
        GiftConfigBean.PreviewAnimateImgBean previewAnimateImgBean = new GiftConfigBean.PreviewAnimateImgBean();
        List<String> imgNames = new ArrayList<>();
        File[] files = giftDir.listFiles();
        FileNameSorter.sort(files);
        for (int i = 0; i < files.length; i++) {
            imgNames.add(files[i].getAbsolutePath());
        }
        // count always equals the size of the names list.
        previewAnimateImgBean.setCount(imgNames.size());
        previewAnimateImgBean.setNames(imgNames);
        return previewAnimateImgBean;
    }


    /**
     * 读取整个动图文件夹
     */
    private AdvanceGiftBean readAdvanceGift(File giftDir) {
        // Returns null when the directory is missing, config.json cannot be read into a bean, or
        // the folder named by imageIdentity is absent; otherwise the parsed bean with its sorted
        // frame paths filled in.
        AdvanceGiftBean advanceGiftBean = null;
        if (giftDir == null || !giftDir.exists()) {
            return advanceGiftBean;
        }
        File configFile = new File(giftDir, "config.json");
        advanceGiftBean = parseJson(configFile, AdvanceGiftBean.class);
        if (advanceGiftBean == null) {
            return advanceGiftBean;
        }
        String imageIdentity = advanceGiftBean.getImageIdentity();
        // Example: imageIdentity "frames" resolves to giftDir/frames, whose entries become the
        // bean's paths.
        File imageDir = new File(giftDir, imageIdentity);
        if (imageDir == null || !imageDir.exists()) {
            return null;
        }
        File[] files = imageDir.listFiles();
        FileNameSorter.sort(files);
        List<String> pathNames = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            pathNames.add(files[i].getAbsolutePath());
        }

        advanceGiftBean.setPaths(pathNames);
        return advanceGiftBean;
    }


    /**
     * readFileText returns null for a missing file, and Gson.fromJson returns null for a null
     * string, so a missing config yields a null bean; malformed JSON makes Gson throw, which
     * propagates to the caller.
     */
    private <T> T parseJson(File configFile, Class<T> cls) {
        T t = null;
        String jsonStr = null;
        try {
            jsonStr = readFileText(configFile);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        t = new Gson().fromJson(jsonStr, cls);
        return t;
    }
}
