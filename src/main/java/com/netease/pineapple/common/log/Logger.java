/*
 * All public methods funnel into write at a fixed priority, with exceptions first turned into
 * their stack trace text. write prints to logcat, then looks up the file path through
 * LiveApplication; while there is no application instance the file step is skipped. The file is
 * opened and closed for every line, and its size decides on each call whether the line is appended
 * or starts the file over.
 */
package com.netease.pineapple.common.log;

import android.content.Context;
import android.util.Log;

import com.netease.pineapple.vcr.LiveApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: each line goes to logcat and is appended to the log file in the app's files
 * directory, which BackgroundService uploads on request.
 */
public class Logger {

    private static final String TAG = "vcr";
    private static final String LOG_FILE = "vcr.log";
    /**
     * The file is started over once it grows past this size.
     */
    private static final long MAX_FILE_SIZE = 1024 * 1024;

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void log(Throwable e) {
        logException(e);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void print(String msg) {
        write(Log.VERBOSE, TAG, msg);
    }

    public static void printError(Throwable e) {
        write(Log.ERROR, TAG, stackTrace(e));
    }

    public static void logException(Throwable e) {
        write(Log.ERROR, TAG, stackTrace(e));
    }

    public static void logError(Throwable e) {
        write(Log.ERROR, TAG, stackTrace(e));
    }

    public static void logError(Class<?> cls, String msg, Throwable e) {
        write(Log.ERROR, cls.getSimpleName(), msg + "\n" + stackTrace(e));
    }

    /**
     * The path of the log file, or null before the application is created.
     */
    public static String getLogFilePath() {
        // Null before the application object exists, which makes write skip the file.
        Context context = LiveApplication.getInstance();
        if (context == null) {
            return null;
        }
        return new File(context.getFilesDir(), LOG_FILE).getAbsolutePath();
    }

    private static String stackTrace(Throwable e) {
        if (e == null) {
            // A null throwable logs the text null instead of failing.
            return "null";
        }
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * Synchronized so lines from different threads don't interleave and the size check and the
     * reopen of the file happen together.
     */
    private static synchronized void write(int priority, String tag, String msg) {
        // String.valueOf turns a null message into the text null for logcat.
        Log.println(priority, tag, String.valueOf(msg));
        String path = getLogFilePath();
        if (path == null) {
            return;
        }
        File file = new File(path);
        // Once the file reaches 1 MiB (1048576 bytes) it is opened without append, which truncates
        // it, so this line starts a fresh file; a missing file has length 0 and is created in
        // append mode.
        boolean append = file.length() < MAX_FILE_SIZE;
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, append);
            // A new formatter on each call, fixed to Locale.US so the timestamp doesn't change
            // with the device locale.
            String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write(time + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // A failed file write goes to logcat directly rather than through write, so it can't
            // recurse.
            Log.w(TAG, "log file not written", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
