/*
 * Holds one gift's configuration: its id, version, image file names, and a frame list for a
 * preview animation. buildAnimationGiftConfigBean turns the bare names into paths under
 * GiftDataManager's mintGiftDir on a copy, leaving this instance unchanged.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.control.GiftDataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GiftConfigBean implements Cloneable {

	private int id;
	private PreviewAnimateImgBean preview_animate_img;
	private String thumb_img;
	private String combo_img;
	private String preview_img;
	private String version;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public PreviewAnimateImgBean getPreview_animate_img() {
		return preview_animate_img;
	}

	public void setPreview_animate_img(PreviewAnimateImgBean preview_animate_img) {
		this.preview_animate_img = preview_animate_img;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getCombo_img() {
		return combo_img;
	}

	public void setCombo_img(String combo_img) {
		this.combo_img = combo_img;
	}

	public String getPreview_img() {
		return preview_img;
	}

	public void setPreview_img(String preview_img) {
		this.preview_img = preview_img;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public GiftConfigBean buildAnimationGiftConfigBean() {
		GiftConfigBean bean = null;
		try {
			// Object.clone gives a shallow copy. Because this class implements Cloneable, it does
			// not throw CloneNotSupportedException here.
			bean = (GiftConfigBean) this.clone();
			String combo_img = bean.getCombo_img();
			if (combo_img != null) {
				// Example: with mintGiftDir "/data/gift" and combo_img "combo.png" on a '/'
				// separator, the copy gets "/data/gift/combo.png". Null names stay null.
				bean.setCombo_img(GiftDataManager.getInstance().mintGiftDir + File.separator + combo_img);
			}

			String preview_img = bean.getPreview_img();
			if (preview_img != null) {
				bean.setPreview_img(GiftDataManager.getInstance().mintGiftDir + File.separator + preview_img);
			}

			String thumb_img = bean.getThumb_img();
			if (thumb_img != null) {
				bean.setThumb_img(GiftDataManager.getInstance().mintGiftDir + File.separator + thumb_img);
			}

			PreviewAnimateImgBean srcAnimate = bean.getPreview_animate_img();
			// The shallow clone still shares the original's PreviewAnimateImgBean and its names
			// list, so a new bean and a copied list are built before any rewriting, and the
			// source's names stay untouched.
			PreviewAnimateImgBean animate = new PreviewAnimateImgBean();
			animate.setCount(srcAnimate.getCount());
			List<String> names = new ArrayList<String>(srcAnimate.getNames());
			animate.setNames(names);
			bean.setPreview_animate_img(animate);
			// Each non-null frame name is prefixed in place in the copied list, keeping the frame
			// order.
			for (int i = names.size() - 1; i >= 0; i--) {
				String n = names.get(i);
				if (n != null) {
					names.set(i, GiftDataManager.getInstance().mintGiftDir + File.separator + n);
				}
			}

		} catch (CloneNotSupportedException e) {
			bean = null;
		}
		return bean;
	}

	@Override
	public String toString() {
		return "GiftConfigBean{" + "id=" + id + ", preview_animate_img=" + preview_animate_img + ", thumb_img='" + thumb_img + '\''
				+ ", combo_img='" + combo_img + '\'' + ", preview_img='" + preview_img + '\'' + ", version='" + version + '\'' + '}';
	}

	/**
	 * Frame data for the preview animation: a count and the frame file names, which
	 * buildAnimationGiftConfigBean copies instead of sharing.
	 */
	public static class PreviewAnimateImgBean implements Cloneable {

		private int count;
		private List<String> names;

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public List<String> getNames() {
			return names;
		}

		public void setNames(List<String> names) {
			this.names = names;
		}

		@Override
		public String toString() {
			return "PreviewAnimateImgBean{" + "count=" + count + ", names=" + names + '}';
		}

	}

}
