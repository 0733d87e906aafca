/*
 * Runs Android screen capture through one static instance. startScreenCapture stores the config
 * and opens a helper activity that asks the user for MediaProjection consent. On approval the
 * result is saved and a foreground service is bound. Once the service connects, a MediaProjection
 * is created and handed to the video and audio capturers. The static entry points and the
 * callbacks all read and write the same instance fields. Errors and status reach native code as
 * integer codes through OnScreenCaptureExceptionOccurredNative.
 */
package im.zego.internal.screencapture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Window;

/**
 * capture class
 */
public class ZegoScreenCaptureManager {

    /**
     * Every static method acts on this instance's fields; nativeHandle is static, so every
     * callback reports to the same native handle.
     */
    private static final ZegoScreenCaptureManager INSTANCE = new ZegoScreenCaptureManager();

    /**
     * destroy the screen capturer and related resources
     */
    public static void destroyScreenCapture() {
        // Service, capturers and projection are released first; the native audio source is freed
        // only if one was created, i.e. the handle is not -1.
        INSTANCE.stopCaptureResources();
        ZegoScreenCapture.destroyCapture();
        if (INSTANCE.audioSourceHandle != -1) {
            uninitAudioSource(INSTANCE.audioSourceHandle);
        }
        // Back to -1, so the next applyAudioSource creates the native audio source again; the mode
        // also returns to 0.
        INSTANCE.audioSourceHandle = -1;
        INSTANCE.audioMode = 0;
    }

    /**
     * @param enable
     *
     * setting to enable mixing audio mode
     */
    public static void enableScreenCaptureAudioMixing(boolean enable) {
        // Mode 2 when enabled, 0 otherwise; the change is pushed at once with reason 0.
        if (enable) {
            INSTANCE.audioMode = 2;
        } else {
            INSTANCE.audioMode = 0;
        }
        applyAudioSource(0);
    }

    /**
     * Creates the native audio source lazily: the first call moves the handle from -1 to 0 and
     * initialises it, and later calls reuse it. The source is then attached with the given reason
     * and the current mode. If an audio capturer exists, it is sent the stored audio settings
     * again so it picks up the handle.
     */
    private static void applyAudioSource(int reason){
        if (INSTANCE.audioSourceHandle == -1) {
            INSTANCE.audioSourceHandle = 0;
            initAudioCapture(INSTANCE.audioSourceHandle);
        }

        attachAudioSource(INSTANCE.audioSourceHandle, reason, INSTANCE.audioMode);

        if (INSTANCE.audioCapture != null) {
            INSTANCE.audioCapture.updateAudioConfig(
                    INSTANCE.captureAudio,
                    INSTANCE.sampleRate,
                    INSTANCE.channel,
                    INSTANCE.applicationVolume,
                    INSTANCE.audioSourceHandle
            );
        }
    }

