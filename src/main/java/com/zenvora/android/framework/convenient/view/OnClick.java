package com.zenvora.android.framework.convenient.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method as the click handler for the view with the given id.
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    // Resource id of the view whose clicks the annotated method handles.
    int value();
}
