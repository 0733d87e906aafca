/*
 * Marker interface with no methods, bounding presenter view types.
 */
package cn.brivarix.live.module.base;

public interface IBaseView {

}
