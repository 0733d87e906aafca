/*
 * Renders scrolling karaoke lyrics onto a Canvas and keeps their position in step with a player
 * clock. The host view sets the sizes, the lyric list, a background rect and an IPlayerCallback,
 * then calls draw once per frame. Each frame picks one of three paths: live, word by word, or
 * plain two-line mode. In the first two paths a calculate step reads the clock, and selectIndex
 * moves the current line and word before the drawing method paints. Fields shared across frames
 * (mOffsetY, countF, mTempWordLine, mTempLine and the skip flags) carry the scroll position and
 * the highlight progress from one frame to the next.
 */
package cn.brivarix.live.ktv.score;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.evvovo.common.R;

public class LyricDrawer {
    public static final float WORD_SIZE_NORMAL = 44;// 文字正常大小
    public static final float WORD_SIZE_LIGHT = 44;// 文字高亮大小
    /**
     * Frame period in milliseconds; the highlight mask advances one step per draw call on the
     * assumption that draw runs about this often.
     */
    public static final int REFRESH_TIME = 30;// 重绘间隔时间
    public List<LyricObject> mLyricList = null;// 歌词列表，包括歌词显示信息（时间、文字内容等）
    /**
     * Vertical gap between lyric rows; together with mWordSize it gives the row pitch (mWordSize +
     * mInterval) used for every y position.
     */
    public int mInterval = 28;
    /**
     * Extra upward shift applied to rows flagged mIsPart, so a section line sits closer to the
     * line above it.
     */
    public int mIntervalPart = 28;
    private Paint mPaintNormal = new Paint();// 普通文字画笔
    private Paint mPaintLight = new Paint();// 高亮文字画笔
    /**
     * SRC_IN keeps the source only where the destination already has pixels, so a rectangle drawn
     * with it tints just the text already painted inside the layer.
     */
    private PorterDuffXfermode mMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    /**
     * Highlight rectangle whose right edge marks how far the current line has been sung.
     */
    private RectF mMaskR = new RectF();
    /**
     * Bounds of the offscreen layer that isolates the current line, so the SRC_IN mask cannot tint
     * anything outside it.
     */
    private RectF mLayerR = new RectF();
    private Context mContext;
    private IPlayerCallback mPlayerCallback;
    private Bitmap mBg;
    /**
     * Stays null until setBgRect is called, and draw does nothing while it is null.
     */
    private Rect mRect = null;
    private int mWidth;// 文字显示区域宽度
    private int mHeigth;// 文字显示区域高度
    private float mX;// 文字显示区域中心x坐标值
    /**
     * 当前歌词索引
     */
    private int mLyricIndex = 0;// 当前歌词索引
    private boolean mUp;// 是否向上滚动
    private float mWordSize = 0; // 文字普通大小
    private float mLightSize = 0;// 文字放大后的大小
    private int mPointSize = 24;// 点的大小
    private int mHighLightColor;// 文字高亮颜色
    public boolean mIsStartDraw = false;
    private int mLyricWordIndex = 0;// 当前歌词句子中高亮字index
    private float mLyricWordLeft = 0;// 当前歌词句子的左边起点
    /**
     * Word index at which countF was last restarted; countF is only reset when mLyricWordIndex
     * moves away from this value.
     */
    private long mTempWordLine = 0;// 临时锁，控制高亮文字每个字出现的计时
    /**
     * Line index seen on the previous frame; a mismatch means a new line started, and the word
     * progress is reset.
     */
    private long mTempLine = 0;// 临时锁，控制不同行歌词清零
    /**
     * Frames elapsed within the current word; multiplied by the per-frame step it gives how far
     * into that word the mask reaches.
     */
    private int countF = 0;// 计时器
    private ArrayList<LyricWord> mTempListWord;// 临时的歌词字母数组
    private LyricWord mTempLyricWord;// 临时的歌词字
    private LyricObject mTempLyricObject;// 临时的高亮歌词
    /**
     * 滚动计时器
     */
    private long mTime = 0;// 滚动时间
    /**
     * Scroll offset added to every row's y; calculate decreases it, which moves the text upward.
     */
    private float mOffsetY;// 滚动y坐标
    private boolean mIsDragging;// 是否在拖动进度条
    /**
     * 卡拉OK
     */
    private boolean mIsByWord = true;// 是否逐字，卡拉OK
    /**
     * 直播
     */
    private boolean mIsLive = false;
    /**
     * 跳转
     */
    private boolean mIsSkipping;// 是否在跳转
    private boolean mSkipReady;// 跳转是否就绪
    /**
     * Line that a pending skip lands on; while skipping, selectIndex keeps the current index at
     * least one below it.
     */
    private int mSkipIndex;// 跳转行索引
    /**
     * Clock time of the skip target in milliseconds; the countdown dots are measured against it.
     */
    private long mSkipTime;// 跳转时间
    /**
     * 倒计时
     */
    private float mCountDown;
    /**
     * 设置大小
     */
    private float mMultiple = 2f;// 开始滚动的高度除数
    /**
     * Set once, the first time the scroll speed drops below one pixel per frame while the offset
     * is nonzero.
     */
    private float lineY;// 首行下移位置
    /**
     * 上下行数
     */
    private int mLinesUp = Integer.MAX_VALUE;
    /**
     * Upper limit on the rows drawn after the current one; drawLyricByWord also caps this at two,
     * and zero hides the next line in plain mode.
     */
    private int mLinesDown = Integer.MAX_VALUE;

