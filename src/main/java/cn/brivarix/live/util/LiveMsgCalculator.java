/*
 * Counts the live-room messages received in the current one-second window and maps that count to a
 * drop level from 0 to 3. Callers add counts with setMsgCount and query needDropMsg, while a
 * background interval clears the count each second. All access to the counter is guarded by one
 * lock object. One shared instance is created at class load, and getInstance recreates it lazily
 * after destory.
 */
package cn.brivarix.live.util;

import cn.brivarix.live.rx.DisposeErrorHandlerSubscriber;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

/**
 * Description:  用于计算直播间的消息流速， 给应用层提供几个评估等级  1~3 。当为0丢消息消息流速正常
 */

public class LiveMsgCalculator {
    public interface  DropPriority{
        int NONE=0; //正常  不丢消息
        int LOW=1;// 低级
        int MIDDLE=2; // 中级
        int HIGHT=3; // 高级
    }

    private static final int MESSAGE_COUNT_LIMIT_LOW = 20;
    private static final int MESSAGE_COUNT_LIMIT_MIDDLE = 40;
    private static final int MESSAGE_COUNT_LIMIT_HIGHT = 60;
    private int velocity = 0;
    private int preVelocity = 0;
    private Disposable disposable;
    private static  LiveMsgCalculator INSTANCE = new LiveMsgCalculator();
    private  Object object = new Object();
    private boolean  hasException = false;
    private LiveMsgCalculator(){
        if (disposable!=null){
            disposable.dispose();
            disposable=null;
        }
        try {
            // The interval fires first after one second, then every second, clearing the count. On
            // a stream error or a setup exception, hasException is set. After that, setMsgCount
            // keeps the count at zero, so needDropMsg returns NONE.
            disposable = Observable.interval(1, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread()).subscribeWith(new DisposeErrorHandlerSubscriber<Long>(){
                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    hasException =true;
                }

                @Override
                public void onNext(Long aLong) {
                    resetVelocity();
                }

            });
        }catch (Exception e){
            hasException = true;
        }


    }

    public static  LiveMsgCalculator  getInstance(){
        if (INSTANCE==null){
            INSTANCE = new LiveMsgCalculator();
        }

        return INSTANCE;
    }

    private int getVelocity(){
            synchronized (object){
                return velocity;
            }
    }

    /**
     * Math.random is in [0, 1), so this returns true with about probability rate. A rate of 0.3
     * drops about 30% of calls, a rate of 1 or more always drops, and a negative rate never does.
     */
    public  static  boolean  randomDrop(float rate){
        if(rate>=Math.random()){
            return  true;
        }

        return false;
    }

    private void resetVelocity(){
        synchronized (object){
            preVelocity = velocity;
            velocity = 0;
        }
    }
    /**
     * Disposes the interval and clears the shared instance, so the next getInstance builds a fresh
     * one with a new timer and a zero count.
     */
    public void destory(){
        if (disposable!=null){
            disposable.dispose();
        }
        INSTANCE=null;
    }
    /**
     * The limits are exclusive upper bounds: 19 gives NONE, 20 gives LOW, 45 gives MIDDLE, and 60
     * or more gives HIGHT. The value read is the running total of the current second.
     */
    public int needDropMsg(){
        int velocity  = getVelocity();
        if (velocity<MESSAGE_COUNT_LIMIT_LOW){
            return  DropPriority.NONE;
        }else if(velocity<MESSAGE_COUNT_LIMIT_MIDDLE){
            return  DropPriority.LOW;
        }else if(velocity<MESSAGE_COUNT_LIMIT_HIGHT){
            return DropPriority.MIDDLE;
        }else{
            return DropPriority.HIGHT;
        }

    }
    public void setMsgCount(int count){
            synchronized (object) {
                velocity += count;

                if (hasException){
                    velocity =0;
                }
            }
    }
}
