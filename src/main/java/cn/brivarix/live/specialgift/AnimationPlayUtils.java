/*
 * Queues gift animation items and plays them one at a time. Items with animType 0 go to the local
 * animation player and items with animType 1 go to the config-driven player; both players report
 * back through this class as their IAnimPlayCallBack. addSpeicalGift enqueues an item and calls
 * pollItem, which starts the next item only while isPlaying is false; onAnimPlayEnd and
 * onPlayFailed clear that flag and poll again. Each started item may also trigger a face effect
 * and have its barrages posted to the danmaku manager at random delays through the shared Handler.
 * mCurItem holds the item last started, which the callbacks read to supply PAG replacement values
 * and to open an H5 popup when playback ends.
 */
package cn.brivarix.live.specialgift;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.brivarix.live.DanmuBase.DanmakuActionManager;
import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.bean.nim.NimMsgJoinRoom;
import cn.brivarix.live.faceunity.IFaceunityFilter;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.service.GiftLocalConfig;
import cn.brivarix.live.specialgift.pag.bean.PAGReplaceEntity;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.anim.GiftAnimItem;
import cn.brivarix.live.util.anim.GiftAnimUtils;
import cn.brivarix.live.video.stream.ZegoStreamHelper;
import cn.brivarix.live.xlog.XLogUtils;

