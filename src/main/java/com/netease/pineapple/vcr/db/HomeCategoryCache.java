package com.netease.pineapple.vcr.db;

/**
 * The last category list JSON the server gave, kept in one row (id 0).
 */
public class HomeCategoryCache {

    private Long id;
    private String category;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
