/*
 * Wraps a single ZegoLiveRoom as a lazily created process-wide singleton. initSDK applies the
 * audio mode, hardware codec flags and video filter, then starts the SDK with an app id and a sign
 * key. Both are taken from ConfigFromServer, with built-in defaults used and written back when the
 * values are missing. The init flag is shared by initSDK, its completion callback and unInitSDK.
 * unInitSDK clears the global render and filter hooks, releases the room and drops the singleton,
 * so the next getInstance builds a fresh manager and room.
 */
package cn.brivarix.live.impl.zego;

import android.app.Application;
import android.content.Context;

import cn.brivarix.live.bean.PublishConfig;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.faceunity.VideoFilterFactory;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.xlog.XLogUtils;

import com.zego.zegoavkit2.videofilter.ZegoExternalVideoFilter;
import com.zego.zegoavkit2.videorender.VideoRenderType;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;

public class ZegoApiManager {

    private static final String TAG = "ZegoApiManager";
    /**
     * Set back to null by unInitSDK so that the next getInstance creates a new manager.
     */
    private static ZegoApiManager sInstance = null;
    private final long DEFAULT_ZEGO_APP_ID = 0L;
    // Comma-separated hex bytes, e.g. "0x00,0x01,..."
    private final String DEFAULT_ZEGO_APP_KEY = "0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00," +
        "0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00";
    private ZegoLiveRoom mZEGOLiveRoom = null;
    private boolean init = false;

    /**
     * 单例模式，获取实例
     */
    public static ZegoApiManager getInstance() {
        // The outer check skips locking once an instance exists, and the inner check stops two
        // threads that both saw null from creating two managers.
        if (sInstance == null) {
            synchronized (ZegoApiManager.class) {
                if (sInstance == null) {
                    sInstance = new ZegoApiManager();
                }
            }
        }
        return sInstance;
    }

    private ZegoApiManager() {
        // The room is created eagerly, so getZeGoLiveRoom returns non-null until unInitSDK nulls
        // it on this instance.
        mZEGOLiveRoom = new ZegoLiveRoom();
    }

    public void closeVoice() {
        // Guards against the null room that unInitSDK leaves behind on an instance still
        // referenced elsewhere.
        if (getZeGoLiveRoom() != null) {
            getZeGoLiveRoom().setPlayVolume(0);
        }
    }

    public void enableAECWhenHeadsetDetected(boolean bEnable) {
        mZEGOLiveRoom.enableAECWhenHeadsetDetected(bEnable);
    }

    public void enableAudioRecord(boolean enable) {
        enableAudioRecord(mZEGOLiveRoom, enable);
    }

    public long getAppId() {
        try {
            long appId = ConfigFromServer.get().AppID;
            // A zero id counts as unset; the default replaces it and is stored back, so later
            // reads of ConfigFromServer see the same value.
            if (appId == 0) {
                ConfigFromServer.get().AppID = DEFAULT_ZEGO_APP_ID;
                return DEFAULT_ZEGO_APP_ID;
            }
            return appId;
        } catch (Exception e) {
            if (HttpConfig.DEV_MODEL) {
                e.printStackTrace();
            }
            // Any failure while reading the config, such as ConfigFromServer.get() throwing, also
            // falls back to the default id.
            return DEFAULT_ZEGO_APP_ID;
        }
    }

    public byte[] getSignKey() {
        String appKey;
        try {
            appKey = ConfigFromServer.get().Appkey;
            // An empty key is replaced and written back the same way; if reading the config
            // throws, the default is used but not stored.
            if (StringUtils.isEmpty(appKey)) {
                appKey = DEFAULT_ZEGO_APP_KEY;
                ConfigFromServer.get().Appkey = appKey;
            }
        } catch (Exception e) {
            appKey = DEFAULT_ZEGO_APP_KEY;
        }
        // Each comma-separated token must look like "0x7f", with the hex digits at index 2 and 3
        // and no spaces. A shorter token throws outside the try block.
        String[] arr = appKey.split(",");
        byte[] byteArr = new byte[arr.length];
        for (int i = 0; i < arr.length; i++) {
            String hex = arr[i];
            // The two digits are combined as high and low nibble. For "0x7f" this gives 7 << 4
            // plus 15, which is 127. For "0xff" it gives 255, which the cast to byte turns into
            // -1.
            int resSigned = (Character.digit(hex.charAt(2), 16) << 4) + Character.digit(hex.charAt(3), 16);
            byteArr[i] = (byte) resSigned;
        }
        return byteArr;
    }

    public ZegoLiveRoom getZeGoLiveRoom() {
        return mZEGOLiveRoom;
    }

    public boolean hasInit() {
        return init;
    }

    public void initSDK(Context context) {
        initSDK(context, 1);
    }

    public void openVoice() {
        if (getZeGoLiveRoom() != null) {
            getZeGoLiveRoom().setPlayVolume(100);
        }
    }

