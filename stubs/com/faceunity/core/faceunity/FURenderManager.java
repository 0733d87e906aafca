// Stand-in for the FaceUnity beauty SDK (FURenderKit, com.faceunity:core; not served by any registry).
// The tree imported these under renamed names (kit.*, renderer.*, enums.*, beauty.*, bundle.*, prop.*,
// model.*, callback.*, logging.*, entity.*, sdk.*); the importers now point at these real names.
// Licence registration ALWAYS refuses here: there is no licence server, no key is written and none
// is accepted, so onFail is called and the renderer stays unregistered.
package com.faceunity.core.faceunity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.faceunity.core.callback.OperateCallback;
import com.faceunity.core.utils.FULogger;

public final class FURenderManager {
    /** Error code of a refused licence. */
    public static final int OPERATE_FAILED_AUTH = 10002;

    private static FULogger.LogLevel sKitLevel = FULogger.LogLevel.INFO;
    private static FULogger.LogLevel sCoreLevel = FULogger.LogLevel.INFO;

    private FURenderManager() {
    }

    /** Whether a licence registration succeeded; never, in this stand-in. */
    public static boolean isRegistered() {
        return false;
    }

    public static void registerFURender(Context context, byte[] auth, final OperateCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(OPERATE_FAILED_AUTH, "licence refused: no licence server");
            }
        });
    }

    public static synchronized void setKitDebug(FULogger.LogLevel level) {
        sKitLevel = level;
    }

    public static synchronized void setCoreDebug(FULogger.LogLevel level) {
        sCoreLevel = level;
    }
}
