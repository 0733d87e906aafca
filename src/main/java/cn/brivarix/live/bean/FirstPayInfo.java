/*
 * Serializable payment data: an amount, an item value, a payable flag and a list of channels, each
 * a name and tag pair. Plain getters and setters hold all state, and nothing is computed.
 */
package cn.brivarix.live.bean;

import java.io.Serializable;
import java.util.List;

public class FirstPayInfo implements Serializable {

    private int amount;
    private List<ChannelListBean> channelList;
    private int item;
    private boolean payable;

    public int getAmount() {
        return amount;
    }

    public List<ChannelListBean> getChannelList() {
        return channelList;
    }

    public int getItem() {
        return item;
    }

    public boolean isPayable() {
        return payable;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setChannelList(List<ChannelListBean> channelList) {
        this.channelList = channelList;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setPayable(boolean payable) {
        this.payable = payable;
    }

    /**
     * Must itself stay Serializable, because serializing FirstPayInfo also serializes every
     * element of channelList.
     */
    public static class ChannelListBean implements Serializable {

        private String payName;
        private String payTag;

        public String getPayName() {
            return payName;
        }

        public String getPayTag() {
            return payTag;
        }

        public void setPayName(String payName) {
            this.payName = payName;
        }

        public void setPayTag(String payTag) {
            this.payTag = payTag;
        }

    }

}
