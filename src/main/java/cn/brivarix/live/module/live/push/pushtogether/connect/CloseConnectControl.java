/*
 * Ends a line by id with a POST to "v1/line/close_line" through a presenter that calls back into
 * this object. Each outcome only goes to lineEvent with "close_line": "OK" with the reply, or
 * "ERROR" with the message. No listener or toast follows, so the caller learns nothing of the
 * result.
 */
package cn.brivarix.live.module.live.push.pushtogether.connect;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.module.base.IBaseSuccessFailurePresenter;
import cn.brivarix.live.module.base.IBaseSuccessFailureView;
import cn.brivarix.live.util.JsonUtils;

import com.alibaba.fastjson2.JSONObject;

import app.network.RequestParams2;

/**
 * 结束连麦（PK）
 */
public class CloseConnectControl implements IBaseSuccessFailureView<JSONObject> {
    private IBaseSuccessFailurePresenter<JSONObject> closePresenter;

    /**
     * Built on the first close and attached to this object, so later closes reuse the same
     * presenter.
     */
    private IBaseSuccessFailurePresenter<JSONObject> getClosePresenter() {
        if (null == closePresenter) {
            closePresenter = new IBaseSuccessFailurePresenter<>();
            closePresenter.attachView(this);
        }
        return closePresenter;
    }

    /**
     * 结束连麦
     */
    public void closePushTogether(String id) {
        RequestParams2 params = new RequestParams2();
        params.add("id", id);
        getClosePresenter().getDataWithPost(NetConfig.getVideoApi("v1/line/close_line"), params, JSONObject.class);
    }

    @Override
    public void getDataSuccess(JSONObject jsonObject) {
        NetWorkWarpper.lineEvent("close_line", JsonUtils.toJSONString(jsonObject), "OK");
    }

    @Override
    public void getDataFailure(Throwable throwable) {
        NetWorkWarpper.lineEvent("close_line", throwable.getMessage(), "ERROR");
    }
}
