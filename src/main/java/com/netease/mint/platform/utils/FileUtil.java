package com.netease.mint.platform.utils;

/**
 * FileLogUtils under the name the live room calls it by.
 */
public class FileUtil extends FileLogUtils {
}
