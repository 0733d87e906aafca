/*
 * Holds the entries in texts, each a FixedContentResp.
 */
package cn.brivarix.live.bean.resp;

import java.util.List;

/**
 * 快捷输入(固定文字)列表
 */
public class FixedMessageResp {
    public List<FixedContentResp> texts;
}
