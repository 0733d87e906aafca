/*
 * Holds one speaking flag for a partial seat refresh, which PartySeatAdapter compares with the
 * seat's last applied flag.
 */
package cn.brivarix.live.module.party.fragment.adapter.bean;

/**
 * <pre>
 *     desc   : 刷新麦位展示Payload
 * </pre>
 */
public class PartySeatAdapterPayload {
    private boolean isSoundLevel;

    /**
     * The constructor is private, so instances come only from create.
     */
    private PartySeatAdapterPayload(boolean isSoundLevel) {
        this.isSoundLevel = isSoundLevel;
    }

    public static PartySeatAdapterPayload create(boolean isSoundLevel) {
        return new PartySeatAdapterPayload(isSoundLevel);
    }

    public boolean isSoundLevel() {
        return isSoundLevel;
    }

    public void setSoundLevel(boolean soundLevel) {
        isSoundLevel = soundLevel;
    }
}
