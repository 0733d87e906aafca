/*
 * Extends LiveWebParams with one extra field that holds a commerce jump URL.
 */
package cn.brivarix.live.bean.liveroom;

import cn.brivarix.live.module.live.bean.LiveWebParams;

public class CommerceItem extends LiveWebParams {
    public String commerceUrl;//商城跳转地址
}
