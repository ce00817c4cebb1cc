package com.meta.p4n.tags;

import com.meta.p4n.tags.enums.delegate.ApplicationTiming;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A static method called when a game's Application is created, at the given timing.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ApplicationDelegate {
    ApplicationTiming timing() default ApplicationTiming.ALL;
}
