/*
 * Sends the local user's room chat text and animated text effects, choosing per room between an
 * HTTP endpoint and the NIM chat-room SDK. A successful chat can be followed by a barrage request,
 * whose response carries the user's balance. The room, silence mode, join level and party keyword
 * are set through setters and read at send time; without a bound room, text is dropped and an
 * effect shows a parameter error. Public send methods validate input, then a dispatch method picks
 * the transport from chat_policy. Callbacks reach private methods through the static relay helpers
 * and call the view only while isActive() holds.
 */
package cn.brivarix.live.module.live.base;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.LiveGifTextItem;
import cn.brivarix.live.bean.MagicTextMessage;
import cn.brivarix.live.bean.Message;
import cn.brivarix.live.bean.SimpleRoomInfo;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.nim.DanmakuEntity;
import cn.brivarix.live.bean.request.NIMWarpper;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.BalanceResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.base.BaseResp;
import cn.brivarix.live.bean.sharedPreference.SpeakBubbleSP;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.message.nim.INimMessageHandler;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.live.bean.ChatMessageNormalReq;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.netease.nimlib.sdk.RequestCallback;

import io.reactivex.annotations.Nullable;

import java.util.List;

public class LiveChatPresenter extends AbsBasePresenter<LiveChatContract.IView> implements LiveChatContract.IPresenter {

    private SimpleRoomInfo mRoomBean;
    private boolean isSilence;
    /**
     * Starts at the local user's level when the presenter is built; setJoinLevel replaces it, and
     * each send reads the current value.
     */
    private int mJoinLevel = User.getLocalUser().level;
    private String mAllHostParty;

    /**
     * HTTP path for text, with type 1 for a KTV room and 0 otherwise. A response with errno 0 may
     * trigger a barrage and a bubble save, then notifies the view. A null body or a non-zero errno
     * goes to the failure path with the server description. No local echo is shown on this path.
     */
    private void chatWithApiMessage(final String msg, final int joinLevel, final int barrageSkinId, final List<Integer> emos, @Nullable final ChatMessageNormalReq extensionData) {
        final String extend = JsonUtils.toJSONString(NIMWarpper.obtainContent(mJoinLevel, emos, extensionData));
        final int finalType = mRoomBean.isKtv ? 1 : 0;
        NetWorkWarpper.sendChat(finalType, mRoomBean.rid, msg, extend, new HttpHandler<BaseResp>() {

            @Override
            public void onSuccess(ServerTip serverTip, BaseResp data) {
                if (data != null && data.errno == 0) {
                    // A skin id of -1 or less means no barrage. Skin 3, for example, sends the
                    // chat and then sendBarrage(type, msg, joinLevel, 3) with the same text.
                    if (barrageSkinId > -1) {
                        EventReport.onEvent(LiveCore.getContext(), "live_bullet screen");
                        relaySendBarrage(LiveChatPresenter.this, finalType, msg, joinLevel, barrageSkinId);
                    }
                    // Extension type 1 carries a speech bubble, whose id and content are saved
                    // only after the send succeeds.
                    if(extensionData != null && extensionData.getType() == 1) {
                        SpeakBubbleSP.saveSpeakBubble(SpeakBubbleSP.SpeakBubble.create(extensionData.getBubbleId(), extensionData.getBubbleContent()));
                    }

                    if (LiveChatPresenter.this.isActive()) {
                        getTargetView().onSendChatSuccess();
                    }
                    return;
                }
                relayChatFailed(LiveChatPresenter.this, serverTip.desc());
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                relayChatFailed(LiveChatPresenter.this, serverTip.desc());
            }
        });


    }

    /**
     * HTTP path for a text effect, with item.desc as the visible text. The view receives
     * onSendChatGifSuccess(null), so no locally built effect message is shown here.
     */
    private void chatWithApiGif(LiveGifTextItem item) {
        String extend = JsonUtils.toJSONString(NIMWarpper.obtainContentWithGif(item, mJoinLevel));
        int finalType = mRoomBean.isKtv ? 1 : 0;
        NetWorkWarpper.sendChat(finalType, mRoomBean.rid, item.desc, extend, new HttpHandler<BaseResp>() {

            @Override
            public void onSuccess(ServerTip serverTip, BaseResp data) {
                if (data != null && data.errno == 0) {
                    if (LiveChatPresenter.this.isActive()) {
                        getTargetView().onSendChatGifSuccess(null);
                    }
                    return;
                }
                relayChatFailed(LiveChatPresenter.this, serverTip.desc());
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                relayChatFailed(LiveChatPresenter.this, serverTip.desc());
            }
        });
    }

