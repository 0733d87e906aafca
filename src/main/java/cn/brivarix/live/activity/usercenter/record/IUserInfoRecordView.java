/*
 * Declares what a voice recording screen has to supply to the code that drives it. It covers
 * callbacks for recording start, stop and success with a file path, and for reset and upload
 * results. The playback callbacks share names with those in MediaPlayHelp's callback. It also
 * covers access to the voice URL and chronometer, control of a progress dialog, and the
 * record-audio permission check and request.
 */
package cn.brivarix.live.activity.usercenter.record;

import android.view.View;

public interface IUserInfoRecordView {

    /**
     * 录音开始
     */
    void MediaRecorderStart();
    /**
     * 录音结束
     */
    void MediaRecorderStop();
    /**
     * 录音成功
     */
    void MediaRecorderSuccess(String path);

    /**
     * 准备播放
     */
    void mediaPrepare();
    /**
     * 正在播放
     */
    void mediaPlaying();
    /**
     * 停止播放
     */
    void mediaStop();
    /**
     * 重置成功
     */
    void resetSuccess();

    /**
     * 录音操作按钮
     */
    boolean isRecordOperateView(View view);

    /**
     * 更新录音文本
     */
    void updateRecordText(String voiceText);
    /**
     * 上传成功
     */
    void uploadSuccess(String url, String voiceText);
    /**
     * 获取录音链接
     */
    String getVoiceUrl();
    /**
     * 显示时间文本
     */
    String getChronometerText();
    /**
     * 文本时间
     */
    void setChronometerText(String text);

    /**
     * 基础时间
     */
    void setChronometerBase(long time);

    /**
     * 开启进度动画
     */
    void showProgressDialog();

    /**
     * 关闭进度动画
     */
    void dismissProgressDialog();


    /**
     * 检测录音权限
     */
    boolean checkRecordAudioPermissions();

    /**
     *  申请录音权限
     */
    void applyRecordAudioPermissions();

}
