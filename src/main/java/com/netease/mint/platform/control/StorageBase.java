/*
 * Defines the external-storage directory tree for gifts under a hidden .Mint folder and creates it
 * on construction, parent before child, since ensureDir makes only one level. Subclasses get the
 * shared pendingUrls list for de-duplicating downloads, plus static helpers to delete, recreate
 * and move directories and to read a text file.
 */
package com.netease.mint.platform.control;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class StorageBase {
    //应用根目录
    public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".Mint";

    //比较上级的目录
    public static final String giftDir = rootDir + File.separator + "gift";

    //下载缓存目录
    public static final String downloadDir = giftDir + File.separator + "download";

    //礼物运行目录
    public static final String runDir = giftDir + File.separator + "run";

    //默认礼物的下载目录
    public static final String mintGiftDir = runDir + File.separator + "mint_gifts";

    /**
     * Vector synchronizes each call, so download and unzip threads can add and remove entries
     * without extra locking.
     */
    public Vector<String> pendingUrls;        //待下载队列缓存

    public StorageBase() {
        pendingUrls = new Vector<>();    //存储未下载完成的文件，防止多次文件加载

        ensureDir(new File(rootDir));
        ensureDir(new File(giftDir));
        ensureDir(new File(downloadDir));
        ensureDir(new File(runDir));
        ensureDir(new File(mintGiftDir));
    }



    /**
     * Creates only the last path level, so the parent must already exist.
     */
    public static void ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdir();
        }
    }


    /**
     * 移动目录
     *
     * @param from 源目录
     * @param to   目标目录不存在的目录
     */
    protected static void moveDir(File from, File to) {
        // File.renameTo does not merge directories, so an existing target is removed first.
        if (to.exists()) {
            deleteRecursively(to);
        }
        from.renameTo(to);
    }

    /**
     * Depth-first: children go before their directory, because File.delete only removes empty
     * directories. A path that is neither file nor directory, such as one that does not exist, is
     * ignored.
     */
    protected static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
            } else {
                for (File f : files) {
                    deleteRecursively(f);
                }
                file.delete();
            }
        }
    }

    protected static void recreateDir(File dir) {
        if (dir.exists()) {
            deleteRecursively(dir);
        }
        dir.mkdir();
    }


    protected static String readFileText(File file) throws IOException {

        FileReader fileReader = null;

        try {
            fileReader = new FileReader(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        String result = null;

        BufferedReader bufferedReader = new BufferedReader(fileReader);

        String line = null;

        // Lines are joined with their line breaks dropped, so a file holding "{" and "}" on two
        // lines reads as "{}"; an empty file returns null, as does a missing one.
        while ((line = bufferedReader.readLine()) != null) {
            if (result == null) {
                result = line;
            } else {
                result += line;
            }
        }
        bufferedReader.close();
        fileReader.close();
        return result;
    }
}