    /**
     * Runs after the user approves. The consent result is stored first because startProjection
     * later reads it from fields. The service is bound with BIND_AUTO_CREATE, and the projection
     * is created only in onServiceConnected, so capture starts only once the service is up.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startCaptureService(final int resultCode, final Intent data){
        saveCaptureResult(resultCode, data);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ZegoScreenCaptureService.LocalBinder binder = (ZegoScreenCaptureService.LocalBinder) service;
                ZegoScreenCaptureService zegoScreenCaptureService = binder.getService();
                // If the service failed to enter the foreground, code 4 is reported and everything
                // is torn down instead of creating a projection.
                if (zegoScreenCaptureService.occurSecurityException()) {
                    OnScreenCaptureExceptionOccurredNative(nativeHandle, 4);
                    INSTANCE.stopCaptureResources();
                } else {
                    INSTANCE.startProjection();
                }
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The projection is stopped and cleared here, so a later stopCaptureResources
                // skips it; code 7 is then reported.
                if (mediaProjection != null) {
                    mediaProjection.stop();
                    mediaProjection = null;
                }
                OnScreenCaptureExceptionOccurredNative(nativeHandle, 7);
            }
        };
        Intent intent = new Intent(context, ZegoScreenCaptureService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The onStop callback reports code 10 only while serviceConnection is set.
     * stopCaptureResources clears serviceConnection before it stops the projection, so a stop it
     * causes itself is not reported as an error.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startProjection() {
        MediaProjection mediaProjection = projectionManager.getMediaProjection(projectionResultCode, projectionResultData);
        mediaProjection.registerCallback(
                new MediaProjection.Callback() {
                    @Override
                    public void onStop() {
                        if (serviceConnection != null) {
                            OnScreenCaptureExceptionOccurredNative(nativeHandle, 10);
                            INSTANCE.stopCaptureResources();
                        }
                    }
                }, null);
        setupCapture(mediaProjection);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void saveCaptureResult(final int resultCode, final Intent data) {
        projectionResultData = data;
        projectionResultCode = resultCode;
    }

    /**
     * Capturers are built only if absent, so existing ones keep the projection they were created
     * with. Both then receive the stored config, so settings changed while consent was pending
     * still take effect.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupCapture(MediaProjection mediaProjection) {

        // A non-null projection marks a running session: startScreenCapture rejects a new start
        // with code 6 while this is set.
        this.mediaProjection = mediaProjection;

        if (null == screenCapture) {
            screenCapture = new ZegoScreenCapture(context, mediaProjection);
            screenCapture.setThis(nativeHandle);
        }

        if (null == audioCapture) {
            audioCapture = new ZegoAudioCapture(context, channel, sampleRate, mediaProjection, applicationVolume, audioSourceHandle);
            audioCapture.setThis(nativeHandle);
        }

        audioCapture.updateAudioConfig(captureAudio, sampleRate, channel, applicationVolume, audioSourceHandle);
        screenCapture.updateVideoConfig(captureVideo, captureRect, captureOrientation);
    }

    /**
     * Reports code 9 and stops if there is no context or no MediaProjectionManager. The manager is
     * cached because the helper activity reads it in onCreate.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestProjectionPermission(){
        if (context == null) {
            Log.e("ScreenCapture", "context is null");
            OnScreenCaptureExceptionOccurredNative(nativeHandle, 9);
            return;
        }
        if (null == projectionManager) {
            projectionManager =  (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        if (projectionManager == null) {
            Log.e("ScreenCapture", "projectionManager is null");
            OnScreenCaptureExceptionOccurredNative(nativeHandle, 9);
            return;
        }
        Intent intent = new Intent(context, ZegoScreenCaptureAssistantActivity.class);
        // Needed because the stored context may be an application context rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Synchronized on the instance, so API calls and callbacks cannot run teardown at the same
     * time. Each resource is stopped and nulled only if present, so a second call does nothing.
     * The service goes first and the projection last.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private synchronized void stopCaptureResources(){
        if (null != serviceConnection) {
            // Any exception is swallowed so that the capturers and the projection below are still
            // released.
            try {
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                // the service may already be unbound
            }
            serviceConnection = null;
        }
        if (null != screenCapture) {
            screenCapture.stopCapture();
            screenCapture = null;
        }
        if (null != audioCapture) {
            audioCapture.stopCapture();
            audioCapture = null;
        }
        if (null != mediaProjection) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    /**
     * Applies the stored settings to live capturers; when neither exists nothing is running, so
     * code 5 is reported instead.
     */
    private void updateCaptureConfig() {

        if ((null == audioCapture) && (null == screenCapture)) {
            OnScreenCaptureExceptionOccurredNative(nativeHandle, 5);
            return;
        }

        if (null != screenCapture) {
            // On Android 14 and later, if video is wanted but the capturer is not capturing, the
            // session is torn down and consent is requested again instead of reconfiguring. Audio
            // settings are skipped on this path and applied later by setupCapture.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) && !screenCapture.IsCapturing() && captureVideo) {
                stopCaptureResources();
                requestProjectionPermission();
                return;
            }

            screenCapture.updateVideoConfig(captureVideo, captureRect, captureOrientation);
        }

