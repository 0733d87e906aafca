/*
 * Holds three public report fields, pid, tuid and type. Each can be set or read directly or
 * through its matching getter and setter.
 */
package cn.brivarix.live.bean.report;

public class ReportExtraParam {


    public int pid;
    public long tuid;
    public String type;

    public int getPid() {
        return pid;
    }

    public long getTuid() {
        return tuid;
    }

    public String getType() {
        return type;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setTuid(long tuid) {
        this.tuid = tuid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
