package com.netease.mint.platform.data.bean.common;

/**
 * What an upload is; its name goes out as the upload's type part.
 */
public enum UploadFileType {
    IMAGE("image"),
    IMAGEPRIVATE("imageprivate");

    private String name;

    UploadFileType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
