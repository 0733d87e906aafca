/*
 * Contract between the short-video publish screen and its presenter: the view receives upload
 * progress and outcome, the presenter starts uploads.
 */
package cn.brivarix.live.module.shortvideo.module.edit;

import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.upload.bean.UploadParam;

public interface VideoPublishContract {
    interface IView extends IBaseView{
        void onUploadProgress(long progress,long total);
        void onPublishVideoSuccess();
        void onPublishVideoFailed(String error);
    }

    interface IPresenter {
        void uploadVideo(String videoPath);
        void uploadStart(UploadParam param);
    }
}
