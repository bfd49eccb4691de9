package com.netease.pineapple.constant;

/**
 * The list item types the list adapters can show: 1 is the load-more row, 100 to 135 the content
 * rows. Anything else, such as -1 for an ad of an unknown kind, has no view.
 */
public class ItemTypes {

    public static final int LOAD_MORE = 1;
    public static final int FIRST_CONTENT = 100;
    public static final int LAST_CONTENT = 135;

    public static boolean isSupported(int type) {
        return type == LOAD_MORE || (type >= FIRST_CONTENT && type <= LAST_CONTENT);
    }
}
