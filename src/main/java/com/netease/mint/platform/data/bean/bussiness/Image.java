package com.netease.mint.platform.data.bean.bussiness;

/**
 * One image of the device's albums, as the gallery lists it: its media store id, file name and path.
 */
public class Image {
    private int id;
    private String name;
    private String path;
    private String uri;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
