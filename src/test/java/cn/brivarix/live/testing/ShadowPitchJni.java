package cn.brivarix.live.testing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.brivarix.live.ktv.score.PitchJni;

/**
 * The KTV pitch scorer (PitchJni) on the JVM host: its native library libscore.so is absent, so
 * under Robolectric a plain Java one stands in. getPitch reads 16-bit little-endian mono PCM and
 * finds the strongest period by autocorrelation (0 for quiet input), hz2level gives the note
 * within its octave (0 = C … 11 = B, -1 for no pitch), getPosition moves the target's position by
 * the distance of the sung level from the target level. Registered in robolectric.properties.
 */
@Implements(value = PitchJni.class, isInAndroidSdk = false)
public class ShadowPitchJni {

    private static float sampleRate;
    private static double quiet;

    @Implementation
    protected static void __staticInitializer__() {
        // System.loadLibrary("score"): the library is not there
    }

    @Implementation
    protected static void create(float rate, double threshold) {
        sampleRate = rate;
        quiet = threshold;
    }

    @Implementation
    protected static void destroy() {
        sampleRate = 0;
    }

    @Implementation
    protected static float getPitch(byte[] data) {
        int n = data.length / 2;
        if (sampleRate <= 0 || n == 0) {
            return 0;
        }
        double[] x = new double[n];
        double energy = 0;
        for (int i = 0; i < n; i++) {
            x[i] = (short) ((data[2 * i] & 0xFF) | (data[2 * i + 1] << 8)) / 32768.0;
            energy += x[i] * x[i];
        }
        if (Math.sqrt(energy / n) < quiet / 10) {
            return 0;
        }
        int best = 0;
        double bestCorr = 0;
        for (int lag = (int) (sampleRate / 1000); lag <= Math.min(n / 2, (int) (sampleRate / 60)); lag++) {
            double c = 0;
            for (int i = 0; i + lag < n; i++) {
                c += x[i] * x[i + lag];
            }
            if (c > bestCorr) {
                bestCorr = c;
                best = lag;
            }
        }
        return best == 0 ? 0 : sampleRate / best;
    }

    @Implementation
    protected static int hz2level(float hz) {
        if (hz <= 0) {
            return -1;
        }
        long midi = Math.round(12 * Math.log(hz / 440.0) / Math.log(2)) + 69;
        return (int) Math.floorMod(midi, 12L);
    }

    @Implementation
    protected static int getPosition(int position, int targetLevel, int level) {
        return position + (level - targetLevel);
    }
}
