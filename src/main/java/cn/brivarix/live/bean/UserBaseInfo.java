/*
 * Holds a user's profile fields privately; each is read and written only through its own getter
 * and setter, with no validation or conversion.
 */
package cn.brivarix.live.bean;

import lib.evvovo.core.plugin.IProguard;

/**
 * 用户基本资料
 */
public class UserBaseInfo implements IProguard {
    /**
     * age is an int, so it reads 0 when never set, while the String fields read null.
     */
    private int age;
    private String constellation;//星座
    private String location;
    private String pic;
    private String voice;//开场音频地址
    /**
     * Kept as a String, not a number, so it must be parsed before any arithmetic on it.
     */
    private String duration;//开场音频时长

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
