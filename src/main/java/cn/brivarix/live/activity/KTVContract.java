/*
 * Contract between a KTV presenter and its view: the presenter takes playback reports, song
 * downloads, countdown timing, media side info and scoring. It pushes results back through IView
 * callbacks such as the song file, lyric lines, pitch words, scores and loading states. Song is
 * used unqualified, so it resolves to a type in this same package.
 */
package cn.brivarix.live.activity;

import cn.brivarix.live.ktv.score.LyricObject;
import cn.brivarix.live.ktv.score.WaveWord;
import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.base.ILifeCycle;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

public interface KTVContract {

    interface IPresenter extends ILifeCycle {
        void reportPlayStart(long songId, int delayTs);

        void reportScore(long songId, long timeStamp, int score);

        void reportPlayEnd(long songId, int score);

        void downloadSongInfo(int playTime, Song song);

        void countDownTime(long currentSystemTime, long currentPlayerTs);

        void reportPlayError(long songId, int delayTs);

        void testPush(long currentPlayerTs);

        void handleMediaInfo(ByteBuffer bb, int i);

        /**
         * Takes a mixed audio buffer, a timestamp, the pitch words and the lyric lines, and
         * returns an int grade.
         */
        int gradeLevel(byte[] mixBuffer, long timeStamp, List<WaveWord> mWavePitch, LinkedList<LyricObject> mListLrcInfo);

        ByteBuffer getMediaSideInfo(long currentTumps, int position, int length);

        void clearStatus();
    }


    interface IView extends IBaseView {
        void onSongShow(String md5, File file);

        long getCurrengtTimeStamp();

        void updateTimeStamp(long tumps);

        void onLyrShow(String md5, LinkedList<LyricObject> lrcInfo);

        void onPitchWorldUpdate(String md5, List<WaveWord> pitck);

        void onUpdateLryView();

        void showScore(int i, int currentMachScore);

        void sendExtalMediaInfo(ByteBuffer outBuffer, int writeLen);

        void showCountDown(String countDown);

        void onLoadingLyrFile(boolean lyr);

        void onLoadingMelFile(boolean lyr);

        void onLoadingSongFile(boolean lyr);

    }
}
