// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib, not served): the recorder's states.
package com.zlw.main.recorderlib.recorder;

public class RecordHelper {

    public enum RecordState {
        /** not recording */
        IDLE,
        /** recording */
        RECORDING,
        /** stopped, the file is being finished */
        STOP,
        /** the file is finished and handed to the result listener */
        FINISH
    }

    private RecordHelper() {
    }
}
