/*
 * A static single instance holding a string-keyed map; release clears the map and drops the
 * instance, tolerating nulls.
 */
package com.netease.pineapple.vcr.detail;

import java.util.Map;

public class ObjectCache {

	private static ObjectCache instance;

	private Map<String, Object> cache;

	public void clear() {
		if (cache != null) {
			cache.clear();
		}
	}

	public static void release() {
		if (instance != null) {
			instance.clear();
			instance = null;
		}
	}
}
