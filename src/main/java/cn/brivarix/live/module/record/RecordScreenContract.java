/*
 * Pairs a record screen view with a presenter. The view hears upload success with its bean,
 * failure with a message and progress as done and total. The presenter starts an upload or
 * requests upload parameters.
 */
package cn.brivarix.live.module.record;

import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.upload.bean.UploadParam;
import cn.brivarix.live.module.upload.bean.VideoUploadBean;

public interface RecordScreenContract {

    interface IView extends IBaseView {

        //视频上传成功
        void onPublishVideoSuccess(VideoUploadBean videoUploadBean);

        //视频上传失败
        void onPublishVideoFailed(String msg);

        //上传进度更新
        void onUploadProgress(long progres, long totalSize);
    }

    interface IPresenter {
        //上传视频
        void uploadStart(UploadParam uploadParam);

        void uploadVideo(String format);
    }
}