    public LyricDrawer(Context context) {
        init(context);
    }

    /**
     * Per-frame update for word-by-word mode: reads the clock, updates the skip countdown, eases
     * the scroll and selects the current line.
     */
    private void calculate() {
        if (mPlayerCallback != null) {
            long nowtime = mPlayerCallback.getMillisecond();
            if (mIsSkipping) {// 跳转时限制最早时间
                // While skipping, the clock is held to at most 4 s before the target, so the
                // countdown never starts above 4 and shows at most three dots.
                if (nowtime < mSkipTime - 4000L) {
                    nowtime = mSkipTime - 4000L;
                }
            }
            // Countdown in seconds, e.g. a skip time of 10000 ms at clock 7500 gives 2.5; once the
            // target has passed it is forced to 0.
            if (mSkipTime - nowtime >= 0L) {// 倒计时
                this.mCountDown = (mSkipTime - nowtime) / 1000F;
                if (mCountDown <= 0) {
                    mCountDown = 0;
                }
            } else {
                if (mCountDown != 0) {
                    mCountDown = 0;
                }
            }
            float s = getLyricSpeed();
            if (lineY == 0) {
                if (s < 1 && mOffsetY != 0) {//首行下移
                    lineY = mOffsetY + mInterval / 2;
                }
            }
            // Subtracting the speed moves the current row a fixed fraction of its remaining
            // distance toward the resting height each frame.
            setOffsetY(mOffsetY - s);
            // Shifting the clock back 350 ms makes a line become current 350 ms after its begin
            // time.
            int index = selectIndex(nowtime - 350L);// 当前歌词，与当前播放时间nowtime保持一致
            // Because selectIndex holds the index at mSkipIndex - 1 or higher while skipping, this
            // first marks the skip ready when playback sits just before the target; the flag
            // clears once the target line itself becomes current.
            if (mIsSkipping && (index == 0 || index < mSkipIndex)) {// 跳转状态完成
                mSkipReady = true;
            }
            if (mSkipReady && index == mSkipIndex) {
                mIsSkipping = false;
            }
        }
    }

    /**
     * Live mode does no scrolling or skip handling; it only keeps the current line and word in
     * step with the clock.
     */
    private void calculateLive() {
        if (mPlayerCallback != null) {
            long nowtime = mPlayerCallback.getMillisecond();
            selectIndex(nowtime - 350L);// 播放进度跟播放时间同步
        }
    }

    /**
     * 非逐字模式：画当前行和下一行
     *
     * @param canvas
     */
    private void drawLyric(final Canvas canvas) {
        // Plain mode draws at fixed baselines (60 for the current line, 135 for the next) and does
        // not use mOffsetY or word progress.
        LyricObject object;
        if (mLyricIndex < mLyricList.size()) {
            object = mLyricList.get(mLyricIndex);
            // A null entry reuses the last non-null line, so a gap in the list does not blank the
            // display.
            if (object == null) {// 歌词为空时用上一次的歌词
                object = mTempLyricObject;
            } else {
                mTempLyricObject = object;
            }
            if (object == null) {
                return;
            }
            // 画点信号或者歌词
            if ("\u25cf \u25cf \u25cf \u25cf \u25cf".equals(object.lrc)) {
                // The five-dot placeholder line is drawn with the normal paint at dot size, while
                // real lyrics use the highlight paint.
                mPaintNormal.setTextSize(mPointSize);
                canvas.drawText(object.lrc, mX, 60, mPaintNormal);
            } else {
                canvas.drawText(object.lrc, mX, 60, mPaintLight);
            }

            // 画下一行
            if (mLinesDown != 0 && mLyricIndex + 1 < mLyricList.size()) {
                LyricObject next = mLyricList.get(mLyricIndex + 1);
                mPaintNormal.setTextSize(mWordSize);
                canvas.drawText(next.lrc, mX, 135, mPaintNormal);
            }
        }
    }

