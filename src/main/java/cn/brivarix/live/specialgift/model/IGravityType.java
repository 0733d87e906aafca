package cn.brivarix.live.specialgift.model;

/**
 * Values for AnimConfig.gravity; getWebpConfig uses NO_GRAVITY.
 */
public interface IGravityType {
    /**空 Gravity*/
    int NO_GRAVITY = 0;
    /**居中*/
    int CENTER = 1;
    /**水平*/
    int CENTER_HORIZONTAL = 2;
    /**垂直*/
    int CENTER_VERTICAL = 3;
}
