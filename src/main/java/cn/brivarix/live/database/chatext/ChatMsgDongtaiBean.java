/*
 * Chat payload for a new-post notice that toJson turns into JSON. getContent substitutes a fixed
 * Chinese notice when content is null or empty, so callers never get an empty string back.
 */
package cn.brivarix.live.database.chatext;

import android.text.TextUtils;

import cn.brivarix.live.util.JsonUtils;

import lib.evvovo.core.plugin.IProguard;

public class ChatMsgDongtaiBean implements IProguard {

    private String content;
    public int postId;
    public String image;
    public String link;

    public int isVideo;//0-表示图片，1-表示视频

    //buzz的uid
    public long uid;

    public String postTime;

    public String toJson(){
        return JsonUtils.toJSONString(this);
    }

    public String getContent(){
        if(TextUtils.isEmpty(content)){
            return "对方有一条新动态";
        }
        return content;
    }

    public void setContent(String content){
        this.content = content;
    }

}
