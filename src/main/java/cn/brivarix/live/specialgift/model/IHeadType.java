/*
 * Codes for how a user avatar is drawn: as the original image or as a round one.
 */
package cn.brivarix.live.specialgift.model;

public interface IHeadType {
    /**原图显示*/
    int TYPE_NORMAL = 0;
    /**圆形头像*/
    int TYPE_ROUND = 1;
}
