/*
 * Holds the audio settings for co-hosting: bitrate, channel count, processing switches, latency
 * and device mode, plus the mixed-stream and CDN options. liveConfigOfProfile fills one of four
 * presets, and any other profile keeps the field defaults, which equal profile 2. setSupportCDN
 * couples three fields: DTX and preferring ultra-low-latency playback are always the opposite of
 * the CDN flag, and no other setter changes them. The device mode is stored as the SDK value and
 * can be read either in that form or mapped back to the setter's 0/1 scale.
 */
package com.zego.chatroom.config;

/**
 * 连麦配置，可按音质选择预设配置，也可单独修改各项参数
 */
public class ZegoChatroomLiveConfig {

    /**
     * 音频的码率，单位：bps
     */
    private int mBitrate = 64 * 1000;

    /**
     * 音频声道数
     */
    private int mAudioChannelCount = 2;

    /**
     * 启用噪声抑制（ANS）。
     */
    public boolean mEnableANS = false;

    /**
     * 启用自动增益控制（AGC），当麦克风声音小时可增益补偿，大时可衰减补偿。
     */
    public boolean mEnableAGC = false;

    /**
     * 启用 DTX，会丢弃没有说话的声音帧，降低功耗和带宽。
     * 如果推 CDN 流，DTX 将被关闭
     */
    private boolean mEnableDTX = true;

    /**
     * 启用语音活动检测（VAD）。启用此接口会损伤音乐性能。
     */
    private boolean mEnableVAD = false;

    /**
     * 流量控制，开启后，SDK 将在网络不理想的时候根据优先级丢帧或降低码率。
     */
    private boolean mEnableTrafficControl = false;

    /**
     * 开启在 USB 连接的外部音频设备上进行回声消除。
     */
    private boolean mEnableAECWhenHeadsetDetected = false;

    /**
     * 播放延迟模式
     */
    private int mLatencyMode = 4;

    /**
     * 是否优选播放超低延迟流(RTC 流)
     * 如果推 CDN 流，优选播放将被关闭
     */
    private boolean mPreferPlayUltraSource = true;

    /**
     * 音频设备模式（SDK 取值）
     */
    private int mAudioDeviceMode = 2;

    /**
     * 是否使用混流模式
     */
    private boolean isMixStreamMode;
    /**
     * 混流地址，{@link #isMixStreamMode} 为 true 时需要设置 URL
     */
    private String mMixStreamUrl;

    /**
     * 是否支持 CDN
     */
    private boolean mSupportCDN;

