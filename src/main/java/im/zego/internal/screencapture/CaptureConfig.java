/*
 * Carries the settings the manager copies in on start or update; by default video and audio are
 * off, at volume 100, 16000 Hz, two channels and an empty rect.
 */
package im.zego.internal.screencapture;

import android.graphics.Rect;

/**
 * screen capture config
 */
public class CaptureConfig {
    public boolean captureVideo;
    public boolean captureAudio;
    public int applicationVolume;
    public int sampleRate;
    public int channel;
    /**
     * Package-private, unlike the other fields, so only code in this package can set the capture
     * region.
     */
    Rect captureRect;
    public int captureOrientation;

    public CaptureConfig(){
        captureVideo = false;
        captureAudio = false;
        applicationVolume = 100;
        sampleRate = 16000;
        channel = 2;
        captureRect = new Rect(0,0,0,0);
        captureOrientation = 0;
    }
}
