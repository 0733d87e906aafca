/*
 * Holds an animation file's id, url, md5 and file name.
 */
package cn.brivarix.live.service;

public class LottieAnimConfig {

    public long id;
    public String url;
    public String md5;
    public String fileName;

}
