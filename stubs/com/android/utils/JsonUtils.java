// Stand-in for the outside helper library com.android.utils: only the members the app calls.
package com.android.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    /** The object in the JSON text, or null for empty or malformed text. */
    public static <T> T parseObject(String json, Class<T> type) {
        if (TextUtils2.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
