/*
 * Runtime-visible annotation on types that carries a field name and a class, defaulting to "" and
 * Object.class.
 */
package ui.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FieldBinding {

    String bindField() default "";

    Class iClass() default Object.class;
}
