/*
 * Sends the user's choice about the push-together feature to the server as a POST, with mode 1 for
 * accept and 0 for decline. The presenter is built on first use, and this object is attached as
 * its view, so its results come back through getDataSuccess and getDataFailure. A success is
 * ignored and a failure shows its message. onDestroy releases the presenter, and a later
 * changeSetting builds a new one.
 */
package cn.brivarix.live.module.live.push.pushtogether.setting;

import cn.brivarix.live.module.base.IBaseSuccessFailurePresenter;
import cn.brivarix.live.module.base.IBaseSuccessFailureView;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.util.ToastUtils;

import com.alibaba.fastjson2.JSONObject;

import app.network.RequestParams2;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

public class ChangePushTogetherSettingControl implements IBaseSuccessFailureView<JSONObject>, ILifeCycle {

    private IBaseSuccessFailurePresenter<JSONObject> basePresenter;

    /**
     * Creates the presenter lazily and attaches this object so callbacks land here. Once onDestroy
     * has nulled the field, the next call builds a fresh one.
     */
    private IBaseSuccessFailurePresenter<JSONObject> getBasePresenter() {
        if (null == basePresenter) {
            basePresenter = new IBaseSuccessFailurePresenter<>();
            basePresenter.attachView(this);
        }
        return basePresenter;
    }

    public void changeSetting(boolean accept) {
        RequestParams2 requestParams2 = new RequestParams2();
        // Example: accept true sends mode 1 and false sends mode 0, the same encoding
        // PushTogetherSettingRespBean.accept reads back.
        requestParams2.add("mode", accept ? 1 : 0);
        getBasePresenter().getDataWithPost(NetConfig.getVideoApi("v1/line/set_line_response"), requestParams2, JSONObject.class);
    }

    @Override
    public void getDataSuccess(JSONObject jsonObject) {

    }

    @Override
    public void getDataFailure(Throwable tr) {
        ToastUtils.showShort(tr.getMessage());
    }

    @Override
    public void onDestroy() {
        // The guard makes onDestroy a no-op if no request was ever made or if it is called twice.
        if (null != basePresenter) {
            basePresenter.onDestroy();
            basePresenter = null;
        }
    }
}
