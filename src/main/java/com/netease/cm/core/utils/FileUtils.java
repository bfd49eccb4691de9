/*
 * Concatenates up to two files into an output file through one shared 10 KB buffer, with copyInto
 * appending each input in turn.
 */
package com.netease.cm.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File operation utils
 */

public class FileUtils {

    public static void mergeFiles(File file1, File file2, File outFile) throws IOException {
        // Any existing output is deleted first, so the result holds only the merged bytes; a null
        // or missing input is skipped, and if both are skipped the output is left empty.
        if (outFile.exists()) {
            outFile.delete();
        }
        FileOutputStream fos = new FileOutputStream(outFile);
        try {
            byte[] buffer = new byte[10 * 1024];
            if (file1 != null && file1.exists()) {
                copyInto(file1, fos, buffer);
            }
            if (file2 != null && file2.exists()) {
                copyInto(file2, fos, buffer);
            }
        } finally {
            fos.close();
        }
    }

    private static void copyInto(File inFile, FileOutputStream fos, byte[] buffer) throws IOException {
        // The length is read before copying starts; the loop stops once the count reaches that
        // length or at end of file, whichever comes first.
        long length = inFile.length();
        FileInputStream fis = new FileInputStream(inFile);
        try {
            long count = 0;
            while (count < length) {
                int size = fis.read(buffer);
                if (size != -1) {
                    fos.write(buffer, 0, size);
                    count += size;
                } else {
                    break;
                }
            }
        } finally {
            fis.close();
        }
    }
}
