/*
 * Timing record for one lyric word: display text, start and end times, duration in milliseconds,
 * and measured text length. Each constructor fills a different subset of fields, and the rest keep
 * their zero or null defaults.
 */
package cn.brivarix.live.ktv.score;

import java.io.Serializable;

public class LyricWord implements Serializable {

	private static final long serialVersionUID = 2222786057012622462L;
	public String word; // 歌词字内容（显示用）
	public long startTime;// 字开始时间
	public long endTime;// 字结束时间
	public long lineTime;// 字显示时间长度(毫妙)
	public float txtLength; // 文本长度

	public LyricWord(String word, long time) {
		super();
		this.lineTime = time;
		this.word = word;
	}

	/**
	 * The argument order is end time first, then start time, then duration; word stays null.
	 */
	public LyricWord(long endTime, long startTime, long time) {
		super();
		this.endTime = endTime;
		this.startTime = startTime;
		this.lineTime = time;
	}

	/**
	 * Sets no startTime; LyricObject.changeWordList builds its words this way.
	 */
	public LyricWord(String word, long endTime, long time) {
		super();
		this.endTime = endTime;
		this.lineTime = time;
		this.word = word;
	}

}
