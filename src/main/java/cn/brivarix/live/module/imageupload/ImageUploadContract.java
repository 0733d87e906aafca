/*
 * Declares the view callbacks and presenter entry points for image upload, reporting progress, the
 * success URL or a failure message back.
 */
package cn.brivarix.live.module.imageupload;

import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.base.ILifeCycle;

public interface ImageUploadContract {
    interface IView extends IBaseView {
        void onImageUploadProgress(int progress);
        void onImageUploadSuccess(String ossUrl);
        void onImageUploadFailed(String msg);
    }

    interface IPresenter extends ILifeCycle {
        void uploadImageStart(String path);
        /**
         * Overload taking raw image bytes instead of a file path.
         */
        void uploadImageStart(byte[] bytes);
    }
}
