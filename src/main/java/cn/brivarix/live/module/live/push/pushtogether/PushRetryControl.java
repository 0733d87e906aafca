/*
 * Asks the server to re-mix a co-streaming line by its id and reports the outcome to a line event
 * log. A presenter is created lazily with this object attached as its view, so results come back
 * through getDataSuccess or getDataFailure.
 */
package cn.brivarix.live.module.live.push.pushtogether;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.module.base.IBaseSuccessFailurePresenter;
import cn.brivarix.live.module.base.IBaseSuccessFailureView;
import cn.brivarix.live.util.JsonUtils;

import com.alibaba.fastjson2.JSONObject;

import app.network.RequestParams2;

/**
 * 重连流
 */
public class PushRetryControl implements IBaseSuccessFailureView<JSONObject> {
    private IBaseSuccessFailurePresenter<JSONObject> pushRetryPresenter;

    private IBaseSuccessFailurePresenter<JSONObject> getPushRetryPresenter() {
        // The presenter is built on first use and reused afterwards; attaching this object routes
        // its callbacks to the two overrides below.
        if (null == pushRetryPresenter) {
            pushRetryPresenter = new IBaseSuccessFailurePresenter<>();
            pushRetryPresenter.attachView(this);
        }
        return pushRetryPresenter;
    }

    @Override
    public void getDataFailure(Throwable throwable) {
        // Failures are logged with the tag "repush_line_stream", status "ERROR" and the
        // throwable's message; nothing is retried here.
        NetWorkWarpper.lineEvent("repush_line_stream",throwable.getMessage(),"ERROR");
    }

    /**
     * 重连流
     */
    public void pushRetry(String id) {
        RequestParams2 params = new RequestParams2();
        params.add("id", id);
        // The line id is sent as "id" in a POST to the v1/line/remix path built by
        // NetConfig.getVideoApi.
        getPushRetryPresenter().getDataWithPost(NetConfig.getVideoApi("v1/line/remix"), params, JSONObject.class);
    }

    @Override
    public void getDataSuccess(JSONObject jsonObject) {
        // On success the whole response is serialized to JSON and logged with status "OK".
        NetWorkWarpper.lineEvent("repush_line_stream",JsonUtils.toJSONString(jsonObject),"OK");
    }


}
