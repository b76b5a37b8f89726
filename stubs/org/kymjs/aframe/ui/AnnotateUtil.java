// Stand-in for the KJFrame (aframe) AnnotateUtil: fills the @BindView fields of an object by
// reflection with the views found under a root view.
package org.kymjs.aframe.ui;

import android.view.View;

import java.lang.reflect.Field;

public class AnnotateUtil {

    /**
     * Sets every @BindView field declared on target's class and its superclasses to
     * sourceView.findViewById(id). An id that is not under sourceView leaves the field as it was.
     * A field marked click=true gets target as click listener when target is a
     * View.OnClickListener.
     */
    public static void initBindView(Object target, View sourceView) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) {
                    continue;
                }
                View view = sourceView.findViewById(bind.id());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new RuntimeException("cannot bind " + c.getName() + "." + field.getName(), e);
                }
                if (bind.click() && target instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
            }
        }
    }
}
