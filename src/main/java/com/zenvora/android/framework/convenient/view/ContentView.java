/*
 * Declares a class-level annotation holding a single int, kept at run time so reflection can read
 * it.
 */
package com.zenvora.android.framework.convenient.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * the annotations of <b>Activity</b> setContentView
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
    // Required, since no default is given.
    int value();
}
