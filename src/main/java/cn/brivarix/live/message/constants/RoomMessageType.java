/*
 * Runtime-retained annotation for methods that carries an integer subtype, so the value can be
 * read by reflection.
 */
package cn.brivarix.live.message.constants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RoomMessageType {

    int subtype();

}
