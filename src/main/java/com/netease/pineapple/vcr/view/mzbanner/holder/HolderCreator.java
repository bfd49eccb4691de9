/*
 * Factory contract whose createHolder supplies a ViewHolder of the declared type VH.
 */
package com.netease.pineapple.vcr.view.mzbanner.holder;

/**
 * create ViewHolder
 */

public interface HolderCreator<VH extends ViewHolder> {
    VH createHolder();
}
