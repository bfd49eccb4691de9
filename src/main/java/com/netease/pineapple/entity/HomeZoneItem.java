/*
 * Describes one home-page zone together with its videos. Only name is converted to display text
 * here, while videoList is returned from getWrapHtmlParasites as the nested value holding the
 * zone's HomeVideoItem entries.
 */
package com.netease.pineapple.entity;

import com.netease.pineapple.callback.HtmlDecodable;
import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.common.util.FormatUtils;

import java.util.List;

/**
 * 
 * 首页专区条目实体类
 *
 */
public class HomeZoneItem extends JsonBase implements HtmlDecodable {
	
	public String id;
	public String name;
	public String background;
	public String icon;
	public String show;
	public String parentId;
	
	public List<HomeVideoItem> videoList;

	@Override
	public void decodeHtmlText() {
		name = FormatUtils.toDisplayText(name);
	}

	@Override
	public Object[] getWrapHtmlParasites() {
		return new Object[]{ videoList };
	}
}
