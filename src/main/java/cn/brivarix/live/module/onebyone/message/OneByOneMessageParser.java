/*
 * Turns room message JSON into one-on-one call events. The text is parsed into a TypeMessage, its
 * ext payload is serialized again and read as a JSONObject for callId and uid, and the subtype
 * picks which callback method runs. Hang-up, background, foreground and balance events are dropped
 * unless their callId equals the one this parser was built with, while gifts and system notices
 * pass for any call. Subtypes without a case, such as the call timer, are ignored, and canPass
 * admits every message.
 */
package cn.brivarix.live.module.onebyone.message;

import android.text.TextUtils;

import cn.brivarix.live.message.bean.TypeMessage;
import cn.brivarix.live.message.interfaces.IRoomMessageParser;
import cn.brivarix.live.module.onebyone.bean.OneByOneIMGift;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.xlog.XLogUtils;

import com.alibaba.fastjson2.JSONObject;

import java.util.Objects;

public class OneByOneMessageParser implements IRoomMessageParser {

    private static final String TAG = "MessageHandler.Parser";

    private int callId;

    private OneByOneMessageCallback mOneByOneMessageCallback;

    public OneByOneMessageParser(int callId, OneByOneMessageCallback mOneByOneMessageCallback) {
        this.callId = callId;
        this.mOneByOneMessageCallback = mOneByOneMessageCallback;
    }

    @Override
    public void dispatchMessage(String roomMsg) {
        dispatchMessage(roomMsg, null);
    }

    @Override
    public void dispatchMessage(String roomMsg, String pos) {
        TypeMessage msg = JsonUtils.parseObject(roomMsg, TypeMessage.class);

        Objects.toString(msg);

        XLogUtils.i(TAG, "obo roomMsg: " + roomMsg);

        if (msg == null) {
            return;
        }

        // ext is turned back into a JSON string so the gift case can bind the same payload to
        // OneByOneIMGift.
        String content = JsonUtils.toJSONString(msg.ext);
        JSONObject json = JSONObject.parseObject(content);

        // Missing fields stay -1. With a parser built for callId 5, a message without callId
        // compares -1 with 5 and is dropped by the call-scoped cases.
        int msgCallId = -1;
        long uid = -1;
        if (json != null) {
            Integer sessionIdTmp = json.getInteger("callId");
            msgCallId = sessionIdTmp == null ? msgCallId : sessionIdTmp;
            Long userIdTmp = json.getLong("uid");
            uid = userIdTmp == null ? uid : userIdTmp;
        }

        switch (msg.subtype) {
            case OneByOneMessageSubType.MS_TYPE_OBO_RECEIVED_GIFT:
                // When ext serializes to an empty string there is no gift to report, so nothing is
                // dispatched.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                OneByOneIMGift data = JsonUtils.parseObject(content, OneByOneIMGift.class);
                if (data == null) {
                    return;
                }
                mOneByOneMessageCallback.receivedGift(data);
                break;
            case OneByOneMessageSubType.MS_TYPE_OBO_HAND_UP:
                if (msgCallId != callId) {
                    return;
                }
                mOneByOneMessageCallback.hangUp(json.getString("msg"));
                break;
            case OneByOneMessageSubType.MS_TYPE_OBO_SYSTEM_NOTICE:
                if (json == null) {
                    return;
                }
                String noticeContent = json.getString("content");
                mOneByOneMessageCallback.sysNotice(noticeContent);
                break;
            case OneByOneMessageSubType.MS_TYPE_OBO_CALL_ENTER_BACKGROUND:
                if (msgCallId != callId) {
                    return;
                }
                mOneByOneMessageCallback.enterBackGround(uid);
                break;
            case OneByOneMessageSubType.MS_TYPE_OBO_CALL_ENTER_FOREGROUND:
                if (msgCallId != callId) {
                    return;
                }
                mOneByOneMessageCallback.enterForeGround(uid);
                break;
            case OneByOneMessageSubType.MS_TYPE_OBO_BALANCE_NOT_ENOUGH:
                if (msgCallId != callId) {
                    return;
                }
                // The low-balance tips text comes from ext, next to the uid.
                mOneByOneMessageCallback.balanceNotEnough(uid, json.getString("tips"));
                break;
            case OneByOneMessageSubType.MS_TYPE_OBO_BALANCE_RECHARGE:
                if (msgCallId != callId) {
                    return;
                }
                mOneByOneMessageCallback.balanceEnough(uid);
                break;
        }
    }

    @Override
    public boolean canPass(TypeMessage message) {
        // Every message is accepted here; the filtering happens per subtype inside
        // dispatchMessage.
        return true;
    }

    @Override
    public void onDestroy() {

    }
}
