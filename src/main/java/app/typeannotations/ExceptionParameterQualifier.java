/*
 * Declares the default qualifier of the LocalVariableQualifier hierarchy, applied to exception
 * parameters and to any location no other default covers. Its empty Target means it cannot be
 * written in source, so the checker only ever adds it implicitly.
 */
package app.typeannotations;

import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeUseLocation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@DefaultFor(TypeUseLocation.EXCEPTION_PARAMETER)
@SubtypeOf(LocalVariableQualifier.class)
@DefaultQualifierInHierarchy
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface ExceptionParameterQualifier {
}
