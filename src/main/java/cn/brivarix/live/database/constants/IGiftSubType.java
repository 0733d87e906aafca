/*
 * Gift asset kinds that GiftRemoteConfig.getSubType returns: normal is 0, WebP is 1 and PAG is 3.
 */
package cn.brivarix.live.database.constants;

public interface IGiftSubType {


    int TYPE_NORMAL = 0;
    int TYPE_WEBP = 1;
    int TYPE_PAG = 3;

}
