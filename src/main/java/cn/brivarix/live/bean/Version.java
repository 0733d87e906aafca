/*
 * Holds update text and an upgrade level, read and written through plain getters and setters.
 */
package cn.brivarix.live.bean;

public class Version {

    private String update = "xxxxxx";
    /** 0:无 1:有 2:强制升级     is_force*/
    private int upgrade = 1;

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public int getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }
}
