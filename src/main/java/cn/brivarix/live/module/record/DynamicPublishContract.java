/*
 * Pairs a view and a presenter for publishing a post and for fetching its share data. Results of
 * dynamicPublish arrive through onDynamicPublishSuccess or onDynamicPublishFailed, and results of
 * shareStart arrive through onGetShareSuccess or onGetShareFailed.
 */
package cn.brivarix.live.module.record;

import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.record.bean.VideoPublishResp;
import cn.brivarix.live.module.upload.bean.VideoUploadBean;

public interface DynamicPublishContract {
    public interface IView extends IBaseView {
        void onDynamicPublishSuccess(VideoPublishResp data);

        void onDynamicPublishFailed(String reason);

        void onGetShareFailed(String reason);

        /**
         * In the shown presenter, shareType is the value passed to shareStart and is handed back
         * unchanged.
         */
        void onGetShareSuccess(int shareType, ShareInfo data);
    }

    public interface IPresenter {
        void dynamicPublish(VideoUploadBean bean);
        /*生成分享的接口*/

        void shareStart(int pid,long puid,int shareType);
    }
}
