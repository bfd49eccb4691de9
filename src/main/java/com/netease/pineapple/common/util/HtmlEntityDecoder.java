package com.netease.pineapple.common.util;

import java.util.HashMap;

/**
 * Html实体转义
 */
public class HtmlEntityDecoder {
    /**
     * Keys are entity names without the leading '&' and trailing ';'. They are matched
     * case-sensitively, so "Auml" and "auml", "Prime" and "prime", and "lArr" and "larr" are
     * separate entries. Every value is a single char, which is what lets unescape replace a whole
     * entity with one character.
     */
    public static final HashMap<String, Character> entityMap = new HashMap<String, Character>();

    static {
        // These are the five markup entities, including "apos", which XML defines alongside the
        // HTML set.
        entityMap.put("quot", new Character('\"'));        // " - double-quote
        entityMap.put("amp", new Character('&'));          // & - ampersand
        entityMap.put("apos", new Character('\''));        // XML apostrophe
        entityMap.put("lt", new Character('<'));           // < - less-than
        entityMap.put("gt", new Character('>'));           // > - greater-than

        // These are the Latin-1 entities, U+00A0 to U+00FF in order. "nbsp" decodes to U+00A0, not
        // to an ordinary space.
        entityMap.put("nbsp", new Character('\u00A0'));     // non-breaking space
        entityMap.put("iexcl", new Character('\u00A1'));    // inverted exclamation mark
        entityMap.put("cent", new Character('\u00A2'));     // cent sign
        entityMap.put("pound", new Character('\u00A3'));    // pound sterling sign
        entityMap.put("curren", new Character('\u00A4'));   // general currency sign
        entityMap.put("yen", new Character('\u00A5'));      // yen sign
        entityMap.put("brvbar", new Character('\u00A6'));   // broken (vertical) bar
        entityMap.put("sect", new Character('\u00A7'));     // section sign
        entityMap.put("uml", new Character('\u00A8'));      // umlaut (dieresis)
        entityMap.put("copy", new Character('\u00A9'));     // copyright sign
        entityMap.put("ordf", new Character('\u00AA'));     // ordinal indicator, feminine
        entityMap.put("laquo", new Character('\u00AB'));    // angle quotation mark, left
        entityMap.put("not", new Character('\u00AC'));      // not sign
        entityMap.put("shy", new Character('\u00AD'));      // soft hyphen
        entityMap.put("reg", new Character('\u00AE'));      // registered sign
        entityMap.put("macr", new Character('\u00AF'));     // macron
        entityMap.put("deg", new Character('\u00B0'));      // degree sign
        entityMap.put("plusmn", new Character('\u00B1'));   // plus-or-minus sign
        entityMap.put("sup2", new Character('\u00B2'));     // superscript two
        entityMap.put("sup3", new Character('\u00B3'));     // superscript three
        entityMap.put("acute", new Character('\u00B4'));    // acute accent
        entityMap.put("micro", new Character('\u00B5'));    // micro sign
        entityMap.put("para", new Character('\u00B6'));     // pilcrow (paragraph sign)
        entityMap.put("middot", new Character('\u00B7'));   // middle dot
        entityMap.put("cedil", new Character('\u00B8'));    // cedilla
        entityMap.put("sup1", new Character('\u00B9'));     // superscript one
        entityMap.put("ordm", new Character('\u00BA'));     // ordinal indicator, masculine
        entityMap.put("raquo", new Character('\u00BB'));    // angle quotation mark, right
        entityMap.put("frac14", new Character('\u00BC'));   // fraction one-quarter
        entityMap.put("frac12", new Character('\u00BD'));   // fraction one-half
        entityMap.put("frac34", new Character('\u00BE'));   // fraction three-quarters
        entityMap.put("iquest", new Character('\u00BF'));   // inverted question mark
        entityMap.put("Agrave", new Character('\u00C0'));   // capital A, grave accent
        entityMap.put("Aacute", new Character('\u00C1'));   // capital A, acute accent
        entityMap.put("Acirc", new Character('\u00C2'));    // capital A, circumflex accent
        entityMap.put("Atilde", new Character('\u00C3'));   // capital A, tilde
        entityMap.put("Auml", new Character('\u00C4'));     // capital A, dieresis or umlaut mark
        entityMap.put("Aring", new Character('\u00C5'));    // capital A, ring
        entityMap.put("AElig", new Character('\u00C6'));    // capital AE diphthong (ligature)
        entityMap.put("Ccedil", new Character('\u00C7'));   // capital C, cedilla
        entityMap.put("Egrave", new Character('\u00C8'));   // capital E, grave accent
        entityMap.put("Eacute", new Character('\u00C9'));   // capital E, acute accent
        entityMap.put("Ecirc", new Character('\u00CA'));    // capital E, circumflex accent
        entityMap.put("Euml", new Character('\u00CB'));     // capital E, dieresis or umlaut mark
        entityMap.put("Igrave", new Character('\u00CC'));   // capital I, grave accent
        entityMap.put("Iacute", new Character('\u00CD'));   // capital I, acute accent
        entityMap.put("Icirc", new Character('\u00CE'));    // capital I, circumflex accent
        entityMap.put("Iuml", new Character('\u00CF'));     // capital I, dieresis or umlaut mark
        entityMap.put("ETH", new Character('\u00D0'));      // capital Eth, Icelandic
        entityMap.put("Ntilde", new Character('\u00D1'));   // capital N, tilde
        entityMap.put("Ograve", new Character('\u00D2'));   // capital O, grave accent
        entityMap.put("Oacute", new Character('\u00D3'));   // capital O, acute accent
        entityMap.put("Ocirc", new Character('\u00D4'));    // capital O, circumflex accent
        entityMap.put("Otilde", new Character('\u00D5'));   // capital O, tilde
        entityMap.put("Ouml", new Character('\u00D6'));     // capital O, dieresis or umlaut mark
        entityMap.put("times", new Character('\u00D7'));    // multiply sign
        entityMap.put("Oslash", new Character('\u00D8'));   // capital O, slash
        entityMap.put("Ugrave", new Character('\u00D9'));   // capital U, grave accent
        entityMap.put("Uacute", new Character('\u00DA'));   // capital U, acute accent
        entityMap.put("Ucirc", new Character('\u00DB'));    // capital U, circumflex accent
        entityMap.put("Uuml", new Character('\u00DC'));     // capital U, dieresis or umlaut mark
        entityMap.put("Yacute", new Character('\u00DD'));   // capital Y, acute accent
        entityMap.put("THORN", new Character('\u00DE'));    // capital THORN, Icelandic
        entityMap.put("szlig", new Character('\u00DF'));    // small sharp s, German (sz ligature)
        entityMap.put("agrave", new Character('\u00E0'));   // small a, grave accent
        entityMap.put("aacute", new Character('\u00E1'));   // small a, acute accent
        entityMap.put("acirc", new Character('\u00E2'));    // small a, circumflex accent
        entityMap.put("atilde", new Character('\u00E3'));   // small a, tilde
        entityMap.put("auml", new Character('\u00E4'));     // small a, dieresis or umlaut mark
        entityMap.put("aring", new Character('\u00E5'));    // small a, ring
        entityMap.put("aelig", new Character('\u00E6'));    // small ae diphthong (ligature)
        entityMap.put("ccedil", new Character('\u00E7'));   // small c, cedilla
        entityMap.put("egrave", new Character('\u00E8'));   // small e, grave accent
        entityMap.put("eacute", new Character('\u00E9'));   // small e, acute accent
        entityMap.put("ecirc", new Character('\u00EA'));    // small e, circumflex accent
        entityMap.put("euml", new Character('\u00EB'));     // small e, dieresis or umlaut mark
        entityMap.put("igrave", new Character('\u00EC'));   // small i, grave accent
        entityMap.put("iacute", new Character('\u00ED'));   // small i, acute accent
        entityMap.put("icirc", new Character('\u00EE'));    // small i, circumflex accent
        entityMap.put("iuml", new Character('\u00EF'));     // small i, dieresis or umlaut mark
        entityMap.put("eth", new Character('\u00F0'));      // small eth, Icelandic
        entityMap.put("ntilde", new Character('\u00F1'));   // small n, tilde
        entityMap.put("ograve", new Character('\u00F2'));   // small o, grave accent
        entityMap.put("oacute", new Character('\u00F3'));   // small o, acute accent
        entityMap.put("ocirc", new Character('\u00F4'));    // small o, circumflex accent
        entityMap.put("otilde", new Character('\u00F5'));   // small o, tilde
        entityMap.put("ouml", new Character('\u00F6'));     // small o, dieresis or umlaut mark
        entityMap.put("divide", new Character('\u00F7'));   // divide sign
        entityMap.put("oslash", new Character('\u00F8'));   // small o, slash
        entityMap.put("ugrave", new Character('\u00F9'));   // small u, grave accent
        entityMap.put("uacute", new Character('\u00FA'));   // small u, acute accent
        entityMap.put("ucirc", new Character('\u00FB'));    // small u, circumflex accent
        entityMap.put("uuml", new Character('\u00FC'));     // small u, dieresis or umlaut mark
        entityMap.put("yacute", new Character('\u00FD'));   // small y, acute accent
        entityMap.put("thorn", new Character('\u00FE'));    // small thorn, Icelandic
        entityMap.put("yuml", new Character('\u00FF'));     // small y, dieresis or umlaut mark

        // These are the entities outside Latin-1: punctuation, Greek letters, arrows, math and
        // other symbols, all within the Basic Multilingual Plane.
        entityMap.put("OElig", new Character('\u0152'));    // capital ligature OE
        entityMap.put("oelig", new Character('\u0153'));    // small ligature oe
        entityMap.put("Scaron", new Character('\u0160'));   // capital S with caron
        entityMap.put("scaron", new Character('\u0161'));   // small S with caron
        entityMap.put("fnof", new Character('\u0192'));     // f with hook
        entityMap.put("circ", new Character('\u02C6'));     // modifier letter circumflex accent
        entityMap.put("tilde", new Character('\u02DC'));    // small tilde
        entityMap.put("Alpha", new Character('\u0391'));    // Alpha
        entityMap.put("Beta", new Character('\u0392'));     // Beta
        entityMap.put("Gamma", new Character('\u0393'));    // Gamma
        entityMap.put("Delta", new Character('\u0394'));    // Delta
        entityMap.put("Epsilon", new Character('\u0395'));  // Epsilon
        entityMap.put("Zeta", new Character('\u0396'));     // Zeta
        entityMap.put("Eta", new Character('\u0397'));      // Eta
        entityMap.put("Theta", new Character('\u0398'));    // Theta
        entityMap.put("Iota", new Character('\u0399'));     // Iota
        entityMap.put("Kappa", new Character('\u039A'));    // Kappa
        entityMap.put("Lambda", new Character('\u039B'));   // Lambda
        entityMap.put("Mu", new Character('\u039C'));       // Mu
        entityMap.put("Nu", new Character('\u039D'));       // Nu
        entityMap.put("Xi", new Character('\u039E'));       // Xi
        entityMap.put("Omicron", new Character('\u039F'));  // Omicron
        entityMap.put("Pi", new Character('\u03A0'));       // Pi
        entityMap.put("Rho", new Character('\u03A1'));      // Rho
        entityMap.put("Sigma", new Character('\u03A3'));    // Sigma
        entityMap.put("Tau", new Character('\u03A4'));      // Tau
        entityMap.put("Upsilon", new Character('\u03A5'));  // Upsilon
        entityMap.put("Phi", new Character('\u03A6'));      // Phi
        entityMap.put("Chi", new Character('\u03A7'));      // Chi
        entityMap.put("Psi", new Character('\u03A8'));      // Psi
        entityMap.put("Omega", new Character('\u03A9'));    // Omega
        entityMap.put("alpha", new Character('\u03B1'));    // alpha
        entityMap.put("beta", new Character('\u03B2'));     // beta
        entityMap.put("gamma", new Character('\u03B3'));    // gamma
        entityMap.put("delta", new Character('\u03B4'));    // delta
        entityMap.put("epsilon", new Character('\u03B5'));  // epsilon
        entityMap.put("zeta", new Character('\u03B6'));     // zeta
        entityMap.put("eta", new Character('\u03B7'));      // eta
        entityMap.put("theta", new Character('\u03B8'));    // theta
        entityMap.put("iota", new Character('\u03B9'));     // iota
        entityMap.put("kappa", new Character('\u03BA'));    // kappa
        entityMap.put("lambda", new Character('\u03BB'));   // lambda
        entityMap.put("mu", new Character('\u03BC'));       // mu
        entityMap.put("nu", new Character('\u03BD'));       // nu
        entityMap.put("xi", new Character('\u03BE'));       // xi
        entityMap.put("omicron", new Character('\u03BF'));  // omicron
        entityMap.put("pi", new Character('\u03C0'));       // pi
        entityMap.put("rho", new Character('\u03C1'));      // rho
        entityMap.put("sigmaf", new Character('\u03C2'));   // final sigma
        entityMap.put("sigma", new Character('\u03C3'));    // sigma
        entityMap.put("tau", new Character('\u03C4'));      // tau
        entityMap.put("upsilon", new Character('\u03C5'));  // upsilon
        entityMap.put("phi", new Character('\u03C6'));      // phi
        entityMap.put("chi", new Character('\u03C7'));      // chi
        entityMap.put("psi", new Character('\u03C8'));      // psi
        entityMap.put("omega", new Character('\u03C9'));    // omega
        entityMap.put("thetasym", new Character('\u03D1')); // theta symbol
        entityMap.put("upsih", new Character('\u03D2'));    // Greek upsilon with hook symbol
        entityMap.put("piv", new Character('\u03D6'));      // pi symbol
        entityMap.put("ensp", new Character('\u2002'));     // en space
        entityMap.put("emsp", new Character('\u2003'));     // em space
        entityMap.put("thinsp", new Character('\u2009'));   // thin space
        entityMap.put("zwnj", new Character('\u200C'));     // zero width non-joiner
        entityMap.put("zwj", new Character('\u200D'));      // zero width joiner
        entityMap.put("lrm", new Character('\u200E'));      // left-to-right mark
        entityMap.put("rlm", new Character('\u200F'));      // right-to-left mark
        entityMap.put("ndash", new Character('\u2013'));    // en dash
        entityMap.put("mdash", new Character('\u2014'));    // em dash
        entityMap.put("lsquo", new Character('\u2018'));    // left single quotation mark
        entityMap.put("rsquo", new Character('\u2019'));    // right single quotation mark
        entityMap.put("sbquo", new Character('\u201A'));    // single low-9 quotation mark, left
        entityMap.put("ldquo", new Character('\u201C'));    // left double quotation mark
        entityMap.put("rdquo", new Character('\u201D'));    // right double quotation mark
        entityMap.put("bdquo", new Character('\u201E'));    // double low-9 quotation mark, left
        entityMap.put("dagger", new Character('\u2020'));   // dagger, obelisk
        entityMap.put("Dagger", new Character('\u2021'));   // double dagger, diesis
        entityMap.put("bull", new Character('\u2022'));     // bullet, black small circle
        entityMap.put("hellip", new Character('\u2026'));   // horizontal ellipsis
        entityMap.put("permil", new Character('\u2030'));   // per mille sign
        entityMap.put("prime", new Character('\u2032'));    // prime, minutes or feet
        entityMap.put("Prime", new Character('\u2033'));    // double-prime, seconds or inches
        entityMap.put("lsaquo", new Character('\u2039'));   // single left angle quotation mark
        entityMap.put("rsaquo", new Character('\u203A'));   // single right angle quotation mark
        entityMap.put("oline", new Character('\u203E'));    // macron (over-line) accent
        entityMap.put("frasl", new Character('\u2044'));    // fraction slash
        entityMap.put("euro", new Character('\u20AC'));     // euro
        entityMap.put("image", new Character('\u2111'));    // black-letter capital I
        entityMap.put("weierp", new Character('\u2118'));   // script capital P
        entityMap.put("real", new Character('\u211C'));     // black-letter capital R
        entityMap.put("trade", new Character('\u2122'));    // trade mark sign
        entityMap.put("alefsym", new Character('\u2135'));  // Alef
        entityMap.put("larr", new Character('\u2190'));     // leftwards arrow
        entityMap.put("uarr", new Character('\u2191'));     // upwards arrow
        entityMap.put("rarr", new Character('\u2192'));     // rightwards arrow
        entityMap.put("darr", new Character('\u2193'));     // downwards arrow
        entityMap.put("harr", new Character('\u2194'));     // left right arrow
        entityMap.put("crarr", new Character('\u21B5'));    // downwards arrow with corner leftwards
        entityMap.put("lArr", new Character('\u21D0'));     // leftwards double arrow
        entityMap.put("uArr", new Character('\u21D1'));     // upwards double arrow
        entityMap.put("rArr", new Character('\u21D2'));     // rightwards double arrow
        entityMap.put("dArr", new Character('\u21D3'));     // downwards double arrow
        entityMap.put("hArr", new Character('\u21D4'));     // left right double arrow
        entityMap.put("forall", new Character('\u2200'));   // for all
        entityMap.put("part", new Character('\u2202'));     // partial differential
        entityMap.put("exist", new Character('\u2203'));    // there exists
        entityMap.put("empty", new Character('\u2205'));    // empty set, null set
        entityMap.put("nabla", new Character('\u2207'));    // del or nabla, operator
        entityMap.put("isin", new Character('\u2208'));     // element of
        entityMap.put("notin", new Character('\u2209'));    // not an element of
        entityMap.put("ni", new Character('\u220B'));       // contains as member
        entityMap.put("prod", new Character('\u220F'));     // n-ary product, product sign
        entityMap.put("sum", new Character('\u2211'));      // n-ary summation
        entityMap.put("minus", new Character('\u2212'));    // minus sign
        entityMap.put("lowast", new Character('\u2217'));   // asterisk operator
        entityMap.put("radic", new Character('\u221A'));    // square root, radical sign
        entityMap.put("prop", new Character('\u221D'));     // proportional to
        entityMap.put("infin", new Character('\u221E'));    // infinity
        entityMap.put("ang", new Character('\u2220'));      // angle
        entityMap.put("and", new Character('\u2227'));      // logical and, wedge
        entityMap.put("or", new Character('\u2228'));       // logical or, vee
        entityMap.put("cap", new Character('\u2229'));      // intersection, cap
        entityMap.put("cup", new Character('\u222A'));      // union, cup
        entityMap.put("int", new Character('\u222B'));      // integral
        entityMap.put("there4", new Character('\u2234'));   // therefore
        entityMap.put("sim", new Character('\u223C'));      // tilde operator
        entityMap.put("cong", new Character('\u2245'));     // approximately equal to
        entityMap.put("asymp", new Character('\u2248'));    // almost equal to, asymptotic to
        entityMap.put("ne", new Character('\u2260'));       // not equal to
        entityMap.put("equiv", new Character('\u2261'));    // identical to
        entityMap.put("le", new Character('\u2264'));       // less-than or equal to
        entityMap.put("ge", new Character('\u2265'));       // greater-than or equal to
        entityMap.put("sub", new Character('\u2282'));      // subset of
        entityMap.put("sup", new Character('\u2283'));      // superset of
        entityMap.put("nsub", new Character('\u2284'));     // not a subset of
        entityMap.put("sube", new Character('\u2286'));     // subset of or equal to
        entityMap.put("supe", new Character('\u2287'));     // superset of or equal to
        entityMap.put("oplus", new Character('\u2295'));    // circled plus
        entityMap.put("otimes", new Character('\u2297'));   // circled times
        entityMap.put("perp", new Character('\u22A5'));     // up tack
        entityMap.put("sdot", new Character('\u22C5'));     // dot operator
        entityMap.put("lceil", new Character('\u2308'));    // left ceiling
        entityMap.put("rceil", new Character('\u2309'));    // right ceiling
        entityMap.put("lfloor", new Character('\u230A'));   // left floor
        entityMap.put("rfloor", new Character('\u230B'));   // right floor
        entityMap.put("lang", new Character('\u2329'));     // left pointing angle bracket
        entityMap.put("rang", new Character('\u232A'));     // right pointing angle bracket
        entityMap.put("loz", new Character('\u25CA'));      // lozenge
        entityMap.put("spades", new Character('\u2660'));   // black spade suit
        entityMap.put("clubs", new Character('\u2663'));    // black club suit
        entityMap.put("hearts", new Character('\u2665'));   // black heart suit
        entityMap.put("diams", new Character('\u2666'));    // black diamond suit
    }

