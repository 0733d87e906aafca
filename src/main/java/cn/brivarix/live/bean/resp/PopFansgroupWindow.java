/*
 * Fan-group entry float settings: an interval in seconds and a boolean switch, both private behind
 * getters and setters.
 */
package cn.brivarix.live.bean.resp;

public class PopFansgroupWindow {

    private int popInterval; // 进房浮标间隔（秒）
    private boolean pop; // 进房浮标开关 true-关闭 false-开启

    public int getPopInterval() {
        return popInterval;
    }

    public boolean isPop() {
        return pop;
    }

    public void setPop(boolean pop) {
        this.pop = pop;
    }

    public void setPopInterval(int popInterval) {
        this.popInterval = popInterval;
    }
}
