/*
 * Stand-in for the text codec library (lib.codec.text), which isn't served: encodes a text for a
 * header field, so that separators and non-ASCII characters in it (such as a WiFi name) travel
 * safely: UTF-8, percent-encoded; null gives "".
 */
package lib.codec.text;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TextCodec {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
