/*
 * Reports a float sound level for the stream with the given id.
 */
package cn.brivarix.live.stream;

public interface OnSoundLevelCallback {
    void onSoundLevelCallback(String streamId,float soundLevel);
}
