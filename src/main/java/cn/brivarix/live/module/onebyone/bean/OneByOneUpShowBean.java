/*
 * Profile card data for one shown user, including age, constellation, room label, picture URLs and
 * a score; constellation starts as an empty string rather than null.
 */
package cn.brivarix.live.module.onebyone.bean;

import java.util.List;

public class OneByOneUpShowBean {
    public String pic;
    public String netid;
    public String location;
    public String signature;
    public String nick;
    public int realAuth;
    public int age;
    public int uid;
    public int rid;
    public int fixedAge;
    public String constellation = "";
    public String roomLabel;
    public int hadSayHi;
    public int sex;
    public int seq;
    public List<String> pictureUrls;
    public int randCallScore;
}