    /**
     * NIM path for text. The message is echoed to the view before sending, so it stays visible
     * even if the NIM call then fails with an error code or exception.
     */
    private void chatWithNimMessage(final String msg, final int joinLevel, final int barrageSkinId, List<Integer> emos, @Nullable final ChatMessageNormalReq extensionData) {
        showLocalMessage(msg);
        NIMWarpper.chat(mRoomBean.netroom, msg, joinLevel, emos, extensionData, new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                if (barrageSkinId > -1) {
                    EventReport.onEvent(LiveCore.getContext(), "live_bullet screen");
                    // The NIM path requests the barrage with type 0 whatever the room kind, unlike
                    // the HTTP path.
                    relaySendBarrage(LiveChatPresenter.this, 0, msg, joinLevel, barrageSkinId);
                }
                if (extensionData != null && extensionData.getType() == 1) {
                    SpeakBubbleSP.saveSpeakBubble(SpeakBubbleSP.SpeakBubble.create(extensionData.getBubbleId(), extensionData.getBubbleContent()));
                }
            }

            @Override
            public void onFailed(int i) {
                relayChatFailed(LiveChatPresenter.this, "nim error:" + i);
            }

            @Override
            public void onException(Throwable throwable) {
                relayChatFailed(LiveChatPresenter.this, throwable.getMessage());
            }
        });
    }

    private void chatWithNimGif(final LiveGifTextItem item) {
        NIMWarpper.chatWithGif(mRoomBean.netroom, item, mJoinLevel, new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                // The effect is echoed locally only after NIM confirms it, the reverse order of
                // chatWithNimMessage.
                if (LiveChatPresenter.this.isActive()) {
                    relayLocalGif(LiveChatPresenter.this, item);
                }
                NetWorkWarpper.updateQuest(5, null);
            }

            @Override
            public void onFailed(int i) {
                relayChatFailed(LiveChatPresenter.this, "gif im error:" + i);
            }

            @Override
            public void onException(Throwable throwable) {
                relayChatFailed(LiveChatPresenter.this, throwable.getMessage());
            }
        });
    }

    /**
     * When NIM is not logged in, this starts a login, shows a network error and returns false. The
     * current message is dropped rather than queued, so the user must send again.
     */
    private boolean hasNimLogin() {
        if (!NIMWarpper.hasLogined()) {
            LivePluginProxy.getService(INimMessageHandler.class).login(NIMWarpper.getNimLoginInfo());
            getTargetView().onNotifyShow(R.string.brivarix_chat_net_error);
            return false;
        }
        return true;
    }

    @Override
    public void bindRoomBean(SimpleRoomInfo roomBean) {
        mRoomBean = roomBean;
    }

    @Override
    public void setSilence(boolean mode) {
        isSilence = mode;
    }

    @Override
    public void setJoinLevel(int joinLevel) {
        mJoinLevel = joinLevel;
    }

    @Override
    public void setAllHostParty(String partyName) {
        mAllHostParty = partyName;
    }

    /**
     * Sends an extra sendMsg request only when a party keyword is set, a room is bound and the
     * text matches the keyword exactly; the chat itself still goes out afterwards. With keyword
     * "join", text "join" sends both, while "join!" sends only the chat.
     */
    private void joinParty(final String msgContent) {
        if (StringUtils.isEmpty(mAllHostParty)) {
        } else if (StringUtils.equals(mAllHostParty, msgContent) && mRoomBean != null) {
            NetWorkWarpper.sendMsg(User.getLocalUid(), mRoomBean.rid, msgContent);
        }

    }

    /**
     * Checks run in order: an inactive view does nothing, silence mode and empty text show a
     * notice, and otherwise the party check runs before dispatch.
     */
    @Override
    public void chatWithMessage(final String msg, final int barrageSkinId, final List<Integer> emos, @Nullable ChatMessageNormalReq chatTTS) {
        boolean isActive = isActive();
        if (!isActive) {
        } else if (isSilence) {
            getTargetView().onNotifyShow(R.string.brivarix_chat_silence);
        } else if (StringUtils.isEmpty(msg)) {
            getTargetView().onNotifyShow(R.string.brivarix_can_not_be_null);
        } else {
            joinParty(msg);
            dispatchChatMessage(msg, barrageSkinId, emos, chatTTS);
        }
    }

    private void dispatchChatMessage(String msg, int barrageSkinId, List<Integer> emos, @Nullable ChatMessageNormalReq chatTTS) {
        if (mRoomBean != null) {
            // chat_policy 0 and 1 use HTTP and 2 uses NIM; any other value, or a null room, sends
            // nothing and gives no feedback.
            if (mRoomBean.chat_policy == 0 || mRoomBean.chat_policy == 1) {
                chatWithApiMessage(msg, mJoinLevel, barrageSkinId, emos, chatTTS);
            } else if (mRoomBean.chat_policy == 2 && hasNimLogin()) {
                chatWithNimMessage(msg, mJoinLevel, barrageSkinId, emos, chatTTS);
            }
        }
    }

    private void onChatFailed(String err) {
        boolean isActive = isActive();
        if (isActive) {
            getTargetView().onSendChatFailed(err);
        }
    }

    /**
     * A missing room or item shows a parameter error here, which dispatchChatGif depends on
     * because it reads mRoomBean without a null check.
     */
    @Override
    public void sendChatWithGif(LiveGifTextItem item) {
        boolean isActive = isActive();
        if (!isActive) {

        } else if (isSilence) {
            getTargetView().onNotifyShow(R.string.brivarix_chat_silence);
        } else if (mRoomBean == null || item == null) {
            getTargetView().onNotifyShow(R.string.brivarix_paramer_error);
        } else {
            if (StringUtils.isEmpty(item.desc)) {
                // An empty description is replaced with a fixed fallback text asking the reader to
                // upgrade, so the effect still carries readable text.
                item.desc = "文字特效，请升级新版本查看";
            }
            dispatchChatGif(item);
        }
    }

    private void dispatchChatGif(LiveGifTextItem item) {
        if (mRoomBean.chat_policy == 0 || mRoomBean.chat_policy == 1) {
            chatWithApiGif(item);
        } else if (mRoomBean.chat_policy == 2 && hasNimLogin()) {
            chatWithNimGif(item);
        }
    }

    /**
     * Requests a barrage for text that was already sent. On success the view gets a DanmakuEntity
     * built from the local user and, when the body is present, the new balance.
     */
    private void sendBarrage(final int type, final String content, final int lvl, final int barrageSkinId) {
        NetWorkWarpper.sendBarrage(type, mRoomBean.rid, content, barrageSkinId, new HttpHandler<BalanceResp>() {

            @Override
            public void onSuccess(ServerTip serverTip, BalanceResp data) {
                if (LiveChatPresenter.this.isActive()) {
                    User user = User.getLocalUser();
                    getTargetView().onSendBarrageSuccess(new DanmakuEntity(content, lvl, user.nickname, user.uid, barrageSkinId));
                    if (data != null) {
                        getTargetView().onUpdateBalance(data.balance);
                    }
                }
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                // errno 104 shows a fixed insufficient-balance toast, and other errors show the
                // server description. The toast appears even when the view is inactive.
                if (serverTip.errno() == 104) {
                    ToastUtils.showShort("余额不足");
                } else {
                    ToastUtils.showShort(serverTip.desc);
                }

                if (LiveChatPresenter.this.isActive()) {
                    getTargetView().onSendBarrageFailed(serverTip.errno(), barrageSkinId);
                }
            }
        });

    }

    /**
     * These static relays let the anonymous callbacks call the private failure, barrage and
     * local-gif methods through an explicit presenter reference.
     */
    static void relayChatFailed(LiveChatPresenter p, String error) {
        p.onChatFailed(error);
    }

    static void relaySendBarrage(LiveChatPresenter p, int type, String content, int lvl, int barrageSkinId) {
        p.sendBarrage(type, content, lvl, barrageSkinId);
    }

    static void relayLocalGif(LiveChatPresenter p, LiveGifTextItem item) {
        p.showLocalGif(item);
    }

    private void showLocalGif(LiveGifTextItem item) {
        User user = User.getLocalUser();
        MagicTextMessage magicTextMessage = MagicTextMessage.getMagicTextMessage(user.uid, user.nickname, item.desc, mJoinLevel);
        magicTextMessage.magicUrl = item.gif;
        magicTextMessage.magicId = item.id;
        // High-level styling applies only when the SP_HIGHT_LEVEL_CHECK preference is empty and
        // the level is strictly above the server's highlevel. With a threshold of 30, level 31
        // gets custom type 1 and the avatar, while level 30 does not.
        if (StringUtils.isEmpty(SPConfigUtil.load("SP_HIGHT_LEVEL_CHECK"))) {
            if (mJoinLevel > ConfigFromServer.get().highlevel) {
                magicTextMessage.msg_custom_type = 1;
                magicTextMessage.head = User.getLocalUser().head;
            }
        }
        if (isActive()) {
            getTargetView().onSendChatGifSuccess(magicTextMessage);
        }
    }

    private void showLocalMessage(String msg) {
        User user = User.getLocalUser();
        Message message = Message.getCommonMessage(user.uid, user.nickname, msg);
        message.level = mJoinLevel;
        // Uses the same strict threshold as showLocalGif but without the preference check, so text
        // echoes are styled whenever the level exceeds it.
        if (mJoinLevel > ConfigFromServer.get().highlevel) {
            message.msg_custom_type = 1;
            message.head = User.getLocalUser().head;
        }
        if (isActive()) {
            getTargetView().showLocalMessage(message);
        }
    }

}
