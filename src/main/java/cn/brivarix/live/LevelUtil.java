/*
 * Timing and pitch helpers for KTV scoring. They find the WaveWord and lyric line at a timestamp,
 * award per-frame points, and compute each line's attainable total. calculate stores that total on
 * each LyricObject so that summed getScore points can be compared against it, which means both use
 * the WaveWord time units.
 */
package cn.brivarix.live;

import cn.brivarix.live.ktv.score.LyricObject;
import cn.brivarix.live.ktv.score.LyricReader;
import cn.brivarix.live.ktv.score.LyricWord;
import cn.brivarix.live.ktv.score.WaveWord;
import cn.brivarix.live.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LevelUtil {

    private static final String TAG = "LevelUtil";
    /**
     * Upper limit on the points a single getScore call can award.
     */
    private static final int LINE_TOTAL_SCORE = 50;


    /**
     * Sets each line's totalScore to the summed duration of the WaveWords that fit inside it, and
     * returns the sum for the song. If either list is null or empty, it returns 0 and leaves every
     * line untouched.
     */
    public static int calculate(List<WaveWord> waveWords, LinkedList<LyricObject> list){

        int res = 0;
        if (waveWords == null || waveWords.isEmpty() || list == null || list.isEmpty()){
            return res;
        }

        for (LyricObject lyricObject : list) {
            /** 计算当前分数 */
            lyricObject.totalScore = calculateCurrentLineScore(lyricObject.begintime, lyricObject.endtime, waveWords);
            res += lyricObject.totalScore;
        }

        return res;
    }

    private static int calculateCurrentLineScore(long startTime, long endTime, List<WaveWord> waveWords) {

        int res = 0;

        for (WaveWord waveWord : waveWords) {
            // Only words lying wholly inside the line count, so a word that straddles begintime or
            // endtime adds nothing.
            if (waveWord.startTime >= startTime && waveWord.lastTime <= endTime) {
                res += waveWord.duration;
                LogUtils.d(TAG ,"startTime=" + startTime + ",endTime = " + endTime + ",waveWord starttiem = " + waveWord.startTime +
                        ",endtime=" + waveWord.lastTime + ",duration:" + waveWord.duration);
            }
        }

        return res;
    }

    /**
     * Returns the first line whose last word ends after ts, so a gap between lines yields the next
     * line. Lines without words are skipped, and the result is null once ts passes every line.
     */
    public static LyricObject getCurrentLineLyricObject(long ts, LinkedList<LyricObject> list) {

        if (list == null) {
            return null;
        }

        for (int i = 0; i < list.size(); i++) {

            LyricObject item = list.get(i);
            ArrayList<LyricWord> wordList = item.wordList;
            if (wordList != null && !wordList.isEmpty() && wordList.get(wordList.size() - 1).endTime > ts) {
                return item;
            }
        }

        return null;
    }

    /**
     * Awards the time since the word began, capped at 50, when the sung level is within 3 of the
     * target. A word starting at 1000 gives 30 at 1030 and 50 at 1080; a difference of 4 or more,
     * or a level of -1, gives 0.
     */
    public static int getScore(int level, long tempTimeStamp, WaveWord waveWord) {
        if (level == -1) {
            return 0;
        }
        int res = 0;
        /** 计算两个level的差距 */
        if (Math.abs(waveWord.level - level) < 4) {
            if (tempTimeStamp - waveWord.startTime >= LINE_TOTAL_SCORE) {
                res = LINE_TOTAL_SCORE;
            } else {
                res = (int) (tempTimeStamp - waveWord.startTime);
            }
        } else {
            res = 0;
        }

        return res;
    }

    /**
     * Returns the first word whose inclusive startTime..lastTime range holds timeStamp, or null if
     * none does; the list must not be null.
     */
    public static WaveWord getWaveWord(List<WaveWord> waveWords, long timeStamp) {

        for (int i = 0; i < waveWords.size(); i++) {
            WaveWord item = waveWords.get(i);
            if (item.startTime <= timeStamp && timeStamp <= item.lastTime) {
                return item;
            }
        }

        return null;
    }

    /**
     * True while timeStamp is before the end of the line's last word; false for a null line or one
     * without words.
     */
    public static boolean interest(LyricObject lyricObject, long timeStamp) {

        if (lyricObject == null || lyricObject.wordList == null || lyricObject.wordList.isEmpty() || lyricObject.wordList.get(lyricObject.wordList.size() - 1).endTime <= timeStamp) {
            return false;
        }

        return true;
    }

    /**
     * Performs exactly the same test as interest.
     */
    public static boolean  isEnd(long timeStamp, LyricObject lyricObject) {

        if (lyricObject == null || lyricObject.wordList == null || lyricObject.wordList.isEmpty() || lyricObject.wordList.get(lyricObject.wordList.size() - 1).endTime <= timeStamp) {
            return false;
        }

        return true;
    }

    /**
     * 记得异步处理
     */

    public static List<WaveWord> parseMel(File melFile){

        // Blocking read of the pitch file; if an IOException occurs, the list comes back empty
        // rather than null.
        List<WaveWord> waveWords = new ArrayList<>();
        try {
            waveWords.addAll(LyricReader.LoadPitch(melFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return waveWords;
    }
}
