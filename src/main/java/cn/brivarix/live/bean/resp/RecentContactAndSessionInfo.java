/*
 * Pairs a NIM recent contact with local session info for one conversation-list entry, plus
 * constants for special row types and pin states. Pinning is delegated to RecentContactsManager
 * with the contact. lastMessage lazily finds the newest displayable message in the P2P session
 * keyed by sessionInfo.netid. It caches that message in a transient field, so the message is not
 * serialized and is looked up again after deserialization.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.database.ChatMessage;
import cn.brivarix.live.module.chat.manager.RecentContactsManager;
import cn.brivarix.live.module.session.bean.SessionInfo;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.Serializable;
import java.util.List;

public class RecentContactAndSessionInfo implements Serializable {
    public static final int TAG_TOP_ON = 1;
    public static final int TAG_TOP_OFF = 2;
    private transient ChatMessage lastMessage;
    private String recentText;
    public RecentContact contact;
    public SessionInfo sessionInfo;
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_CUSTOM_SERVICE = 1;
    public static final int TYPE_RECHARGE = 2;
    public static final int TYPE_ORDER_CENTER = 3;
    public static final int TYPE_OFFICIAL_NOTICE = 4;
    public int type;
    public int showType;
    public boolean canHello=true;

    public boolean isTop() {
        return RecentContactsManager.getInstance().isTop(contact);
    }

    public ChatMessage lastMessage() {
        // A cached message is returned without querying again, so later messages are not picked up
        // by this object.
        if (lastMessage != null)
            return lastMessage;
        IMMessage msg = NIMClient.getService(MsgService.class).
                queryLastMessage(sessionInfo.netid, SessionTypeEnum.P2P);
        if (msg != null) {
            // The newest message is cached even if it cannot be shown. It becomes the fallback
            // result, and later calls return it directly.
            lastMessage = new ChatMessage(0);
            lastMessage.setMessage(msg);
            if (lastMessage.canShow()) {
                return lastMessage;
            }
            // Looks at up to 10 messages older than msg and keeps the first in the returned list
            // whose canShow is true. If none can show, the unshowable newest message stays as the
            // result.
            List<IMMessage> messages = NIMClient.getService(MsgService.class).
                    queryMessageListExBlock(msg, QueryDirectionEnum.QUERY_OLD, 10, false);
            if (messages != null) {
                for (IMMessage message : messages) {
                    ChatMessage temp = new ChatMessage(0);
                    temp.setMessage(message);
                    if (temp.canShow()) {
                        lastMessage = temp;
                        break;
                    }
                }
            }
            return lastMessage;
        } else {
            // An empty session returns null and caches nothing, so the next call queries again.
            return null;
        }
    }

    public RecentContactAndSessionInfo() {
    }

    public RecentContactAndSessionInfo(RecentContact contact, SessionInfo sessionInfo) {
        this.contact = contact;
        this.sessionInfo = sessionInfo;
    }

    /**
     * This form always passes true for the fetch flag.
     */
    public void setTop(boolean add) {
        RecentContactsManager.getInstance().setTop(contact, add, true);
    }

    public void setTop(boolean add, boolean fetch) {
        RecentContactsManager.getInstance().setTop(contact, add, fetch);
    }

}
