/*
 * Contract between the share view and presenter: the presenter takes a platform value and post
 * parameters, and the view gets either the share info for that platform or a failure callback.
 */
package cn.brivarix.live.module.shortvideo.share;

import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.module.base.IBaseView;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.shortvideo.share.bean.ShareDynamicParam;

public interface ShareContract {
    interface IView extends IBaseView {
        void onGetDynamicShareInfo(int platform, ShareInfo shareInfo);

        void onGetDynamicShareInfoFailed();
    }

    interface IPresenter extends ILifeCycle {
        void getDynamicShareInfo(int platFrom, ShareDynamicParam param);
    }
}
