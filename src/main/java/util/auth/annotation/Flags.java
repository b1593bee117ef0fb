package util.auth.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a field of a message that is written out when serialized. */
@Retention(RetentionPolicy.CLASS)
public @interface Flags {
}
