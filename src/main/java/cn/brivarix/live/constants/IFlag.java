package cn.brivarix.live.constants;

/**
 * Marker for the gift and heart display classes of the live room.
 */
public interface IFlag {
}
