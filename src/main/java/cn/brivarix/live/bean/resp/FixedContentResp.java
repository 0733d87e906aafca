/*
 * Pairs an ID with content for one local fixed resource.
 */
package cn.brivarix.live.bean.resp;

/**
 * 本地固定资源(如: 表情)相关的bean
 */
public class FixedContentResp {

    public int id;
    public String content;

    public FixedContentResp() {
    }

    /**
     * Private, so outside code builds instances through create. Note that the arguments run
     * content first, then ID.
     */
    private FixedContentResp(String test, int id) {
        this.content = test;
        this.id = id;
    }

    // 创建一个表情对象
    public static FixedContentResp create(String content, int id) {
        return new FixedContentResp(content, id);
    }
}
