package cn.brivarix.live.bean.friend;

/**
 * Plain data holder for intimacy values and two int fields about friends.
 */
public class FriendProfile {

    public float currentIntimacy;
    public float maxIntimacy;

    public int showDialog;//是否弹窗
    public int friendCount; //我的密友数量
}
