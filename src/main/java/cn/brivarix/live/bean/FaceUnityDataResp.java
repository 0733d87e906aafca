package cn.brivarix.live.bean;

/**
 * All fields stay null until assigned.
 */
public class FaceUnityDataResp {
    public String checksum;
    public String desc;
    public String fid;
    public String icon_url;
    public String url;
}
