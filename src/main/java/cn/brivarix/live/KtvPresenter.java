/*
 * Runs a karaoke screen's logic: it downloads song, pitch and lyric files and passes them to the
 * view, turns received side-info buffers into a timestamp and level, and grades singing one lyric
 * line at a time. gradeLevel keeps the line in progress and its running score in two fields, and
 * clearStatus and reportScore reset them, so they should be called between songs. Downloads report
 * through a SongFileDownloadCallback, and pitch parsing runs on an IO thread with its result
 * delivered on the main thread. Most view calls are preceded by an isActive check.
 */
package cn.brivarix.live;

import cn.brivarix.live.activity.KTVContract;
import cn.brivarix.live.activity.Song;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.ktv.score.LyricObject;
import cn.brivarix.live.ktv.score.ParserLyric;
import cn.brivarix.live.ktv.score.PitchJni;
import cn.brivarix.live.ktv.score.WaveWord;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class KtvPresenter extends AbsBasePresenter<KTVContract.IView> implements KTVContract.IPresenter {
    private static final String TAG = "KtvPresenter";

    /**
     * Lyric line that gradeLevel is adding points to; null means no line is in progress, so the
     * next graded frame starts a new one.
     */
    private LyricObject mCurrentLyrObj = null;

    /**
     * Running sum of per-frame points for mCurrentLyrObj; it is handed out for grading when the
     * line changes, then restarted with the new frame's points.
     */
    private int mCurrenTotalScore = 0;

    /**
     * Reads bytes 8–11 with absolute gets, leaving the position unchanged. Java masks int shift
     * distances to their low five bits, so shifts of 32, 40, 48 and 56 act as 0, 8, 16 and 24,
     * which gives a little-endian int.
     */
    private int getLevel(ByteBuffer b) {
        return (b.get(8) & 0xff) << 32 | (b.get(9) & 0xff) << 40 | (b.get(10) & 0xff) << 48 | (b.get(11) & 0xff) << 56;
    }

    /**
     * Little-endian int from bytes 4–7 using absolute gets; for example, bytes E8 03 00 00 give
     * 1000.
     */
    private int getTimeStamp(ByteBuffer b) {
        return (b.get(4) & 0xff) | (b.get(5) & 0xff) << 8 | (b.get(6) & 0xff) << 16 | (b.get(7) & 0xff) << 24;
    }

    /**
     * Formats milliseconds as minutes and seconds in UTC, so the local offset cannot shift the
     * result; 225000 gives "03:45". The mm field wraps every hour, so 3700000 (61 min 40 s) gives
     * "01:40".
     */
    public static String stampToDate(long times) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = new Date(times);
        res = simpleDateFormat.format(date);
        return res;
    }

    @Override
    public void clearStatus() {
        // With both fields cleared, the next gradeLevel call starts a fresh line with a zero sum.
        mCurrentLyrObj = null;
        mCurrenTotalScore = 0;
    }

    @Override
    public void countDownTime(long totalDuration, long timeStamp) {
        // Remaining time is the total minus the playback position, in the milliseconds stampToDate
        // expects; a position past the end makes it negative.
        long left = totalDuration - timeStamp;
        String curStr = stampToDate(left);
        if (isActive()) {
            getTargetView().showCountDown(curStr);
        }
    }

    @Override
    public void downloadSongInfo(int downloadType, Song song) {
        if (!isActive()) {
            return;
        }
        // SongManager reports onStart, then onComplete or onError. Each callback branches on
        // downloadType: 1 feeds onSongShow, 2 feeds onPitchWorldUpdate and 3 feeds onLyrShow, and
        // the matching loading flag is cleared. Any other type only reaches the log.
        SongManager.downloadFile(downloadType, song, new SongFileDownloadCallback() {
            @Override
            public void onComplete(String downloadUrl, String path) {
                if (isActive()) {
                    File targetFile = new File(path);
                    LogUtils.d(TAG, "onComplete downloadType>>>" + downloadType);
                    if (downloadType == 1) {
                        getTargetView().onLoadingSongFile(false);
                        // A file missing at the reported path is passed on as null, so the view
                        // still gets the URL.
                        if (!targetFile.exists()) {
                            getTargetView().onSongShow(downloadUrl, null);
                        } else {
                            getTargetView().onSongShow(downloadUrl, targetFile);
                        }
                    } else if (downloadType == 2) {
                        getTargetView().onLoadingMelFile(false);
                        try {
                            if (!targetFile.exists()) {
                                getTargetView().onPitchWorldUpdate(downloadUrl, null);
                            } else {
                                // Parsing reads the whole pitch file, so it runs on an IO thread
                                // and the result is delivered on the main thread, where the view
                                // is touched.
                                Observable
                                        .create(new ObservableOnSubscribe<List<WaveWord>>() {
                                            @Override
                                            public void subscribe(ObservableEmitter<List<WaveWord>> e)
                                                    throws Exception {
                                                e.onNext(LevelUtil.parseMel(targetFile));
                                            }
                                        })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<List<WaveWord>>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                            }

                                            @Override
                                            public void onNext(List<WaveWord> waveWords) {
                                                // The view is checked again because it may have gone
                                                // while parsing ran.
                                                if (isActive()) {
                                                    getTargetView().onPitchWorldUpdate(downloadUrl, waveWords);
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // A parse failure reaches the view as a null list,
                                                // the same as a missing file.
                                                if (isActive()) {
                                                    getTargetView().onPitchWorldUpdate(downloadUrl, null);
                                                }
                                            }

                                            @Override
                                            public void onComplete() {
                                            }
                                        });
                            }
                        } catch (Exception e) {
                            // This catch only sees exceptions raised while building the chain;
                            // errors during parsing arrive in onError above.
                            e.printStackTrace();
                            getTargetView().onPitchWorldUpdate(downloadUrl, null);
                        }
                    } else if (downloadType == 3) {
                        getTargetView().onLoadingLyrFile(false);
                        if (!targetFile.exists()) {
                            getTargetView().onLyrShow(downloadUrl, null);
                        } else {
                            // Lyrics are parsed synchronously on the callback's thread and copied
                            // into the LinkedList type that the view and gradeLevel use.
                            LinkedList<LyricObject> lyrObjects = new LinkedList<>();
                            lyrObjects.addAll(ParserLyric.read(44.0F, false, targetFile));
                            getTargetView().onLyrShow(downloadUrl, lyrObjects);
                        }

                    }
                }
            }

            @Override
            public void onError(String downloadUrl, String e) {
                if (isActive()) {
                    if (downloadType == 1) {
                        getTargetView().onLoadingSongFile(false);
                        getTargetView().onSongShow(downloadUrl, null);
                    } else if (downloadType == 2) {
                        getTargetView().onLoadingMelFile(false);
                        getTargetView().onPitchWorldUpdate(downloadUrl, null);
                    } else if (downloadType == 3) {
                        getTargetView().onLoadingLyrFile(false);
                        getTargetView().onLyrShow(downloadUrl, null);
                    }
                }
            }

            @Override
            public void onStart(String downloadUrl) {
                if (isActive()) {
                    if (downloadType == 1) {
                        getTargetView().onLoadingSongFile(true);
                    } else if (downloadType == 2) {
                        getTargetView().onLoadingMelFile(true);
                    } else if (downloadType == 3) {
                        getTargetView().onLoadingLyrFile(true);
                    }
                }
            }

            @Override
            public void onProgress(String downloadUrl, int progress, int total) {
            }
        });
    }

    /**
     * Adds up, for each line, tempBeginTime minus begintime counted in whole steps of 50, at 10
     * points per step. A gap of 1230 gives 1230/50 = 24 steps, so 240. Lines whose text equals the
     * fixed marker string are skipped, and a null list gives 0.
     */
    public int getAllScore(LinkedList<LyricObject> lyricObjects) {
        int res = 0;
        if (lyricObjects != null) {
            for (LyricObject lyricObject : lyricObjects) {
                if ("\u25cf \u25cf \u25cf \u25cf \u25cf".equals(lyricObject.lrc)) {
                    continue;
                }
                res += (int) ((lyricObject.tempBeginTime - lyricObject.begintime) / 50L * 10L);
            }
        }
        return res;
    }

    @Override
    public ByteBuffer getMediaSideInfo(long rid, int mic, int timestamps) {
        byte[] remote_data = new byte[timestamps];
        // 前面四位给rid
        remote_data[0] = (byte) (rid & 0xFF);
        remote_data[1] = (byte) (rid >> 8 & 0xFF);
        remote_data[2] = (byte) (rid >> 16 & 0xFF);
        remote_data[3] = (byte) (rid >> 24 & 0xFF);
        remote_data[4] = (byte) (mic & 0xFF);
        remote_data[5] = (byte) (mic >> 8 & 0xFF);
        remote_data[6] = (byte) (mic >> 16 & 0xFF);
        remote_data[7] = (byte) (mic >> 24 & 0xFF);

        // The direct buffer is flipped so it can be read from position 0 up to its length.
        ByteBuffer data = ByteBuffer.allocateDirect(timestamps);
        data.put(remote_data, 0, timestamps);
        data.flip();
        return data;
    }

    @Override
    public int gradeLevel(byte[] remote_data, long timestamp, List<WaveWord> waveWords, LinkedList<LyricObject> lyricObjects) {
        if (!isActive()) {
            return 0;
        }
        float remoteMic = PitchJni.getPitch(remote_data);
        int remoteRealLevel = PitchJni.hz2level(remoteMic);

        // Returning here, before any state changes, keeps the running line sum.
        WaveWord waveWord = LevelUtil.getWaveWord(waveWords, timestamp);
        if (waveWord == null) {
            return 0;
        }

        /** 当前这句歌词 */
        LyricObject tCurLyr = null;

        // The cached line is reused while the timestamp is before its last word's end; otherwise
        // the line is looked up again.
        if (mCurrentLyrObj != null) {
            boolean isInterest = LevelUtil.interest(mCurrentLyrObj, timestamp);
            if (!isInterest) {
                tCurLyr = LevelUtil.getCurrentLineLyricObject(timestamp, lyricObjects);
            } else {
                tCurLyr = mCurrentLyrObj;
            }
        } else {
            tCurLyr = LevelUtil.getCurrentLineLyricObject(timestamp, lyricObjects);
        }

        int tcurrentScore = LevelUtil.getScore(remoteRealLevel, timestamp, waveWord);

        // Past every line, the state is reset and nothing is scored.
        if (tCurLyr == null) {
            mCurrentLyrObj = null;
            mCurrenTotalScore = 0;
            return 0;
        }

        LyricObject lastObj = null;
        int currentScore = 0;
        int totalScore = 0;
        if (mCurrentLyrObj == null) {
            mCurrentLyrObj = tCurLyr;
            mCurrenTotalScore += tcurrentScore;
        } else {
            // Lines are told apart by their lrc text, so a change is seen only when the text
            // differs. On a change, the finished line's sum and totalScore are kept for grading,
            // and the new line starts with this frame's points.
            if (!mCurrentLyrObj.lrc.equals(tCurLyr.lrc)) {
                lastObj = mCurrentLyrObj;
                currentScore = mCurrenTotalScore;
                totalScore = lastObj.totalScore;
                mCurrenTotalScore = tcurrentScore;
                mCurrentLyrObj = tCurLyr;
            } else {
                mCurrenTotalScore += tcurrentScore;
            }
        }

        // Grading needs a finished line with a nonzero sum and a nonzero totalScore, which also
        // rules out dividing by zero below. A sum above totalScore returns 0.
        if (currentScore != 0 && totalScore != 0 && lastObj != null) {
            if (currentScore > totalScore) {
                return 0;
            }
            int real = 0;
            int levelNew = 0;

            // Truncated percentage of the line's attainable score. For example, 300 of 1000 gives
            // 30, which is level 2; anything under 15 stays level 0.
            real = (int) ((float) currentScore * 1f / totalScore * 100);

            if (real >= 15 && real < 30) {
                levelNew = 1;
            } else if (real >= 30 && real < 45) {
                levelNew = 2;
            } else if (real >= 45) {
                levelNew = 3;
            }

            LogUtils.d(TAG, lastObj.lrc + ",当前总分：" + totalScore + "，当前得分：" + currentScore + "，计算后的分数是：" + real + ",level:" + levelNew);
            // The view receives the level together with the line's raw sum.
            getTargetView().showScore(levelNew, currentScore);
            return levelNew;
        }

        return 0;
    }


    /**
     * 从网络获取到了数据
     */
    @Override
    public void handleMediaInfo(ByteBuffer byteBuffer, int remoteMic) {
        /** 判断当前界面是否存在 */
        if (!isActive()) {
            return;
        }
        /** 获取到时间戳和音高 */
        int timestamp = getTimeStamp(byteBuffer);
        // The view advances its clock, shows the level with a score of 0, and redraws the lyrics.
        int level = getLevel(byteBuffer);
        getTargetView().updateTimeStamp(timestamp);
        getTargetView().showScore(level, 0);
        getTargetView().onUpdateLryView();
    }

    @Override
    public void reportPlayEnd(long rid, int timestamp) {
        // Event code 2 marks the end of play; start uses 1 and error uses 3, each with the same
        // rid, timestamp and empty string.
        NetWorkWarpper.reportPlayEvent(rid,
                2, timestamp, "");
    }

    @Override
    public void reportPlayError(long rid, int timestamp) {
        NetWorkWarpper.reportPlayEvent(rid,
                3, timestamp, "");
    }

    @Override
    public void reportPlayStart(long rid, int timestamp) {
        NetWorkWarpper.reportPlayEvent(rid,
                1, timestamp, "");
    }

    @Override
    public void reportScore(final long rid, final long id, final int score) {
        // Grading state is reset before sending, so the next song starts from an empty line; the
        // request's result is only logged.
        mCurrenTotalScore = 0;
        mCurrentLyrObj = null;

        NetWorkWarpper.ktvMicScore(rid, id, score, new HttpHandler<String>() {
            @Override
            public void onFailure(ServerTip tip) {
                LogUtils.d(TAG, "分数上报失败。");
            }

            @Override
            public void onSuccess(ServerTip tip, String s) {
                LogUtils.d(TAG, "rid:" + rid + ",id:" + id + ",score:" + score);
                LogUtils.d(TAG, "分数上报成功");
            }
        });
    }

    @Override
    public void testPush(long rid) {
        NetWorkWarpper.testPush(rid);
    }

}
