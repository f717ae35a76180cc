// Stand-in for the outside helper library com.android.utils (short-named list helper).
package com.android.utils;

import java.util.List;

public class g {

    public static boolean a(List<?> list) {
        return ListUtils.isEmpty(list);
    }
}
