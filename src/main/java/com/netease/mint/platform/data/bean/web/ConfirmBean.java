package com.netease.mint.platform.data.bean.web;

import java.util.List;

/**
 * A page's confirm dialog: its title, text and buttons.
 */
public class ConfirmBean {
    private String title;
    private List<String> btns;

    public String getTitle() {
        return title;
    }

    public List<String> getBtns() {
        return btns;
    }
}
