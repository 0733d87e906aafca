/*
 * Pairs a sound id with a success flag that starts false.
 */
package cn.brivarix.live.module.live.bean;

public class GiftSoundPoolBean {
    public int id;

    public boolean success;

    public GiftSoundPoolBean(int id){
        this.id = id;
    }
}
