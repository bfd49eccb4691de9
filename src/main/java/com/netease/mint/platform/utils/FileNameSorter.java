/*
 * Sorts a File array in place by file name through compareNames, which pads the shorter name with
 * leading NUL characters and compares character codes.
 */
package com.netease.mint.platform.utils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class FileNameSorter {

    public static void sort(File[] files){
        Arrays.sort(files, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareFiles((File) lhs, (File) rhs);
            }

            public int compareFiles(File pre, File next) {
                int flag = compareNames(pre.getName(), next.getName());
                return flag;
            }
        });
    }

    /**
     * Example: "b" against "aa" pads "b" to "\0b", and NUL is below 'a', so "b" sorts first. Names
     * of equal length compare character by character, so "10" comes before "11".
     */
    private static int compareNames(String pre, String next) {

        int lengthPre = pre.length();
        int lengthNext = next.length();

        int length = Math.min(lengthNext, lengthPre);

        if (lengthPre > lengthNext) {
            int offset = lengthPre - lengthNext;
            for (int i = 0; i < offset; i++) {
                next = '\0' + next;
            }
        } else {
            int offset = lengthNext - lengthPre;
            for (int i = 0; i < offset; i++) {
                pre = '\0' + pre;
            }
        }
        for(int i=0;i<length;i++){
            int diff = pre.charAt(i)-next.charAt(i);
            if(diff!=0){
                return diff;
            }
        }
        // If every compared character matches, the length difference decides the order.
        return lengthPre-lengthNext;
    }
}
