package com.meta.p4n.tags;

import com.meta.p4n.tags.enums.delegate.ActivityTiming;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A static method called on a game activity's lifecycle, at the given timing.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActivityDelegate {
    ActivityTiming timing() default ActivityTiming.ALL;
}
