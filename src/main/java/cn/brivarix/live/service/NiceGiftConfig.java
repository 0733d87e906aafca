/*
 * Holds one shared special-gift configuration, set through init and read through getConfig.
 * sendGift posts an "EVENT_NICE_GIFMSG" event on RxBus when the gift type is listed in
 * play_special and the gift count equals the count of a nominate entry. The event carries that
 * entry's effect, the receiving user and the given text. For example, with play_special [3] and
 * nominate [{count 99, effect 7}], sendGift(99, 3, 42, "x") posts a message with gid 7 and uid 42,
 * while sendGift(10, 3, 42, "x") posts nothing.
 */
package cn.brivarix.live.service;

import cn.brivarix.live.bean.nim.NimMsgGift;

import com.hwangjr.rxbus.RxBus;

import java.io.Serializable;
import java.util.List;

public class NiceGiftConfig implements Serializable {


    //是否展示
    private int show;
    //有特效展示的类型
    private List<Integer> play_special;
    //入围礼物展示数组
    private List<NominateBean> nominate;


    /**
     * Null until init is called; sendGift does nothing while it is null.
     */
    private static NiceGiftConfig config;

    public static NiceGiftConfig getConfig() {
        return config;
    }

    public static void init(NiceGiftConfig niceGiftConfig) {
        config = niceGiftConfig;
    }

    public static void sendGift(int count, int type, long toUserId, String xref) {
        // Also returns without posting when either list is null or empty.
        if (config == null) return;
        List<Integer> play_special = config.play_special;
        List<NominateBean> nominate = config.nominate;
        if (nominate == null || nominate.size() == 0 || play_special == null || play_special.size() == 0) {
            return;
        }
        boolean isExist = false;
        for (Integer s : play_special) {
            if (s == type) {
                isExist = true;
                break;
            }
        }
        if (!isExist) return;
        for (NominateBean nominateBean : nominate) {
            // Only the first entry with a matching count is used; later entries with the same
            // count are never reached.
            if (NominateBean.readCount(nominateBean) == count) {
                NimMsgGift nimMsgGift = new NimMsgGift();
                nimMsgGift.gid = NominateBean.readEffect(nominateBean);
                nimMsgGift.uid = toUserId;
                nimMsgGift.isTrigger = true;
                nimMsgGift.triggerText = xref;
                RxBus.get().post("EVENT_NICE_GIFMSG", nimMsgGift);
                return;
            }
        }
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public List<Integer> getPlay_special() {
        return play_special;
    }

    public void setPlay_special(List<Integer> play_special) {
        this.play_special = play_special;
    }

    public List<NominateBean> getNominate() {
        return nominate;
    }

    public void setNominate(List<NominateBean> nominate) {
        this.nominate = nominate;
    }

    /**
     * One count-and-effect pair; sendGift matches count and uses effect as the gift id of the
     * posted message.
     */
    public static class NominateBean implements Serializable {

        private int count;
        private int effect;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getEffect() {
            return effect;
        }

        public void setEffect(int effect) {
            this.effect = effect;
        }

        static int readCount(NominateBean nominateBean) {
            return nominateBean.count;
        }

        static int readEffect(NominateBean nominateBean) {
            return nominateBean.effect;
        }
    }
}
