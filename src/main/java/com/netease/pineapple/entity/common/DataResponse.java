/*
 * Status response carrying a generic data payload; decoding does nothing itself, and data is
 * returned as the only nested value.
 */
package com.netease.pineapple.entity.common;

import com.netease.pineapple.callback.HtmlDecodable;

/**
 * 
 * 响应实体类
 */
public class DataResponse<T> extends StatusResponse implements HtmlDecodable {

	public T data;

	@Override
	public void decodeHtmlText() {

	}

	@Override
	public Object[] getWrapHtmlParasites() {
		return new Object[] { data };
	}
}
