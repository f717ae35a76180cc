/*
 * Plain serializable record with public, mutable fields; create() returns one with every field
 * null, for the caller to fill in.
 */
package com.elmetia.mchsys.helper.libs.urlrouter;

import java.io.Serializable;

/**
 * Where a screen was opened from: the parts of its route and the activity that handled it.
 */
public class Route implements Serializable {
    public String scheme;
    public String host;
    public String path;
    public String packageName;
    public String activityName;

    public static Route create() {
        return new Route();
    }
}
