/*
 * Contract for a video uploader: init with a context, register a callback, add a file and set
 * credentials, then start it, and later pause, resume or stop it.
 */
package cn.brivarix.live.module.upload;

import android.content.Context;

import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.upload.bean.VideoUploadBean;

public interface IVideoUpload extends ILifeCycle {

    void init(Context context);

    void setVideoUploadParam(String uploadAuth, String uploadAddress);

    void addFile(String filePathName, VideoUploadBean videoBean);

    void setVideoUploadCallback(IVideoUploadCallback videoUploadCallback);

    void uploadPause();

    void uploadResume();

    void uploadStart();

    void uploadStop();
}
