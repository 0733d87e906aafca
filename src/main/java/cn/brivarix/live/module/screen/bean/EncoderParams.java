/*
 * Carries the settings of one screen recording from where they are set to the encoders that read
 * them. H264EncodeConsumer.prepare reads the frame size, quality and frame rate to build its video
 * format. The audio values are plain ints, stored and returned as given, with no checks or links
 * between them. Only the quality and the frame rate have defaults, so every other field stays null
 * or zero until it is set.
 */
package cn.brivarix.live.module.screen.bean;

import cn.brivarix.live.module.screen.model.H264EncodeConsumer;

/**
 * Settings of one screen recording: the mp4 path, the video size, bit rate and frame rate, and
 * the PCM format of the audio handed in.
 */
public class EncoderParams {
    /**
     * Null until set; nothing in this class checks it.
     */
    private String videoPath;
    /**
     * Width and height stay 0 until set, and prepare passes them unchanged into the AVC format and
     * the bit-rate product, so a 0 there gives a bit rate of 0.
     */
    private int frameWidth;
    private int frameHeight;
    /**
     * MIDDLE is 0.2 bits per pixel per frame: with 1280 by 720 at the 20 fps default, prepare asks
     * for 0.2 × 20 × 1280 × 720 = 3,686,400 bits per second.
     */
    private H264EncodeConsumer.Quality bitRateQuality = H264EncodeConsumer.Quality.MIDDLE;
    private H264EncodeConsumer.FrameRate frameRateDegree = H264EncodeConsumer.FrameRate._20fps;
    private int audioBitrate;
    private int audioSampleRate;
    /**
     * Stored apart from audioChannelCount; setting one does not update the other.
     */
    private int audioChannelConfig;
    private int audioChannelCount;
    private int audioFormat;
    private int audioSouce;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
    }

    public H264EncodeConsumer.Quality getBitRateQuality() {
        return bitRateQuality;
    }

    public void setBitRateQuality(H264EncodeConsumer.Quality bitRateQuality) {
        this.bitRateQuality = bitRateQuality;
    }

    public H264EncodeConsumer.FrameRate getFrameRateDegree() {
        return frameRateDegree;
    }

    public void setFrameRateDegree(H264EncodeConsumer.FrameRate frameRateDegree) {
        this.frameRateDegree = frameRateDegree;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public int getAudioChannelConfig() {
        return audioChannelConfig;
    }

    public void setAudioChannelConfig(int audioChannelConfig) {
        this.audioChannelConfig = audioChannelConfig;
    }

    public int getAudioChannelCount() {
        return audioChannelCount;
    }

    public void setAudioChannelCount(int audioChannelCount) {
        this.audioChannelCount = audioChannelCount;
    }

    public int getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(int audioFormat) {
        this.audioFormat = audioFormat;
    }

    public int getAudioSouce() {
        return audioSouce;
    }

    public void setAudioSouce(int audioSouce) {
        this.audioSouce = audioSouce;
    }
}
