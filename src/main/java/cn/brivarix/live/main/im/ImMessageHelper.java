/*
 * Reads a session's locally stored message history through the NIM MsgService, then either hands
 * selected messages to a listener or deletes them. A constructor fixes the anchor message and page
 * size, and loadFromLocal queries up to count messages older than the anchor. The shared callback
 * decides what happens next: with an OnCallBack set, it reports the filtered list and the full
 * list; without one, it deletes every returned message. A separate constructor takes a
 * recent-contact list, which only getTotalUnreadCount reads.
 */
package cn.brivarix.live.main.im;

import cn.brivarix.live.bean.RemoteMessage;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NIMWarpper;
import cn.brivarix.live.bean.resp.RecentContactAndSessionInfo;
import cn.brivarix.live.module.session.bean.SessionInfo;
import cn.brivarix.live.util.JsonUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ImMessageHelper {

    private IMMessage imMessage;
    private int count;

    private RecentContactAndSessionInfo   recentContactAndSessionInfo;

    private List<RecentContact> recentContacts;

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    private OnCallBack onCallBack;
    public ImMessageHelper(   RecentContactAndSessionInfo   recentContactAndSessionInfo){
        this.recentContactAndSessionInfo = recentContactAndSessionInfo;
        imMessage = anchor();
        count = 100;
    }

    /**
     * The contact whose id equals the configured system account is skipped. For example, unread
     * counts of 3 (system), 2 and 5 give 7. The other constructors leave recentContacts null,
     * which gives 0.
     */
    public int getTotalUnreadCount() {
        if (recentContacts == null || recentContacts.size() == 0) return 0;
        int unreadNum = 0;
        for (RecentContact r : recentContacts) {
            if (!ConfigFromServer.get().sysnetid.equals(r.getContactId()))
                unreadNum += r.getUnreadCount();
        }
        return unreadNum;
    }


    public interface  OnCallBack{
        void callBack(List<RemoteMessage>remoteMessages  , List<IMMessage> allMessages);
    }

    /**
     * onCallBack is read when the result arrives, not when the query starts, so setting or
     * clearing it in between decides whether messages are reported or deleted.
     */
    private RequestCallback<List<IMMessage>> callback = new RequestCallbackWrapper<List<IMMessage>>() {

        @Override
        public void onResult(int code, List<IMMessage> messages, Throwable exception) {
            if (messages != null) {
                if (onCallBack != null){
                    List<RemoteMessage> mRemoteMessageLists = new ArrayList<>();
                    for (IMMessage message : messages) {
                        // The extension map is serialized to JSON and parsed back as a
                        // RemoteMessage. Messages whose extension yields no object are skipped,
                        // and only type 1 with subtype 20001 is kept, with ctime set to the
                        // message's own time.
                        RemoteMessage extension = JsonUtils.parseObject(JsonUtils.toJSONString(message.getRemoteExtension()), RemoteMessage.class);
                        if (extension == null)
                            continue;
                        if (extension.type == 1 && extension.subtype == 20001) {
                            extension.ctime = message.getTime();
                            mRemoteMessageLists.add(extension);
                        }
                    }
                    onCallBack.callBack(mRemoteMessageLists , messages);
                }else  cleanPubMessage(messages);
            }else {
                // A null result reaches the listener as two nulls, so the listener must check
                // before iterating.
                if (onCallBack != null)onCallBack.callBack(null , null);
            }
        }
    };

    private void cleanPubMessage(List<IMMessage> messages) {
        for (int i=0,len=messages.size(); i<len; i++){
            NIMWarpper.deleteMessage(messages.get(i));
        }
    }

    public ImMessageHelper(   RecentContactAndSessionInfo   recentContactAndSessionInfo , IMMessage imMessage , int count){
        this.recentContactAndSessionInfo = recentContactAndSessionInfo;
        this.count = count;
        this.imMessage = imMessage;
    }


    public ImMessageHelper(SessionInfo sessionInfo, IMMessage imMessage, int count) {
        recentContactAndSessionInfo = new RecentContactAndSessionInfo();
        recentContactAndSessionInfo.sessionInfo = sessionInfo;
        recentContactAndSessionInfo.type = 0;
        this.count = count;
        this.imMessage = imMessage;
    }
    public ImMessageHelper(  List<RecentContact> recentContacts){
        this.recentContacts = recentContacts;
    }
    /**
     * Deletes nothing by itself: it runs the normal load, and deletion happens only if no
     * OnCallBack is set when the result comes back.
     */
    public void cleanPubMessage() {
        loadFromLocal();
    }
    /**
     * Builds an empty P2P message in the session's netid, stamped ten minutes after now. Querying
     * older messages from this anchor also includes a message dated, say, five minutes ahead of
     * the local clock.
     */
    private  IMMessage anchor() {
        long time = Calendar.getInstance().getTimeInMillis() + 10 * 60 * 1000;
        IMMessage amessage = MessageBuilder.createEmptyMessage(recentContactAndSessionInfo.sessionInfo.netid, SessionTypeEnum.P2P, time);
        return amessage;
    }
    public void loadFromLocal(){
        NIMClient.getService(MsgService.class).queryMessageListEx(imMessage, QueryDirectionEnum.QUERY_OLD, count, true)
                .setCallback(callback);
    }

}
