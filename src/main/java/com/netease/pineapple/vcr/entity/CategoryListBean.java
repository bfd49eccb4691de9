/*
 * Category list response; data is a public ArrayList of CategoryBean.
 */
package com.netease.pineapple.vcr.entity;

import java.util.ArrayList;

/**
 * 视频分类列表
 */
public class CategoryListBean extends BaseResultBean {

    public ArrayList<CategoryBean> data;
}
