/*
 * Extends the one-value callback with a second method for reporting errors.
 */
package cn.brivarix.live.bean.call;

public interface Function1Extra<T> extends Function1<T> {
    //调用出错时回调,参数的意义由外部定义
    void extra(Object error);
}
