/*
 * Shared status fields for API responses; isOk is true only when code is exactly 200, and an unset
 * code reads as 0.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

public class BaseResultBean extends JsonBase {
	private static final long serialVersionUID = 1L;
	public int code;
	public String message;

    @SuppressWarnings("unused")
    public String getMessage() {
        return message;
    }

    public int getCode() {
		return code;
	}
	
    public boolean isOk() {
    	return 200 == code;
    }
}
