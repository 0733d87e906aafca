/*
 * Holds three microphone button switches used when starting a broadcast, defaulting to shown, not
 * enabled and forced open. toString prints all three.
 */
package cn.brivarix.live.bean.config;

/**
 * 主播开播相关配置
 */
public class StartLiveConfig {

    public boolean showMicBtn = true;

    public boolean enableMicBtn = false;

    public boolean forceMicOpen = true;

    @Override
    public String toString() {
        return "StartLiveConfig{" +
                "showMicBtn=" + showMicBtn +
                ", enableMicBtn=" + enableMicBtn +
                ", forceMicOpen=" + forceMicOpen +
                '}';
    }
}
