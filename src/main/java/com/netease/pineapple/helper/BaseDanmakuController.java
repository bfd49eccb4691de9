/*
 * Builds the rendering settings and the comment parser used by a DanmakuView. The constructor
 * creates the context once and then installs an empty parser, so parser is never null after
 * construction. loadParser later swaps in a parser fed from a bolo string, falling back to the
 * empty parser when the string is empty or the loader rejects it.
 */
package com.netease.pineapple.helper;

import android.os.Handler;

import com.netease.pineapple.common.util.FormatUtils;
import com.netease.pineapple.danmaku.BoloLoaderFactory;
import com.netease.pineapple.danmaku.JsonDanmakuParser;

import java.util.HashMap;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.ui.widget.DanmakuView;

public class BaseDanmakuController {

    protected Handler handler;
    protected DanmakuContext danmakuContext;
    protected BaseDanmakuParser parser;
    protected DanmakuView danmakuView;

    /**
     * createDanmakuContext is called from here. A subclass override therefore runs before that
     * subclass's own field initializers and constructor body.
     */
    public BaseDanmakuController(Handler handler, DanmakuView danmakuView) {
        this.handler = handler;
        this.danmakuView = danmakuView;

        danmakuContext = createDanmakuContext();

        // The empty parser makes the view show nothing until real data is loaded.
        loadParser(null);
    }


    /**
     * Configures stroked text, turns off merging of duplicate comments, and raises scroll speed
     * and text size by a factor of 1.2. Right-to-left scrolling comments are limited to 5 lines,
     * and overlap prevention is set for scrolling and top-fixed comments.
     */
    protected DanmakuContext createDanmakuContext() {
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        DanmakuContext danmakuContext = DanmakuContext.create();
        danmakuContext
                .setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

        return danmakuContext;
    }


    /**
     * Replaces the current parser; it does not modify the old one. A null or empty string, judged
     * by FormatUtils.isEmpty, yields a parser with no comments.
     */
    public void loadParser(String bolo) {
        parser = createParser(bolo);
    }

    private BaseDanmakuParser createParser(String bolo) {
        BaseDanmakuParser parser = null;
        if (FormatUtils.isEmpty(bolo)) {
            // Each call to parse returns a new, empty Danmakus.
            parser = new BaseDanmakuParser() {
                @Override
                protected IDanmakus parse() {
                    return emptyDanmakus();
                }

                protected Danmakus emptyDanmakus() {
                    return new Danmakus();
                }
            };
        } else {
            // The loader reads the bolo string first, and its data source is then handed to a JSON
            // parser.
            ILoader loader = BoloLoaderFactory.getLoader(BoloLoaderFactory.FORMAT_NAME);
            // An IllegalDataException is printed and not rethrown. The empty parser is used
            // instead of the loader's data source.
            try {
                loader.load(bolo);
            } catch (IllegalDataException e) {
                e.printStackTrace();
                // Recursing with null always takes the empty branch, so the recursion stops after
                // one level.
                return createParser(null);
            }
            // JsonDanmakuParser is loaded only after the loader has succeeded, so it always
            // receives the source of a completed load.
            parser = new JsonDanmakuParser();
            IDataSource<?> dataSource = loader.getDataSource();
            parser.load(dataSource);
        }
        return parser;
    }

}
