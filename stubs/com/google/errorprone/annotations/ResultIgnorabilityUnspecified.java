// Stand-in for com.google.errorprone.annotations.ResultIgnorabilityUnspecified (Play services'
// internal Error Prone annotation; no served error_prone_annotations jar has it): a plain marker
// that says a method's result may or may not be ignored. Checked by no tool here.
package com.google.errorprone.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE, ElementType.PACKAGE})
public @interface ResultIgnorabilityUnspecified {
}
