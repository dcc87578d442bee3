/*
 * Builds one sorted, URL-encoded key=value string from a map of parameters.
 */
package com.dorvivex.customer.utils.alipay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class OrderInfoUtil2_0 {
    /** The parameters as key=value pairs joined by '&amp;', keys in order, values URL-encoded. */
    public static String buildOrderParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the keys by String order, whatever the input map's order,
        // so equal maps give the same string.
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                // Only values are form-encoded: a space becomes '+', ':' becomes %3A and '&'
                // becomes %26, so no value can split the pairs. Keys go in unchanged.
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java runtime must support UTF-8, so this branch is not reached in
                // practice.
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
