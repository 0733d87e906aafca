/*
 * Builds a minimal RecentContact that identifies a peer only by account id. getRecentContact
 * returns an anonymous implementation that captures the given netid. Every other getter returns an
 * empty string, zero or null, and every setter discards its argument, so the object never changes
 * after it is created.
 */
package cn.brivarix.live.main.im;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

public class IMRecnetContanct {

    public static RecentContact getRecentContact(String netid){

        return new RecentContact() {
            @Override
            public String getContactId() {
                return netid;
            }

            @Override
            public String getFromAccount() {
                return "";
            }

            @Override
            public String getFromNick() {
                return "";
            }

            // Session type, message type, status, extension and attachment all come back as null,
            // so a caller that reads them must handle null rather than expect a default enum
            // value.
            @Override
            public SessionTypeEnum getSessionType() {
                return null;
            }

            @Override
            public String getContent() {
                return "";
            }

            @Override
            public int getUnreadCount() {
                return 0;
            }

            @Override
            public MsgTypeEnum getMsgType() {
                return null;
            }

            @Override
            public MsgStatusEnum getMsgStatus() {
                return null;
            }

            // The setters store nothing: after setMsgStatus, setExtension or setTag, the matching
            // getter still returns null or 0.
            @Override
            public void setMsgStatus(MsgStatusEnum statusEnum) {

            }

            @Override
            public long getTime() {
                return 0;
            }

            @Override
            public String getRecentMessageId() {
                return "";
            }

            @Override
            public Map<String, Object> getExtension() {
                return null;
            }

            @Override
            public void setExtension(Map<String, Object> map) {

            }

            @Override
            public long getTag() {
                return 0;
            }

            @Override
            public void setTag(long l) {

            }

            @Override
            public MsgAttachment getAttachment() {
                return null;
            }

            // Returns false for every message and keeps nothing, so content stays empty and time
            // stays zero.
            @Override
            public boolean setLastMsg(IMMessage msg) {
                return false;
            }
        };
    }
}
