package org.libpag;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Test-side stand-in for libpag's PAGPlayer, whose members are bound to libpag's native library
 * (absent on the JVM host). Robolectric can't shadow it: its obfuscated constructors keep copies of
 * `this` on the stack across the super call, which Robolectric's instrumentation can't split. On the
 * test class path this class comes before the AAR's, so PAGView builds and the project's code runs;
 * it draws nothing. Only the members PAGView calls.
 */
public class PAGPlayer {

    private PAGComposition composition;
    private PAGSurface surface;
    private final Matrix matrix = new Matrix();
    private double progress;
    private boolean videoEnabled = true;
    private boolean cacheEnabled = true;
    private boolean useDiskCache;
    private float cacheScale = 1;
    private float maxFrameRate = 60;
    private int scaleMode = PAGScaleMode.LetterBox;

    public PAGComposition getComposition() {
        return composition;
    }

    public void setComposition(PAGComposition composition) {
        this.composition = composition;
    }

    public PAGSurface getSurface() {
        return surface;
    }

    public void setSurface(PAGSurface surface) {
        this.surface = surface;
    }

    public boolean videoEnabled() {
        return videoEnabled;
    }

    public void setVideoEnabled(boolean value) {
        videoEnabled = value;
    }

    public boolean cacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean value) {
        cacheEnabled = value;
    }

    public boolean useDiskCache() {
        return useDiskCache;
    }

    public void setUseDiskCache(boolean value) {
        useDiskCache = value;
    }

    public float cacheScale() {
        return cacheScale;
    }

    public void setCacheScale(float value) {
        cacheScale = value;
    }

    public float maxFrameRate() {
        return maxFrameRate;
    }

    public void setMaxFrameRate(float value) {
        maxFrameRate = value;
    }

    public int scaleMode() {
        return scaleMode;
    }

    public void setScaleMode(int value) {
        scaleMode = value;
    }

    public Matrix matrix() {
        return new Matrix(matrix);
    }

    public void setMatrix(Matrix value) {
        matrix.set(value);
    }

    public long duration() {
        return 0;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double value) {
        progress = value;
    }

    public long currentFrame() {
        return 0;
    }

    public void prepare() {
    }

    public boolean flush() {
        return false;
    }

    public RectF getBounds(PAGLayer layer) {
        return new RectF();
    }

    public PAGLayer[] getLayersUnderPoint(float x, float y) {
        return new PAGLayer[0];
    }
}
