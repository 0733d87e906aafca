package cn.brivarix.live.util.share;

/**
 * Outcome of a share; type is the platform that was shared to.
 */
public interface OnShareResultListener {

    void onShareComplete(int type, Object result);

    void onShareCancel(int type);

    void onShareError(int type, Object error);
}
