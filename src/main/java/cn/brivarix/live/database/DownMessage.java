/*
 * Holds one gift download record and decides which of a remote gift config's packages to fetch.
 * Built from a GiftRemoteConfig, it picks a pag, webp or plain package into url, md5 and field1,
 * keeps the config's face value as text in field2, and starts at state 0. Later configs go through
 * updateInfo, which uses getGiftType and checkChanged to compare the stored package with the new
 * one. On any difference it picks the package again and sets state back to 0, so the file is
 * fetched again. The SP_PAG_PLAYER_ERROR_VERSION setting is read both when picking a package and
 * when reporting the type.
 */
package cn.brivarix.live.database;

import android.text.TextUtils;

import cn.brivarix.live.database.bean.GiftRemoteConfig;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.StringUtils;

public class DownMessage {

    /**
     * Row key, null until the record is inserted, when the DAO copies the generated row id back
     * into it.
     */
    private Long id;
    private long gid;
    /**
     * Helper queries only look at rows where this is 0, and the config constructor always sets 0.
     */
    private int effecttype;

    private String url; //静态礼物时，保存下载地址; 动态礼物时，自动拼接后的地址, 根据需求动态切换
    private String zippos; //动态礼物时，zip保存地址；静态礼物时，为空
    private String srcpos; //包括解码后的图片和json
    private String md5 = ""; //动态礼物时，为zip文件的md5; 静态礼物时，为图片文件的md5

    private long filesize;
    private int state; // 0:not yet downloaded,1:downloading,2:download fail,3:download complete
    private String field1; //礼物包类型："pag"、"webp" 或 "normal"
    private String field2; //保存礼物配置的 face 值，用于判断是否需要更新
    private String field3;

    public DownMessage(Long id, long gid, int effecttype, String url,
            String zippos, String srcpos, String md5, long filesize, int state,
            String field1, String field2, String field3) {
        this.id = id;
        this.gid = gid;
        this.effecttype = effecttype;
        this.url = url;
        this.zippos = zippos;
        this.srcpos = srcpos;
        this.md5 = md5;
        this.filesize = filesize;
        this.state = state;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
    }

    public DownMessage() {
    }

    public DownMessage(Long id) {
        this.id = id;
    }

    /**
     * Starts a fresh record for a config with type 0, state 0 and the face as decimal text. Url,
     * md5 and field1 come from resetField1, while id, zippos, srcpos and filesize stay unset.
     */
    public DownMessage(GiftRemoteConfig info){
        this.gid = info.gid;
        this.effecttype = 0;
        this.field2 = String.valueOf(info.face);
        this.state = 0;

        resetField1(info);
    }

    /**
     * Picks the first usable package in the order pag, webp, plain. Pag needs a non-empty url and
     * checksum, pagversion at most 2, and a stored SP_PAG_PLAYER_ERROR_VERSION not equal to 2;
     * webp needs only a non-empty url and checksum. For example, pagversion 3 with webp fields set
     * yields field1 "webp", and with no webp fields it falls to the plain url and checksum even if
     * those are empty.
     */
    private void resetField1(GiftRemoteConfig info){
        if(!TextUtils.isEmpty(info.pagurl) && !TextUtils.isEmpty(info.pagchecksum)
                && info.pagversion <= 2
                && SPConfigUtil.loadIntValue("SP_PAG_PLAYER_ERROR_VERSION", -1) != 2){
            this.url = info.pagurl;
            this.md5 = info.pagchecksum;
            this.field1 = "pag";
        }else if(!TextUtils.isEmpty(info.webpurl) && !TextUtils.isEmpty(info.webpchecksum)){
            this.url = info.webpurl;
            this.md5 = info.webpchecksum;
            this.field1 = "webp";
        }else {
            this.url = info.url;
            this.md5 = info.checksum;
            this.field1 = "normal";
        }
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGid() {
        return this.gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public int getEffecttype() {
        return this.effecttype;
    }

    public void setEffecttype(int effecttype) {
        this.effecttype = effecttype;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getZippos() {
        return this.zippos;
    }

    public void setZippos(String zippos) {
        this.zippos = zippos;
    }

    public String getSrcpos() {
        return this.srcpos;
    }

    public void setSrcpos(String srcpos) {
        this.srcpos = srcpos;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getFilesize() {
        return this.filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getField1() {
        return this.field1;
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }

    public String getField2() {
        return this.field2;
    }

    public void setField2(String field2) {
        this.field2 = field2;
    }

    public String getField3() {
        return this.field3;
    }

    public void setField3(String field3) {
        this.field3 = field3;
    }

    /*
     * 更新礼物配置，并返回是否有变化。礼物包类型、下载地址、MD5 或 face 值有变化时，
     * 重置下载状态，意味着需要重新下载。
     */
    public boolean updateInfo(GiftRemoteConfig info){
        // Computed before anything is reset, so the comparison sees the stored package rather than
        // the new one.
        boolean isChanged = checkChanged(info);
        // Skips only when both the face value and the package match; a changed face alone still
        // forces a new pick and a fresh download.
        if(info.face == StringUtils.getLongFromStr(this.field2) && !isChanged)
            return false;

        resetField1(info);
        this.field2 = String.valueOf(info.face);
        this.state = 0;

        return true;
    }

    //获取当前要使用哪个礼物包
    public int getGiftType(){
        // Maps field1 to 3 for pag, 1 for webp and 0 otherwise. A stored "pag" record reads as 0,
        // not 1, while SP_PAG_PLAYER_ERROR_VERSION equals 2, so checkChanged then compares it with
        // the plain url and checksum.
        if(!TextUtils.isEmpty(this.field1) && TextUtils.equals(this.field1, "pag") && SPConfigUtil.loadIntValue("SP_PAG_PLAYER_ERROR_VERSION",-1) != 2)
            return 3;
        else if(!TextUtils.isEmpty(this.field1) && TextUtils.equals(this.field1, "webp"))
            return 1;
        else
            return 0;
    }

    //对比礼物包信息是否有变化
    public boolean checkChanged(GiftRemoteConfig info){
        boolean ret = false;

        int giftType = getGiftType();
        // A type that differs from the config's sub-type counts as a change without comparing url
        // or md5.
        if (giftType != info.getSubType())
            return true;

        // Each branch compares url and md5 with the fields of the same package; TextUtils.equals
        // treats two nulls as equal.
        switch (giftType){
            case 0:
                ret = TextUtils.equals(this.url,info.url) && TextUtils.equals(this.md5,info.checksum) ? false : true;
                break;
            case 1:
                ret = TextUtils.equals(this.url,info.webpurl) && TextUtils.equals(this.md5,info.webpchecksum) ? false : true;
                break;
            case 3:
                ret = TextUtils.equals(this.url,info.pagurl) && TextUtils.equals(this.md5,info.pagchecksum) ? false : true;
                break;
            default:
                ret = false;
        }

        return ret;
    }
}