    /**
     * 根据配置初始化类
     *
     * @param profileType 配置类型
     * @return 房间配置
     */
    public static ZegoChatroomLiveConfig liveConfigOfProfile(int profileType) {

        ZegoChatroomLiveConfig config = new ZegoChatroomLiveConfig();
        // An unknown profileType falls through to default, and the result matches profile 2 (64000
        // bps, two channels, DTX on).
        switch (profileType) {
            case 0:
                // 16K 单声道
                config.mBitrate = 16 * 1000;
                config.mAudioChannelCount = 1;
                config.mEnableANS = true;
                config.mEnableAGC = true;
                // Profile 0 is the only preset that enables VAD.
                config.mEnableVAD = true;
                config.mEnableTrafficControl = true;
                config.mEnableAECWhenHeadsetDetected = false;
                config.mLatencyMode = 4;
                // Profiles 0 and 1 use SDK device mode 1, while profiles 2 and 3 keep 2.
                config.mAudioDeviceMode = 1;

                // Each preset ends with setSupportCDN(false), which also turns DTX and
                // ultra-low-latency preference back on.
                config.setSupportCDN(false);
                break;
            case 1:
                // 32K 单声道
                config.mBitrate = 32 * 1000;
                config.mAudioChannelCount = 1;
                config.mEnableANS = true;
                config.mEnableAGC = true;
                config.mEnableVAD = false;
                config.mEnableTrafficControl = true;
                config.mEnableAECWhenHeadsetDetected = false;
                config.mLatencyMode = 4;
                config.mAudioDeviceMode = 1;

                config.setSupportCDN(false);
                break;
            case 2:
                // 64k 双声道
                config.mBitrate = 64 * 1000;
                config.mAudioChannelCount = 2;
                config.mEnableANS = false;
                config.mEnableAGC = false;
                config.mEnableVAD = false;
                config.mEnableTrafficControl = false;
                config.mEnableAECWhenHeadsetDetected = false;
                config.mLatencyMode = 4;
                config.mAudioDeviceMode = 2;

                config.setSupportCDN(false);
                break;
            case 3:
                // 128k 双声道
                config.mBitrate = 128 * 1000;
                config.mAudioChannelCount = 2;
                config.mEnableANS = false;
                config.mEnableAGC = false;
                config.mEnableVAD = false;
                config.mEnableTrafficControl = false;
                config.mEnableAECWhenHeadsetDetected = false;
                config.mLatencyMode = 4;
                config.mAudioDeviceMode = 2;

                config.setSupportCDN(false);
                break;

            default:
                break;
        }

        return config;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public void setBitrate(int mBitrate) {
        // Setters do not validate input; zero or negative values are stored as given.
        this.mBitrate = mBitrate;
    }

    public int getAudioChannelCount() {
        return mAudioChannelCount;
    }

    public void setAudioChannelCount(int mAudioChannelCount) {
        this.mAudioChannelCount = mAudioChannelCount;
    }

    public boolean isEnableDTX() {
        return mEnableDTX;
    }

    public boolean isEnableVAD() {
        return mEnableVAD;
    }

    public boolean isEnableTrafficControl() {
        return mEnableTrafficControl;
    }

    public boolean isEnableAECWhenHeadsetDetected() {
        return mEnableAECWhenHeadsetDetected;
    }

    public int getLatencyMode() {
        return mLatencyMode;
    }

    public void setLatencyMode(int latencyMode) {
        this.mLatencyMode = latencyMode;
    }

    public boolean isMixStreamMode() {
        return isMixStreamMode;
    }

    public void setMixStreamMode(boolean mixStreamMode) {
        // The mode and mMixStreamUrl are independent; nothing checks that a URL is set when the
        // mode is true.
        isMixStreamMode = mixStreamMode;
    }

    public boolean isPreferPlayUltraSource() {
        return mPreferPlayUltraSource;
    }

    public int getAudioDeviceMode() {
        // Maps back to the setter's scale: SDK 2 gives 0, and any other value gives 1. For
        // example, after setAudioDeviceMode(0) the stored value is 2, so this returns 0; preset 0
        // stores 1, so it returns 1.
        if (mAudioDeviceMode != 2) {
            return 1;
        }
        return 0;
    }

    public int getZegoAudioDeviceMode() {
        return mAudioDeviceMode;
    }

    // 0 对应 SDK 取值 2，1 对应 SDK 取值 1，其他值忽略
    public void setAudioDeviceMode(int mAudioDeviceMode) {
        // Inputs other than 0 and 1, such as 5, leave the current value unchanged.
        switch (mAudioDeviceMode){
            case 0:
                this.mAudioDeviceMode = 2;
                break;
            case 1:
                this.mAudioDeviceMode = 1;
                break;
        }
    }

    public void setMixStreamUrl(String url) {
        this.mMixStreamUrl = url;
    }

    public String getMixStreamUrl() {
        return mMixStreamUrl;
    }

    public boolean isSupportCDN() {
        return mSupportCDN;
    }

    /**
     * 内部逻辑会根据该设置修改一些参数
     * @param mSupportCDN true：开启 false：关闭
     */
    public void setSupportCDN(boolean mSupportCDN) {
        this.mSupportCDN = mSupportCDN;
        // For example, setSupportCDN(true) turns both DTX and preferring ultra-low-latency
        // playback off, and setSupportCDN(false) turns both back on.
        this.mEnableDTX = !mSupportCDN;
        this.mPreferPlayUltraSource = !mSupportCDN;
    }

    @Override
    public String toString() {
        return "ZegoChatroomLiveConfig{" +
                "mEnableANS=" + mEnableANS +
                ", mEnableAGC=" + mEnableAGC +
                ", mBitrate=" + mBitrate +
                ", mAudioChannelCount=" + mAudioChannelCount +
                ", mLatencyMode=" + mLatencyMode +
                ", mEnableDTX=" + mEnableDTX +
                ", mEnableVAD=" + mEnableVAD +
                ", mEnableTrafficControl=" + mEnableTrafficControl +
                ", mEnableAECWhenHeadsetDetected=" + mEnableAECWhenHeadsetDetected +
                ", mPreferPlayUltraSource=" + mPreferPlayUltraSource +
                ", mAudioDeviceMode=" + mAudioDeviceMode +
                ", isMixStreamMode=" + isMixStreamMode +
                ", mMixStreamUrl=" + mMixStreamUrl +
                '}';
    }
}
