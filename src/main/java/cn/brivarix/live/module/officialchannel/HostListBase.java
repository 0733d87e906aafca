/*
 * Base type for host-list rows; each subclass reports a LiveType whose number serves as the
 * RecyclerView view type.
 */
package cn.brivarix.live.module.officialchannel;

public abstract class HostListBase {
    public abstract LiveType getType();
    public enum LiveType {
        TITLE(1),
        NORMAL(2);

        private int liveType;

        LiveType(int type) {
            this.liveType = type;
        }

        public int getLiveType() {
            return liveType;
        }
    }
}
