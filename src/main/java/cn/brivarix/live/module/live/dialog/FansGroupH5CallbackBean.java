package cn.brivarix.live.module.live.dialog;

/**
 * What the fans-group page's JS callback receives after a payment: code 1 paid, 0 failed.
 */
public class FansGroupH5CallbackBean {

    public int code;

    public FansGroupH5CallbackBean() {
    }

    public FansGroupH5CallbackBean(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
