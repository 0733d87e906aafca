/*
 * Receives the entry of a tapped regular danmaku, forwarded by the manager.
 */
package cn.brivarix.live.DanmuBase;

import cn.brivarix.live.bean.nim.DanmakuEntity;

public interface DanmakuClickCallBack {
        void onClick(DanmakuEntity entity);
}
