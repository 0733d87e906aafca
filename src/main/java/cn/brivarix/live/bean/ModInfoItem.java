package cn.brivarix.live.bean;

import java.io.Serializable;

/**
 * Serializable, so any field added here must also be a serializable type.
 */
public class ModInfoItem implements Serializable {
    public int type;// int 1:title ,2:content 3:分割线
    public String content;// String type==1，返回文字的标题。 type==2，返回文字内容。type ==3，为空
}
