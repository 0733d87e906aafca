/*
 * The only constructor sets all three public fields at once; they stay writable afterwards.
 */
package cn.brivarix.live.bean;

/**
 * 美颜风格：key 为风格配置名(空为无风格)，imageRes 为图标，desRes 为名称
 */
public class FaceBeautyStyleBean {
    public String key;
    public int imageRes;
    public int desRes;

    public FaceBeautyStyleBean(String key, int imageRes, int desRes) {
        this.key = key;
        this.imageRes = imageRes;
        this.desRes = desRes;
    }
}
