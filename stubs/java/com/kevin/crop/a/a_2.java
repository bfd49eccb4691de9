/*
 * Stand-in for the crop library's (com.kevin.crop) bitmap helper, under the short name the app
 * calls: a(closeable) closes it quietly.
 */
package com.kevin.crop.a;

import java.io.Closeable;
import java.io.IOException;

public class a_2 {

    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
