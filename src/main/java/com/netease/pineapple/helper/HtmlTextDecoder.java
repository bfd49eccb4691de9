/*
 * Calls decodeHtmlText on HtmlDecodable items, then recurses into the nested objects each item
 * exposes. Lists are walked element by element, and nested lists and items are handled the same
 * way.
 */
package com.netease.pineapple.helper;

import com.netease.pineapple.callback.HtmlDecodable;

import java.util.List;

public class HtmlTextDecoder {

    public static void decodeHtmlList(List list) {
        if (list == null || list.isEmpty()) {
            return;
        } else if (list.get(0) instanceof HtmlDecodable) {
            for (HtmlDecodable item : (List<HtmlDecodable>) list) {
                decodeHtmlItem(item);
            }
        }
    }

    public static void decodeHtmlItem(HtmlDecodable item) {
        if (item == null) {
            return;
        }
        item.decodeHtmlText();

        // A nested object that is neither HtmlDecodable nor a List is ignored, as is a null one.
        Object[] wrapHtmlParasites = item.getWrapHtmlParasites();
        if (wrapHtmlParasites != null && wrapHtmlParasites.length > 0) {
            for (Object parasite : wrapHtmlParasites) {
                decodeHtmlObject(parasite);
            }
        }
    }

    private static void decodeHtmlObject(Object object) {
        if (object == null) {
            return;
        }
        if (object instanceof HtmlDecodable) {
            decodeHtmlItem((HtmlDecodable) object);
        } else if (object instanceof List) {
            decodeHtmlList((List) object);
        }
    }

}