    /**
     * 逐字模式：画当前行的逐字高亮（跳转时画倒计时点），再画后面的行
     *
     * @param canvas
     */
    private void drawLyricByWord(final Canvas canvas) {
        if (mLyricIndex < mLyricList.size()) {
            LyricObject object = mLyricList.get(mLyricIndex);
            if (object == null) {
                object = mTempLyricObject;
            } else {
                mTempLyricObject = object;
            }
            if (object != null) {
                ArrayList<LyricWord> listWord = object.wordList;
                LyricWord lyricWord;
                if (listWord == null) {
                    mLyricWordIndex = 0;
                    lyricWord = null;
                } else if (mLyricWordIndex < listWord.size() && mLyricWordIndex >= 0) {
                    if (listWord.size() == 0) {
                        return;
                    }
                    if (listWord.size() <= mLyricWordIndex) {
                        return;
                    }
                    lyricWord = listWord.get(mLyricWordIndex);
                } else if (listWord.size() == 0) {
                    mLyricWordIndex = 0;
                    lyricWord = new LyricWord("", 0);
                } else {
                    mLyricWordIndex = listWord.size() - 1;
                    lyricWord = listWord.get(mLyricWordIndex);
                }
                // If there is no word, the previous frame's word and list are reused, so the
                // timing below still has a word to work from.
                if (lyricWord == null) {
                    lyricWord = mTempLyricWord;
                } else {
                    mTempLyricWord = lyricWord;
                }
                if (listWord == null) {
                    listWord = mTempListWord;
                } else {
                    mTempListWord = listWord;
                }

                // A normal frame draws the current line with a sung-portion mask; while a skip is
                // pending, a countdown is drawn instead.
                if (!mIsSkipping) {
                    mPaintLight.setColor(Color.WHITE);
                    mPaintLight.setAlpha(204);

                    // The measurement result is discarded; the height below comes from the paint's
                    // ascent and descent at its current text size.
                    mPaintLight.measureText(object.lrc);
                    int heith = (int) (mPaintLight.descent() - mPaintLight.ascent());

                    // The row's baseline is the scroll offset plus index times row pitch, e.g.
                    // offset -200, word size 30, interval 17, index 5 gives -200 + 47 * 5 = 35.
                    float lineY = mOffsetY
                            + (mWordSize + mInterval)
                            * mLyricIndex;

                    mLayerR.left = 0;
                    mLayerR.right = mWidth;
                    mLayerR.top = lineY - heith - mInterval;
                    mLayerR.bottom = mLayerR.top + heith + 60;
                    // Everything drawn until restoreToCount goes into an offscreen layer bounded
                    // by mLayerR, where the SRC_IN rectangle can recolor only this line's glyphs.
                    int saveCount = canvas.saveLayer(mLayerR, null,
                            Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                                    | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                                    | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                                    | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                    // 画音素
                    // 画底色文字
                    setPaintColor(mPaintLight, object);
                    // Dot lines sit a dot-height below the row baseline; text lines are raised by
                    // mInterval minus 5 pixels at the enlarged size.
                    if ("\u25cf \u25cf \u25cf \u25cf \u25cf".equals(object.lrc)) {
                        mPaintLight.setTextSize(mPointSize);
                        canvas.drawText(object.lrc, mX, lineY + mPointSize, mPaintLight);
                    } else {
                        mPaintLight.setTextSize(mLightSize);
                        canvas.drawText(object.lrc, mX, lineY - mInterval + 5, mPaintLight);
                    }
                    // === 音素运动处理逻辑 begin ===
                    // 按帧数处理单词
                    // 若是第一个字或者按帧数增长
                    if (mLyricWordIndex != mTempWordLine
                            && (mLyricWordIndex == 0 || mLyricWordIndex
                            - mTempWordLine == 1 || listWord.size() == 1)) {
                        // Restart the frame counter when the word index returns to 0, advances by
                        // exactly one, or the line has only one word; a jump of more than one word
                        // leaves countF running.
                        countF = 1;
                        mTempWordLine = mLyricWordIndex;
                    }

                    /**
                     * mTempLine 记录当前行索引，换行时countF清零，
                     * 单词从头开始唱。
                     */
                    if (mTempLine != mLyricIndex) {
                        // A new line resets the word index and frame counter so the mask starts
                        // again from the line's left edge.
                        mTempLine = mLyricIndex;
                        mLyricWordIndex = 0;
                        countF = 0;
                        mIsStartDraw = true;
                    }
                    // Caps countF so the mask does not run past the current word, e.g. a word of
                    // 600 ms at frame 21 gives 630 > 600 and countF drops back to 20.
                    if (countF * 30 > lyricWord.lineTime) {// 保险
                        countF--;
                    }

                    // Number of frames the current word lasts, e.g. 600 ms / 30 = 20 frames.
                    float s = lyricWord.lineTime / (1f * REFRESH_TIME);
                    // Pixels of mask growth per frame, e.g. a word 60 px wide over 20 frames gives
                    // 3 px per frame.
                    float t = lyricWord.txtLength / s;

                    // Total measured width of all words in the line, used only when the last word
                    // is reached.
                    int wdt = 0;
                    for (int i = 0; i < listWord.size(); i++) {
                        LyricWord word = listWord.get(i);
                        wdt = (int) (wdt + word.txtLength);
                    }
                    float wordLen = 0;
                    // Width of the words already sung, from the txtLength values that selectIndex
                    // measured.
                    for (int i = 0; i < mLyricWordIndex; i++) {
                        if (i < listWord.size()) {
                            LyricWord word = listWord.get(i);
                            wordLen += word.txtLength;
                        }
                    }
                    // Mask edge = left edge of the centred line + sung words + progress into the
                    // current word, e.g. 210 + 120 + 3 * 10 = 360.
                    float maskRight = mLyricWordLeft + wordLen
                            + t * countF;
                    // On the last word the whole line width is added, so the mask extends well
                    // past the text.
                    if (mLyricWordIndex == listWord.size() - 1) {
                        maskRight = mLyricWordLeft + wordLen
                                + t * countF + wdt;
                    }

                    // Lines flagged mIsAllLine are highlighted across the full width at once.
                    if (object.mIsAllLine) {
                        maskRight = mWidth;
                    }

                    mMaskR.right = maskRight;
                    mMaskR.left = 0;
                    // The rectangle spans the glyph height plus margins above and below; only its
                    // horizontal extent shows progress.
                    mMaskR.top = lineY - heith - 12;
                    mMaskR.bottom = lineY + 31;

                    // The shared paint is switched to SRC_IN and highlight colour for this one
                    // rectangle, and its xfermode is cleared right after so later text draws
                    // normally.
                    mPaintLight.setXfermode(mMode);
                    mPaintLight.setColor(mHighLightColor);
                    // 画高亮文字
                    canvas.drawRect(mMaskR, mPaintLight);

                    // 清除paintLight
                    mPaintLight.setXfermode(null);
                    // === 音素运动处理逻辑 end ===
                    canvas.restoreToCount(saveCount);
                } else {
                    // Countdown before a skip target: three dots above 2 s, two above 1 s,
                    // otherwise one, drawn at the current row position.
                    mPaintLight.setColor(Color.WHITE);
                    float lineY = mOffsetY
                            + (mWordSize + mInterval)
                            * mLyricIndex;
                    String tip;
                    if (mCountDown > 2) {
                        tip = "\u25cf\u25cf\u25cf";
                    } else if (mCountDown > 1) {
                        tip = "\u25cf\u25cf  ";
                    } else {
                        tip = "\u25cf    ";
                    }
                    mPaintLight.setTextSize(mPointSize);
                    canvas.drawText(tip, mX, lineY, mPaintLight);
                }
                // Advanced on every frame, including countdown frames, so word progress keeps
                // moving with the draw rate.
                countF++;
                // 画下一个歌词
                int count = 0;
                // Upcoming lines are laid out by their own list index on the same row pitch, so
                // they scroll together with the current line.
                int startIndex = mLyricIndex + 1;
                // 最多画mLinesDown行，且不超过2行
                for (int i = startIndex; i < mLyricList.size(); i++) {
                    count++;
                    // Stops after mLinesDown rows and never draws more than two.
                    if (count > mLinesDown || count == 3) {
                        break;
                    }
                    LyricObject next = mLyricList.get(i);
                    setPaintColor(mPaintNormal, next);
                    mPaintNormal.setAlpha(102);
                    mPaintNormal.setTextSize(mWordSize);
                    // Baseline of upcoming line i; section lines are moved up by mIntervalPart,
                    // and the one right after the current line is drawn fully opaque.
                    float oy = mOffsetY
                            + (mWordSize + mInterval)
                            * i;
                    if (next.mIsPart) {// 分段行上移
                        if (i == mLyricIndex + 1) {
                            mPaintNormal.setAlpha(255);
                        }
                        oy -= mIntervalPart;
                    }
                    // While the first line is current, upcoming rows are pushed down by a
                    // dimension resource; otherwise they are raised by mInterval like the current
                    // line.
                    canvas.drawText(next.lrc, mX,
                            oy + (mLyricIndex == 0 ? mContext.getResources().getDimensionPixelOffset(R.dimen.brivarix_px_24_w750)
                                    : -mInterval), mPaintNormal);
                }
            }
        }
    }

    /**
     * Two-row live layout: the current line alternates between the top row, aligned left, and the
     * bottom row, aligned right, and the other row shows a neighbouring line.
     */
    private void drawLyricLive(final Canvas canvas) {
        LyricObject object;
        if (mLyricIndex < mLyricList.size()) {
            object = mLyricList.get(mLyricIndex);
            if (object == null) {
                object = mTempLyricObject;
            } else {
                mTempLyricObject = object;
            }
            if (object != null) {
                ArrayList<LyricWord> listWord = object.wordList;
                LyricWord lyricWord;
                if (listWord == null) {
                    mLyricWordIndex = 0;
                    lyricWord = null;
                } else if (mLyricWordIndex < listWord.size() && mLyricWordIndex >= 0) {
                    if (listWord.size() == 0) {
                        return;
                    }
                    if (listWord.size() <= mLyricWordIndex) {
                        return;
                    }
                    lyricWord = listWord.get(mLyricWordIndex);
                } else {
                    if (listWord.size() == 0) {
                        mLyricWordIndex = 0;
                        lyricWord = new LyricWord("", 0);
                    } else {
                        mLyricWordIndex = listWord.size() - 1;
                        lyricWord = listWord.get(mLyricWordIndex);
                    }
                }
                if (lyricWord == null) {
                    lyricWord = mTempLyricWord;
                } else {
                    mTempLyricWord = lyricWord;
                }
                if (listWord == null) {
                    listWord = mTempListWord;
                } else {
                    mTempListWord = listWord;
                }
                // The size is set before measuring, so wd and heith match the text drawn below.
                if ("\u25cf \u25cf \u25cf \u25cf \u25cf".equals(object.lrc)) {
                    mPaintLight.setTextSize(mPointSize);
                } else {
                    mPaintLight.setTextSize(mWordSize);
                }
                int wd = (int) mPaintLight.measureText(object.lrc);
                int heith = (int) (mPaintLight.descent() - mPaintLight
                        .ascent());

                // 偶数行靠左，奇数行靠右
                float left;
                // With centre alignment, x = wd / 2 puts the left edge at 0 and x = width - wd / 2
                // puts the right edge at the view edge, e.g. width 720 and text 300 give centres
                // 150 and 570.
                float top;
                // Even indices use the top row at mOffsetY; odd ones use the row one pitch lower.
                if (mLyricIndex % 2 == 0) {
                    left = wd / 2;
                    top = mOffsetY;
                } else {
                    left = mWidth - wd / 2;
                    top = mOffsetY + (mWordSize + mInterval);
                }
                // The layer covers only the current row, so the SRC_IN mask cannot tint the
                // neighbouring line drawn after restore.
                mLayerR.left = 0;
                mLayerR.right = mWidth;
                mLayerR.top = top - heith - 12;
                mLayerR.bottom = top + 12;
                int saveCount = canvas.saveLayer(mLayerR, null,
                        Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

                // 画音素
                // 画底色文字
                mPaintLight.setColor(Color.WHITE);
                // setPaintColor below resets the colour to opaque white, which overrides this
                // alpha.
                mPaintLight.setAlpha(204);
                setPaintColor(mPaintLight, object);
                mPaintLight.setShadowLayer(3f, 0f, 3f, Color.TRANSPARENT);
                canvas.drawText(object.lrc, left, top, mPaintLight);
                // === 音素运动处理逻辑 begin ===
                // 按帧数处理单词
                // 若是第一个字或者按帧数增长
                if (mLyricWordIndex != mTempWordLine
                        && (mLyricWordIndex == 0 || mLyricWordIndex
                        - mTempWordLine == 1 || listWord.size() == 1)) {
                    countF = 1;
                    mTempWordLine = mLyricWordIndex;
                }
                // As in word mode, a line change resets word progress; unlike word mode it does
                // not set mIsStartDraw.
                if (mTempLine != mLyricIndex) {
                    mTempLine = mLyricIndex;
                    mLyricWordIndex = 0;
                    countF = 0;
                }
                // Keeps countF from running past the current word's duration at 30 ms per frame.
                if (countF * 30 > lyricWord.lineTime) {// 保险
                    countF--;
                }
                // Frames the word lasts; each frame the mask grows by the word's width divided by
                // that count.
                float s = lyricWord.lineTime / (1f * REFRESH_TIME);
                float t = lyricWord.txtLength / s;
                float wordLen = 0;
                for (int i = 0; i < mLyricWordIndex; i++) {
                    if (i < listWord.size()) {
                        LyricWord word = listWord.get(i);
                        wordLen += word.txtLength;
                    }
                }
                // Mask edge starts at the text's left edge (left - wd / 2) rather than a centred
                // offset, because live rows are aligned to the sides.
                float maskRight = left - wd / 2 + wordLen + t * countF;
                if (object.mIsAllLine) {
                    maskRight = mWidth;
                }

                // When not in word-by-word mode the whole row is highlighted at once.
                mMaskR.right = mIsByWord ? maskRight : mWidth;
                mMaskR.left = 0;
                mMaskR.top = top - heith - 12;
                mMaskR.bottom = top + 12;

                mPaintLight.setXfermode(mMode);
                mPaintLight.setColor(mHighLightColor);
                // 画高亮文字
                canvas.drawRect(mMaskR, mPaintLight);

                // 清除paintLight
                mPaintLight.setXfermode(null);
                // === 音素运动处理逻辑 end ===
                countF++;
                // Restoring after the counter update composites the tinted row onto the canvas
                // before the neighbour line is drawn unmasked.
                canvas.restoreToCount(saveCount);
                //画与其他歌词不对齐的部分
                if (mLyricIndex % 2 != 0) {// 如果是奇数行
                    // With the current line on the bottom row, the top row shows the following
                    // line, or the previous one when the current line is last.
                    LyricObject next;
                    // Relies on mLyricIndex being at least 1 on the fallback path; an odd index
                    // always is.
                    if (mLyricList.size() > mLyricIndex + 1) {
                        next = mLyricList.get(mLyricIndex + 1);
                    } else {
                        next = mLyricList.get(mLyricIndex - 1);
                    }
                    setPaintColor(mPaintNormal, next);
                    mPaintNormal.setAlpha(255);
                    mPaintNormal.setShadowLayer(3f, 3f, 3f, Color.TRANSPARENT);
                    // Width is halved so the text's left edge lands at x = 0 under centre
                    // alignment.
                    int wDrawLeft = (int) mPaintNormal.measureText(next.lrc) / 2;
                    if ("\u25cf \u25cf \u25cf \u25cf \u25cf".equals(next.lrc)) {
                        mPaintNormal.setTextSize(mPointSize);
                    } else {
                        mPaintNormal.setTextSize(mWordSize);
                    }
                    canvas.drawText(next.lrc, wDrawLeft, mOffsetY, mPaintNormal);
                } else {
                    // With the current line on the top row, the following line, if any, is drawn
                    // right-aligned on the bottom row.
                    if (mLyricList.size() > mLyricIndex + 1) {
                        LyricObject newPaint = mLyricList.get(mLyricIndex + 1);
                        setPaintColor(mPaintNormal, newPaint);
                        mPaintNormal.setAlpha(255);// 文字透明度
                        mPaintNormal.setTextSize(mWordSize);
                        mPaintNormal.setShadowLayer(3f, 3f,
                                3f, Color.TRANSPARENT);

                        int wDrawLeft = (int) mPaintNormal
                                .measureText(newPaint.lrc);
                        // Places the centre half a text width in from the right edge, so the text
                        // ends at mWidth.
                        wDrawLeft = mWidth - wDrawLeft / 2;
                        canvas.drawText(newPaint.lrc, wDrawLeft, mOffsetY + (mWordSize + mInterval), mPaintNormal);
                    }
                }
            }
        }

    }

    /**
     * Resets the paint to opaque white; callers that need a different alpha set it after this
     * call.
     */
    private void setPaintColor(Paint paint, LyricObject item) {
        paint.setColor(Color.WHITE);
    }

    /**
     * Each frame dispatches by mode: live, word by word, or plain, the last drawing from the
     * current index without recalculating it.
     */
    public void draw(final Canvas canvas) {
        if (null == mRect) {
            return;
        }
        /**
         * 直播的播放条游走音素
         * */
        if (mIsLive) {
            calculateLive();
            drawLyricLive(canvas);
        } else if (mIsByWord) {
            /**
             * 拖动时不更新滚动
             * */
            if (!mIsDragging) {
                // While the user drags the progress bar, the index and scroll are frozen and only
                // the current state is redrawn.
                calculate();
            }
            drawLyricByWord(canvas);
        } else {
            drawLyric(canvas);
        }
    }

    public LyricObject getCurrLyric() {
        if (mLyricList != null) {
            if (mLyricIndex < mLyricList.size()) {
                return mLyricList.get(mLyricIndex);
            }
        }
        return null;
    }

    public List<LyricObject> getLyric() {
        return mLyricList;
    }

    public int getLyricIndex() {
        return mLyricIndex;
    }

    /**
     * Returns how far the current row sits below its resting height, divided by 6, so each frame
     * closes a sixth of the gap.
     */
    public float getLyricSpeed() {
        float line = (mOffsetY + (mWordSize + mInterval)
                * mLyricIndex);
        if (line > mHeigth / mMultiple) {
            // E.g. height 400 and multiple 2 give a rest height of 200; a row at 260 moves 10 px,
            // then about 8.3, and so on, easing to a stop.
            float speed = (line - mHeigth / mMultiple) / 6;
            return speed;
        } else {
            return 0;
        }
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    public long getTime() {
        return mTime;
    }

    public float getWordSize() {
        return mWordSize;
    }

    /**
     * Resets the list to an empty synchronized list and sets both paints to centre alignment with
     * a soft dark shadow, which the x = centre layouts rely on.
     */
    public void init(final Context context) {
        mContext = context;
        mLyricList = Collections.synchronizedList(new ArrayList<LyricObject>());
        mHighLightColor = Color.parseColor("#FFEC48");
        mPaintNormal.setTextAlign(Paint.Align.CENTER);
        mPaintNormal.setColor(Color.WHITE);// 文字颜色
        mPaintNormal.setAlpha(153);
        mPaintNormal.setAntiAlias(true);
        mPaintNormal.setShadowLayer(3f, 0f, 3f, 0x80000000);
        mPaintLight.setTextAlign(Paint.Align.CENTER);
        mPaintLight.setColor(mHighLightColor);
        mPaintLight.setAntiAlias(true);
        mPaintLight.setShadowLayer(3f, 0f, 3f, 0x80000000);
    }

    /**
     * Stores the caller's list itself, so splitLyricList later modifies that same list.
     */
    public void initLyric(List<LyricObject> list) {
        mLyricList = list;
    }

    /**
     * Builds the five-dot placeholder covering the 3 s before the given time: an empty word at 0
     * and three dot words each lasting timeline / 3 = 1000 ms.
     */
    public LyricObject initThreePoint(long time) {
        LyricObject obj = new LyricObject();
        obj.begintime = time - 3000;
        obj.timeline = 3000;
        obj.Singer = "";
        obj.Song = "";
        obj.lrc = "\u25cf \u25cf \u25cf \u25cf \u25cf";
        ArrayList<LyricWord> list = new ArrayList<LyricWord>();
        for (int i = 0; i < 4; i++) {
            long endtime;
            String word;
            if (i == 0) {
                endtime = 0;
                word = "";
            } else {
                endtime = obj.timeline / 3;
                word = "●";
            }

            list.add(new LyricWord(word, endtime));
        }
        obj.wordList = list;
        obj.lrcLength = 4;
        obj.changeWordList();
        return obj;
    }

    public boolean isSkipping() {
        return mIsSkipping;
    }

    /**
     * Recycles the background bitmap and drops the callback, after which calculate and
     * calculateLive do nothing.
     */
    public void onDestroy() {
        if (mBg != null) {
            mBg.recycle();
            mBg = null;
        }
        this.mPlayerCallback = null;
    }

    /**
     * Returns playback state to the start; the skip flags and mTempLine keep their values.
     */
    public void reSetView() {
        mTime = 0;
        mLyricWordIndex = 0;
        mLyricIndex = 0;
        countF = 0;
        mOffsetY = 0;
        mIsStartDraw = false;
    }

    /**
     * Chooses the current line as the last one whose begin time is before the given time, and
     * records word progress for that line.
     */
    public int selectIndex(long time) {
        // If time moved forward the scan resumes from the current line; if it went back (a seek),
        // it restarts from 0.
        int index = 0;
        if (mTime < time) {
            index = mLyricIndex;
        }
        mTime = time;
        int size = mLyricList.size();
        for (int i = index; i < size; i++) {
            LyricObject item = mLyricList.get(i);
            // A null entry returns 0 immediately, leaving mLyricIndex and mTime's line unchanged.
            if (item == null) {
                return 0;
            }
            if (item.begintime < mTime) {
                index++;
                // The last started line seen fixes the left edge of the centred text, which is
                // where the word mask starts.
                float at = mPaintLight.measureText(item.lrc);
                mLyricWordLeft = (mWidth - at) / 2;
                mLyricWordIndex = 0;
                // Compared with the index from before this call, so word progress is counted for
                // the line that was current when the scan began.
                if (mIsByWord && i == mLyricIndex) {
                    ArrayList<LyricWord> listWord = item.wordList;
                    if (listWord != null) {
                        for (int j = 0; j < listWord.size(); j++) {
                            LyricWord word = listWord.get(j);
                            // Counts finished words, capped at the last index so the word lookup
                            // never goes out of range.
                            if (word.endTime <= mTime) {
                                mLyricWordIndex++;
                                if (mLyricWordIndex == listWord.size()) {
                                    mLyricWordIndex--;
                                }
                            }
                            // Each word's pixel width is cached here with the highlight paint, and
                            // the drawing methods read it back.
                            float wdLen = 0f;
                            if (word.word != null) {
                                wdLen = mPaintLight.measureText(word.word);
                            }
                            word.txtLength = wdLen;
                        }
                    }
                }
            } else {
                break;
            }
        }
        // The index is one past the last started line, so stepping back gives that line; with no
        // line started it becomes -1 and is clamped to 0 below.
        index--;
        // While skipping, the index is held at one before the target, so the countdown shows on
        // the line before the target.
        if (mIsSkipping && index < mSkipIndex - 1) {
            index = mSkipIndex - 1;
        }
        mLyricIndex = index;
        if (mLyricIndex < 0) {
            mLyricIndex = 0;
            mLyricWordIndex = 0;
        }
        return mLyricIndex;
    }

    public void setBg(Bitmap mm) {
        this.mBg = mm;
    }

    public void setBgRect(Rect mm) {
        // Only the first rect is kept; later calls are ignored.
        if (mRect == null) {
            this.mRect = mm;
        }
    }

    public void setDrag(boolean isDragging) {
        this.mIsDragging = isDragging;
    }

    public boolean setFriendSongWordSize() {
        mWordSize = WORD_SIZE_NORMAL;
        mLightSize = WORD_SIZE_LIGHT;
        mPaintNormal.setTextSize(mWordSize);
        mPaintLight.setTextSize(mLightSize);
        return true;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public void setInterval() {
    }

    public void setIsByWord(boolean isByword) {
        this.mIsByWord = isByword;
    }

    /**
     * Enabling live mode widens the row gap to 36; disabling it leaves the gap as it is.
     */
    public void setIsLive(boolean l) {
        this.mIsLive = l;
        if (mIsLive) {
            mInterval = 36;
        }
    }

    public void setLines(int lines) {
        mLinesDown = mLinesUp = lines;
    }

    public void setLyric(List<LyricObject> list) {
        mLyricList = list;
    }

    public void setLyricIndex(int index) {
        this.mLyricIndex = index;
    }

    public void setMeasuredHeight(int h) {
        mHeigth = h;
    }

    public void setMeasuredWidth(int w) {
        mWidth = w;
        mX = w * 0.5f;
    }

    public void setMultiple(float multiple) {
        mMultiple = multiple;
    }

    public void setOffsetY(float y) {
        // Records whether the new offset is larger than the old one before overwriting it.
        mUp = mOffsetY < y;
        mOffsetY = y;
    }

    public void setPlayerCallback(IPlayerCallback c) {
        mPlayerCallback = c;
    }

    /**
     * Sizes come from dimension resources and are applied once; later calls return false while
     * mWordSize is nonzero.
     */
    public boolean setWordSize() {
        if (mWordSize != 0) {
            return false;
        }
        mWordSize = mContext.getResources().getDimensionPixelSize(R.dimen.brivarix_px_30_w750);
        mLightSize = mContext.getResources().getDimensionPixelSize(R.dimen.brivarix_px_44_w750);
        mPointSize = mContext.getResources().getDimensionPixelSize(R.dimen.brivarix_px_17_w750);
        mIntervalPart = mContext.getResources().getDimensionPixelSize(R.dimen.brivarix_px_4_w750);
        mInterval = mContext.getResources().getDimensionPixelSize(R.dimen.brivarix_px_17_w750);

        mPaintNormal.setTextSize(mWordSize);
        mPaintLight.setTextSize(mLightSize);
        return true;
    }

    public boolean setWordSizeLive() {
        mWordSize = 52;
        mLightSize = WORD_SIZE_LIGHT;
        mPaintNormal.setTextSize(mWordSize);
        mPaintLight.setTextSize(mLightSize);
        return true;
    }

    public boolean setWordSizeMV() {
        mWordSize = 52;
        mLightSize = 52;
        mPaintNormal.setTextSize(mWordSize);
        mPaintLight.setTextSize(mLightSize);
        mInterval = 19;
        mIntervalPart = 12;
        return true;
    }

    /**
     * Starts a skip: calculate shows the countdown to skipTime and clears the flag once the line
     * at index is current.
     */
    public void skip(int index, long skipTime) {
        this.mIsSkipping = true;
        this.mSkipIndex = index;
        this.mSkipTime = skipTime;
        this.mSkipReady = false;
    }

    /***
     * 歌词切割
     *
     * @param offset
     * @param startPosition
     * @param footerPosition
     */
    public void splitLyricList(long offset, int startPosition, int footerPosition) {

        // Keeps lines from startPosition + 1 through footerPosition + 1 inclusive, e.g. 2 and 5
        // keep indices 3 to 6, and puts a dot placeholder ending at offset in front.
        if (mLyricList != null && !mLyricList.isEmpty()) {
            // Copies the kept lines before clearing, because the clear and add below run on the
            // same list being read.
            List<LyricObject> needList = new ArrayList<>();
            int length = mLyricList.size();
            for (int i = 0; i < length; i++) {
                if (i >= startPosition + 1 && i <= footerPosition + 1) {
                    needList.add(mLyricList.get(i));
                }
            }
            mLyricList.clear();
            mLyricList.add(initThreePoint(offset));
            mLyricList.addAll(needList);
        }
    }

    public void setLines(int lineUp, int lineDown) {
        this.mLinesUp = lineUp;
        this.mLinesDown = lineDown;
    }

    /**
     * Source of the playback position in milliseconds, read once per frame by the calculate steps.
     */
    public interface IPlayerCallback {
        long getMillisecond();
    }
}
