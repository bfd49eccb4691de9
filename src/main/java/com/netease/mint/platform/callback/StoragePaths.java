/*
 * Static path and key constants for SDK storage, computed once when the class is first loaded.
 * appCacheDir reads MintConfig's Application at that moment, so MintConfig.init must have run
 * before any field here is first touched.
 */
package com.netease.mint.platform.callback;

import android.os.Environment;

import com.netease.mint.platform.utils.DeviceUtils;

public class StoragePaths {
    public static final String appCacheDir=DeviceUtils.getPackageName2(MintConfig.getAppContext());
    public static final String cookiesPrefKey= MintConfig.cookiesPrefKey;
    public static final String dataDirKey= MintConfig.dataDirKeyName;

    public static String shareTransactionDir="mint_share_transaction";
    public static final String tempDir=dataDirKey+"/mint/temp";
    public static final String screenshotDir=dataDirKey+"/screenshots";

    /** The external storage's root. */
    public static final String EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory().getPath();

    /**
     * Built from the external storage root plus tempDir, that is, the root, then the data dir key,
     * then "/mint/temp".
     */
    public static String externalStorageDir= Environment.getExternalStorageDirectory().getPath()+tempDir;

    public static String liveEndRecommendKey="liveEndRecommend";
    public static String liveEndRecommendTag="liveEndRecommend";

}
