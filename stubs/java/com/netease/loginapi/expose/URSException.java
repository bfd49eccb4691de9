/*
 * Stand-in for the URS login SDK's error (com.netease.loginapi.expose), which isn't served. The
 * types are those the app's error handlers take: IO 1073741824, runtime 536870912, business 1.
 */
package com.netease.loginapi.expose;

public class URSException extends Exception {

    public static final int IO = 1073741824;
    public static final int RUNTIME = 536870912;
    public static final int BISUNESS = 1;

    private final int type;
    private final int code;

    public URSException(int type, int code, String message) {
        super(message);
        this.type = type;
        this.code = code;
    }

    public static URSException ofBisuness(int code, String message) {
        return new URSException(BISUNESS, code, message);
    }

    public static String typeDescription(int type) {
        switch (type) {
            case IO:
                return "IO";
            case RUNTIME:
                return "Runtime";
            default:
                return "Business";
        }
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }
}
