/*
 * Describes the deep-link route an Activity was opened with, and resolves which activity handles
 * an intent. getRoute reads the scheme, host and slash-free path from the Activity's intent data,
 * then fills in the package and class names from resolveActivity. attachReferrer stores that route
 * in an outgoing intent under the UrlRouterHelper.REFERRER extra.
 */
package com.elmetia.mchsys.helper.libs.urlrouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class UrlRouterHelper {


    public static void attachReferrer(Context mContext, Intent intent) {
        // A non-Activity context has no launching intent, so nothing is attached. When the
        // Activity has no data URI, the stored extra is null.
        if (null == mContext || !(mContext instanceof Activity)) {
            return;
        }
        intent.putExtra("UrlRouterHelper.REFERRER", getRoute(mContext));
    }


    public static Route getRoute(Context mContext) {
        Route route = null;
        if (null != mContext && mContext instanceof Activity) {
            route = Route.create();
            Intent intent = ((Activity) mContext).getIntent();
            Uri uri = intent.getData();
            // Without a data URI, the Route already created is discarded and null is returned.
            if (null == uri) {
                return null;
            }

            route.scheme = getScheme(uri);
            route.host = getHost(uri);
            route.path = getPathName(uri);
            // The Activity's own launching intent is resolved again; with no match, the package
            // and activity names stay unset.
            ResolveInfo resolveInfo = resolveActivity(mContext, intent);
            if (null != resolveInfo) {
                route.packageName = resolveInfo.activityInfo.packageName;
                route.activityName = resolveInfo.activityInfo.name;
            }
        }
        return route;
    }

    /**
     * 查找能处理该Intent的Activity，多个时优先当前应用
     */
    public static ResolveInfo resolveActivity(Context mContext, Intent intent) {
        if (null == mContext || null == intent) {
            return null;
        }
        PackageManager packageManager = mContext.getApplicationContext().getPackageManager();

        // MATCH_DEFAULT_ONLY limits the results to activities that accept the default category.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (null == resolveInfos || resolveInfos.size() == 0) {
            return null;
        }
        int count = resolveInfos.size();
        //只有一个
        if (count == 1) {
            return resolveInfos.get(0);
        }

        //多个 匹配当前应用
        String currentPackage = mContext.getApplicationContext().getPackageName();
        ResolveInfo resolveInfo = null;
        for (int i = 0; i < count; i++) {
            resolveInfo = resolveInfos.get(i);
            String activityName = resolveInfo.activityInfo.name;
            if (TextUtils.isEmpty(activityName)) {
                continue;
            }
            // With several matches, the first whose class name starts with this app's package
            // wins. For package com.a and matches org.x.Main then com.a.Main, com.a.Main is
            // returned; if none matches, the first result is used.
            if (activityName.startsWith(currentPackage)) {
                return resolveInfo;
            }
        }

        return resolveInfos.get(0);
    }

    public static String getScheme(Uri uri) {
        if (null == uri) {
            return null;
        }
        return uri.getScheme();
    }


    public static String getHost(Uri uri) {
        if (null == uri) {
            return null;
        }
        return uri.getHost();
    }

    public static String getPathName(Uri uri) {
        if (null == uri) {
            return null;
        }
        String path = uri.getPath();
        if (!TextUtils.isEmpty(path)) {
            // Every slash is removed, not just the leading one, so /pay/detail becomes paydetail;
            // an empty path gives null.
            return path.replace("/", "");
        }
        return null;
    }
}
