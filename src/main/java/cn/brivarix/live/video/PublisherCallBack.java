/*
 * Callback through which a publisher reports its current bitrate.
 */
package cn.brivarix.live.video;

public interface PublisherCallBack {
    void onPublisherBpsChanged(int currentBps);
}
