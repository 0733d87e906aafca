// Stand-in for iFlytek MSC speech SDK (com.iflytek.cloud, not served). There is no speech engine
// on this host: the recognizer is set up (parameters are kept), and every listening session ends
// at once with onError("no engine") on the main thread; no text is ever recognized.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    /** Error code of a session: no speech engine. */
    public static final int ERROR_NO_ENGINE = 21001;

    private final Map<String, String> parameters = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean listening;

    private SpeechRecognizer() {
    }

    /**
     * Needs SpeechUtility.createUtility first; without it there is no recognizer (null).
     */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        final SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /**
     * Sets a parameter; "params" with a null value clears them all.
     */
    public synchronized boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /**
     * Starts a session; it fails at once with "no engine". Returns the error code.
     */
    public synchronized int startListening(final RecognizerListener listener) {
        listening = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechRecognizer.this) {
                    listening = false;
                }
                if (listener != null) {
                    listener.onError(new SpeechError(ERROR_NO_ENGINE, "no engine"));
                }
            }
        });
        return ERROR_NO_ENGINE;
    }

    public synchronized void stopListening() {
        listening = false;
    }
}
