/*
 * Plain holder for share data: a code, a nickname, tips text and a url.
 */
package cn.brivarix.live.module.viplive;

public class LiveShareBean {

    public String code;
    public String nickname;
    public String tips;
    public String url;

}
