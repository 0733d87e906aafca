/*
 * Two int flags: 1 means ENABLE and 0 means UNABLE.
 */
package cn.brivarix.live.constants;

public interface P2PMode {
    int ENABLE = 1;
    int UNABLE = 0;
}
