package com.meta.p4n.tags;

import com.meta.p4n.tags.enums.initialize.EnvType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A static field filled from the environment: the host's or the module's context, resources,
 * process type or apk, or the value of a tag.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Environment {
    EnvType env() default EnvType.NONE;

    boolean apk() default false;

    String tag() default "";

    boolean nonNull() default false;
}
