/*
 * Plain bean for one advertisement entry, holding an image string, an int jump code, a position
 * and a target string.
 */
package cn.brivarix.live.bean;

public class AdItem extends BaseType {
    private String img;
    private int jump;
    private int pos;
    private String target;

    public AdItem() {
        // Every AdItem gets the inherited holderType 2 here, and none of the getters or setters
        // changes it afterwards.
        this.holderType = 2;
    }

    public String getImg() {
        return this.img;
    }

    public int getJump() {
        return this.jump;
    }

    public int getPos() {
        return this.pos;
    }

    public String getTarget() {
        return this.target;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setJump(int jump) {
        this.jump = jump;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
