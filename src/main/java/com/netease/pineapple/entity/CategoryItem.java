package com.netease.pineapple.entity;

import com.netease.pineapple.common.json.JsonBase;

/**
 * One category of a VideoInfoItem, read from its categorysList or its categorys JSON string.
 */
public class CategoryItem extends JsonBase {
}
