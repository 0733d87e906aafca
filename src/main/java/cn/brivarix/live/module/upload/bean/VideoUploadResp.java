package cn.brivarix.live.module.upload.bean;

import lib.evvovo.core.plugin.IProguard;

/**
 * The server's upload ticket for one video: the video id, and the auth and address the VOD
 * uploader is given.
 */
public class VideoUploadResp implements IProguard {
    private String vid;
    private String auth;
    private String address;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
