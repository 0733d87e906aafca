/*
 * Defines a callback that receives a single value of type T.
 */
package cn.brivarix.live.bean.call;

public interface Function1<T> {
    void call(T t);
}
