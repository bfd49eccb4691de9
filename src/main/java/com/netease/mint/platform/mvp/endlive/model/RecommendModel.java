/*
 * Concrete model with no members, created by RecommendPresenter's constructor.
 */
package com.netease.mint.platform.mvp.endlive.model;

import com.netease.mint.platform.mvp.endlive.contract.EndLiveContract;

public class RecommendModel extends EndLiveContract.EndLiveModel {

}
