/*
 * Remote config for one gift with three asset sources: plain url, WebP and PAG. getSubType picks
 * an IGiftSubType from which of them are filled.
 */
package cn.brivarix.live.database.bean;

import android.text.TextUtils;

import cn.brivarix.live.database.constants.IGiftSubType;
import cn.brivarix.live.util.SPConfigUtil;

public class GiftRemoteConfig {
    public long gid;
    public String checksum = "";
    public String url;
    public String hasfaceunity;

    public String webpurl;
    public String webpchecksum = "";

    public String pagurl;
    public String pagchecksum = "";
    public int pagversion;

    public int face = 0;
    public String desc;
    public String tip;

    public int getSubType() {
        // PAG wins only when url and checksum are both present, pagversion is 2 or less, and the
        // stored SP_PAG_PLAYER_ERROR_VERSION (default -1) is not 2. For example, pagversion 3
        // falls through to the WebP check.
        if(!TextUtils.isEmpty(pagurl)&&!TextUtils.isEmpty(pagchecksum) && pagversion<=2 && SPConfigUtil.loadIntValue("SP_PAG_PLAYER_ERROR_VERSION",-1)!=2){
            return IGiftSubType.TYPE_PAG;
        }else if (!TextUtils.isEmpty(webpurl) && !TextUtils.isEmpty(webpchecksum)){
            return IGiftSubType.TYPE_WEBP;
        }else {
            return IGiftSubType.TYPE_NORMAL;
        }
    }
}
