package cn.brivarix.live.bean.resp;

/**
 * 开始直播返回的数据体
 */
public class OutsideLiveResponse {

    /**
     * Null when the response omits it.
     */
    public String fms;//推流地址
    public String stream;//推流流名
    public String tutorial_url; // 直播教程地址
}
