/*
 * Contract for starting a lane's animation; mEntity is an implicit constant null.
 */
package cn.brivarix.live.DanmuBase;

import cn.brivarix.live.bean.nim.DanmakuEntity;

public interface DanmakuChannelInter {
    public void startAnimation();
    DanmakuEntity mEntity = null;
}
