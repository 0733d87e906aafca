/*
 * Defines a two-outcome callback: positive receives a V and negative receives a T.
 */
package cn.brivarix.live.bean.call;

public interface Function2<V,T> {
    void positive(V v);
    void negative(T t);
}
