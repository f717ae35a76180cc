package com.elmetia.mchsys.helper;

import com.elmetia.mchsys.MyApplication;
import com.squareup.picasso.Picasso;

public class ImageLoadingHelper {

    public static void pauseImageLoading() {
        Picasso.a(MyApplication.getInstance()).a("tag");
    }

    public static void resumeImageLoading() {
        Picasso.a(MyApplication.getInstance()).b("tag");
    }

}
