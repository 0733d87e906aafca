/*
 * Two int message kinds used as type codes, each noted beside its value.
 */
package cn.brivarix.live.database.constants;

public interface MessageType {

    int TYPE_COM = 0; //普通消息

    int TYPE_SYS = 1; //系统消息

}
