/*
 * Holds a uid plus verification picture paths, a token, an expire value and a qnettoken; User
 * extends it.
 */
package cn.brivarix.live.bean;

import lib.evvovo.core.plugin.IProguard;

public class Verify implements IProguard {
    public long uid;
    /**实名认证图片路径，多张用；隔开*/
    public String privdata;
    public String token;
    /**上传文件   时间戳 */
    public String expire;


    public String qnettoken;
}
