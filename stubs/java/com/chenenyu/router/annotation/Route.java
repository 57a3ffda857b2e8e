// Stand-in for the chenenyu Router library's @Route: no registry serves it; kept at runtime so the routes can be read back.
package com.chenenyu.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    /** The route names the annotated Activity answers to. */
    String[] value();
}
