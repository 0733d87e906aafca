/*
 * Row callbacks that OfficalChannelFragment gives its adapter, each receiving a uid.
 */
package cn.brivarix.live.module.officialchannel;

public interface OnClickListener {

    /**
     * 主播主页
     */
    void onAnchorClick(long uid);

    /**
     * 主播关注
     */
    void onAttention(long uid);
}
