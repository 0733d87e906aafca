package cn.brivarix.live.bean.config;

/**
 * 连麦相关配置
 *
 * 码率(kbps)    fps  分辨率
 * 200			15	 360x640
 * 350			20	 480x640
 * 500			15	 540x960
 * 1000			20	 540x960
 *
 */
public class ConnectMicConfig {
    /**
     * Defaults match the 500 kbps row: 15 fps at 540x960, with width and height held separately.
     */
    public int bitrate = 500;		//连麦码率配置(kbps)
    public int fps = 15;			//连麦帧率配置
    public int height = 960; 		//连麦纵向分辨率
    public int width = 540; 		//连麦横向分辨率

    @Override
    public String toString() {
        return "ConnectMicConfig{" +
                "bitrate=" + bitrate +
                ", fps=" + fps +
                ", height=" + height +
                ", width=" + width +
                '}';
    }
}
