package com.jaltelio.QDReader.util;

import java.util.regex.Pattern;

/**
 * Readies a content file of an epub for the reader: drops the XML declaration, the doctype, the
 * head, scripts, styles and comments, and keeps the body's markup (paragraphs, images). Null
 * gives "".
 */
public final class TextCleaner {
    private static final Pattern[] DROP = {
            Pattern.compile("<\\?xml[^>]*\\?>", Pattern.CASE_INSENSITIVE),
            Pattern.compile("<!DOCTYPE[^>]*>", Pattern.CASE_INSENSITIVE),
            Pattern.compile("<!--.*?-->", Pattern.DOTALL),
            Pattern.compile("<head[\\s>].*?</head>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL),
            Pattern.compile("<script[\\s>].*?</script>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL),
            Pattern.compile("<style[\\s>].*?</style>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL),
    };

    public static String clean(String html) {
        if (html == null) {
            return "";
        }
        String s = html;
        for (Pattern p : DROP) {
            s = p.matcher(s).replaceAll("");
        }
        return s.trim();
    }
}