        if (null != audioCapture) {
            audioCapture.updateAudioConfig(captureAudio, sampleRate, channel, applicationVolume, audioSourceHandle);
        }
    }

    /**
     * A null context is ignored. Mode 1 replaces any mixing mode, and the raw context is stored as
     * given rather than its application context.
     */
    public static void setAudioCaptureFactory(Context context, final int reason) {
        if (null == context) return;

        INSTANCE.audioMode = 1;
        INSTANCE.context = context;
        applyAudioSource(reason);
    }

    /**
     * Delegates factory setup to ZegoScreenCapture, then resends the stored video config to a
     * capturer that already exists.
     */
    public static void setVideoCaptureFactory(Context context, final int reason) {
        if (null == context) return;

        INSTANCE.context = context;

        ZegoScreenCapture.setVideoCaptureFactory(context, reason);
        if (null != INSTANCE.screenCapture){
            INSTANCE.screenCapture.updateVideoConfig(INSTANCE.captureVideo, INSTANCE.captureRect, INSTANCE.captureOrientation);
        }
    }

    /**
     * @param context context whose application context is used
     * @param config capture parameter
     *
     * setting screen capture parameter
     */
    public static void startScreenCapture(Context context, CaptureConfig config) {
        // An existing projection means a session is running; code 6 is reported and the new config
        // is not stored.
        if (null != INSTANCE.mediaProjection) {
            OnScreenCaptureExceptionOccurredNative(nativeHandle, 6);
            return;
        }

        // context must be non-null here; the application context is kept so the singleton holds no
        // activity.
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.captureVideo = config.captureVideo;
        INSTANCE.captureAudio = config.captureAudio;
        INSTANCE.applicationVolume = config.applicationVolume;
        INSTANCE.sampleRate = config.sampleRate;
        INSTANCE.channel = config.channel;
        // The Rect is shared by reference, so later edits to the config's rect also change the
        // manager's capture region.
        INSTANCE.captureRect = config.captureRect;
        INSTANCE.captureOrientation = config.captureOrientation;

        String captureInfo = String.format("captureVideo:%b, captureAudio:%b, applicationVolume:%d, sampleRate:%d, channel:%d, left:%d, top:%d, right:%d, bottom:%d, captureOrientation:%d",
                config.captureVideo,
                config.captureAudio,
                config.applicationVolume,
                config.sampleRate,
                config.channel,
                config.captureRect.left,
                config.captureRect.top,
                config.captureRect.right,
                config.captureRect.bottom,
                config.captureOrientation
                );

        // Capture begins only after the helper activity returns consent and the service connects.
        INSTANCE.requestProjectionPermission();
    }


    /**
     * terminate the screen capture
     */
    public static void stopScreenCapture() {
        // The native audio source and the audio mode are kept; only destroyScreenCapture releases
        // them.
        INSTANCE.stopCaptureResources();
        INSTANCE.captureAudio = false;
        INSTANCE.captureVideo = false;
    }

    /**
     * @param config capture parameter
     *
     * update screen capture config
     */
    public static void updateScreenCaptureConfig(CaptureConfig config) {
        // Settings are stored even when nothing is running, so the next setupCapture uses them,
        // but updateCaptureConfig still reports code 5 in that case.
        INSTANCE.captureVideo = config.captureVideo;
        INSTANCE.captureAudio = config.captureAudio;
        INSTANCE.applicationVolume = config.applicationVolume;
        INSTANCE.sampleRate = config.sampleRate;
        INSTANCE.channel = config.channel;
        INSTANCE.captureRect = config.captureRect;
        INSTANCE.captureOrientation = config.captureOrientation;

        INSTANCE.updateCaptureConfig();
    }

    /**
     * An instance method that writes the static handle, so the value is shared by all callbacks,
     * including the helper activity's.
     */
    public void setThis(long handle) {
        nativeHandle = handle;
    }

    private Context context;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    /**
     * Consent result saved by saveCaptureResult and read by startProjection.
     */
    private Intent projectionResultData;
    private int projectionResultCode;

    private ServiceConnection serviceConnection;
    private ZegoScreenCapture screenCapture;
    private ZegoAudioCapture audioCapture;

    private boolean captureVideo;
    private boolean captureAudio;
    private int applicationVolume;
    private int sampleRate;
    private int channel;
    /**
     * volatile covers only the reference; the Rect's own fields get no cross-thread visibility
     * from it.
     */
    private volatile Rect captureRect;
    private int captureOrientation;
    /**
     * Set to 1 by setAudioCaptureFactory, and to 2 or 0 by enableScreenCaptureAudioMixing.
     */
    private int audioMode = 0;
    /**
     * -1 means no native audio source exists yet.
     */
    private int audioSourceHandle = -1;

    private static long nativeHandle;

    /**
     * A title-less activity that exists only for the consent dialog: onCreate launches the system
     * capture intent, and onActivityResult forwards the outcome and then finishes.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static class ZegoScreenCaptureAssistantActivity extends Activity {

        private final int requestCode = 1001;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only RESULT_OK for request 1001 starts the service and reports 0; a cancel or any
            // other result reports 4. finish() runs in both cases.
            if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
                INSTANCE.startCaptureService(resultCode, data);
                OnScreenCaptureExceptionOccurredNative(nativeHandle, 0);
            }else {
                OnScreenCaptureExceptionOccurredNative(nativeHandle, 4);
            }

            this.finish();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Without the manager there is nothing to launch, so code 9 is reported and the
            // activity closes at once.
            if (INSTANCE.projectionManager == null) {
                Log.e("ScreenCapture", "ZegoScreenCaptureAssistantActivity projectionManager is null");
                OnScreenCaptureExceptionOccurredNative(nativeHandle, 9);
                finish();
                return;
            }
            startActivityForResult(INSTANCE.projectionManager.createScreenCaptureIntent(), requestCode);
        }
    }

    /**
     * Status and error codes reach native code only through this method; the other three manage
     * the native audio source by its integer handle.
     */
    public static native void OnScreenCaptureExceptionOccurredNative(long handle, int errorCode);
    public static native void initAudioCapture(int handle);
    public static native void uninitAudioSource(int handle);

    public static native void attachAudioSource(int handle, int reason, int audioMode);
}
