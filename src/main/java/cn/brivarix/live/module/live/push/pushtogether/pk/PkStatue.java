/*
 * Integer codes for successive contest stages, from default 0 up to 5.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk;

public interface PkStatue {
    int PK_DEFAULT = 0;
    int PK_CONNECTING = 1;//等待对方接受邀请
    int PK_RUNNING = 2;//等待对方结束PK
    int PK_END = 3;//等待惩罚
    int PK_PUNISHED_START = 4;//等待对方结束惩罚
    int PK_PUNISHED_FINISH = 5;//等待结束PK
}
