/*
 * Runtime-visible field marker read by reflection in JSONUtil; it carries only the key name.
 */
package com.zenvora.android.framework.convenient.json;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * Class: JSONInject
 * </p>
 *
 * <pre>
 * <b>Description:</b>
 *     JSON注解: JSONUtil fills the field from the JSON key named by value.
 * </pre>
 *
 */
@Documented
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface JSONInject {
    // The key exactly as it appears in each JSON object.
    String value();
}
