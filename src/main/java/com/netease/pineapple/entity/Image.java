/*
 * Serializable record of a picture's name, file path, numeric id and content Uri.
 */
package com.netease.pineapple.entity;

import android.net.Uri;

import java.io.Serializable;

/**
 *
 * 图片实体类
 */
public class Image implements Serializable {

	public String name;
	public String path;
	public int id;
	public Uri uri;
}
