/*
 * Reads the first line of a text file bundled in the app's assets, swallowing every I/O failure so
 * callers never see an exception.
 */
package com.netease.pineapple.vcr.db;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {

    /**
     * 读取资产文件目录下的文本，并返回第一行
     * @param ctx Context
     * @param fileName path
     * @return 第一行的数据
     */
    public static String readFirstLine(Context ctx,String fileName){
        // Stays empty when the asset cannot be opened or reading throws; an empty asset makes
        // readLine return null, so null can also be returned.
        String versionName = "";
        InputStream is = null;
        try {
            is=ctx.getAssets().open(fileName);
        } catch (IOException e) {}
        if (is!=null) {
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                versionName = br.readLine();
            } catch (Exception e) {}
            try {
                is.close();
            } catch (Exception e) {}
        }
        return versionName;
    }
}
