/*
 * Runtime-visible annotation on fields or types that holds one int span size, defaulting to 0.
 */
package ui.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD,ElementType.TYPE})
public @interface SpanSize {

    int spanSize() default 0;
}
