/*
 * Stand-in for the ad SDK's exposure area (com.netease.newad.b.e), a plain ad stand-in, under the
 * short name the app calls: the part of the ad's view that must be seen, as fractions of it:
 * a() top, b() left, c() width, d() height.
 */
package com.netease.newad.b.e;

public class a_2 {

    private final double top;
    private final double left;
    private final double width;
    private final double height;

    public a_2(double top, double left, double width, double height) {
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
    }

    public double a() {
        return top;
    }

    public double b() {
        return left;
    }

    public double c() {
        return width;
    }

    public double d() {
        return height;
    }
}
