package com.meta.p4n.tags;

import com.meta.p4n.tags.enums.initialize.PhaseType;
import com.meta.p4n.tags.enums.initialize.ProcessType;
import com.meta.p4n.tags.enums.initialize.Variant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A static no-arg method run at start-up by InitializeHandler (host) or TagInitHandler (module).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Initialize {
    boolean async() default false;

    // Higher runs first.
    int priority() default 0;

    // By default once the application is created (HostLib, analytics and the hotfix loader started).
    PhaseType phaseType() default PhaseType.CREATE_END;

    ProcessType process() default ProcessType.A;

    Variant variant() default Variant.ALL;
}
