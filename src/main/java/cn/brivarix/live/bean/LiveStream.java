/*
 * Describes one stream a live session handles: its address, its role (type) and bitrate level
 * (bitType). It also holds runtime state such as whether it has started, first-frame status and
 * the view that renders it. Each constructor fills a different subset and leaves the rest at Java
 * defaults, so type and bitType stay 0 unless passed.
 */
package cn.brivarix.live.bean;

import android.view.View;

public class LiveStream {

  /**
   * Values for bitType; the MIN/MAX pairs give the small and large level for mic-connected
   * audience and anchor.
   */
  public static final int BIT_TYPE_DEFAULT       = 0;
  public static final int BIT_TYPE_TOGETHER    = 1; // 连麦
  public static final int BIT_TYPE_AUDIENCE    = 2; // 观众
  public static final int BIT_TYPE_MIC_AUDIENCE_MIN = 3;//连麦观众  最小
  public static final int BIT_TYPE_MIC_AUDIENCE_MAX = 4;//连麦观众   最大
  public static final int BIT_TYPE_MIC_ANCHOR_MIN   = 5;//连麦主播   最小
  public static final int BIT_TYPE_MIC_ANCHOR_MAX   = 6;// 连麦主播 最大
  public static final int BIT_TYPE_OBO   = 7;

    public int type = 0; //0 主音源 ，1副音源  2 混音源
    public int bitType = 0;//码率级别 0 普通  1 连麦 2 观众
    public boolean isRtmp;
    public String stream;//流地址
    public boolean isStart;
    public View videoView;
    public boolean mFirstFrame;
    public boolean pushOtherCDN;
    public String otherPushStreamAddress;
    public String otherPullStreamAddress;
    public  boolean isPush;


    public  LiveStream(){
    }

    public  LiveStream(String stream){
        this.stream = stream;
    }

    public  LiveStream(int type,String stream,int bitType){
        this.type = type;
        this.stream = stream;
        this.bitType = bitType;
    }

    public  LiveStream(int type,String stream,String otherPushStreamAddress){
        this.type = type;
        this.stream = stream;
        this.otherPushStreamAddress = otherPushStreamAddress;
    }

    /**
     * The only constructor that sets isPush; every other one leaves it false.
     */
    public  LiveStream(boolean isPush,int type,String stream,int bitType){
        this.type = type;
        this.stream = stream;
        this.bitType = bitType;
        this.isPush = isPush;
    }

    /**
     * Sets isRtmp and otherPullStreamAddress and leaves type and bitType at 0.
     */
    public  LiveStream(String stream,boolean isRtmp,String otherPullStreamAddress){
        this.stream = stream;
        this.isRtmp = isRtmp;
        this.otherPullStreamAddress = otherPullStreamAddress;
    }
}
