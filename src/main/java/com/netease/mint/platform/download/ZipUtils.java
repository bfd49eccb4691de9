/*
 * Extracts each entry of a zip archive under a destination directory, skipping any whose canonical
 * path falls outside it, then calls the callback and deletes the archive. Both happen only after
 * every entry succeeds, on the calling thread; an exception leaves already-written files and the
 * archive in place.
 */
package com.netease.mint.platform.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** 
 * @Description 文件zip的解压
 */
public class ZipUtils{

    public static void unzip(File file, String destDirPath,UnzipCallback callback)throws Exception {
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file));
        try {
        //解压目标目录的规范路径，用于拒绝跳出目录的条目
        String destCanonical = new File(destDirPath).getCanonicalPath() + File.separator;
        ZipEntry zipEntry;
        String szName = "";
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                // Directory names end in '/', which is dropped; 'img/' becomes 'img'.
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(destDirPath +File.separator+ szName);
                if (!(folder.getCanonicalPath() + File.separator).startsWith(destCanonical)) {
                    continue;
                }
                folder.mkdirs();
            } else {
                File realFile =new File(destDirPath +File.separator+ szName);
                if (!realFile.getCanonicalPath().startsWith(destCanonical)) {
                    continue;
                }
                // Archives need not list a folder before the files in it, so the parent is made
                // here.
                realFile.getParentFile().mkdirs();
                // If the file exists, createNewFile does nothing and the stream below truncates
                // it.
                realFile.createNewFile();
                FileOutputStream out = new FileOutputStream(realFile);
                try {
                int len;
                byte[] buffer = new byte[1024];
                // read returns -1 at the end of the current entry, so this loop copies one entry.
                while ((len = zipInputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    out.flush();
                }
                } finally {
                out.close();
                }
            }
        }
        callback.onComplete();
        file.delete();
        } finally {
        zipInputStream.close();
        }
    }
    public interface UnzipCallback{
        void onComplete();
    }
}