    /**
     * 将命名实体、&#十进制; 和 &#x十六进制; 还原为对应字符，无法识别的原样保留
     */
    public static String unescape(String s) {
        // A null input throws NullPointerException. Output is never longer than the input because
        // each decoded entity becomes one char: "&lt;" is four characters in and one out. The
        // buffer sized to the input therefore never has to grow.
        int length = s.length();
        StringBuffer sb = new StringBuffer(length);
        for (int i = 0; i < length; ) {
            // i already points past ch0 here, so after a '&' it indexes the next character. A '&'
            // that ends the input is copied as is.
            char ch0 = s.charAt(i++);
            if (ch0 == '&' && i < length) {
                // On any failed match i stays at this position, so only the '&' is emitted and the
                // following characters are scanned again. In "&&amp;" the first '&' is kept and
                // the second starts a decoded entity, giving "&&".
                int i0 = i;
                char ch1 = s.charAt(i0);
                if (ch1 == '#') {
                    int i1 = i0 + 1;
                    // "&#" at the end of the input, or followed by anything other than x, X or a
                    // digit, is kept as is.
                    if (i1 < length) {
                        char ch2 = s.charAt(i1);
                        // Both "x" and "X" start the hex form, and hex letters may be in either
                        // case.
                        if (ch2 == 'x' || ch2 == 'X') {
                            int start = i1 + 1;
                            // At least one hex digit is required, so "&#x;" stays literal.
                            if (start < length && isHexDigitOrDecimal(s.charAt(start))) {
                                int i2 = start + 1;
                                while (i2 < length && isHexDigitOrDecimal(s.charAt(i2)))
                                    ++i2;
                                // The closing ';' is required: "&#x41;" becomes 'A', while "&#x41"
                                // and "&#x4G;" stay literal.
                                if (i2 < length && s.charAt(i2) == ';') {
                                    String t = s.substring(start, i2);
                                    try {
                                        // More than eight hex digits, or any value above
                                        // Integer.MAX_VALUE, throws here and leaves the text
                                        // unchanged.
                                        int code = Integer.parseInt(t, 16);
                                        // Only code points that fit in one char are decoded.
                                        // "&#x1F600;" is above 0xFFFF and is left as written.
                                        if (code >= 0 && code < 0x10000) {
                                            ch0 = (char) code;
                                            // Jumping past the ';' means decoded output is never
                                            // scanned again, so "&amp;lt;" yields "&lt;", not "<".
                                            i = i2 + 1;
                                        }
                                    } catch (NumberFormatException e) {
                                        // ignore
                                    }
                                }
                            }
                        } else if (isDecimalDigit(ch2)) {
                            int i2 = i1 + 1;
                            while (i2 < length && isDecimalDigit(s.charAt(i2)))
                                ++i2;
                            // As with the hex form, the digits must be followed by ';'. "&#65;"
                            // becomes 'A', and "&#65" stays literal.
                            if (i2 < length && s.charAt(i2) == ';') {
                                String t = s.substring(i1, i2);
                                try {
                                    // Digit runs too long for an int throw here and leave the
                                    // entity untouched.
                                    int code = Integer.parseInt(t);
                                    // This is the same one-char limit as the hex form, so
                                    // "&#65536;" and above are kept literally.
                                    if (code >= 0 && code < 0x10000) {
                                        ch0 = (char) code;
                                        i = i2 + 1;
                                    }
                                } catch (NumberFormatException e) {
                                    // ignore
                                }
                            }
                        }
                    }
                } else if (isAsciiLetter(ch1)) {
                    int i2 = i0 + 1;
                    // A name starts with an ASCII letter and may continue with letters or digits,
                    // which covers "sup2", "frac14" and "there4".
                    while (i2 < length && isEntityNameChar(s.charAt(i2)))
                        ++i2;
                    if (i2 < length && s.charAt(i2) == ';') {
                        String name = s.substring(i0, i2);
                        // Unknown names such as "&foo;" are copied unchanged.
                        Character c = entityMap.get(name);
                        if (c != null) {
                            ch0 = c.charValue();
                            i = i2 + 1;
                        }
                    }
                }
            }
            sb.append(ch0);
        }
        return sb.toString();
    }

    /**
     * Only letters and digits are allowed, so a name with any other character stops before its ';'
     * and is not decoded.
     */
    private static boolean isEntityNameChar(char ch) {
        return isAsciiLetter(ch) || isDecimalDigit(ch);
    }

    /**
     * This accepts 0-9, a-f and A-F, the digits allowed after "&#x".
     */
    private static boolean isHexDigitOrDecimal(char ch) {
        return isHexLetter(ch) || isDecimalDigit(ch);
    }

    private static boolean isAsciiLetter(char ch) {
        return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
    }

    // hex letters a-f / A-F only
    private static boolean isHexLetter(char ch) {
        return (ch >= 'a' && ch <= 'f') || (ch >= 'A' && ch <= 'F');
    }

    private static boolean isDecimalDigit(char ch) {
        return (ch >= '0' && ch <= '9');
    }
}
