/*
 * Defines the presenter and view roles for the gift panel: the presenter fetches gift and backpack
 * configs and sends gifts of several kinds, and the view receives those configs, send results,
 * errors, balance guides and gift messages.
 */
package cn.brivarix.live.module.live.manage;

import cn.brivarix.live.bean.Gift;
import cn.brivarix.live.bean.GiftConfig;
import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.bean.resp.GiftResp;
import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.live.manage.bean.SendPartyGiftReq;
import cn.brivarix.live.module.officialchannel.SendGiftChannleInfo;

public interface GiftLiveContract {
    /**
     * Each send variant takes the receiver id and gift count plus combo flags, which result
     * callbacks such as onSendBackpackGiftResult hand back to the view.
     */
    interface IPresenter {
        void fetchGiftData(boolean isShowLoading);

        void fetchBackpackData();



        void sendGift(long roomId, long mTargetId, int giftId, int num, boolean isCombo, boolean isNormCombo, SendGiftChannleInfo sendGiftChannleInfo);


        void sendOneByOneGift(long roomId, long mTargetId, int giftId, int num, boolean isCombo, boolean isGljmCombo,
                              long seconds, SendGiftChannleInfo sendGiftChannleInfo);

        void sendOneByOnePackGift(long roomId, long mTargetId, int num, int giftExpId, Gift gift,
                                  boolean isCombo, boolean isGljmCombo);

        void sendBackPackGift(long mTargetId, Gift gift, int num, int giftExpId,
                              boolean isCombo, boolean isGljmCombo, SendGiftChannleInfo sendGiftChannleInfo);



        void sendDynamicPkGift(long roomId, long mTargetId, long dynamicId, int giftExpId, int num, boolean isCombo,
                               boolean isGljmCombo, SendGiftChannleInfo sendGiftChannleInfo);

        /**
         * Two overloads build a gift message from the gift and its send response; this one also
         * takes the party request.
         */
        void wrapperGiftMsg(Gift gift, GiftResp data, SendPartyGiftReq req,
                            boolean isCombo, boolean isGljmCombo);

        void wrapperGiftMsg(Gift gift, GiftResp data, boolean isCombo, boolean isGljmCombo);


        void sendPartyGift(SendPartyGiftReq sendPartyGiftReq, boolean isCombo, boolean isGljmCombo);
    }

    /**
     * Callbacks the presenter drives: configs arrive through onGiftDataFecth and
     * onBackpackDataFetch, and send outcomes through the onSend callbacks.
     */
    interface IView extends IBaseView {
        void onGiftDataFecth(GiftConfig data);

        void onBackpackDataFetch(GiftConfig data);

        void showLoadView();

        void hideLoadView();

        void onBalanceOneByOneGuide();
        void onBalancePoorGuide();
        void showErrorToast(String msg);

        /**
         * Besides the response and count, hands back the sender-side uid and isInviteBring flag
         * for the send.
         */
        void onSendGiftResult(GiftResp giftEntity, int num, boolean isCombo, long uid, boolean isInviteBring);
        void onSendBackpackGiftResult(GiftResp giftEntity,
                                      boolean isNormCombo, boolean isGljmCombo);
        void onSendGiftError(int code, String msg);
        void onSendGiftMsg(NimMsgGift nimMsgGift);
        void onSendPartyGiftResult(GiftResp data, SendPartyGiftReq req, boolean isCombo, boolean isGljmCombo);
        void onBackpackInsufficient();
    }
}
