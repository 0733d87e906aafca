package cn.brivarix.live.bean;

/**
 * 推送消息
 */
public class PushMsg {
    public String tag;// notification or message
    public int type;   // int 0,点对点消息，1所有会话频道，2：房间，3，自定义点对点消息（不服务器发）
    public int subtype;// int 0:普通，1:桌球，2：握住
    public String msg; // string 发送给客户的消息
    public String cid; // 客户端的组播id
    public int community; //是否要请求缓存 1为要，0为不要

    /**
     * Only 1 requests the cache. Any other value, including 0, returns false.
     */
    public boolean community() {
        return community == 1;
    }
}
