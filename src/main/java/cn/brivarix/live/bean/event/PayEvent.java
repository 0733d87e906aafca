package cn.brivarix.live.bean.event;

/**
 * Reports a payment result as a type code and a success flag. Getters and setters let a receiver
 * read or change either value after construction.
 */
public class PayEvent {

    private int type;

    private boolean isPaySucceeded;


    public PayEvent(int type, boolean isPaySucceeded) {
        this.type = type;
        this.isPaySucceeded = isPaySucceeded;
    }

    public int getType() {
        return type;
    }

    public boolean isPaySucceeded() {
        return isPaySucceeded;
    }

    public void setPaySucceeded(boolean paySucceeded) {
        isPaySucceeded = paySucceeded;
    }

    public void setType(int type) {
        this.type = type;
    }
}
