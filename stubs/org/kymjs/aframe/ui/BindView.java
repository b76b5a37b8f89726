// Stand-in for the KJFrame (aframe) view-binding annotation: marks a field to be filled with the view
// of the given id when its screen is set up (see AnnotateUtil); click=true also hands the view the
// screen's click handler.
package org.kymjs.aframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
    int id();

    boolean click() default false;
}
