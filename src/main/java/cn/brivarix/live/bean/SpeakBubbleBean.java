/*
 * Data for one item in a speak-bubble list; getItemType lets a multi-type adapter choose the
 * layout, and a text bubble also carries an id and content.
 */
package cn.brivarix.live.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SpeakBubbleBean implements MultiItemEntity {
    private static final int DEFAULT_ID = -1;
    public static final int TEXT = 1;
    public static final int MORE = 2;
    public static final int EFFECT = 3;

    /**
     * Stays -1 unless a setter or the text constructor supplies an id.
     */
    private int id = DEFAULT_ID;
    private String content;
    private int itemType;

    public int purchased;
    public LiveGifTextItem effectItem;

    public SpeakBubbleBean(int itemType) {
        this.itemType = itemType;
    }


    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public SpeakBubbleBean(int id, String content) {
        // Chains to the type constructor, so a bubble built from an id and content is always of
        // type TEXT.
        this(TEXT);
        this.id = id;
        this.content = content;
    }
}
