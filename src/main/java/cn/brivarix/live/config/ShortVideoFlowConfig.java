package cn.brivarix.live.config;

/**
 * Whether the user has agreed, in this run of the app, to play short videos over mobile data
 * (the traffic dialog was answered "continue"). A switch to mobile data asks again.
 */
public class ShortVideoFlowConfig {

    private static volatile boolean sShowFlowDialog = false;

    public static void setShowFlowDialog(boolean accepted) {
        sShowFlowDialog = accepted;
    }

    public static boolean hasShowFlowDialog() {
        return sShowFlowDialog;
    }
}
