/*
 * Declares the middle qualifier of app.nullability: a subtype of NonNullContextQualifier and the
 * supertype of BoundedRangeQualifier, with no default locations of its own.
 */
package app.nullability;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf(NonNullContextQualifier.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface NullableContextQualifier {

}
