/*
 * Pulls a payload out of a chat room message. The remote extension map is written to JSON and read
 * back as a TypeMessage. When its subtype is 1019, its ext object is re-serialized and parsed into
 * this class. getUserInfo turns the user_info map into a User the same way. Both methods return
 * null on missing input or on any parse exception, which is printed and logged.
 */
package cn.brivarix.live.module.fans.entity;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.message.bean.TypeMessage;
import cn.brivarix.live.util.JsonUtils;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;
import java.util.Map;

import cn.brivarix.live.util.LogUtils;

/**
 * 粉丝团聊天室控制消息 VO
 */

public class FansGroupMsg {

    public int msg_type;
    public String text;
    public String img;
    public int imgWidth;
    public int imgHeight;
    public Map<String, Object> user_info;
    public List<Long> atids;
    public String notice;

    public static FansGroupMsg transFansGroupMsg( ChatRoomMessage message ) {
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        if ( remoteExtension != null ) {
            try {
                // The extension arrives as an untyped Map, so a JSON round trip is used to bind it
                // to a typed class.
                TypeMessage typeMessage = JsonUtils.parseObject( JsonUtils.toJSONString( remoteExtension ), TypeMessage.class );
                // 1019：粉丝团消息子类型
                if ( typeMessage != null && typeMessage.subtype == 1019 ) {
                    // A matching subtype with a null ext falls through and returns null.
                    Object ext = typeMessage.ext;
                    if ( ext != null ) {
                        return JsonUtils.parseObject( JsonUtils.toJSONString( ext ), FansGroupMsg.class );
                    }
                }
            } catch ( Exception e ) {
                e.printStackTrace();
                LogUtils.e( "error: " + e.getLocalizedMessage() );
            }
        }
        return null;
    }

    /**
     * Parses on every call, so callers that need the User more than once should keep the result.
     */
    public User getUserInfo() {
        if ( user_info != null ) {
            try {
                return JsonUtils.parseObject( JsonUtils.toJSONString( user_info ), User.class );
            } catch ( Exception e ) {
                e.printStackTrace();
                LogUtils.e( "error: " + e.getLocalizedMessage() );
            }
        }
        return null;
    }

    public interface MsgType {
        /**
         * 文本消息
         */
        int TYPE_TEXT = 1;
        /**
         * 图片消息
         */
        int TYPE_IMG = 2;
        /**
         * 公告通知
         */
        int TYPE_NOTICE = -1;
    }
}
