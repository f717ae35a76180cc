/*
 * Wrappers around fastjson parsing that return null instead of parsing when TextUtils2.isEmpty
 * reports the input empty; malformed JSON still throws from fastjson, and callers must handle
 * null.
 */
package com.elmetia.mchsys.util;

import com.alibaba.fastjson.JSON;
import com.android.utils.TextUtils2;

import java.util.List;

public class JsonParser {

    public static <T> T parseObject(String json, Class<T> clzz) {
        if (!TextUtils2.isEmpty(json)) {
            return JSON.parseObject(json, clzz);
        }
        return null;
    }

    public static <T> List<T> parseList(String json, Class<T> clzz) {
        if (!TextUtils2.isEmpty(json)) {
            return JSON.parseArray(json, clzz);
        }
        return null;
    }
}
