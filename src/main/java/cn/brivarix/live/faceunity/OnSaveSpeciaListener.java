/*
 * Single-callback listener passed to one IFaceunityFilter.getFaceUnity overload.
 */
package cn.brivarix.live.faceunity;

public interface OnSaveSpeciaListener {
    void onSuccess();
}
