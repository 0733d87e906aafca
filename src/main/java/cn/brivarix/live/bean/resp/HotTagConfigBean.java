/*
 * One tag entry, typed as BaseType, with an in-app jump target, a title, a subtitle and an icon
 * URL.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.BaseType;

public class HotTagConfigBean extends BaseType {

    public String realHref; // 端内跳转
    public String title; // 标题
    public String icon; // 图标URL
    public String subTitle; // 副标题
}
