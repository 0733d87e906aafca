/*
 * Holds one-to-one call encode settings, defaulting to 900 kbps, 15 fps and 540x960.
 * ConfigFromServer.getOne2oneAVConfig creates one when it is absent.
 */
package cn.brivarix.live.bean.config;

import lib.evvovo.core.plugin.IProguard;

/**
 * 一对一音视频相关配置
 */
public class One2oneAVConfig implements IProguard {

    public int bitrate = 900;		//码率配置(kbps)
    public int fps = 15;			//帧率配置
    public int encodeHeight = 960; //纵向分辨率
    public int encodeWidth = 540;  //横向分辨率

}
