/*
 * Sends the acceptance of a line invitation by id as a POST through a presenter that reports back
 * to this object's success and failure callbacks. On success the server reply goes to lineEvent
 * with "accept_line" and "OK", and then the listener is told, if one is set. On failure the error
 * message goes to lineEvent with "ERROR" and is shown as a toast, and the listener is not called.
 */
package cn.brivarix.live.module.live.push.pushtogether.connect;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.module.base.IBaseSuccessFailurePresenter;
import cn.brivarix.live.module.base.IBaseSuccessFailureView;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ToastUtils;

import com.alibaba.fastjson2.JSONObject;

import app.network.RequestParams2;

/**
 * 同意连麦邀请；服务端确认后通知 AgreeResultListener
 */
public class AgreeConnectControl implements IBaseSuccessFailureView<JSONObject> {
    private IBaseSuccessFailurePresenter<JSONObject> agreePresenter;
    private AgreeResultListener agreeResultListener;

    /**
     * Created and attached to this object on the first call, so every later acceptance reuses it
     * and its results arrive in getDataSuccess or getDataFailure below.
     */
    private IBaseSuccessFailurePresenter<JSONObject> getAgreePresenter() {
        if (null == agreePresenter) {
            agreePresenter = new IBaseSuccessFailurePresenter<>();
            agreePresenter.attachView(this);
        }
        return agreePresenter;
    }

    public void setAgreeResultListener(AgreeResultListener agreeResultListener) {
        this.agreeResultListener = agreeResultListener;
    }

    /**
     * 同意邀请
     */
    public void agreeConnect(String id) {
        RequestParams2 params = new RequestParams2();
        params.add("id", id);
        getAgreePresenter().getDataWithPost(NetConfig.getVideoApi("v1/line/accept"), params, JSONObject.class);
    }

    @Override
    public void getDataSuccess(JSONObject jsonObject) {
        NetWorkWarpper.lineEvent("accept_line", JsonUtils.toJSONString(jsonObject), "OK");
        if (agreeResultListener != null) {
            agreeResultListener.success();
        }
    }

    @Override
    public void getDataFailure(Throwable throwable) {
        NetWorkWarpper.lineEvent("accept_line", throwable.getMessage(), "ERROR");
        ToastUtils.showShort(throwable.getMessage());
    }

    public interface AgreeResultListener {
        void success();
    }
}
