/*
 * Serializable phone area-code entry with English and Chinese names, a dialing code and a minimum
 * number length; a new instance defaults to mainland China, code 86, minimum length 11.
 */
package cn.brivarix.live.bean;

import java.io.Serializable;

public class AreaCodeBean implements Serializable {
    private String name_en = "China";
    private String area_code = "86";
    private String name_zh = "中国大陆";
    /**
     * Stored only; nothing in this class checks a phone number against it.
     */
    private int min_length = 11;

    public String getArea_code() {
        return this.area_code;
    }

    public int getMin_length() {
        return this.min_length;
    }

    public String getName_en() {
        return this.name_en;
    }

    public String getName_zh() {
        return this.name_zh;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setMin_length(int min_length) {
        this.min_length = min_length;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }
}
