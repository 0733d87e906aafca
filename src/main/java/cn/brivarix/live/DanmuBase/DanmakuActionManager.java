/*
 * Feeds queued danmaku entries to a set of lanes. addDanmu appends to a first-in first-out queue
 * and then hands entries out. Each lane that isRunning reports as free receives the next entry, in
 * the order the lanes were added. A lane that finishes an item calls pollDanmu to repeat the
 * hand-out, so the queue drains as space opens. Pausing drops every queued entry and cancels the
 * lanes' running animations.
 */
package cn.brivarix.live.DanmuBase;

import cn.brivarix.live.bean.nim.DanmakuEntity;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DanmakuActionManager implements DanmakuActionInter {
    public List<DanmakuChannel> channels = new LinkedList<>();
    public Queue<DanmakuEntity> danEntities = new LinkedList<>();

    private DanmakuClickCallBack callBack;

    /**
     * While this is true, new entries are discarded rather than queued. onResume only clears the
     * flag, so hand-out restarts with the next addDanmu or pollDanmu.
     */
    private boolean mPaused = false;

    public void addChannel(DanmakuChannel channel){
        channels.add(channel);
    }

    @Override
    public void addDanmu(DanmakuEntity entity) {
        if (mPaused) {
            return;
        }

        danEntities.add(entity);
        looperDan();
    }

    public void looperDan() {
        if (!mPaused && danEntities.size() > 0) {
            for (int i = 0; i < channels.size(); i++) {
                DanmakuChannel channel = channels.get(i);
                if (!channel.isRunning()) {
                    DanmakuEntity entity = danEntities.poll();
                    channel.mStartAnimation(entity);
                }
            }
        }
    }

    @Override
    public void onClick(DanmakuEntity entity) {
        if(callBack != null && entity != null){
            callBack.onClick(entity);
        }
    }

    public void onPause() {
        mPaused = true;
        if (danEntities != null && danEntities.size() > 0) {
            danEntities.clear();
        }
        if (channels != null && channels.size() > 0) {
            int tmpSize = channels.size();
            for (int i = 0; i < tmpSize; ++i) {
                DanmakuChannel channel = channels.get(i);
                channel.clearAnims();
            }
        }
    }

    public void onResume() {
        mPaused = false;
    }

    @Override
    public void pollDanmu() {
        looperDan();
    }

    public void setDanmakuClickCallBack(DanmakuClickCallBack callBack){
        this.callBack = callBack;
    }
}
