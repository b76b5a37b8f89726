package permission.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lists the permissions to request for the annotated activity.
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Permission {

  /**
   * Permission names passed as-is to the runtime request; an empty array makes inject do nothing.
   */
  String[] value();

}
