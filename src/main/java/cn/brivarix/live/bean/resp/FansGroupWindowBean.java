/*
 * Extends the live web parameters with a fans group URL and a link type code.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.module.live.bean.LiveWebParams;

public class FansGroupWindowBean extends LiveWebParams{

    public String fansGroupUrl;

    /**
     * 跳转类型
     */
    public int linkType;

}
