/*
 * Builds a send request for a text message (msg_type 1) or an image message (msg_type 2). Both
 * kinds carry target ids and a list of atids. The request's own fields are added to the parameter
 * map when it is sent.
 */
package cn.brivarix.live.module.fans.entity;

import cn.brivarix.live.bean.req.BaseRequestImpl;
import cn.brivarix.live.util.MapUtils;

import java.util.HashMap;
import java.util.List;

public class FansGroupChatRequest extends BaseRequestImpl {
    public String tuid;
    public String roomId;
    public int msg_type;
    public String text;
    public String img;
    public int imgWidth;
    public int imgHeight;
    public List<Long> atids;

    /**
     * 文本消息
     */
    public FansGroupChatRequest( String tuid, String roomId, String text, List<Long> atids ) {
        this.tuid = tuid;
        this.roomId = roomId;
        // Matches FansGroupMsg.MsgType.TYPE_TEXT. The image fields stay unset.
        this.msg_type = 1;
        this.text = text;
        this.atids = atids;
    }

    /**
     * 图片消息
     */
    public FansGroupChatRequest( String tuid, String roomId, String img, int imgWidth, int imgHeight, List<Long> atids ) {
        this.tuid = tuid;
        this.roomId = roomId;
        // Matches FansGroupMsg.MsgType.TYPE_IMG. The text field stays null.
        this.msg_type = 2;

        this.img = img;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        this.atids = atids;
    }


    @Override
    protected void handleDefaultType( HashMap<String, Object> objectHashMap ) {
        super.handleDefaultType( objectHashMap );

        // Runs after the base defaults, so HashMap.putAll lets any key produced from this object
        // replace a default with the same key.
        objectHashMap.putAll( MapUtils.objectToMap( this ) );
    }
}