import com.alibaba.fastjson2.JSONObject;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public class AnimationPlayUtils implements IAnimPlayCallBack {
    private GiftAnimUtils mLocalAnimPlayer;
    public ConfigAnimationPlayUtils mConfigAnimPlayer;
    /**
     * Gates pollItem so that only one item plays at a time; it is cleared by onAnimPlayEnd,
     * onPlayFailed, cleanGift and onPause.
     */
    private boolean isPlaying = false;
    /**
     * Plays first in, first out, except that eggs items are inserted at the head; cleanGift swaps
     * in a new list instead of clearing this one.
     */
    LinkedList<GiftAnimItem> queue = new LinkedList<>();
    private IFaceunityFilter mImgFaceUnityFilter;
    private OnEggsAddLisenter mOnEggsAddLisenter;
    private OnGiftPlayLisenter mOnGiftPlayLisenter;
    private DanmakuActionManager mDanmakuActionManager;
    private Handler mHandler = new Handler();
    /**
     * Position in mCurItem.barrages of the next barrage mDanmuTask will post; playDanmu resets it
     * to 0.
     */
    private int index;
    public AnimationPlayUtils(FrameLayout giftContainer, DanmakuActionManager danmakuActionManager, int roomId) {
        mLocalAnimPlayer = new GiftAnimUtils();
        mConfigAnimPlayer = new ConfigAnimationPlayUtils(giftContainer,  roomId);
        mLocalAnimPlayer.setAnimPlayCallBack(this);
        // Registering this object as the callback of both players is what lets their end and
        // failure events advance the queue.
        mConfigAnimPlayer.setAnimPlayCallBack(this);
        this.mDanmakuActionManager = danmakuActionManager;
    }

    public void addSpeicalGift(GiftAnimItem item) {
        if (queue == null) {
            queue = new LinkedList<>();
        }
        if (item == null) {
            return;
        }
        // An eggs item jumps ahead of everything already queued, but it does not interrupt the
        // item that is playing now.
        if (item.gift.isEggs) {
            queue.addFirst(item);
        } else {
            queue.add(item);
        }
        LogUtils.e("PLAY_GIFT","addSpeicalGift:gid="+ item.gid,",isplaying="+isPlaying);
        XLogUtils.e("PLAY_GIFT","addSpeicalGift:gid="+ item.gid,",isplaying="+isPlaying);
        pollItem();

    }

    /**
     * Posts the barrage at index, advances index and reschedules itself while barrages remain;
     * with 3 barrages it posts items 0, 1 and 2, each after its own random delay.
     */
    private Runnable mDanmuTask = new Runnable() {
        @Override
        public void run() {
            if (mCurItem != null && ListUtils.isNotEmpty(mCurItem.barrages)) {
                mDanmakuActionManager.addDanmu(mCurItem.barrages.get(index));
                index++;
                if (index <= mCurItem.barrages.size() - 1) {
                    addDanmu();
                }
            }
        }
    };
    private GiftAnimItem mCurItem;

    private void addDanmu() {
        // The delay is a random whole number of milliseconds from 0 to 999.
        mHandler.postDelayed(mDanmuTask, new Random().nextInt(1000));
    }

    /**
     * Copies the sender's identity and badge fields from nimMsgGift onto gift and returns that
     * same gift object, changed in place.
     */
    public static NimMsgGift createEggs(NimMsgGift nimMsgGift, NimMsgGift gift) {
        gift.nickname = nimMsgGift.nickname;
        gift.head = nimMsgGift.head;
        gift.uid = nimMsgGift.uid;
        gift.level = nimMsgGift.level;
        gift.group_level = nimMsgGift.group_level;
        gift.group_name = nimMsgGift.group_name;
        gift.nid = nimMsgGift.nid;
        gift.noble_bg_icon = nimMsgGift.noble_bg_icon;
        gift.noble_name = nimMsgGift.noble_name;
        gift.medal_icon = nimMsgGift.medal_icon;
        gift.mystery_gift = nimMsgGift.mystery_gift;
        return gift;
    }

    private void createEggsForListener(NimMsgGift mCurItem) {
        // Builds the eggs message from the current gift's eggs field and hands it to the listener
        // only if one is set.
        NimMsgGift eggsGift = createEggs(mCurItem, mCurItem.eggs);
        if(mOnEggsAddLisenter != null)
        mOnEggsAddLisenter.eggs(eggsGift);
    }

    private void playAnim(GiftAnimItem item) {
        // The flag is set before the player starts, so an addSpeicalGift call made during playback
        // only queues its item.
        isPlaying = true;
        if (item.animType == 0) {
            mLocalAnimPlayer.startGiftAnim(item);
        } else if (item.animType == 1) {
            mConfigAnimPlayer.loadAnim(item);
        }
    }

    /**
     * 如果有弹幕
     * 触发弹幕
     * @param item
     */
    private void playDanmu(GiftAnimItem item) {
        // Runs only when the item has barrages and a manager exists; it cancels any task still
        // pending from the previous item before restarting at index 0.
        if (!ListUtils.isEmpty(item.barrages) && mDanmakuActionManager != null) {
            mDanmakuActionManager.onResume();
            stopDanmu();
            index = 0;
            addDanmu();
        }
    }


    private void playFaceunity(GiftAnimItem item){
        //发动画的同时发fu
        GiftLocalConfig config = item.mConfig;
        if(config == null){
            return;
        }
        // The face effect runs only when the config's face value is "1" and LiveCore allows it;
        // the filter is fetched lazily.
        if(TextUtils.equals(config.face,"1") && LiveCore.allowFaceunity() ){
            XLogUtils.e("PLAY_GIFT","播放礼物：playFaceunity" + item.gid);
            LogUtils.e("PLAY_GIFT","播放礼物：playFaceunity" + item.gid);
            getImgFaceUnityFilter().playGiftFaceUnity(item.mConfig.gId);
        }
    }

    private void pollItem() {
        if (!isPlaying && queue != null && queue.size() != 0) {
            mCurItem = queue.poll();
            if(mCurItem != null) {
                playFaceunity(mCurItem);
                playAnim(mCurItem);
                //如果有弹幕，发弹幕
                playDanmu(mCurItem);
            }else{
                // A null entry taken from the queue is skipped by polling again, and the recursion
                // stops once the queue is empty.
                pollItem();
            }
        }
    }

    /**
     * 只有一个礼物动画不在了，才能获取下一个礼物
     */
    @Override
    public void onAnimPlayEnd() {
        // Clears the flag first so that pollItem can start the next item, and stops barrages left
        // over from the finished one.
        isPlaying = false;
        stopDanmu();
        if(mCurItem != null && mCurItem.gift != null && !TextUtils.isEmpty( mCurItem.gift.h5PopupUrl)){
            // The popup URL is encoded so that it travels as a single url query parameter of the
            // in-app route.
            JmpManager.dispatchEvent(LiveCore.getContext(), Uri.parse("brivarix://fullWebDialog?onlyRoom=true&url="+ URLEncoder.encode(mCurItem.gift.h5PopupUrl)));
        }
        if (queue != null && queue.size() > 0) {
            pollItem();
        }
    }

    private void stopDanmu() {
        if (mDanmuTask != null) {
            mHandler.removeCallbacks(mDanmuTask);
        }
    }

    /**
     * 清理当前礼物和礼物队列
     */
    public void cleanGift() {
        // Drops every queued item and pauses both players; pending barrages and mCurItem are left
        // as they are.
        isPlaying = false;
        queue = new LinkedList<>();
        mLocalAnimPlayer.onPause();
        mConfigAnimPlayer.onPause();
    }

    public void clearDynamicPkGift() {
        // Removes queued items whose gift has a non-empty pk_effect_map; the iterator's remove
        // lets entries be deleted during the loop without breaking iteration.
        Iterator<GiftAnimItem> iterator = queue.iterator();
        while (iterator.hasNext()) {
            GiftAnimItem giftAnimItem = iterator.next();
            if (giftAnimItem.gift != null
                    && giftAnimItem.gift.pk_effect_map != null
                    && !giftAnimItem.gift.pk_effect_map.isEmpty()) {
                iterator.remove();
            }
        }

    }

    public void playJoinRoomAnim(View view, NimMsgJoinRoom item) {
        if (mLocalAnimPlayer != null) {
            mLocalAnimPlayer.addJoinRoomAnim(view, item);
        }
    }

    public IFaceunityFilter getImgFaceUnityFilter() {
        // Fetched from the ZegoStreamHelper singleton on first use and cached after that.
        if(mImgFaceUnityFilter == null){
            mImgFaceUnityFilter = ZegoStreamHelper.getInstance().getImgFaceUnityFilter();
        }
        return mImgFaceUnityFilter;
    }

    @Override
    public void onPlayFailed() {
        // Handled like a normal end so the queue keeps moving, but without stopping barrages or
        // opening a popup.
        isPlaying = false;
        if (queue != null && queue.size() > 0) {
            pollItem();
        }
    }

    @Override
    public void onPlayStarted(long durarion) {
        // Forwards the started animation's duration to the listener, if one is set.
        if (mOnGiftPlayLisenter != null)
            mOnGiftPlayLisenter.play(durarion);
    }

    @Override
    public Object onPAGReplace(String name, PAGReplaceEntity entity) {
        if (mOnGiftPlayLisenter != null) {
            Object o = mOnGiftPlayLisenter.onPAGReplace(name, entity);
            if (o != null)
                return o;
        }
        if (mCurItem.gift.effect_gift_info != null) {
            Object effect_gift_info = mCurItem.gift.effect_gift_info;
            JSONObject jsonObject = JsonUtils.parseObject(effect_gift_info.toString());
            if (jsonObject != null) {
                Object o = jsonObject.get(name);
                if (o != null)
                    return o;
            }
        }
        switch (name) {
            case "userAvatar":
                return mCurItem.gift.head;
            case "userNickName":
                return mCurItem.gift.nickname;
            default:
                break;
        }
        return null;
    }
    public void onPause() {
        // Pauses both players but keeps the queue, so the next addSpeicalGift call or player
        // callback resumes polling.
        isPlaying = false;
        mLocalAnimPlayer.onPause();
        mConfigAnimPlayer.onPause();
    }



    public void setOnEggsAddLisenter(OnEggsAddLisenter mOnEggsAddLisenter) {
        this.mOnEggsAddLisenter = mOnEggsAddLisenter;
    }

    public void setOnGiftPlayLisenter(OnGiftPlayLisenter mOnGiftPlayLisenter) {
        this.mOnGiftPlayLisenter = mOnGiftPlayLisenter;
    }

    public void updateGiftContainer(FrameLayout fl) {
        // Moves config-driven animations into a new container.
        if (mConfigAnimPlayer != null) {
            mConfigAnimPlayer.updateAnimContainer(fl);
        }
    }

    /**
     * Receives the eggs message built by createEggsForListener.
     */
    public interface OnEggsAddLisenter {
        void eggs(NimMsgGift eggsGift);
    }

    /**
     * play receives the duration from onPlayStarted; onPAGReplace gets the first chance to supply
     * a replacement value.
     */
    public interface OnGiftPlayLisenter {
        void play(long durarion);

        Object onPAGReplace(String name, PAGReplaceEntity entity);
    }
}
