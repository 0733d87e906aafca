/*
 * Wraps a list of FansGroupDetailInfo entries.
 */
package cn.brivarix.live.module.fans.entity;

import java.util.List;

/**
 * 主页下面的加入粉丝团列表
 */

public class JoinedGroups {
    public List<FansGroupDetailInfo> list;
}
