/*
 * Result for the hot-search list, where data wraps a list of items that each hold an int id and a
 * keyword string.
 */
package com.netease.pineapple.vcr.entity;

import java.io.Serializable;
import java.util.List;

public class HotSearchListResult extends BaseResultBean {

    public DataList data;


    public static class DataList implements Serializable{

        public List<DataItem> hotSearchList;
    }

    public static class DataItem implements Serializable{

        public int id;
        public String keyword;

    }

}
