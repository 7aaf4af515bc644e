// Stand-in for Error Prone's ResultIgnorabilityUnspecified marker, which Play services' classes
// carry but no served error_prone_annotations jar holds.
package com.google.errorprone.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Says that callers may or may not ignore the method's result; it changes nothing at run time. */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface ResultIgnorabilityUnspecified {
}
