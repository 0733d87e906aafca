/*
 * Data holder for one noble level. nid is the key that NobleManager.getNobleConfig matches.
 * come_webp and info_webp supply the id and checksum returned by getCid and getMd5 for TYPE_COME
 * and TYPE_INFO. gif_url is the value returned by getNobleIcon.
 */
package cn.brivarix.live.service;

import java.io.Serializable;

public class NobleAnimConfig implements Serializable {

    private String desc;
    private int nid;
    private ComeInAnimConfig info_webp;
    private ComeInAnimConfig come_webp;
    private String gif_url;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public ComeInAnimConfig getInfo_webp() {
        return info_webp;
    }

    public void setInfo_webp(ComeInAnimConfig info_webp) {
        this.info_webp = info_webp;
    }

    public ComeInAnimConfig getCome_webp() {
        return come_webp;
    }

    public void setCome_webp(ComeInAnimConfig come_webp) {
        this.come_webp = come_webp;
    }

    public String getGif_url() {
        return gif_url;
    }

    public void setGif_url(String gif_url) {
        this.gif_url = gif_url;
    }
}
