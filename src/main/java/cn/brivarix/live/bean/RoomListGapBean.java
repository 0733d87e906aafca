/*
 * Room-list entry with holderType fixed at 999 and a column count.
 */
package cn.brivarix.live.bean;

public class RoomListGapBean extends BaseType {

    public int column;//表示横向多列item.

    public RoomListGapBean(int column) {
        holderType = 999;
        this.column = column;
    }
}
