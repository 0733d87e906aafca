/*
 * Carries bitrate, frame rate and encode size for a connect-mic stream, defaulting to 500 kbps at
 * 15 fps and 540x960. ConfigFromServer creates one when its config is null.
 */
package cn.brivarix.live.bean.config;

/**
 * 连麦相关配置
 *
 * 码率(kbps)    fps  分辨率
 * 200			12	 360x640
 * 500			15	 540x960
 *
 */
public class ConnectMicNewConfig {

    public int bitrate = 500;		//连麦码率配置(kbps)
    public int fps = 15;			//连麦帧率配置
    public int encodeHeight = 960; //连麦纵向分辨率
    public int encodeWidth = 540;  //连麦横向分辨率

    @Override
    public String toString() {
        return "ConnectMicNewConfig{" +
                "bitrate=" + bitrate +
                ", fps=" + fps +
                ", encodeHeight=" + encodeHeight +
                ", encodeWidth=" + encodeWidth +
                '}';
    }
}
