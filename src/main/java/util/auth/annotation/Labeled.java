/*
 * Optional name and values; CLASS retention hides it from runtime reflection.
 */
package util.auth.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Labeled {
    String name() default "";

    String[] values() default {};
}
