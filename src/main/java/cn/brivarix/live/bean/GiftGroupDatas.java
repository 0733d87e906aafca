/*
 * Wraps a list of GiftGroupData entries in a single datas field.
 */
package cn.brivarix.live.bean;

import java.util.List;

public class GiftGroupDatas {
    public List<GiftGroupData> datas;
}
