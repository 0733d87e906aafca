/*
 * Holds one pitch block, with its times, level, row position, word index and the rectangle
 * ScoreView computes for it, as public fields that are read and written directly.
 */
package cn.brivarix.live.ktv.score;

import android.graphics.Rect;

public class WaveWord {
    public Rect drawRect;
    public int lastTime;
    public int level;
    public int nextStartTime;
    public int position;
    public int startTime;
    public int wordIndex;
    public int duration;

    public WaveWord() {
        drawRect = null;
        // Set to -1 in both constructors; ScoreView sets it on recorded blocks to the reference
        // word they are measured against.
        wordIndex = -1;
        duration = 0;
        lastTime = 0;
        level = 0;
        nextStartTime = 0;
        position = 0;
        startTime = 0;
    }

    public WaveWord(int startTime, int lastTime, int level, int position, int duration) {
        // drawRect stays null until ScoreView.calcDrawRect sets it.
        drawRect = null;
        nextStartTime = 0;
        wordIndex = -1;
        this.startTime = startTime;
        this.lastTime = lastTime;
        this.level = level;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "WaveWord{" +
                "drawRect=" + drawRect +
                ", lastTime=" + lastTime +
                ", level=" + level +
                ", nextStartTime=" + nextStartTime +
                ", position=" + position +
                ", startTime=" + startTime +
                ", wordIndex=" + wordIndex +
                ", duration=" + duration +
                '}';
    }
}
