package cn.brivarix.live.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembers the ids of the last messages handled, so a message delivered twice is handled once.
 */
public class MessageFilterUtils {

    private static final int MAX_IDS = 200;

    private static volatile MessageFilterUtils sInstance;

    private final Map<String, Boolean> mIds = new LinkedHashMap<String, Boolean>(MAX_IDS, 0.75f, false) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
            return size() > MAX_IDS;
        }
    };

    public static MessageFilterUtils getInstance() {
        if (sInstance == null) {
            synchronized (MessageFilterUtils.class) {
                if (sInstance == null) {
                    sInstance = new MessageFilterUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * True when this id was seen before; otherwise records it and returns false.
     */
    public synchronized boolean isMsgExists(String id) {
        if (id == null) {
            return false;
        }
        return mIds.put(id, Boolean.TRUE) != null;
    }
}
