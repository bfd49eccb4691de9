package com.netease.mint.platform.data.bean.bussiness;

import java.util.List;

/**
 * An advanced (full screen) gift animation as its config.json describes it: size, alignment and offsets on screen, the folder of its frames (imageIdentity) and how to play them; paths holds the frame files once read.
 */
public class AdvanceGiftBean {
    private int width;
    private int height;
    private String align;
    private float offsetX;
    private float offsetY;
    private String imageIdentity;
    private AnimationBean animation;
    private List<String> paths;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getAlign() {
        return align;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public String getImageIdentity() {
        return imageIdentity;
    }

    public AnimationBean getAnimation() {
        return animation;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public static class AnimationBean {
        private int from;
        private int end;
        private int repeatNum;
        private float duration;

        public int getFrom() {
            return from;
        }

        public int getEnd() {
            return end;
        }

        public int getRepeatNum() {
            return repeatNum;
        }

        public float getDuration() {
            return duration;
        }
    }
}
