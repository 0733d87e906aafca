/*
 * Chat message request holding a type, a bubble id and bubble text kept in a nested ExtraData,
 * built with create(type) and chainable setters. getParams turns it into a parameter map for a
 * given code.
 */
package cn.brivarix.live.module.live.bean;

import androidx.annotation.NonNull;

import cn.brivarix.live.bean.req.IBaseRequest;

import java.util.HashMap;

public class ChatMessageNormalReq implements IBaseRequest {

    public static final int BUBBLE_TYPE = 1;

    private int bubbleId;
    private int type;
    private ExtraData mExtraData;

    /**
     * ExtraData is created here, so getBubbleContent and setBubbleContent never meet a null
     * holder.
     */
    private ChatMessageNormalReq(int type) {
        this.type = type;
        mExtraData = new ExtraData();
    }

    public static ChatMessageNormalReq create(int type) {
        return new ChatMessageNormalReq(type);
    }

    public String getBubbleContent() {
        return mExtraData.getBubbleContent();
    }

    public int getBubbleId() {
        return bubbleId;
    }

    /**
     * For c equal to BUBBLE_TYPE (1) the map holds only bubbleId. Any other code yields an empty
     * map. Type and bubble text never enter the map.
     */
    @NonNull
    @Override
    public HashMap<String, Object> getParams(int c) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        switch (c) {
            case BUBBLE_TYPE:
                paramsMap.put("bubbleId", bubbleId);
                break;
            default:
                break;
        }
        return paramsMap;
    }


    public int getType() {
        return type;
    }

    public ChatMessageNormalReq setBubbleContent(String bubbleContent) {
        mExtraData.setBubbleContent(bubbleContent);
        return this;
    }

    public ChatMessageNormalReq setBubbleId(int bubbleId) {
        this.bubbleId = bubbleId;
        return this;
    }

    public ChatMessageNormalReq setType(int type) {
        this.type = type;
        return this;
    }


    public static class ExtraData {

        private String bubbleContent;

        public String getBubbleContent() {
            return bubbleContent;
        }

        public void setBubbleContent(String bubbleContent) {
            this.bubbleContent = bubbleContent;
        }
    }

}
