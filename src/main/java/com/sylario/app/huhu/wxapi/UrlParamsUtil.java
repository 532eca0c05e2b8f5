package com.sylario.app.huhu.wxapi;

import java.util.Map;

/**
 * The "key=value&..." string WeChat pay signs
 */
public final class UrlParamsUtil {

    private UrlParamsUtil() {
    }

    /**
     * Joins the entries in the map's order (a TreeMap gives the sorted order WeChat asks for),
     * leaving out empty values.
     */
    public static String getUrlParamsByMap(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value == null || value.toString().length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(value);
        }
        return sb.toString();
    }
}
