/*
 * Builds a VIEW intent for an in-app URL and starts the activity that resolves it. with creates
 * the builder and the other with methods set extras, animation and request code. open then fixes
 * the package, sets the URI, resolves the target through UrlRouterHelper and starts it from an
 * Activity, or as a new task from any other Context. Each builder owns one intent that every
 * setting and open change, so all gathered extras land in that single intent.
 */
package com.elmetia.mchsys.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.elmetia.mchsys.helper.libs.urlrouter.UrlRouterHelper;

public class UrlRouterBuilder {
    private Context context;

    private Intent intent;

    /**
     * Set to false in the constructor, which limits resolution to this app's own package.
     */
    private boolean allowOtherPackages;
    /**
     * Either null or a pair of enter and exit animation ids; a pair with no positive id adds no
     * options.
     */
    private int[] animation;
    /**
     * -1 means the activity starts without requesting a result.
     */
    private int requestCode;
    private String category;

    private UrlRouterBuilder(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null!");
        } else {
            this.context = context;
            this.allowOtherPackages = false;
            this.requestCode = -1;
            // A VIEW action with the DEFAULT category matches activities that declare URL filters;
            // the referrer is attached before any extras are added.
            this.intent = new Intent("android.intent.action.VIEW");
            this.intent.addCategory("android.intent.category.DEFAULT");
            UrlRouterHelper.attachReferrer(this.context, this.intent);
        }
    }

    public static UrlRouterBuilder with(Context context) {
        return new UrlRouterBuilder(context);
    }

    public final UrlRouterBuilder withExtras(Bundle extras) {
        if (extras != null) {
            this.intent.putExtras(extras);
        }

        return this;
    }


    /**
     * A negative id clears the animation; zeros keep a pair that open treats as no custom
     * animation.
     */
    public final UrlRouterBuilder withAnimation(int enterAnim, int exitAnim) {
        if (enterAnim >= 0 && exitAnim >= 0) {
            this.animation = new int[]{enterAnim, exitAnim};
        } else {
            this.animation = null;
        }

        return this;
    }

    public final UrlRouterBuilder withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public final boolean open(String urlString) {
        // Null or empty text returns false without parsing.
        return !TextUtils.isEmpty(urlString) && this.open(Uri.parse(urlString));
    }

    public final boolean open(Uri uri) {
        if (uri == null) {
            return false;
        } else {
            if (!this.allowOtherPackages) {
                this.intent.setPackage(this.context.getApplicationContext().getPackageName());
            }

            if (!TextUtils.isEmpty(this.category)) {
                this.intent.addCategory(this.category);
            }

            this.intent.setData(uri);
            // No matching activity returns false, so the caller learns that the URL has no
            // handler.
            ResolveInfo info = UrlRouterHelper.resolveActivity(this.context, this.intent);
            if (info == null) {
                return false;
            } else {
                String packageName = info.activityInfo.packageName;
                String className = info.activityInfo.name;
                // Setting the explicit class pins the intent to the activity that was resolved.
                this.intent.setClassName(packageName, className);
                ComponentName componentName = this.intent.getComponent();
                // A non-Activity context gets the NEW_TASK flag, and the animation and request
                // code are not used on this path.
                if (!(this.context instanceof Activity)) {
                    this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ContextCompat.startActivities(this.context, new Intent[]{this.intent});
                    return true;
                } else if (this.context instanceof Activity) {
                    // Opening the screen that is already the caller returns true without starting
                    // a duplicate.
                    if (((Activity) this.context).getComponentName().equals(componentName)) {
                        return true;
                    } else {
                        Bundle bundle = null;
                        // Example: navigate with customAnim false passes 0 and 0, so no options
                        // bundle is built and bundle stays null.
                        if (this.animation != null && (this.animation[0] > 0 || this.animation[1] > 0)) {
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(this.context, this.animation[0],
                                    this.animation[1]);
                            if (options != null) {
                                bundle = options.toBundle();
                            }
                        }

                        // A request code of 0 also starts for a result, since only negative values
                        // are excluded.
                        if (this.requestCode >= 0) {
                            ActivityCompat.startActivityForResult((Activity) this.context, this.intent, this.requestCode, bundle);
                        } else {
                            ActivityCompat.startActivity((Activity) this.context, this.intent, bundle);
                        }

                        return true;
                    }
                } else {
                    if (this.animation != null) {
                        ((Activity) this.context).overridePendingTransition(this.animation[0], this.animation[1]);
                    }

                    return false;
                }
            }
        }
    }
}
