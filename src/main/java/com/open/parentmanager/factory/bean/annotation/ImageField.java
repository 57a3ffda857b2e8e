/*
 * Runtime-retained annotation for fields, carrying a single int that code can read back through
 * reflection on the field.
 */
package com.open.parentmanager.factory.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ImageField
{
    public int value();
}
