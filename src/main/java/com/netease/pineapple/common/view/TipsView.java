/*
 * Contract for a status view that shows a tip by type, takes a reload listener and sets
 * empty-state text.
 */
package com.netease.pineapple.common.view;

public interface TipsView {

	public static interface ReloadListener {
		public void onReload();
	}
	
	public void setTips(int tipsType);
	
	public void setOnReloadListener(ReloadListener listener);
	
	public void setEmptyTipsText(String text);
	
}
