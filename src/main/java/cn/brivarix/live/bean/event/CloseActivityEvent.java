/*
 * Holds one Class reference, stored by the constructor, for an event that closes an Activity.
 */
package cn.brivarix.live.bean.event;

/**
 * @Description 关闭Activity
 */
public class CloseActivityEvent {
    public Class clazz;
    public CloseActivityEvent(Class clazz){
        this.clazz=clazz;
    }

}
