/*
 * Holds a single global flag, roomCanMove, which starts as true.
 */
package cn.brivarix.live.task;

public class LiveRoomListTask {

    public static boolean roomCanMove = true;

}
