/*
 * Holds one lyric line: its text, begin and end times, and per-word timings, plus flags and a
 * running score used while scoring a karaoke round. changeWordList turns the word durations into
 * absolute end times measured from begintime, and getTimeLine sums those durations.
 */
package cn.brivarix.live.ktv.score;

import java.io.Serializable;
import java.util.ArrayList;

public class LyricObject implements Serializable
{
    private static final long serialVersionUID = -8637287083329214184L;
    public String Song;
    public String Singer;
    public String lrc;
    public long begintime;// 开始时间
    public long endtime;// 结束时间
    public long timeline; // 单句时间长
    public long tempBeginTime;// 用来辅助计算歌词开始时间
    public float lrcLength; // 一句歌词的长度
    public boolean mIsSelected;
    public int mType;
    public ArrayList<LyricWord> wordList;
    public boolean mIsPart = false; // 表示当前歌词是否是本轮要唱的
    public boolean mIsAllLine = false; //表示当前歌词是否已经结束了全歌词评分
    public int totalScore = 0; // 总分
    
    public static final int TYPE_MINE = 0x01;
    public static final int TYPE_YOURS = 0x02;
    public static final int TYPE_OURS = 0x03;

    public LyricObject()
    {
        super();
    }

    /**
     * Builds a new word list whose end times accumulate from begintime, and replaces wordList with
     * it. With begintime 1000 and durations 300 and 200, the end times are 1300 and 1500, and
     * endtime becomes 1500 if it was 0. A null wordList becomes an empty list. New words keep
     * startTime at 0 because the constructor used leaves it unset.
     */
    public ArrayList<LyricWord> changeWordList() {
        ArrayList<LyricWord> list = new ArrayList<LyricWord>();
        tempBeginTime = begintime;
        if (wordList != null) {
            int size = wordList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    LyricWord bean = new LyricWord(wordList.get(i).word, tempBeginTime
                            + wordList.get(i).lineTime, wordList.get(i).lineTime);
                    tempBeginTime += wordList.get(i).lineTime;
                    // An endtime that is already non-zero is kept; only a missing one is taken
                    // from the last word.
                    if (i == size - 1 && endtime == 0) {
                        endtime = bean.endTime;
                    }
                    list.add(bean);
                }
            }
        }
        wordList = list;
        return list;
    }
    
    /**
     * Sums word durations; returns 0 for a null or empty word list.
     */
    public long getTimeLine() {
        long timeLine = 0;
        if (wordList != null && wordList.size() > 0) {
            int size = wordList.size();
            for (int i = 0; i < size; i++) {
                timeLine += wordList.get(i).lineTime;
            }
        }
        return timeLine;
    }
}
