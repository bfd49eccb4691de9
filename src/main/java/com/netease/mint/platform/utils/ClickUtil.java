package com.netease.mint.platform.utils;

/**
 * ClickFilterUtil under the name most callers use.
 */
public class ClickUtil extends ClickFilterUtil {
}
