/*
 * Holds four reverb values and copies them one-to-one into the SDK's ZegoAudioReverbParam. The
 * preset factories differ only in room size and dry/wet ratio; all four use reverberance 0.03 and
 * damping 0.25. Fields are public and unchecked, so callers may set any float. Because the copied
 * values are primitives, changing the config after conversion does not affect a param that was
 * already produced.
 */
package com.zego.chatroom.config;

import com.zego.zegoavkit2.audioprocessing.ZegoAudioReverbParam;

/**
 * 音频混响的配置信息
 */
public class ZegoChatroomAudioReverbConfig {
    /**
     * 房间大小
     */
    public float mRoomSize;
    /**
     * 余响
     */
    public float mReverberance;
    /**
     * 高频阻抗
     */
    public float mDamping;
    /**
     * 干湿比
     */
    public float mDryWetRatio;

    /**
     * 获取演唱会的参数
     * @return 演唱会的参数
     */
    public static ZegoChatroomAudioReverbConfig configWithModeConcertHall() {
        // Each factory returns a new instance, so callers can tweak one preset without affecting
        // the others.
        ZegoChatroomAudioReverbConfig config = new ZegoChatroomAudioReverbConfig();
        config.mRoomSize = 0.8f;
        config.mReverberance = 0.03f;
        config.mDamping = 0.25f;
        config.mDryWetRatio = 1.1f;
        return config;
    }

    /**
     * 获取大房间的参数
     * @return 大房间的参数
     */
    public static ZegoChatroomAudioReverbConfig configWithModeLargeRoom() {
        ZegoChatroomAudioReverbConfig config = new ZegoChatroomAudioReverbConfig();
        config.mRoomSize = 0.65f;
        config.mReverberance = 0.03f;
        config.mDamping = 0.25f;
        config.mDryWetRatio = 0.94f;
        return config;
    }

    /**
     * 获取房间的参数
     * @return 房间的参数
     */
    public static ZegoChatroomAudioReverbConfig configWithModeRoom() {
        ZegoChatroomAudioReverbConfig config = new ZegoChatroomAudioReverbConfig();
        config.mRoomSize = 0.6f;
        config.mReverberance = 0.03f;
        config.mDamping = 0.25f;
        config.mDryWetRatio = 2.5f;
        return config;
    }

    /**
     * 获取山谷的参数
     * @return 山谷的参数
     */
    public static ZegoChatroomAudioReverbConfig configWithModeValley() {
        ZegoChatroomAudioReverbConfig config = new ZegoChatroomAudioReverbConfig();
        config.mRoomSize = 0.85f;
        config.mReverberance = 0.03f;
        config.mDamping = 0.25f;
        config.mDryWetRatio = 0.92f;
        return config;
    }

    /**
     * 生成 ZegoAudioReverbParam
     * @return ZegoAudioReverbParam
     */
    public ZegoAudioReverbParam convertToAudioReverbParam() {
        // The copy reads the fields at call time; convert again after any change.
        ZegoAudioReverbParam param = new ZegoAudioReverbParam();
        param.roomSize = mRoomSize;
        param.reverberance = mReverberance;
        param.damping = mDamping;
        param.dryWetRatio = mDryWetRatio;
        return param;
    }

    @Override
    public String toString() {
        return "ZegoChatroomAudioReverbConfig{" +
                "mRoomSize=" + mRoomSize +
                ", mReverberance=" + mReverberance +
                ", mDamping=" + mDamping +
                ", mDryWetRatio=" + mDryWetRatio +
                '}';
    }
}
