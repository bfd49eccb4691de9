/*
 * Holds one value and bases get, equality, hash and text on it, with ReflectException as a nested
 * unchecked exception.
 */
package com.netease.cm.core.utils;

/**
 * Reflect utils.
 */
public class ReflectUtils {
    private Object value = null;

    public <T> T get() {
        // Unchecked cast to the caller's expected type; a mismatch surfaces as a
        // ClassCastException where the result is used.
        return (T) this.value;
    }

    @Override
    public int hashCode() {
        // Null hashes to 0, consistent with equals treating two nulls as equal.
        return this.value == null ? 0 : this.value.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Equal to another ReflectUtils when both values are null or when this value equals the
        // other's; an object of any other type is unequal.
        return obj instanceof ReflectUtils ? (this.value == null ? ((ReflectUtils)obj).value == null : this.value.equals(((ReflectUtils)obj).get())) : false;
    }

    @Override
    public String toString() {
        // A null value prints as "null".
        return String.valueOf(this.value);
    }

    /**
     * Reflect Exception.
     */
    public static class ReflectException extends RuntimeException {
        private static final long serialVersionUID = -6213149635297151442L;

        public ReflectException(String message) {
            super(message);
        }

        public ReflectException(String message, Throwable cause) {
            super(message, cause);
        }

        public ReflectException() {
            super();
        }

        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
