/*
 * Refuses a line invitation by id with a POST to "v1/line/refuse", sent through a presenter that
 * calls back into this object. Each outcome is only handed to lineEvent with "refuse_line": "OK"
 * with the reply, or "ERROR" with the error message. Nothing else is told of the outcome.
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
 * 拒绝连麦邀请
 */
public class RefuseConnectControl implements IBaseSuccessFailureView<JSONObject> {
    private IBaseSuccessFailurePresenter<JSONObject> refusePresenter;

    /**
     * Made and attached on the first refusal; later refusals reuse the same presenter.
     */
    private IBaseSuccessFailurePresenter<JSONObject> getRefusePresenter() {
        if (null == refusePresenter) {
            refusePresenter = new IBaseSuccessFailurePresenter<>();
            refusePresenter.attachView(this);
        }
        return refusePresenter;
    }

    /**
     * 拒绝邀请
     */
    public void refusePushTogether(String id) {
        RequestParams2 params = new RequestParams2();
        params.add("id", id);
        getRefusePresenter().getDataWithPost(NetConfig.getVideoApi("v1/line/refuse"), params, JSONObject.class);
    }

    @Override
    public void getDataSuccess(JSONObject jsonObject) {
        NetWorkWarpper.lineEvent("refuse_line", JsonUtils.toJSONString(jsonObject), "OK");
    }

    @Override
    public void getDataFailure(Throwable throwable) {
        NetWorkWarpper.lineEvent("refuse_line", throwable.getMessage(), "ERROR");
    }
}
