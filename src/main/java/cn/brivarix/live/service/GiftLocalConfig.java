/*
 * Holds one gift's local settings in public fields: an effect type plus several path and id
 * strings. toString lists every field.
 */
package cn.brivarix.live.service;

/**
 * 礼物本地配置
 */
public class GiftLocalConfig {


    // 礼物特效类型
    public int giftEffectType;


    public String config;
    public String directory;
    public String webpdirectory;
    public String face;
    public String gId;
    public String soundPath;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and null fields print as null.
        return "GiftLocalConfig{" +
                "giftEffectType=" + giftEffectType +
                ", config='" + config + '\'' +
                ", directory='" + directory + '\'' +
                ", webpdirectory='" + webpdirectory + '\'' +
                ", face='" + face + '\'' +
                ", gId='" + gId + '\'' +
                ", soundPath='" + soundPath + '\'' +
                '}';
    }
}
