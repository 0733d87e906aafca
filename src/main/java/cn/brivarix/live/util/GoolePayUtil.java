/*
 * Declares a public class with no fields or methods.
 */
package cn.brivarix.live.util;

public class GoolePayUtil {

}
