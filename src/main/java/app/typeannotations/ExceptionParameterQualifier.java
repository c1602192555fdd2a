package app.typeannotations;

import app.qualifiers.DefaultFor;
import app.qualifiers.DefaultQualifierInHierarchy;
import app.qualifiers.SubtypeOf;
import app.qualifiers.TypeUseLocation;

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
