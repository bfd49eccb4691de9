/*
 * Generic page of list results together with its paging info. It has no text of its own to decode
 * and returns dataList as its only nested value from getWrapHtmlParasites.
 */
package com.netease.pineapple.entity.common;

import com.netease.pineapple.callback.HtmlDecodable;
import com.netease.pineapple.common.json.JsonBase;

import java.util.List;

/**
 * <p/>
 * 列表数据实体类
 */
public class DataList<T> extends JsonBase implements HtmlDecodable {

    public PageInfo pageInfo;

    public List<T> dataList;

    @Override
    public void decodeHtmlText() {

    }

    @Override
    public Object[] getWrapHtmlParasites() {
        return new Object[]{ dataList };
    }
}
