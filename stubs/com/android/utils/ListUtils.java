// Stand-in for the outside helper library com.android.utils: only the members the app calls.
package com.android.utils;

import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
