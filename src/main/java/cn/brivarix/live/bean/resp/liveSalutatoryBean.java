/*
 * Plain holder for a greeting text plus the level, noble and pretty_uid values sent with it, with
 * getters and setters for the private fields.
 */
package cn.brivarix.live.bean.resp;

public class liveSalutatoryBean {
    private int level;
    private int noble;
    private long pretty_uid;
    private String  salutatory;
    /**
     * Public and without accessors, unlike the other fields, but still printed by toString.
     */
    public int speakSkinId;

    public int getLevel() {
        return level;
    }

    public int getNoble() {
        return noble;
    }

    public long getPretty_uid() {
        return pretty_uid;
    }

    public String  getSalutatory() {
        return salutatory;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNoble(int noble) {
        this.noble = noble;
    }

    public void setPretty_uid(long pretty_uid) {
        this.pretty_uid = pretty_uid;
    }

    public void setSalutatory(String  salutatory) {
        this.salutatory = salutatory;
    }

    @Override
    public String toString() {
        // Lists pretty_uid first, out of field order, and includes speakSkinId.
        return "liveSalutatoryBean{" +
                "pretty_uid=" + pretty_uid +
                ", level=" + level +
                ", noble=" + noble +
                ", salutatory='" + salutatory + '\'' +
                ", speakSkinId=" + speakSkinId +
                '}';
    }
}
