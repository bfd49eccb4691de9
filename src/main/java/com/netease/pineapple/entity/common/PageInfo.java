/*
 * Paging metadata returned with list data: offset, page number and size, page count, total size,
 * page type and sort.
 */
package com.netease.pineapple.entity.common;

import com.netease.pineapple.common.json.JsonBase;

/**
 * 
 * 分页信息实体类
 */
public class PageInfo extends JsonBase {
	
	public int offset;
	public int pageNum;
	public int pageSize;
	public int pageCount;
	public int totalSize;
	public String pageType;
	public int sort;
}
