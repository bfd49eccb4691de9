package com.netease.pineapple.vcr.analytics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class LinkNavigator {

    /**
     * A null context starts nothing. Otherwise Uri.parse takes the string as is, so callers must
     * pass a complete, already-escaped link.
     */
    public static void open(Context context, String url) {
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        }
    }

    /**
     * Arguments are joined without encoding, so values here and in the sibling helpers must not
     * contain '&', '=' or '#'. Any of those would split the value into extra parameters.
     */
    public static void openTopicDetail(Context context, String topicId, String sourcePage) {
        open(context, "bolo://dispatcher/topicdetail?topicId=" + topicId + "&sourcepage=" + sourcePage);
    }

    public static void openWebPage(Context context, String url, String sourcePage) {
        // Only the target url is form-encoded here. Its own '?', '&' and '/' would otherwise merge
        // into the dispatcher query.
        open(context, "bolo://dispatcher/webactivity?url=" + encodeUrl(url) + "&sourcepage=" + sourcePage);
    }

    public static void openBannerTopicList(Context context, String title, String key, String sourcePage) {
        open(context, "bolo://dispatcher/bannertopiclist?key=" + key + "&sourcepage=" + sourcePage + "&title=" + title);
    }

    public static void openVideoPlay(Context context, String videoId, String sourcePage) {
        open(context, "bolo://dispatcher/videoplay?videoId=" + videoId + "&sourcepage=" + sourcePage);
    }

    public static void openBoheWinner(Context context, String roomId, String sourcePage) {
        open(context, "bolo://dispatcher/bohewinner?roomId=" + roomId + "&sourcepage=" + sourcePage);
    }

    /**
     * A null uri gives an empty map. For each name, Uri.getQueryParameter returns the first
     * decoded value, so a repeated name keeps only its first occurrence. An opaque URI makes
     * getQueryNames throw.
     */
    public static HashMap<String, String> getQueryParams(Uri uri) {
        HashMap<String, String> queries;
        if (uri == null) {
            queries = new HashMap<>();
        } else {
            Set<String> params = getQueryNames(uri);
            queries = new HashMap<>(params.size());
            for (String s : params) {
                queries.put(s, uri.getQueryParameter(s));
            }
        }
        return queries;
    }

    // Parses the decoded parameter names from the raw query, keeping their order.
    public static Set<String> getQueryNames(Uri uri) {
        if (uri.isOpaque()) {
            throw new UnsupportedOperationException("This isn\'t a hierarchical URI.");
        }
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptySet();
        }
        Set<String> names = new LinkedHashSet<>();
        int start = 0;
        // Each pass reads one '&'-separated pair, and an '=' past the pair's end, or no '=' at
        // all, makes the pair a bare name. Trace for "a=1&b&c=3": the first name is "a", cut at 1.
        // The second is "b", because the '=' at 8 lies past end 5, so it is cut at 5. The third is
        // "c". The set drops duplicates, and an empty query still yields one empty name.
        do {
            int next = query.indexOf('&', start);
            int end = next == -1 ? query.length() : next;
            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }
            String name = query.substring(start, separator);
            names.add(Uri.decode(name));
            start = end + 1;
        } while (start < query.length());
        return Collections.unmodifiableSet(names);
    }

    /**
     * Form encoding turns a space into '+'. If the charset lookup fails, the input is returned
     * unchanged, and decodeUrl below behaves the same way.
     */
    public static String encodeUrl(String content) {
        try {
            content = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return content;
    }

    public static String decodeUrl(String content) {
        try {
            content = URLDecoder.decode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return content;
    }
}
