/*
 * Describes one song in the KTV song list: its id, name, singer, cover, length, and three
 * downloadable resources (accompaniment, melody and lyrics), each with a URL and an MD5. It also
 * carries local download progress. getSong turns the six resource fields and the id into a Song,
 * built on the first call and then cached. The download fields start at 0, 0 and DOWNLOAD_NONE and
 * change only through their setters.
 */
package cn.brivarix.live.module.ktv.bean;

import cn.brivarix.live.activity.Song;

import java.io.Serializable;

public class KtvMusicBean implements Serializable {
	/**
	 * Values for downloadStatus: none, in progress, complete and error.
	 */
	public static final int DOWNLOAD_NONE = 0;
	public static final int DOWNLOAD_PROGRESS = 1;
	public static final int DOWNLOAD_COMPLETE = 2;
	public static final int DOWNLOAD_ERROR= 3;
	
    private int id;
    private String name;
    public String singer;
    public String coverUrl;
    private String accompanyUrl;
    private String melUrl;
    private String lyricUrl;

    private String accompanyMd5;
    private String melMd5;
    private String lyricMd5;
    private long songSeconds;
    
    /**
     * hasScore is public and has no getter or setter.
     */
    public int hasScore;
    
    private Song song;

    /**
     * status is separate from downloadStatus and is stored as given.
     */
    private int status;
    /**
     * A percentage computed as downloadCurrent * 100 / downloadTotal divides by zero while
     * downloadTotal is still 0. With both set, 50 of 200 gives 25.
     */
    private int downloadCurrent = 0;
    private int downloadTotal = 0;
    private int downloadStatus = DOWNLOAD_NONE;
    
    public String getAccompanyMd5() {
        return accompanyMd5;
    }

    public String getAccompanyUrl() {
        return accompanyUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getDownloadCurrent() {
		return downloadCurrent;
	}

    public int getDownloadStatus() {
		return downloadStatus;
	}

    public int getDownloadTotal() {
		return downloadTotal;
	}

    public int getId() {
        return id;
    }

    public String getLyricMd5() {
        return lyricMd5;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public String getMelMd5() {
        return melMd5;
    }

    public String getMelUrl() {
        return melUrl;
    }

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public Song getSong() {
        // The Song is built lazily from the current resource fields and cached. Setters called
        // after the first getSong do not reach the returned Song, so set the fields first or pass
        // a Song to setSong.
        if (song == null) {
            song = new Song();
            song.setSongMd5(accompanyMd5);
            song.setSongUrl(accompanyUrl);
            song.setLyrMd5(lyricMd5);
            song.setLyrUrl(lyricUrl);
            song.setMelMd5(melMd5);
            song.setMelUrl(melUrl);
            // Only the id and the six resource fields are copied; name, singer, cover and
            // songSeconds are not passed to the Song.
            song.setId(getId());
        }
        return song;
    }

    public long getSongSeconds() {
        return songSeconds;
    }

    public int getStatus() {
        return status;
    }

    public void setAccompanyMd5(String accompanyMd5) {
        this.accompanyMd5 = accompanyMd5;
    }

    public void setAccompanyUrl(String accompanyUrl) {
        this.accompanyUrl = accompanyUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDownloadCurrent(int downloadCurrent) {
		this.downloadCurrent = downloadCurrent;
	}

    public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

    public void setDownloadTotal(int downloadTotal) {
		this.downloadTotal = downloadTotal;
	}

    public void setId(int id) {
        this.id = id;
    }

    public void setLyricMd5(String lyricMd5) {
        this.lyricMd5 = lyricMd5;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    public void setMelMd5(String melMd5) {
        this.melMd5 = melMd5;
    }

    public void setMelUrl(String melUrl) {
        this.melUrl = melUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setSong(Song song) {
        // Replaces the cached Song. Passing null makes the next getSong rebuild it from the
        // current fields.
        this.song = song;
    }

    public void setSongSeconds(long songSeconds) {
        this.songSeconds = songSeconds;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
