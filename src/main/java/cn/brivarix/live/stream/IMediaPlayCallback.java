/*
 * Callbacks for when media playback starts or stops, and for errors reported as an integer code.
 */
package cn.brivarix.live.stream;

public interface IMediaPlayCallback {

    void onPlayStart();

    void onPlayError(int error);

    void onPlayStop();
}
