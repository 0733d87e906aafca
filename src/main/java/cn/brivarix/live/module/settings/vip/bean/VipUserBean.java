/*
 * Holds one user's VIP state as returned in VipLevelResp.user: the level nid and nobilityName,
 * cost and experience values, two time strings, and int fields for individual privileges. Every
 * getter and setter only reads or writes its field, with no validation or derived values.
 */
package cn.brivarix.live.module.settings.vip.bean;

public class VipUserBean {

    /**
     * againstKick through notice are stored as the raw ints received; nothing here interprets
     * their values.
     */
    private int againstKick;
    private int againstSilence;
    private int anonymousSpeak;
    /**
     * ctime and etime stay strings and are not parsed into times here, so any comparison or
     * formatting must parse them first.
     */
    private String ctime;
    private int enterEffect;
    private int enterInvisible;
    private String etime;
    private int expBonus;
    private int gift;
    private int identity;
    private int joinMic;
    /**
     * levelCost and sendExp are long, so they can hold values beyond the int range that
     * upgradeCost cannot.
     */
    private long levelCost;
    private int medal;
    /**
     * The user's level id, an int of the same type as VipLevelConfig.nid.
     */
    private int nid;
    private String nobilityName;
    private int notice;
    private long sendExp;
    /**
     * An int, so ids above Integer.MAX_VALUE cannot be stored here.
     */
    private int uid;
    /**
     * An int here, unlike the long upgradeCost in VipLevelConfig. Its setter also takes an int, so
     * a larger value has to be narrowed before it can be set.
     */
    private int upgradeCost;

    public int getAgainstKick() {
        return againstKick;
    }

    public int getAgainstSilence() {
        return againstSilence;
    }

    public int getAnonymousSpeak() {
        return anonymousSpeak;
    }

    public String getCtime() {
        return ctime;
    }

    public int getEnterEffect() {
        return enterEffect;
    }

    public int getEnterInvisible() {
        return enterInvisible;
    }

    public String getEtime() {
        return etime;
    }

    public int getExpBonus() {
        return expBonus;
    }

    public int getGift() {
        return gift;
    }

    public int getIdentity() {
        return identity;
    }

    public int getJoinMic() {
        return joinMic;
    }

    public long getLevelCost() {
        return levelCost;
    }

    public int getMedal() {
        return medal;
    }

    public int getNid() {
        return nid;
    }

    public String getNobilityName() {
        return nobilityName;
    }

    public int getNotice() {
        return notice;
    }

    public long getSendExp() {
        return sendExp;
    }

    public int getUid() {
        return uid;
    }

    public int getUpgradeCost() {
        return upgradeCost;
    }

    public void setAgainstKick(int againstKick) {
        this.againstKick = againstKick;
    }

    public void setAgainstSilence(int againstSilence) {
        this.againstSilence = againstSilence;
    }

    public void setAnonymousSpeak(int anonymousSpeak) {
        this.anonymousSpeak = anonymousSpeak;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setEnterEffect(int enterEffect) {
        this.enterEffect = enterEffect;
    }

    public void setEnterInvisible(int enterInvisible) {
        this.enterInvisible = enterInvisible;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public void setExpBonus(int expBonus) {
        this.expBonus = expBonus;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setJoinMic(int joinMic) {
        this.joinMic = joinMic;
    }

    public void setLevelCost(long levelCost) {
        this.levelCost = levelCost;
    }

    public void setMedal(int medal) {
        this.medal = medal;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public void setNobilityName(String nobilityName) {
        this.nobilityName = nobilityName;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public void setSendExp(long sendExp) {
        this.sendExp = sendExp;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUpgradeCost(int upgradeCost) {
        this.upgradeCost = upgradeCost;
    }
}
