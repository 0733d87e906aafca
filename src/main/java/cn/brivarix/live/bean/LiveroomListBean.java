/*
 * Pairs a room id with a head image string, with plain getters and setters.
 */
package cn.brivarix.live.bean;

public class LiveroomListBean {


    public long rid;
    public String head;

    public LiveroomListBean(long rid, String head) {
        this.rid = rid;
        this.head = head;
    }

    public String getHead() {
        return head;
    }

    public long getRid() {
        return rid;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }
}
