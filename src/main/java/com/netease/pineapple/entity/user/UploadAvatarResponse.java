/*
 * Status response for an avatar upload, adding the URL returned for the image.
 */
package com.netease.pineapple.entity.user;

import com.netease.pineapple.entity.common.StatusResponse;

/**
 *
 * 上传头像响应
 */
public class UploadAvatarResponse extends StatusResponse {

    public String url;
}
