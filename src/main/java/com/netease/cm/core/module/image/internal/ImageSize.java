/*
 * Holds an immutable width and height pair with value equality, used as the output size a
 * BitmapTransformation chooses.
 */
package com.netease.cm.core.module.image.internal;

/**
 * 尺寸类
 *
 */

public class ImageSize {

    private int width;
    private int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ImageSize size1 = (ImageSize) o;
        if (width != size1.width) {
            return false;
        }
        if (height != size1.height) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = width;
        // For width 100 and height 50 this gives 31 * 100 + 50 = 3150, so equal sizes always hash
        // the same.
        result = 31 * result + height;
        return result;
    }

    @Override
    public String toString() {
        return "Size{" +
                "mWidth=" + width +
                ", mHeight=" + height +
                '}';
    }
}
