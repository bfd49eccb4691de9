/*
 * Holds search history as a plain list of strings under data.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

import java.util.List;

public class SearchHistoryBean extends JsonBase {

    public List<String> data;

}
