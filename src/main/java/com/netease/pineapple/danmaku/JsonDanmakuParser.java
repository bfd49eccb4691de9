/*
 * Turns the JSON array held by a JSONSource into scrolling right-to-left danmaku items, all at
 * once when parse is called. Each array element needs a numeric playTime string, and its optional
 * content becomes the display text. Every item gets the same fixed opaque color and the configured
 * text size scaled by the screen density. Elements that fail to parse are skipped, and any other
 * data source yields an empty list.
 */
package com.netease.pineapple.danmaku;

import android.graphics.Color;

import com.netease.pineapple.common.util.FormatUtils;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.JSONSource;
import master.flame.danmaku.danmaku.util.DanmakuUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDanmakuParser extends BaseDanmakuParser {

    /**
     * Size before density scaling; 14 unless given to the constructor.
     */
    private float textSize = 14;

    @Override
    public IDanmakus parse() {
        return buildDanmakus();
    }

    public JsonDanmakuParser(float textSize) {
        this.textSize = textSize;
    }

    public JsonDanmakuParser() {
        this(14f);
    }

    /**
     * build data model according to parsed data
     */
    public Danmakus buildDanmakus() {
        // Relies on mDataSource from the base class; any source that is not a JSONSource gives an
        // empty Danmakus.
        if (mDataSource != null && mDataSource instanceof JSONSource) {
            JSONArray array = ((JSONSource)mDataSource).data();
            return buildDanmakus(array);
        }
        return new Danmakus();
    }

    private Danmakus buildDanmakus(JSONArray array) {
        Danmakus danmakus = new Danmakus();
        if (array == null || array.length() == 0) {
            return danmakus;
        }
        return appendDanmakus(array, danmakus);
    }

    private Danmakus appendDanmakus(JSONArray array, Danmakus danmakus) {
        if (danmakus == null) {
            danmakus = new Danmakus();
        }

        if (array == null || array.length() == 0) {
            return danmakus;
        }

        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject o = array.getJSONObject(i);

                String messageTime = o.getString("playTime");
                // playTime is parsed as a float and truncated toward zero, so "12.9" gives 12. A
                // missing key throws JSONException and a non-number throws NumberFormatException;
                // both cases skip just this element.
                long time = (long) Float.parseFloat(messageTime);
                // OR-ing with 0xFF000000 forces a fully opaque alpha byte, giving 0xFFFFFFFF,
                // which is -1 as an int.
                int color = Integer.parseInt("16777215") | 0xFF000000;
                float textSzie = textSize;

                BaseDanmaku item = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku
                        .TYPE_SCROLL_RL, mContext);
                if (item != null) {
                    item.setTime(time);
                    item.textSize = scaleToPixels(mScaledDensity, textSzie);
                    item.textColor = color;
                    // With color -1, which is greater than Color.BLACK (-16777216), the test is
                    // false and the shadow is black.
                    item.textShadowColor = color <= Color.BLACK ? Color.WHITE : Color.BLACK;
                    // Content missing from the object falls back to "....".
                    DanmakuUtils.fillText(item, FormatUtils.toDisplayText(o.optString("content", "....")));
                    // index records the position in the JSON array, so skipped elements leave gaps
                    // in the numbering.
                    item.index = i;
                    item.setTimer(mTimer);
                    item.flags = mContext.mGlobalFlagValues;
                    danmakus.addItem(item);
                }
            } catch (JSONException e) {
                continue;
            } catch (NumberFormatException e) {
                continue;
            }
        }
        return  danmakus;
    }

    public static int scaleToPixels(float scale, float pixel) {
        // Rounds half up for positive values: 14 at scale 2.75 gives 38.5 + 0.5 = 39.0, cast to
        // 39.
        return (int) (pixel * scale + 0.5f);
    }
}
