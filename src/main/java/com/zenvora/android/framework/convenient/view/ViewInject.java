package com.zenvora.android.framework.convenient.view;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * Class: ViewInject
 * </p>
 *
 * <pre>
 * <b>Description:</b>
 *     view注解
 * </pre>
 *
 */
@Documented
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
}