    public void orientation(int orientation) {
        mZEGOLiveRoom.setAppOrientation(orientation);
        boolean exchange = false;
        // Only orientation 1 swaps the encode size; any other value keeps it as configured.
        if (orientation == 1) {
            exchange = true;
        }
        PublishConfig config = PublishConfig.get();
        ZegoAvConfig zegoAvConfig = new ZegoAvConfig(3);
        zegoAvConfig.setVideoFPS(config.zegoFps);
        // The config bitrate is multiplied by 1000 before it reaches the SDK, so 800 becomes
        // 800000.
        zegoAvConfig.setVideoBitrate(config.zegoBitRate * 1000);
        zegoAvConfig.setVideoCaptureResolution(config.zegoWidth, config.zegoHeight);
        if (exchange) {
            // The capture size stays width by height, and only the encode size is swapped. With
            // 480 by 854 and orientation 1, the encode size becomes 854 by 480.
            zegoAvConfig.setVideoEncodeResolution(config.zegoHeight, config.zegoWidth);
        } else {
            zegoAvConfig.setVideoEncodeResolution(config.zegoWidth, config.zegoHeight);
        }
        mZEGOLiveRoom.setAVConfig(zegoAvConfig);
    }

    public void setAudioDeviceMode(int mode) {
        ZegoLiveRoom.setAudioDeviceMode(mode);
    }

    public void setFilter() {
        VideoFilterFactory factory = new VideoFilterFactory();
        PublishConfig config = PublishConfig.get();
        factory.filterType = config.filterType;
        LogUtils.e(TAG, "setFilter filterType:" + config.filterType);
        // create() runs before the factory is registered globally at index 0, the same slot
        // unInitSDK clears by passing null.
        factory.create();
        ZegoExternalVideoFilter.setVideoFilterFactory(factory, 0);
    }

    public void setSDKContext(Application application, long logSizeByte) {
        // Only the log size and the application are overridden; every other SDKContextEx method
        // keeps the adapter's defaults of null or 0.
        ZegoLiveRoom.setSDKContext(new ZegoSDKContextExAdapter() {
            @Override
            public long getLogFileSize() {
                return logSizeByte;
            }

            @Override
            public Application getAppContext() {
                return application;
            }
        });
    }

    public boolean setUser(String userId, String userName) {
        return ZegoLiveRoom.setUser(userId, userName);
    }

    public void unInitSDK() {
        // The global render type and filter factory are reset before the room is uninitialised,
        // because they are static SDK settings that would otherwise outlive this instance.
        ZegoLiveRoom.setTestEnv(false);
        // 设置外部渲染
        ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_NONE);
        // 设置美颜
        ZegoExternalVideoFilter.setVideoFilterFactory(null, 0);
        mZEGOLiveRoom.unInitSDK();
        mZEGOLiveRoom = null;
        sInstance = null;
        init = false;
    }

    public void uploadZEGOLog() {
        ZegoLiveRoom.uploadLog();
    }

    public void enableAudioRecord(ZegoLiveRoom zegoLiveRoom, boolean isEnable) {
        ZegoAudioRecordConfig audioRecordConfig = new ZegoAudioRecordConfig();
        audioRecordConfig.channels = 1;
        audioRecordConfig.sampleRate = 44100;
        // Records mono at 44100 Hz, and a disabled recording passes mask 0 rather than skipping
        // the call.
        audioRecordConfig.mask = isEnable ? 4 : 0;
        zegoLiveRoom.enableSelectedAudioRecord(audioRecordConfig);
    }

    /**
     * Every static SDK setting below is applied before mZEGOLiveRoom.initSDK is called. If
     * anything throws before the assignment, init keeps its previous value of false.
     */
    public void initSDK(Context context, int mode) {
        try {
            // Makes repeated calls no-ops once a previous call initialised the room successfully.
            if (init) {
                return;
            }
            LogUtils.e(TAG, "ConfigFromServer.get().androidZegoHardWareEncoder:" + ConfigFromServer.get().androidZegoHardWareEncoder);
            LogUtils.e(TAG, "ConfigFromServer.get().androidZegoHardWareDecoder:" + ConfigFromServer.get().androidZegoHardWareDecoder);
            XLogUtils.i(TAG, "ConfigFromServer.get().androidZegoHardWareEncoder:" + ConfigFromServer.get().androidZegoHardWareEncoder);
            XLogUtils.i(TAG, "ConfigFromServer.get().androidZegoHardWareDecoder:" + ConfigFromServer.get()
                .androidZegoHardWareDecoder);
            setAudioDeviceMode(mode);
            ZegoLiveRoom.requireHardwareEncoder(ConfigFromServer.get().androidZegoHardWareEncoder);
            ZegoLiveRoom.requireHardwareDecoder(ConfigFromServer.get().androidZegoHardWareDecoder);
            ZegoLiveRoom.enableCheckPoc(false);
            ZegoLiveRoom.setTestEnv(false);
            setFilter();
            ZegoLiveRoom.setConfig("adapt_to_system_karaoke=false");
            ZegoLiveRoom.setVerbose(true);
            // init follows the SDK result and is cleared again if the completion reports a failure,
            // so a later call can retry.
            init = mZEGOLiveRoom.initSDK(getAppId(), getSignKey(), new IZegoInitSDKCompletionCallback() {
                @Override
                public void onInitSDK(int errorCode) {
                    LogUtils.e(TAG, "zegoInitSDK: " + errorCode);
                    if (errorCode != 0) {
                        init = false;
                    }
                }
            });
            LogUtils.e(TAG, "version: " + ZegoLiveRoom.version());
            LogUtils.e(TAG, "version2: " + ZegoLiveRoom.version2());

        } catch (Throwable t) {
            // Catches Throwable, so errors from native SDK loading are logged here rather than
            // thrown to the caller.
            LogUtils.e(TAG, t);
        }
    }

}
