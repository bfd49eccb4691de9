/*
 * Empty abstract root that bounds BasePresenter's model type parameter.
 */
package com.netease.mint.platform.mvp.endlive.model;

public abstract class BaseModel {
}
