/*
 * Type annotation kept at runtime, so reflection can read the provider and the implementation
 * class it names.
 */
package com.meta.shadow.library.ipc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface IPCService {

    ProviderUri provider();

    Class<?> implClazz();
}
