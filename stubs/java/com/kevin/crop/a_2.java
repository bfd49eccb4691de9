/*
 * Stand-in for the crop library's entry (com.kevin.crop, a uCrop fork, which isn't served), under
 * the short names the app calls: a(source, output) starts a request, a(x, y) sets the aspect
 * ratio, a(width, height) the largest result, a(activityClass) the crop screen, and a(activity)
 * starts that screen for request code 69. The screen answers RESULT_OK with the output uri, or
 * code 96 with the error; a(result) and b(result) read them.
 */
package com.kevin.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class a_2 {
    public static final int REQUEST_CROP = 69;
    private static final String PREFIX = "com.kevin.crop.";

    private final Bundle options = new Bundle();
    private Class<?> cropActivity;

    private a_2(Uri source, Uri output) {
        options.putParcelable(PREFIX + "InputUri", source);
        options.putParcelable(PREFIX + "OutputUri", output);
    }

    public static a_2 a(Uri source, Uri output) {
        return new a_2(source, output);
    }

    public a_2 a(float x, float y) {
        options.putBoolean(PREFIX + "AspectRatioSet", true);
        options.putFloat(PREFIX + "AspectRatioX", x);
        options.putFloat(PREFIX + "AspectRatioY", y);
        return this;
    }

    public a_2 a(int width, int height) {
        options.putBoolean(PREFIX + "MaxSizeSet", true);
        options.putInt(PREFIX + "MaxSizeX", width);
        options.putInt(PREFIX + "MaxSizeY", height);
        return this;
    }

    public a_2 a(Class<?> cropActivity) {
        this.cropActivity = cropActivity;
        return this;
    }

    public void a(Activity activity) {
        activity.startActivityForResult(new Intent(activity, cropActivity).putExtras(options), REQUEST_CROP);
    }

    /** The cropped image's uri, or null. */
    public static Uri a(Intent result) {
        return result == null ? null : (Uri) result.getParcelableExtra(PREFIX + "OutputUri");
    }

    /** Why cropping failed, or null. */
    public static Throwable b(Intent result) {
        return result == null ? null : (Throwable) result.getSerializableExtra(PREFIX + "Error");
    }
}
