/*
 * Plain data holder with three public fields and no behavior.
 */
package cn.brivarix.live.manager;

public class JmpRoomParams {
    public String exit_to_home;
    public long rid;
    public String head;
}
