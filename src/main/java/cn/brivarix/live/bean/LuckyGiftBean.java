/*
 * Immutable record of one lucky gift reward: a position (x, y), the diamonds won and, optionally,
 * a name and avatar.
 */
package cn.brivarix.live.bean;

public class LuckyGiftBean {
    private int x;
    private int y;
    private int rewardDiamonds;
    private String name;
    private String avatar;

    /**
     * Leaves name and avatar null, so getName and getAvatar return null for objects made this way.
     */
    public LuckyGiftBean(int x, int y, int rewardDiamonds) {
        this.x = x;
        this.y = y;
        this.rewardDiamonds = rewardDiamonds;
    }

    public LuckyGiftBean(int x, int y, int rewardDiamonds, String name, String avatar) {
        this.x = x;
        this.y = y;
        this.rewardDiamonds = rewardDiamonds;
        this.name = name;
        this.avatar = avatar;
    }

    public int getRewardDiamonds() {
        return rewardDiamonds;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }
}
