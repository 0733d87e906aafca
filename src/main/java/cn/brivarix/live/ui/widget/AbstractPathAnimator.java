/*
 * Builds random two-segment cubic Bézier paths that rise from a start point near the bottom of a
 * view, plus random tilt angles, using settings held in Config. Config is filled from styled
 * attributes, with resource defaults for anything not set. All instances and Config draw from one
 * static Random. Subclasses supply start and onDestroy. Config.random scales the heart size and
 * backs up the old values, and Config.restore puts them back, so restore is only meaningful after
 * random.
 */
package cn.brivarix.live.ui.widget;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import cn.brivarix.live.R;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractPathAnimator {
    protected final Config mConfig;
    /**
     * One shared generator for every instance; getRandom hands it to Config so size picks and path
     * picks come from the same sequence.
     */
    private static Random mRandom = new Random();
    /**
     * Scale choices for Config.random; with every entry 1.0 the chosen scale leaves the heart size
     * unchanged.
     */
    public final static float[] randomSize = new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};

    public AbstractPathAnimator(Config config) {
        mConfig = config;
    }

    public abstract void onDestroy();

    public Path createPath(AtomicInteger currentSize, View point, int level) {
        Random random = mRandom;
        // Random.nextInt throws IllegalArgumentException unless its bound is positive, so xRand
        // and animLengthRand must both be at least 1.
        final int xRand = random.nextInt(mConfig.xRand);
        final int xRand1 = random.nextInt(mConfig.xRand);
        final int h = point.getHeight();
        final int startY = h - mConfig.initY;
        final int yOffsetRand = random.nextInt(mConfig.animLengthRand);
        // Total rise grows with currentSize and level. For example, currentSize 2, level 1,
        // animLength 100 and a random part of 30 give 30 + 100 + 30 = 160 px. With bezierFactor 4
        // that makes x = 40. A bezierFactor of 0 throws ArithmeticException.
        final int yOffset = (currentSize.intValue() * 15) + (level * mConfig.animLength) + yOffsetRand;
        final int x = yOffset / mConfig.bezierFactor;
        final int xPointFactor = mConfig.xPointFactor;
        // Despite the names, both values are y coordinates: _2ndX is the end height and _2ndY the
        // midpoint height.
        int _2ndX = startY - yOffset;
        int _2ndY = startY - yOffset / 2;
        Path path = new Path();
        // With h 900 and initY 100, startY is 800. With yOffset 160, the first curve ends at y 720
        // and the second at y 640, each at a random x shifted by xPointFactor.
        path.moveTo(mConfig.initX, startY);
        path.cubicTo(mConfig.initX, startY - x, xRand + xPointFactor, _2ndY + x, xRand + xPointFactor, startY - yOffset / 2);
        // Starts a second contour at the first curve's end point, so the path holds two separate
        // cubic pieces rather than one joined stroke.
        path.moveTo(xRand + xPointFactor, startY - yOffset / 2);
        path.cubicTo(xRand + xPointFactor, _2ndY - x, xRand1 + xPointFactor, _2ndX + x, xRand1 + xPointFactor, _2ndX);
        return path;
    }

    public abstract void start(View target, ViewGroup container);

    static Random getRandom() {
        return mRandom;
    }

    public float randomRotation() {
        final float r = mRandom.nextFloat();
        // nextFloat is in [0, 1), so the angle falls in [-14.3, 14.3) degrees.
        return r * 28.6f - 14.3f;
    }

    public static class Config {
        public int animDuration;
        public int animLength;
        public int animLengthRand;
        public int bezierFactor;
        public int heartHeight;
        public int heartWidth;
        public int initX;
        public int initY;
        public int xPointFactor;
        public int xRand;
        private int bakHeartWidth;
        private int bakHeartHeigth;

        /**
         * Dimensions come back as float pixels and are truncated to int. bezierFactor and
         * animDuration are read as plain integers. Each attribute not set in XML falls back to the
         * matching resource value.
         */
        static Config fromTypeArray(TypedArray typedArray) {
            Config config = new Config();
            Resources res = typedArray.getResources();
            config.initX = (int) typedArray.getDimension(R.styleable.brivarix_HeartLayout_initX, res.getDimensionPixelOffset(R.dimen.brivarix_heart_anim_init_x));
            config.initY = (int) typedArray.getDimension(R.styleable.brivarix_HeartLayout_initY, res.getDimensionPixelOffset(R.dimen.brivarix_heart_anim_init_y));
            config.xRand = (int) typedArray.getDimension(R.styleable.brivarix_HeartLayout_xRand, res.getDimensionPixelOffset(R.dimen.brivarix_heart_anim_bezier_x_rand));
            config.animLength = (int) typedArray.getDimension(R.styleable.brivarix_HeartLayout_animLength, res.getDimensionPixelOffset(R.dimen.brivarix_heart_anim_length));
            config.animLengthRand = (int) typedArray.getDimension(R.styleable.brivarix_HeartLayout_animLengthRand, res.getDimensionPixelOffset(R.dimen.brivarix_heart_anim_length_rand));
            config.bezierFactor = typedArray.getInteger(R.styleable.brivarix_HeartLayout_bezierFactor, res.getInteger(R.integer.brivarix_heart_anim_bezier_factor));
            config.xPointFactor = (int) typedArray.getDimension(R.styleable.brivarix_HeartLayout_xPointFactor, res.getDimensionPixelOffset(R.dimen.brivarix_heart_anim_x_point_factor));
            config.heartWidth = (int) typedArray.getDimension(R.styleable.brivarix_HeartLayout_heart_width, res.getDimensionPixelOffset(R.dimen.brivarix_heart_size_width));
            config.heartHeight = (int) typedArray.getDimension(R.styleable.brivarix_HeartLayout_heart_height, res.getDimensionPixelOffset(R.dimen.brivarix_heart_size_height));
            config.animDuration = typedArray.getInteger(R.styleable.brivarix_HeartLayout_anim_duration, res.getInteger(R.integer.brivarix_anim_duration));
            return config;

        }

        /**
         * The backup is overwritten on every call, so calling this twice without restore in
         * between saves the already scaled size as the backup.
         */
        public void random() {
            bakHeartWidth = heartWidth;
            bakHeartHeigth = heartHeight;
            float scale = randomSize[getRandom().nextInt(randomSize.length)];
            heartWidth = (int) (heartWidth * scale);
            heartHeight = (int) (heartHeight * scale);
        }

        /**
         * Before any call to random, the backups are 0, so restore would set both sizes to 0.
         */
        public void restore() {
            heartWidth = bakHeartWidth;
            heartHeight = bakHeartHeigth;
        }
    }
}
