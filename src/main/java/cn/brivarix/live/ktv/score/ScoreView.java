/*
 * Draws a score from pitch blocks. setPitchWordList lays out the reference WaveWords as rectangles
 * and sums their widths into mMaxArea. Each call to setCurrWordIndex, given the time, word index
 * and level, stretches the previous recorded block to that time and adds its horizontal overlap
 * with its reference word to mBothArea. It then opens a new block. onDraw shows the overlap as a
 * score out of 10000.
 */
package cn.brivarix.live.ktv.score;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ScoreView extends View {

    private List<WaveWord> mRecordList;;
    private List<WaveWord> mPitchWordList = new ArrayList<>();

    private int mCurrentWordIndex;
    private WaveWord mCurrWord;
    private int mPos;
    private int mBlockHei = 12;//块的高度
    private int mHeiOffset = 12;
    private Paint mPitchPaint = null;
    private int mOffset = 0;//偏移
    private int mMaxArea = 0;
    private int mBothArea = 0;

    public ScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPitchPaint = new Paint();
        mPitchPaint.setTextSize(100.0f);
        mRecordList = new ArrayList<>();
    }


    /**
     * Uses five time units per pixel, shifted right by 300, and a higher position gives a higher
     * row. startTime 1000, lastTime 2000 and position 6 give left 500, width 200 and top (int)(15
     * / 1.5) * 12 = 120.
     */
    public void calcDrawRect(WaveWord word) {
        int width = (word.lastTime - word.startTime) / 5;
        int left = word.startTime / 5 + 300;
        int top = ((int) ((21 - word.position) / 1.5)) * mBlockHei;
        word.drawRect = new Rect(left, top, left + width, top + mBlockHei);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no reference blocks, mMaxArea is 0 and the division below would fail.
        if (mMaxArea == 0) return;
        mPitchPaint.setColor(getContext().getResources().getColor(android.R.color.holo_green_light));
        // An overlap of 150 out of 300 pixels draws 5000.
        canvas.drawText(mBothArea * 10000 / mMaxArea + "分", 0, 500, mPitchPaint);
    }

    public void drawPitchBlock(Canvas canvas,int index) {
    }


    // whether either horizontal edge lies inside the view's width
    public boolean isNeedDraw(int recordLeft, int recordRight) {
        int wid = getWidth();
        return (recordLeft > 0 && recordLeft < wid || recordRight > 0 && recordRight < wid);
    }

    public void drawRecordBlock(Canvas canvas) {
    }

    public void setPitchWordList(List<WaveWord> wordList) {
        mPitchWordList.clear();
        mMaxArea = 0;
        mBothArea = 0;
        mCurrWord = null;

        if (wordList != null) {
            mPitchWordList.addAll(wordList);
        }

        if (mPitchWordList == null || mPitchWordList.size() == 0) return;

        int wordCount = mPitchWordList.size();
        for (int i = 0; i < wordCount; i++) {
            calcDrawRect(mPitchWordList.get(i));
            // Only widths count, so the maximum is the total reference width in pixels.
            mMaxArea += mPitchWordList.get(i).drawRect.width();
        }

    }


    public void setBothArea(int totalArea) {
        // This is the inverse of the drawn score: 5000 with mMaxArea 300 sets the overlap to 150.
        mBothArea = totalArea * mMaxArea / 10000;

    }


    public void setCurrWordIndex(long timer, int index, int level) {
        mCurrentWordIndex = index;
        mOffset = (int) (timer / 5);
        if (mCurrWord != null) {
            mCurrWord.lastTime = (int) timer;
            calcDrawRect(mCurrWord);
            // Compared with the reference word stored on the block, not the new index.
            WaveWord currWord = mPitchWordList.get(mCurrWord.wordIndex);
            // Overlap counts only when the levels match and the rectangles intersect, and it is
            // measured as their shared horizontal span.
            if (currWord.level == mCurrWord.level && Rect.intersects(mCurrWord.drawRect, currWord.drawRect)) {
                int startx = Math.max(mCurrWord.drawRect.left, currWord.drawRect.left);
                int endx = Math.min(mCurrWord.drawRect.right, currWord.drawRect.right);
                mBothArea += endx - startx;
            }
        }

        mCurrWord = null;
        // A level outside 0..11 leaves no open block, so that interval adds no overlap.
        if (isLevelValid(level)) {
            WaveWord word = mPitchWordList.get(index);
            // A level within 3 of the target is snapped to it so it can pass the level check on
            // the next call.
            if (Math.abs(level - word.level) < 4) {
                level = word.level;
            }
            int position = PitchJni.getPosition(word.position, word.level, level);
            if (isPositionValid(position)) {
                mPos = position;
            }
            // The new block starts and ends at timer, so it has zero width until the next call
            // stretches it.
            mCurrWord = new WaveWord((int) timer, (int) timer, level, position, 0);
            mCurrWord.wordIndex = index;
            mRecordList.add(mCurrWord);
        }

        postInvalidate();
    }

    public boolean isPositionValid(int position) {
        return position >= 1 && position <= 20;
    }

    public boolean isLevelValid(int level) {
        return level >= 0 && level <= 11;
    }
}
