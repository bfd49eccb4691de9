/*
 * Detects screenshots by watching the external image collection of the media store. start records
 * the time and registers a content observer. Each change runs a query for the newest image under
 * the changed uri. A path with a screenshot keyword, added at or after start and not already
 * reported, goes to the listener. stop unregisters the observer.
 */
package com.netease.pineapple.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store while started and tells the listener about each new image whose path
 * names a screenshot and that was added after start().
 */
public class ScreenshotDetector {

    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "截屏", "截图"};

    public interface ScreenshotListener {
        void onScreenshot(String url);
    }

    private final ContentResolver resolver;
    private ScreenshotListener listener;
    /**
     * Seconds, not milliseconds, since the media store's DATE_ADDED column counts seconds: an
     * image added at 1000 is skipped when start ran at 1005.
     */
    private long startSeconds;
    private String lastPath;
    /**
     * Built on a main-looper handler, so change callbacks and the query they run happen on the
     * main thread.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            checkLatest(uri == null ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : uri);
        }
    };

    private ScreenshotDetector(Context context) {
        resolver = context.getApplicationContext().getContentResolver();
    }

    public static ScreenshotDetector create(Context context) {
        return new ScreenshotDetector(context);
    }

    public void setListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    public void start() {
        startSeconds = System.currentTimeMillis() / 1000;
        // Observing descendants too means a change reported on a single image's uri also arrives
        // here.
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stop() {
        resolver.unregisterContentObserver(observer);
    }

    private void checkLatest(Uri uri) {
        Cursor cursor = null;
        try {
            // Only the first row of the date-descending result, the newest image, is looked at.
            cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            // The same row is reported once, however many change notifications it causes.
            if (path == null || added < startSeconds || path.equals(lastPath) || !isScreenshot(path)) {
                return;
            }
            lastPath = path;
            if (listener != null) {
                listener.onScreenshot(path);
            }
        } catch (Exception e) {
            // A failing query or read is printed and that change is ignored; the observer stays
            // registered.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static boolean isScreenshot(String path) {
        String lower = path.toLowerCase();
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
