/*
 * Contract between the chat input view and its presenter. The presenter is configured with the
 * room, silence mode, join level and party keyword, then sends text or text effects. Results come
 * back through the view's notice, success, failure, barrage and balance callbacks.
 */
package cn.brivarix.live.module.live.base;

import cn.brivarix.live.bean.LiveGifTextItem;
import cn.brivarix.live.bean.MagicTextMessage;
import cn.brivarix.live.bean.Message;
import cn.brivarix.live.bean.SimpleRoomInfo;
import cn.brivarix.live.bean.nim.DanmakuEntity;
import cn.brivarix.live.module.base.IBasePresenter;
import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.live.bean.ChatMessageNormalReq;

import io.reactivex.annotations.Nullable;

import java.util.List;

public interface LiveChatContract {

    interface IView extends IBaseView {

        void onNotifyShow(int resId);

        void onSendChatFailed(String msg);

        void onSendChatSuccess();

        /**
         * LiveChatPresenter passes null on its HTTP path and a locally built MagicTextMessage on
         * its NIM path.
         */
        void onSendChatGifSuccess(MagicTextMessage msg);

        void onSendBarrageSuccess(DanmakuEntity msg);

        /**
         * In LiveChatPresenter the second argument receives the barrage skin id, next to the
         * server errno.
         */
        void onSendBarrageFailed(int code, int nsgId);

        void onUpdateBalance(int balance);

        void showLocalMessage(Message message);

    }

    interface IPresenter extends IBasePresenter<IView> {

        void bindRoomBean(SimpleRoomInfo roomBean);

        void setSilence(boolean mode);

        void setJoinLevel(int joinLevel);

        void setAllHostParty(String partyName);

        /**
         * A barrageSkinId above -1 asks for a barrage after the chat succeeds; chatTTS may be
         * null.
         */
        void chatWithMessage(String msg, int barrageSkinId, List<Integer> emos, @Nullable ChatMessageNormalReq chatTTS);

        void sendChatWithGif(LiveGifTextItem item);

    }

}
