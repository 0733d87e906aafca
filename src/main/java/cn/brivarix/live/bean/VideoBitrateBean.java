/*
 * Pairs a landscape flag with a bitrate value; instances come only from the static create factory,
 * since the constructor is private.
 */
package cn.brivarix.live.bean;

public class VideoBitrateBean {
    private boolean landScreen;
    private int zegoBitRate;

    public boolean getLandScreen() {
        return landScreen;
    }

    public int getZegoBitRate() {
        return zegoBitRate;
    }

    public void setLandScreen(boolean landScreen) {
        this.landScreen = landScreen;
    }

    public void setZegoBitRate(int zegoBitRate) {
        this.zegoBitRate = zegoBitRate;
    }

    private VideoBitrateBean(boolean landScreen, int zegoBitRate) {
        this.landScreen = landScreen;
        this.zegoBitRate = zegoBitRate;
    }

    /**
     * Takes arguments in the same order as the private constructor: the orientation flag first,
     * then the bitrate.
     */
    public static VideoBitrateBean create(boolean landScreen, int zegoBitRate) {
        return new VideoBitrateBean(landScreen, zegoBitRate);
    }

    @Override
    public String toString() {
        return "VideoBitrateBean{" +
                "landScreen=" + landScreen +
                ", zegoBitRate=" + zegoBitRate +
                '}';
    }
}
