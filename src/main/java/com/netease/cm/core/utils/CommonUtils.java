/*
 * Small static helpers for null checks, emptiness tests, number conversion and null-tolerant
 * equality.
 */
package com.netease.cm.core.utils;

import java.util.List;
import java.util.Map;

public class CommonUtils {
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    public static <T> boolean isListNotEmpty(List<T> list) {
        return list != null && !list.isEmpty();
    }

    public static int toInt(Object value) {
        return toInt(value, 0);
    }

    public static int toInt(Object value, int defaultValue) {
        // Any Number is truncated by intValue, so 3.9 gives 3; a null or a String such as "5"
        // gives defaultValue.
        return Number.class.isInstance(value) ? ((Number) value).intValue() : defaultValue;
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean equalsSafe(T lhs, T rhs) {
        // Two nulls are equal; a null lhs with a non-null rhs is not, and a non-null lhs defers to
        // its own equals.
        return (lhs == null && rhs == null) || (lhs != null && lhs.equals(rhs));
    }
}
