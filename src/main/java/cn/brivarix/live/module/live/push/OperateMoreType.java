/*
 * Integer codes for the entries of the anchor's operate-more panel, numbered 0 to 12 and visible
 * only within this package.
 */
package cn.brivarix.live.module.live.push;

interface OperateMoreType {
    int TYPE_BEAUTY = 0;
    int TYPE_FACEUNITY = 1;
    int TYPE_OPERATE_PASTER = 2;
    int TYPE_ROOM_MSG = 3;
    int TYPE_MSG_CLOSE = 4;
    int TYPE_CHAT = 5;
    int TYPE_CHANGE_SHOT=6;
    int TYPE_MIRROR_CLOSE=7;
    int TYPE_RED_PACKAGE=8;
    int TYPE_SHARE=9;
    int TYPE_MANAGER=10;
    int TYPE_EAR_BACK=11;
    int TYPE_ANHOR_BACK=12;
}
