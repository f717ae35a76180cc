/*
 * Pauses and resumes all Picasso requests tagged with the string "tag"; requests with other tags
 * are unaffected.
 */
package com.elmetia.mchsys.helper;

import com.elmetia.mchsys.MyApplication;
import com.squareup.picasso.Picasso;

public class ImageLoadingHelper {

    public static void pauseImageLoading() {
        Picasso.with(MyApplication.getInstance()).pauseTag("tag");
    }

    public static void resumeImageLoading() {
        Picasso.with(MyApplication.getInstance()).resumeTag("tag");
    }

}
