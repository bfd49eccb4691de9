/*
 * Answers string settings from two properties files bundled as app assets, which are loaded lazily
 * into static Properties on the first lookup. A lookup checks the custom file first and falls back
 * to the default file when the custom value is missing or empty.
 */
package com.netease.pineapple.vcr.analytics;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigLoader {

    private static final Properties defaultProps = new Properties();
    private static final Properties customProps = new Properties();

    private static void loadAllConfig(Context context) {
        loadPropertiesFile(context, defaultProps, "ntescfg");
        loadPropertiesFile(context, customProps, "ntescfg_custom");
    }

    /**
     * A missing asset or unreadable content is swallowed and leaves props unchanged, so an absent
     * file simply contributes no keys.
     */
    private static void loadPropertiesFile(Context context, Properties props, String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
        } catch (IOException ignore) {
        }

        if (inputStream != null) {
            try {
                props.load(inputStream);
            } catch (Exception ignore) {
            }
            try {
                inputStream.close();
            } catch (Exception ignore) {
            }
        }
    }

    public static String getConfigValue(Context context, String key) {
        synchronized (defaultProps) {
            if (TextUtils.isEmpty(key)) {
                return null;
            }

            // An empty default set is the only load marker, so if that file is missing or has no
            // entries, both files are read again on every call.
            if (defaultProps.isEmpty()) {
                loadAllConfig(context);
            }

            String res = customProps.getProperty(key);
            if (TextUtils.isEmpty(res)) {
                res = defaultProps.getProperty(key);
            }
            return res;
        }
    }
}
