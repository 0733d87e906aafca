/*
 * Pairs an error number with a description. Accessors named after the fields read them with no
 * argument and write them with one.
 */
package cn.brivarix.live.bean.resp;

/**
 recommend 返回数据的 error 说明
 */
public class ServerTip {
    public String desc;
    public int errno;

    public ServerTip() {
    }

    /**
     * errno stays 0 with this constructor.
     */
    public ServerTip(String desc) {
        this.desc = desc;
    }

    public ServerTip(int errno, String desc) {
        this.errno = errno;
        this.desc = desc;
    }

    public int errno() {
        return errno;
    }

    public void errno(int errno) {
        this.errno = errno;
    }

    public String desc() {
        return desc;
    }

    public void desc(String desc) {
        this.desc = desc;
    }
}
