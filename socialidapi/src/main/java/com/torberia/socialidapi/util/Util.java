package com.torberia.socialidapi.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class Util {
    private Util() {}

    /**
     * Joins with the separator; a null or empty list gives "".
     */
    public static String join(List<String> values, char separator) {
        return values == null ? "" : String.join(String.valueOf(separator), values);
    }

    public static String urlEncode(String value) {
        // Form encoding: a space becomes + and @ becomes %40, e.g. "a@b c" becomes a%40b+c.
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /**
     * key=value pairs joined with '&', URL-encoded; null values are left out.
     */
    public static String formEncode(Map<String, String> values) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // A skipped pair adds no separator, because '&' is appended only before a pair that is
            // written; an empty map gives "".
            if (entry.getValue() == null) continue;
            if (form.length() > 0) form.append('&');
            form.append(urlEncode(entry.getKey())).append('=').append(urlEncode(entry.getValue()));
        }
        return form.toString();
    }
}
