/*
 * Static mutable fields shared across the process: a running flag, a NextFlag defaulting to main,
 * and a room id defaulting to -1.
 */
package cn.brivarix.live.util;

@Deprecated
public class IntentCacheData {
	public static boolean isMainActivityRunning = false;
	public static NextFlag openRoomFlag = NextFlag.main;
	public static long openRoomId = -1;

	public static enum  NextFlag{
		play,main,registerModifySex,loginModifySex,recommend,sex_recommend
	}
}
