package cn.brivarix.live.service;

import android.text.TextUtils;

import cn.brivarix.live.util.StringUtils;

public class ComeInAnimConfig {
    private Long cid;
    private String url;
    private String checksum = "";
    private Long style;

    public String webpurl;
    public String webpchecksum="";

    public String getChecksum() {
        // The WebP checksum wins only when both webpurl and webpchecksum are non-empty; getUrl
        // applies the same condition, so URL and checksum always come from the same pair.
        if(StringUtils.isNotEmpty(webpurl) && StringUtils.isNotEmpty(webpchecksum)){
            return webpchecksum;
        }
        return checksum;
    }

    public Long getCid() {
        return cid;
    }

    public Long getStyle() {
        return style;
    }

    public String getUrl() {
        if(StringUtils.isNotEmpty(webpurl) && StringUtils.isNotEmpty(webpchecksum)){
            return webpurl;
        }
        return url;
    }

    public boolean legal() {
        // Valid only when both the chosen URL and the chosen checksum are non-empty; filter drops
        // anything else.
        return !TextUtils.isEmpty(getUrl()) && !TextUtils.isEmpty(getChecksum());
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public void setStyle(Long style) {
        this.style = style;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
