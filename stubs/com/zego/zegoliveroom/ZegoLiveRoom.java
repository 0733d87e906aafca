// Stand-in for the ZEGO LiveRoom SDK (old com.zego.zegoliveroom API; not served by any registry).
// No media server and no media engine: rooms, members, published streams and room extra info are
// kept in memory for this process, so a second ZegoLiveRoom logged into the same room sees what
// the first one published. Every answer goes to the callbacks the caller registered and is posted
// on the main looper, as the SDK does. While a member publishes with its microphone on, the
// device's audio capture hands frames of what the microphone hears (the file named by the system
// property brivarix.zego.mic; silence when none is named) to the audio prep and audio record
// callbacks on a capture thread, paced by the device clock.
package com.zego.zegoliveroom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoavkit2.videofilter.ZegoExternalVideoFilter;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback;
import com.zego.zegoliveroom.callback.IZegoExperimentalAPICallback;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioFrame;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ZegoLiveRoom {

    /** What the application hands to the SDK before the first instance is used. */
    public interface SDKContext {
        String getSoFullPath();

        String getLogPath();

        Application getAppContext();
    }

    public interface SDKContextEx extends SDKContext {
        long getLogFileSize();

        String getSubLogFolder();

        IZegoLogHookCallback getLogHookCallback();
    }

    /** onStreamUpdated types. */
    private static final int STREAM_ADDED = 2001;
    private static final int STREAM_DELETED = 2002;
    /** Error codes of this stand-in. */
    private static final int ERROR_NOT_LOGGED_IN = 10000105;
    private static final int ERROR_STREAM_EXISTS = 10000106;
    private static final int ERROR_INVALID_PARAM = 10001001;
    private static final int ERROR_EXTRA_INFO_SEQ = 52001009;

    /**
     * version() and version2() both return this fixed string, unlike the SDK, whose two calls
     * report the version of its own build.
     */
    private static final String VERSION = "stand-in-liveroom-1.0";
    /** The file the device's microphone hears: a 16-bit PCM WAV file, or raw 16-bit little-endian PCM in the format asked for. */
    public static final String PROPERTY_MIC = "brivarix.zego.mic";
    /** The capture's own format, used where a callback's format says 0. */
    private static final int CAPTURE_RATE = 44100;
    private static final int CAPTURE_CHANNELS = 1;
    /** Audio record masks that hold the captured sound: the capture itself and the mix with the played sound. */
    private static final int RECORD_CAPTURE = 1;
    private static final int RECORD_MIX = 4;
    /** The texture the camera hands over for the first frame (no GL here: a name only). */
    private static final int FIRST_FRAME_TEXTURE = 1;

    // ---- process-wide settings (static in the SDK) ----
    private static String sUserID;
    private static String sUserName;
    private static boolean sTestEnv;
    private static SDKContext sSDKContext;
    private static int sAudioDeviceMode;
    private static boolean sVerbose;
    private static boolean sHardwareEncoder;
    private static boolean sHardwareDecoder;
    private static boolean sCheckPoc = true;
    private static final List<String> sConfigs = new ArrayList<>();

    // ---- the rooms of this process ----
    private static final Map<String, Room> sRooms = new HashMap<>();

    private static final class Room {
        final String roomID;
        final Set<ZegoLiveRoom> members = new LinkedHashSet<>();
        final Map<String, ZegoStreamInfo> streams = new LinkedHashMap<>();
        /** stream id → the member that publishes it */
        final Map<String, ZegoLiveRoom> publishers = new HashMap<>();
        /** room extra info: key → {value, seq} */
        final Map<String, Object[]> extraInfo = new LinkedHashMap<>();

        Room(String roomID) {
            this.roomID = roomID;
        }
    }

    /** Read by reflection in the chatroom library (ZegoLiveRoomHelper). */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    private boolean mInited;
    private long mAppID;
    private Room mRoom;
    private String mLoginUserID;
    private String mLoginUserName;
    private int mRole;

    private String mPublishStreamID;
    private final Map<String, View> mPlayViews = Collections.synchronizedMap(new LinkedHashMap<String, View>());
    /** streams asked for that are playing (reported) */
    private final Set<String> mPlaying = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Map<String, Integer> mViewModes = new HashMap<>();
    private Map<String, Object> mPublishConfig = new HashMap<>();

    private ZegoAvConfig mAvConfig = new ZegoAvConfig(3);
    private View mPreviewView;
    private int mPreviewViewMode;
    private boolean mPreviewing;
    /** This instance started the main channel's filter. */
    private boolean mCapturing;
    private boolean mFrontCam = true;
    private boolean mCameraEnabled = true;
    private boolean mMicEnabled = true;
    private boolean mTorch;
    private boolean mAEC;
    private boolean mAECWhenHeadset;
    private boolean mNoiseSuppress;
    private boolean mLoopback;
    private int mLoopbackVolume = 100;
    private boolean mCaptureMirror;
    private boolean mPreviewMirror = true;
    private int mAppOrientation;
    private int mPlayVolume = 100;
    private int mCaptureVolume = 100;
    private boolean mBuiltInSpeakerOn = true;
    private int mBeautifyFeature;
    private ZegoAudioRecordConfig mAudioRecordConfig;
    private ZegoExtPrepSet mPrepSet;
    /** The audio capture thread while this member publishes. */
    private volatile Thread mCaptureThread;

    private IZegoLivePublisherCallback mPublisherCallback;
    private IZegoLivePlayerCallback mPlayerCallback;
    private IZegoRoomCallback mRoomCallback;
    private IZegoAudioPrepCallback2 mAudioPrepCallback;
    private IZegoAudioRecordCallback mAudioRecordCallback;
    private IZegoExperimentalAPICallback mExperimentalCallback;
    private boolean mExtraInfoCallbackEnabled;
    private int mRequestSeq;

    public ZegoLiveRoom() {
    }

    // ------------------------------------------------------------------ static settings

    public static boolean setUser(String userID, String userName) {
        if (TextUtils.isEmpty(userID)) {
            return false;
        }
        sUserID = userID;
        sUserName = userName;
        return true;
    }

    /**
     * The flag is only stored and never read here, whereas the SDK uses it to choose between its
     * test and production servers.
     */
    public static void setTestEnv(boolean testEnv) {
        sTestEnv = testEnv;
    }

    public static void setSDKContext(SDKContext context) {
        sSDKContext = context;
    }

    public static void setAudioDeviceMode(int mode) {
        sAudioDeviceMode = mode;
    }

    public static void setConfig(String config) {
        synchronized (sConfigs) {
            sConfigs.add(config);
        }
    }

    public static void setVerbose(boolean verbose) {
        sVerbose = verbose;
    }

    /** No SDK log is written, so there is nothing to upload. */
    public static void uploadLog() {
    }

    /**
     * Stored only: nothing is encoded or decoded here, while the SDK uses these flags to choose
     * hardware or software codecs.
     */
    public static void requireHardwareEncoder(boolean require) {
        sHardwareEncoder = require;
    }

    public static void requireHardwareDecoder(boolean require) {
        sHardwareDecoder = require;
    }

    public static void enableCheckPoc(boolean enable) {
        sCheckPoc = enable;
    }

    public static String version() {
        return VERSION;
    }

    public static String version2() {
        return VERSION;
    }

    // ------------------------------------------------------------------ SDK life cycle

    public boolean initSDK(long appID, byte[] signKey, final IZegoInitSDKCompletionCallback callback) {
        // Only the key's presence is checked, and onInitSDK always gets 0, whereas the SDK checks
        // the app ID and sign key with its servers and can report an error code.
        if (signKey == null || signKey.length == 0) {
            return false;
        }
        mAppID = appID;
        mInited = true;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onInitSDK(0);
                }
            });
        }
        return true;
    }

    public boolean unInitSDK() {
        logoutRoom();
        mPreviewing = false;
        stopCapture();
        mInited = false;
        mPublisherCallback = null;
        mPlayerCallback = null;
        mRoomCallback = null;
        mAudioPrepCallback = null;
        mAudioRecordCallback = null;
        mExperimentalCallback = null;
        mUIHandler.removeCallbacksAndMessages(null);
        return true;
    }

    // ------------------------------------------------------------------ room

    /**
     * Joins the room at once (so publishing and playing may follow right away) and answers with
     * the streams the other members publish.
     */
    public boolean loginRoom(String roomID, String roomName, int role, final IZegoLoginCompletionCallback callback) {
        if (TextUtils.isEmpty(roomID)) {
            return false;
        }
        final ZegoStreamInfo[] streams;
        synchronized (sRooms) {
            if (mRoom != null) {
                leaveRoomLocked();
            }
            Room room = sRooms.get(roomID);
            if (room == null) {
                room = new Room(roomID);
                sRooms.put(roomID, room);
            }
            room.members.add(this);
            mRoom = room;
            mRole = role;
            mLoginUserID = sUserID;
            mLoginUserName = sUserName;
            List<ZegoStreamInfo> others = new ArrayList<>();
            for (Map.Entry<String, ZegoStreamInfo> e : room.streams.entrySet()) {
                if (room.publishers.get(e.getKey()) != this) {
                    others.add(copy(e.getValue()));
                }
            }
            streams = others.toArray(new ZegoStreamInfo[0]);
        }
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoginCompletion(0, streams);
                }
            });
        }
        // Streams asked for before the login may now be found.
        List<String> wanted;
        synchronized (mPlayViews) {
            wanted = new ArrayList<>(mPlayViews.keySet());
        }
        for (String streamID : wanted) {
            tryPlay(streamID);
        }
        return true;
    }

    public boolean logoutRoom() {
        synchronized (sRooms) {
            if (mRoom == null) {
                return true;
            }
            leaveRoomLocked();
        }
        mPlayViews.clear();
        mPlaying.clear();
        return true;
    }

    private void leaveRoomLocked() {
        if (mPublishStreamID != null) {
            removePublishedStreamLocked();
        }
        Room room = mRoom;
        room.members.remove(this);
        if (room.members.isEmpty()) {
            sRooms.remove(room.roomID);
        }
        mRoom = null;
        mPlaying.clear();
    }

    // ------------------------------------------------------------------ publishing

    public boolean setPublishConfig(Map<String, Object> config) {
        mPublishConfig = config == null ? new HashMap<String, Object>() : new HashMap<>(config);
        return true;
    }

    public boolean startPublishing(final String streamID, String title, int flag) {
        if (TextUtils.isEmpty(streamID)) {
            return false;
        }
        final ZegoStreamInfo info;
        final List<ZegoLiveRoom> others;
        final String roomID;
        synchronized (sRooms) {
            if (mRoom == null) {
                postPublishState(ERROR_NOT_LOGGED_IN, streamID);
                return false;
            }
            ZegoLiveRoom owner = mRoom.publishers.get(streamID);
            if (owner != null && owner != this) {
                postPublishState(ERROR_STREAM_EXISTS, streamID);
                return false;
            }
            if (streamID.equals(mPublishStreamID)) {
                postPublishState(0, streamID);
                return true;
            }
            if (mPublishStreamID != null) {
                removePublishedStreamLocked();
            }
            info = new ZegoStreamInfo();
            info.userID = mLoginUserID;
            info.userName = mLoginUserName;
            info.streamID = streamID;
            info.extraInfo = "";
            mRoom.streams.put(streamID, info);
            mRoom.publishers.put(streamID, this);
            mPublishStreamID = streamID;
            roomID = mRoom.roomID;
            others = new ArrayList<>(mRoom.members);
            others.remove(this);
        }
        postPublishState(0, streamID);
        startAudioCapture();
        for (final ZegoLiveRoom member : others) {
            member.onRemoteStreams(STREAM_ADDED, copy(info), roomID);
        }
        return true;
    }

    public boolean stopPublishing() {
        synchronized (sRooms) {
            if (mPublishStreamID == null) {
                return false;
            }
            if (mRoom == null) {
                mPublishStreamID = null;
                mCaptureThread = null;
                return true;
            }
            removePublishedStreamLocked();
        }
        return true;
    }

    /** Takes this member's stream out of its room and tells the other members. */
    private void removePublishedStreamLocked() {
        String streamID = mPublishStreamID;
        mPublishStreamID = null;
        mCaptureThread = null;
        if (mRoom == null) {
            return;
        }
        ZegoStreamInfo info = mRoom.streams.remove(streamID);
        mRoom.publishers.remove(streamID);
        if (info == null) {
            return;
        }
        for (ZegoLiveRoom member : mRoom.members) {
            if (member != this) {
                member.onRemoteStreams(STREAM_DELETED, copy(info), mRoom.roomID);
            }
        }
    }

    private void postPublishState(final int stateCode, final String streamID) {
        final HashMap<String, Object> streamInfo = new HashMap<>();
        // The address lists are always empty here, whereas the SDK fills rtmpList, flvList and
        // hlsList with the published stream's URLs.
        streamInfo.put("rtmpList", new String[0]);
        streamInfo.put("flvList", new String[0]);
        streamInfo.put("hlsList", new String[0]);
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                IZegoLivePublisherCallback cb = mPublisherCallback;
                if (cb != null) {
                    cb.onPublishStateUpdate(stateCode, streamID, streamInfo);
                }
            }
        });
    }

    /** Another member added or removed a stream in this member's room. */
    private void onRemoteStreams(final int type, final ZegoStreamInfo info, final String roomID) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                IZegoRoomCallback cb = mRoomCallback;
                if (cb != null) {
                    cb.onStreamUpdated(type, new ZegoStreamInfo[]{info}, roomID);
                }
            }
        });
        if (type == STREAM_ADDED) {
            tryPlay(info.streamID);
        } else {
            mPlaying.remove(info.streamID);
        }
    }

    // ------------------------------------------------------------------ playing

    public boolean startPlayingStream(String streamID, View view) {
        return startPlayingStream(streamID, view, null);
    }

    /**
     * Plays a stream of the room. A stream not published yet is waited for, and reported when its
     * publisher starts; extra play info with CDN addresses plays at once.
     */
    public boolean startPlayingStream(String streamID, View view, ZegoStreamExtraPlayInfo extraInfo) {
        if (TextUtils.isEmpty(streamID)) {
            return false;
        }
        mPlayViews.put(streamID, view);
        mPlaying.remove(streamID);
        // Nothing is pulled from these addresses here: the stream is reported as playing at once,
        // with the video size taken from this instance's own config.
        boolean fromCdn = extraInfo != null
                && ((extraInfo.rtmpUrls != null && extraInfo.rtmpUrls.length > 0)
                || (extraInfo.flvUrls != null && extraInfo.flvUrls.length > 0));
        if (fromCdn) {
            reportPlaying(streamID, null);
        } else {
            tryPlay(streamID);
        }
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        mPlaying.remove(streamID);
        mViewModes.remove(streamID);
        return mPlayViews.remove(streamID) != null;
    }

    public boolean updatePlayView(String streamID, View view) {
        if (!mPlayViews.containsKey(streamID)) {
            return false;
        }
        mPlayViews.put(streamID, view);
        return true;
    }

    public boolean setViewMode(int viewMode, String streamID) {
        mViewModes.put(streamID, viewMode);
        return true;
    }

    private void tryPlay(String streamID) {
        if (!mPlayViews.containsKey(streamID) || mPlaying.contains(streamID)) {
            return;
        }
        ZegoLiveRoom publisher;
        synchronized (sRooms) {
            if (mRoom == null || !mRoom.streams.containsKey(streamID)) {
                return;
            }
            publisher = mRoom.publishers.get(streamID);
        }
        reportPlaying(streamID, publisher);
    }

    /** Play state 0, then the first video frame when the publisher sends video. */
    private void reportPlaying(final String streamID, ZegoLiveRoom publisher) {
        mPlaying.add(streamID);
        final boolean video;
        final int width;
        final int height;
        if (publisher == null) {
            video = true;
            width = mAvConfig.getVideoEncodeResolutionWidth();
            height = mAvConfig.getVideoEncodeResolutionHeight();
        } else {
            video = publisher.mCameraEnabled;
            // The size reported to the player comes from the publisher's encode config rather than
            // from any decoded video, as the SDK would report it.
            width = publisher.mAvConfig.getVideoEncodeResolutionWidth();
            height = publisher.mAvConfig.getVideoEncodeResolutionHeight();
        }
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                IZegoLivePlayerCallback cb = mPlayerCallback;
                if (cb == null || !mPlaying.contains(streamID)) {
                    return;
                }
                cb.onPlayStateUpdate(0, streamID);
                if (video) {
                    cb.onVideoSizeChangedTo(streamID, width, height);
                }
            }
        });
    }

    // ------------------------------------------------------------------ capture and preview

    public boolean setAVConfig(ZegoAvConfig config) {
        if (config == null) {
            return false;
        }
        mAvConfig = config;
        return true;
    }

    public boolean setPreviewView(View view) {
        mPreviewView = view;
        return true;
    }

    public boolean setPreviewViewMode(int mode) {
        mPreviewViewMode = mode;
        return true;
    }

    /**
     * With a view and the camera on, the capture starts: the main channel's external filter (if
     * one is set) is started and gets the first frame, which is then reported.
     */
    public boolean startPreview() {
        boolean wasPreviewing = mPreviewing;
        mPreviewing = true;
        if (!wasPreviewing && mPreviewView != null && mCameraEnabled) {
            final int width = mAvConfig.getVideoCaptureResolutionWidth();
            final int height = mAvConfig.getVideoCaptureResolutionHeight();
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mPreviewing) {
                        return;
                    }
                    mCapturing = ZegoExternalVideoFilter.startCapture(0);
                    ZegoExternalVideoFilter.processFrame(0, FIRST_FRAME_TEXTURE, width, height, 0L);
                    IZegoLivePublisherCallback cb = mPublisherCallback;
                    if (cb != null) {
                        cb.onCaptureVideoSizeChangedTo(width, height);
                        cb.onCaptureVideoFirstFrame();
                    }
                }
            });
        }
        return true;
    }

    public boolean stopPreview() {
        mPreviewing = false;
        stopCapture();
        return true;
    }

    private void stopCapture() {
        if (mCapturing) {
            mCapturing = false;
            ZegoExternalVideoFilter.stopCapture(0);
        }
    }

    /**
     * Only the flag is stored: there is no camera, so nothing switches, unlike the SDK, which
     * moves capture to the other camera.
     */
    public boolean setFrontCam(boolean front) {
        mFrontCam = front;
        return true;
    }

    public boolean enableCamera(boolean enable) {
        mCameraEnabled = enable;
        return true;
    }

    public boolean enableMic(boolean enable) {
        mMicEnabled = enable;
        return true;
    }

    /**
     * The torch flag is only stored, whereas the SDK turns the device flashlight on or off.
     */
    public boolean enableTorch(boolean enable) {
        mTorch = enable;
        return true;
    }

    /**
     * AEC and noise suppression are only stored: the frames handed to the audio callbacks come
     * from the mic file unprocessed, unlike the SDK, which runs these stages on captured sound.
     */
    public boolean enableAEC(boolean enable) {
        mAEC = enable;
        return true;
    }

    public void enableAECWhenHeadsetDetected(boolean enable) {
        mAECWhenHeadset = enable;
    }

    public boolean enableNoiseSuppress(boolean enable) {
        mNoiseSuppress = enable;
        return true;
    }

    public void enableLoopback(boolean enable) {
        mLoopback = enable;
    }

    /**
     * Loopback and its volume are stored only, whereas the SDK plays the captured sound back to
     * the local user.
     */
    public void setLoopbackVolume(int volume) {
        mLoopbackVolume = volume;
    }

    public boolean enableCaptureMirror(boolean enable) {
        mCaptureMirror = enable;
        return true;
    }

    public boolean enablePreviewMirror(boolean enable) {
        mPreviewMirror = enable;
        return true;
    }

    public boolean enableBeautifying(int feature) {
        // The feature mask is only stored: no beauty processing touches the frames, unlike the
        // SDK.
        mBeautifyFeature = feature;
        return true;
    }

    public boolean setAppOrientation(int orientation) {
        mAppOrientation = orientation;
        return true;
    }

    /**
     * The volume is clamped to 0–100 but nothing is played here, so it has no audible effect,
     * unlike the SDK.
     */
    public boolean setPlayVolume(int volume) {
        mPlayVolume = Math.max(0, Math.min(100, volume));
        return true;
    }

    /**
     * The capture volume is not applied to the samples read from the mic file, whereas the SDK
     * scales captured sound by it.
     */
    public void setCaptureVolume(int volume) {
        mCaptureVolume = volume;
    }

    /** Plays through the loudspeaker (true) or the earpiece. */
    public boolean setBuiltInSpeakerOn(boolean on) {
        mBuiltInSpeakerOn = on;
        return true;
    }

    // ------------------------------------------------------------------ audio data

    public boolean enableSelectedAudioRecord(ZegoAudioRecordConfig config) {
        mAudioRecordConfig = config;
        return true;
    }

    /** Gets the captured audio while this member publishes, when the record config's mask selects it. */
    public boolean setZegoAudioRecordCallback(IZegoAudioRecordCallback callback) {
        mAudioRecordCallback = callback;
        return true;
    }

    public void setAudioPrepCallback(IZegoAudioPrepCallback2 callback, ZegoExtPrepSet set) {
        mAudioPrepCallback = callback;
        mPrepSet = set;
    }

    /**
     * The device's audio capture: every 10 ms of the device clock (SystemClock, as the media
     * player's) that the microphone is on, the prep callback gets the next frame in its set's rate
     * and channels (10 ms of samples, or the set's sample count), then the record callback gets the
     * same sound in its config's format. Runs until publishing stops.
     */
    private void startAudioCapture() {
        if (mCaptureThread != null) {
            return;
        }
        final Mic mic = Mic.open(System.getProperty(PROPERTY_MIC));
        Thread capture = new Thread("zego-audio-capture") {
            @Override
            public void run() {
                long start = SystemClock.uptimeMillis();
                long sent = 0; // ms of sound handed over
                while (mCaptureThread == this) {
                    long due = SystemClock.uptimeMillis() - start;
                    // a clock that jumped (as a test's can) costs the sound older than 100 ms, as an overrun does
                    sent = Math.max(sent, due - 100);
                    for (; sent + 10 <= due && mCaptureThread == this; sent += 10) {
                        if (mMicEnabled) {
                            captureFrame(mic, sent);
                        }
                    }
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        capture.setDaemon(true);
        mCaptureThread = capture;
        capture.start();
    }

    /** The 10 ms of capture from atMs on, to the prep callback and the record callback. */
    private void captureFrame(Mic mic, long atMs) {
        IZegoAudioPrepCallback2 prep = mAudioPrepCallback;
        ZegoExtPrepSet set = mPrepSet;
        if (prep != null && set != null) {
            int rate = set.sampleRate > 0 ? set.sampleRate : CAPTURE_RATE;
            int channels = set.channel > 0 ? set.channel : CAPTURE_CHANNELS;
            int samples = set.samples > 0 ? set.samples : rate / 100;
            // a set sample count makes frames of that length: those whose start falls in these 10 ms
            for (long first = (atMs * rate / 1000 + samples - 1) / samples * samples; first < (atMs + 10) * rate / 1000; first += samples) {
                byte[] pcm = mic.read(first, samples, rate, channels);
                ZegoAudioFrame frame = new ZegoAudioFrame();
                frame.buffer = ByteBuffer.allocateDirect(pcm.length);
                frame.buffer.put(pcm).flip();
                frame.bufLen = pcm.length;
                prep.onAudioPrep(frame);
            }
        }
        IZegoAudioRecordCallback record = mAudioRecordCallback;
        ZegoAudioRecordConfig config = mAudioRecordConfig;
        if (record != null && config != null && (config.mask & (RECORD_CAPTURE | RECORD_MIX)) != 0) {
            int rate = config.sampleRate > 0 ? config.sampleRate : CAPTURE_RATE;
            int channels = config.channels > 0 ? config.channels : CAPTURE_CHANNELS;
            byte[] pcm = mic.read(atMs * rate / 1000, rate / 100, rate, channels);
            record.onAudioRecordCallback(pcm, pcm.length, rate, channels);
        }
    }

    /** What the microphone hears: the samples of the named file from the capture's start on, then silence. */
    private static final class Mic {
        /** interleaved samples; rate 0: raw PCM, read in the format asked for */
        private final short[] samples;
        private final int rate;
        private final int channels;

        private Mic(short[] samples, int rate, int channels) {
            this.samples = samples;
            this.rate = rate;
            this.channels = channels;
        }

        static Mic open(String path) {
            if (TextUtils.isEmpty(path)) {
                return new Mic(new short[0], 0, 1);
            }
            byte[] data;
            try {
                data = Files.readAllBytes(new File(path).toPath());
            } catch (IOException e) {
                return new Mic(new short[0], 0, 1);
            }
            ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            int rate = 0;
            int channels = 1;
            int from = 0;
            int to = data.length;
            if (data.length >= 12 && "RIFF".equals(new String(data, 0, 4)) && "WAVE".equals(new String(data, 8, 4))) {
                // WAV: the format from "fmt ", the samples from "data"
                for (int at = 12; at + 8 <= data.length; at += 8 + ((b.getInt(at + 4) + 1) & ~1)) {
                    String id = new String(data, at, 4);
                    if ("fmt ".equals(id)) {
                        channels = b.getShort(at + 10);
                        rate = b.getInt(at + 12);
                    } else if ("data".equals(id)) {
                        from = at + 8;
                        to = Math.min(data.length, from + b.getInt(at + 4));
                        break;
                    }
                }
            }
            short[] samples = new short[(to - from) / 2];
            b.position(from);
            b.asShortBuffer().get(samples);
            return new Mic(samples, rate, channels);
        }

        /** count frames of the sound from frame index first, in rate and channels, as 16-bit little-endian PCM. */
        byte[] read(long first, int count, int rate, int channels) {
            int srcRate = this.rate > 0 ? this.rate : rate;
            int srcChannels = this.rate > 0 ? this.channels : channels;
            ByteBuffer out = ByteBuffer.allocate(count * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
            for (long i = first; i < first + count; i++) {
                long src = i * srcRate / rate;
                for (int c = 0; c < channels; c++) {
                    long at = src * srcChannels + Math.min(c, srcChannels - 1);
                    out.putShort(at < samples.length ? samples[(int) at] : 0);
                }
            }
            return out.array();
        }
    }

    // ------------------------------------------------------------------ callbacks

    public boolean setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        mPublisherCallback = callback;
        return true;
    }

    public boolean setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        mPlayerCallback = callback;
        return true;
    }

    public boolean setZegoRoomCallback(IZegoRoomCallback callback) {
        mRoomCallback = callback;
        return true;
    }

    public void setExperimentalAPICallback(IZegoExperimentalAPICallback callback) {
        mExperimentalCallback = callback;
    }

    // ------------------------------------------------------------------ experimental API

    /**
     * JSON commands {"method": …, "params": {…}}. The room extra info commands are served from the
     * room's memory: set (with the seq the value was based on), get by key list, and the notice to
     * the other members. Returns the request seq that the replies carry.
     */
    public int callExperimentalAPI(String command) {
        final int requestSeq;
        synchronized (this) {
            requestSeq = ++mRequestSeq;
        }
        JSONObject json;
        String method;
        JSONObject params;
        try {
            json = new JSONObject(command);
            method = json.getString("method");
            params = json.optJSONObject("params");
        } catch (JSONException e) {
            return ERROR_INVALID_PARAM;
        }
        if (params == null) {
            params = new JSONObject();
        }
        try {
            // Commands other than these three room extra info methods are accepted and return a
            // request seq, but they have no effect and get no reply.
            if ("liveroom.room.enable_room_extra_info_callback".equals(method)) {
                mExtraInfoCallbackEnabled = params.optInt("enable", 0) != 0;
            } else if ("liveroom.room.set_room_extra_info".equals(method)) {
                setRoomExtraInfo(requestSeq, params);
            } else if ("liveroom.room.get_room_extra_info_list".equals(method)) {
                getRoomExtraInfoList(requestSeq, params);
            }
        } catch (JSONException e) {
            return ERROR_INVALID_PARAM;
        }
        return requestSeq;
    }

    private void setRoomExtraInfo(int requestSeq, JSONObject params) throws JSONException {
        String roomID = params.optString("roomid");
        String key = params.optString("key");
        String value = params.optString("value");
        long basedOnSeq = params.optLong("latest_seq", 0);
        int errorCode;
        long latestSeq;
        List<ZegoLiveRoom> others = new ArrayList<>();
        synchronized (sRooms) {
            if (mRoom == null || !mRoom.roomID.equals(roomID)) {
                errorCode = ERROR_NOT_LOGGED_IN;
                latestSeq = 0;
            } else {
                Object[] current = mRoom.extraInfo.get(key);
                long currentSeq = current == null ? 0L : (Long) current[1];
                if (currentSeq != basedOnSeq) {
                    errorCode = ERROR_EXTRA_INFO_SEQ;
                    latestSeq = currentSeq;
                } else {
                    errorCode = 0;
                    latestSeq = currentSeq + 1;
                    mRoom.extraInfo.put(key, new Object[]{value, latestSeq});
                    others.addAll(mRoom.members);
                    others.remove(this);
                }
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("error_code", errorCode);
        reply.put("roomID", roomID);
        reply.put("key", key);
        reply.put("latest_seq", latestSeq);
        reply.put("request_seq", requestSeq);
        postExperimental("liveroom.room.on_set_room_extra_info", reply);
        if (errorCode == 0) {
            JSONObject extra = new JSONObject();
            extra.put("key", key);
            extra.put("value", value);
            extra.put("latest_seq", latestSeq);
            JSONObject notice = new JSONObject();
            notice.put("roomID", roomID);
            notice.put("extra_info", extra);
            for (ZegoLiveRoom member : others) {
                if (member.mExtraInfoCallbackEnabled) {
                    member.postExperimental("liveroom.room.on_recv_room_extra_info", notice);
                }
            }
        }
    }

    private void getRoomExtraInfoList(int requestSeq, JSONObject params) throws JSONException {
        String roomID = params.optString("roomid");
        JSONArray keys = params.optJSONArray("key_list");
        JSONArray list = new JSONArray();
        int errorCode = 0;
        synchronized (sRooms) {
            if (mRoom == null || !mRoom.roomID.equals(roomID)) {
                errorCode = ERROR_NOT_LOGGED_IN;
            } else if (keys != null) {
                for (int i = 0; i < keys.length(); i++) {
                    String key = keys.getJSONObject(i).optString("key");
                    Object[] entry = mRoom.extraInfo.get(key);
                    if (entry != null) {
                        JSONObject item = new JSONObject();
                        item.put("key", key);
                        item.put("value", entry[0]);
                        item.put("latest_seq", entry[1]);
                        list.put(item);
                    }
                }
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("roomid", roomID);
        reply.put("request_seq", requestSeq);
        reply.put("error_code", errorCode);
        reply.put("extra_info_list", list);
        postExperimental("liveroom.room.on_get_room_extra_info_list", reply);
    }

    private void postExperimental(String method, JSONObject params) {
        final String content;
        try {
            JSONObject json = new JSONObject();
            json.put("method", method);
            json.put("params", params);
            content = json.toString();
        } catch (JSONException e) {
            return;
        }
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                IZegoExperimentalAPICallback cb = mExperimentalCallback;
                if (cb != null) {
                    cb.onExperimentalAPICallback(content);
                }
            }
        });
    }

    private static ZegoStreamInfo copy(ZegoStreamInfo info) {
        ZegoStreamInfo c = new ZegoStreamInfo();
        c.userID = info.userID;
        c.userName = info.userName;
        c.streamID = info.streamID;
        c.extraInfo = info.extraInfo;
        return c;
    }
}
