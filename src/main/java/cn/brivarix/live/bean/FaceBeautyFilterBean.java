/*
 * One beauty filter choice: a key, image and description resource ids, and an intensity that stays
 * 0.4 unless the four-argument constructor sets it.
 */
package cn.brivarix.live.bean;

public class FaceBeautyFilterBean {
    public int desRes;
    public float intensity = 0.4f;
    public String key;
    public int imageRes;

    public FaceBeautyFilterBean(String key, int imageRes, int desRes) {
        this.key = key;
        this.imageRes = imageRes;
        this.desRes = desRes;
    }

    public FaceBeautyFilterBean(String key, int imageRes, int desRes, float level) {
        this.key = key;
        this.imageRes = imageRes;
        this.desRes = desRes;
        this.intensity = level;
    }
}
