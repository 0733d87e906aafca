/*
 * Profile data for one user, with int codes for sex, auth state and say-hi state read back through
 * boolean helpers.
 */
package cn.brivarix.live.module.onebyone.bean;

import lib.evvovo.core.plugin.IProguard;

public class OneByOneBean implements IProguard {
    public static final int BOY = 1;
    public static final int GIRL = 2;

    public static final int AUTH_ALL = 0;
    public static final int AUTH = 1;
    public static final int AUTH_FIAL = 2;

    public String netid;
    public int realAuth;
    public String location;
    public String pic;
    public int sex;
    public int age;
    public String signature;
    public String nick;
    public long uid;
    public long seq;
    public int hadSayHi;

    /**
     * True only for realAuth 1; AUTH_ALL (0), AUTH_FIAL (2) and any other value give false.
     */
    public boolean isAuth() {
        return realAuth == AUTH;
    }

    public boolean isBoy (){
        return sex == OneByOneBean.BOY;
    }

    public boolean isSayHi() {
        return hadSayHi == 1;
    }

    /**
     * Stores the flag as 1 or 0, the form isSayHi reads back.
     */
    public void setHadSayHi(boolean hadSayHi) {
        if (hadSayHi) {
            this.hadSayHi = 1;
        } else {
            this.hadSayHi = 0;
        }
    }
}
