/*
 * Defines a callback that takes no arguments and returns nothing.
 */
package cn.brivarix.live.bean.call;

public interface Function {
    void call();
}
