/*
 * Pairs the publish presenter, which starts uploads, with a view that receives publish success,
 * failure text and byte progress.
 */
package cn.brivarix.live.module.upload;

import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.upload.bean.UploadParam;

public interface VideoPublishContract {
    interface IPresenter{
        void uploadStart(UploadParam param);
        void uploadVideo(String type);
    }

    interface IView extends IBaseView {
        void onPublishVideoSuccess();
        void onPublishVideoFailed(String error);

        void onUploadProgress(long uploaded, long total);
    }
}
