/*
 * Builds the parameter map for a request that changes one user profile field. A caller creates an
 * instance with newInstance and a mod type, then calls the setter that matches that type.
 * getParams returns "mod_type" plus only the keys for that type. The getters hand back whatever
 * was stored.
 */
package cn.brivarix.live.activity.usercenter.bean;

import cn.brivarix.live.bean.req.IBaseRequest;

import java.util.HashMap;

/**
 *  对应具体的接口哪个字段
 */
public class ModUserBaseInfoRequest implements IBaseRequest {

    /**
     * Values 6 to 10 are the only mod types getParams turns into a non-empty map.
     */
    public static final int TYPE_AGE = 6;
    public static final int TYPE_LOCATION = 7;
    public static final int TYPE_CONSTELLATION = 8;
    public static final int TYPE_PIC = 9;
    public static final int TYPE_VOICE = 10;

    /**
     * Fixed at construction; no setter exists, so one instance always describes one kind of
     * change.
     */
    private int mod_type;

    private int age;
    private String location, constellation;
    /**
     * duration is only sent together with voice, in the TYPE_VOICE case.
     */
    private String pic, voice, duration;

    /**
     * Private, so newInstance is the only way to create an instance.
     */
    private ModUserBaseInfoRequest(int modType) {
        this.mod_type = modType;
    }

    private HashMap<String, Object> getBaseHashMap() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mod_type", mod_type);
        return params;
    }

    public static ModUserBaseInfoRequest newInstance(int modType) {
        return new ModUserBaseInfoRequest(modType);
    }

    public int getAgeAgePrams() {
        return age;
    }

    public String getConstellationAgePrams() {
        return constellation;
    }

    public String getDurationAgePrams() {
        return duration;
    }

    public String getLocationAgePrams() {
        return location;
    }

    public int getMod_type() {
        return mod_type;
    }

    @Override
    public HashMap<String, Object> getParams(int page_size) {
        HashMap<String, Object> params = getBaseHashMap();

        switch (mod_type) {
            case TYPE_AGE: // 修改年龄
                params.put("age", age);
                break;
            case TYPE_LOCATION: // 修改位置
                params.put("location", location);
                break;
            case TYPE_CONSTELLATION: // 修改星座
                params.put("constellation", constellation);
                break;
            case TYPE_PIC: // 修改图片
                params.put("pic", pic);
                break;
            case TYPE_VOICE: // 修改声音
                params.put("voice", voice);
                params.put("duration", duration);
                break;
            default:
                return new HashMap<>();
        }

        return params;
    }

    public String getPicAgePrams() {
        return pic;
    }

    public String getVoiceAgePrams() {
        return voice;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }


}
