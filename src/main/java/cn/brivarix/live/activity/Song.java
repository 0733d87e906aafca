/*
 * Serializable data holder for a karaoke song. It carries an id, duration, uid and total score,
 * plus three resources (song, mel, lyr), each with a URL, MD5 and local File. It also holds parsed
 * melody words and lyric lines. isMicFull asks SongManager whether kinds 3, 2 and 1 are all
 * downloaded, while isAudienceFull needs only parsed lyrics. Serializing a Song also writes its
 * File and list fields, so their element types must be serializable whenever those fields are
 * non-null.
 */
package cn.brivarix.live.activity;

import cn.brivarix.live.SongManager;
import cn.brivarix.live.ktv.score.LyricObject;
import cn.brivarix.live.ktv.score.WaveWord;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class Song implements Serializable {


    private int duration;
    private int id;
    private long uid;
    private String songUrl;
    private String melUrl;
    private String lyrUrl;

    private String melMd5;
    private String songMd5;
    private String lyrMd5;

    private File songFile;
    private File melFile;
    private File lyrFile;

    private int totalScore;

    private List<WaveWord> melInfos;
    private LinkedList<LyricObject> lyrInfos;



    public int getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public File getLyrFile() {
        return lyrFile;
    }

    public LinkedList<LyricObject> getLyrInfos() {
        return lyrInfos;
    }

    public String getLyrMd5() {
        return lyrMd5;
    }

    public String getLyrUrl() {
        return lyrUrl;
    }

    public File getMelFile() {
        return melFile;
    }

    public List<WaveWord> getMelInfos() {
        return melInfos;
    }

    public String getMelMd5() {
        return melMd5;
    }

    public String getMelUrl() {
        return melUrl;
    }


    public File getSongFile() {
        return songFile;
    }

    public String getSongMd5() {
        return songMd5;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public long getUid() {
        return uid;
    }

    /**
     * True only if SongManager.hasDownloaded returns true for kinds 3, 2 and 1; the && chain stops
     * at the first false.
     */
    public boolean isMicFull() {
        return SongManager.hasDownloaded(3, this) && SongManager.hasDownloaded(2, this)
                && SongManager.hasDownloaded(1, this);
    }
    /**
     * Ready for an audience once lyrics are parsed. Null means not ready, and an empty list still
     * counts as ready.
     */
    public boolean isAudienceFull() {
        return lyrInfos != null;
    }


    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLyrFile(File lyrFile) {
        this.lyrFile = lyrFile;
    }

    public void setLyrInfos(LinkedList<LyricObject> lyrInfos) {
        this.lyrInfos = lyrInfos;
    }

    public void setLyrMd5(String lyrMd5) {
        this.lyrMd5 = lyrMd5;
    }

    public void setLyrUrl(String lyrUrl) {
        this.lyrUrl = lyrUrl;
    }

    public void setMelFile(File melFile) {
        this.melFile = melFile;
    }

    public void setMelInfos(List<WaveWord> melInfos) {
        this.melInfos = melInfos;
    }

    public void setMelMd5(String melMd5) {
        this.melMd5 = melMd5;
    }

    public void setMelUrl(String melUrl) {
        this.melUrl = melUrl;
    }

    public void setSongFile(File songFile) {
        this.songFile = songFile;
    }

    public void setSongMd5(String songMd5) {
        this.songMd5 = songMd5;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Lists uid, URLs, MD5s, files and score; id, duration and the parsed lists are left out.
     */
    @Override
    public String toString() {
        return "Song{" +
                ", uid='" + uid + '\'' +
                ", songUrl='" + songUrl + '\'' +
                ", melUrl='" + melUrl + '\'' +
                ", lyrUrl='" + lyrUrl + '\'' +
                ", melMd5='" + melMd5 + '\'' +
                ", songMd5='" + songMd5 + '\'' +
                ", lyrMd5='" + lyrMd5 + '\'' +
                ", songFile=" + songFile +
                ", melFile=" + melFile +
                ", lyrFile=" + lyrFile +
                ", totoalScore=" + totalScore +
                '}';
    }

    /**
     * Sets only the id and the three URLs. MD5s, files and parsed data stay null, and duration,
     * uid and score stay 0 until their setters run.
     */
    public Song(int id, String songUrl, String melUrl, String lyrUrl) {
        this.id = id;
        this.songUrl = songUrl;
        this.melUrl = melUrl;
        this.lyrUrl = lyrUrl;
    }

    /**
     * Leaves every field at its default for the setters to fill.
     */
    public Song() {
    }
}
