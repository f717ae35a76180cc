/*
 * Uses reflection to fill fields marked with ViewId by looking up their views in a container.
 */
package com.elmetia.mchsys.helper;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

public class ViewInjector {

    /**
     * Inject views automatically
     */
    public void injectViews(Object root, View container) {
        try {
            // getDeclaredFields sees only fields declared on the root's own class, not inherited
            // ones.
            Field[] fields = root.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(ViewId.class)) {
                    ViewId inject = field.getAnnotation(ViewId.class);
                    int viewId = inject.viewId();
                    if (viewId > 0) {
                        field.setAccessible(true);
                        // Any exception ends the whole loop and is only printed, so later fields
                        // stay unset.
                        field.set(root, container.findViewById(viewId));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runtime retention lets isAnnotationPresent see the annotation; the default 0 means the field
     * is skipped.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ViewId {
        int viewId() default 0;
    }
}
