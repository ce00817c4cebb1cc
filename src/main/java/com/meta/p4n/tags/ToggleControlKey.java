package com.meta.p4n.tags;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the key of a remote toggle with its default value, description and value type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface ToggleControlKey {
    String defValue() default "";

    String desc() default "";

    String type() default "";
}
