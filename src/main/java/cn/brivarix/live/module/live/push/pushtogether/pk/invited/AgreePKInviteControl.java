/*
 * Sends the host's acceptance of a PK invitation to the server and records the result. agreePk
 * posts the line id through a presenter that is created on first use, and the presenter reports
 * back through this object's success and failure callbacks. Both callbacks log a "pk_accept" line
 * event, and a failure also shows the error message as a toast.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk.invited;

import app.network.RequestParams2;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.module.base.IBaseSuccessFailurePresenter;
import cn.brivarix.live.module.base.IBaseSuccessFailureView;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ToastUtils;

import com.alibaba.fastjson2.JSONObject;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

public class AgreePKInviteControl implements IBaseSuccessFailureView<JSONObject> {
    private IBaseSuccessFailurePresenter<JSONObject> iBaseSuccessFailurePresenter;

    /**
     * Creates the presenter on first use and reattaches this object as its view on every call, so
     * results come back to these callbacks.
     */
    private IBaseSuccessFailurePresenter<JSONObject> getiBaseSuccessFailurePresenter() {
        if (iBaseSuccessFailurePresenter == null) {
            iBaseSuccessFailurePresenter = new IBaseSuccessFailurePresenter<JSONObject>();
        }
        iBaseSuccessFailurePresenter.attachView(this);
        return iBaseSuccessFailurePresenter;
    }

    public void agreePk(String lineId) {
        RequestParams2 requestParams2 = new RequestParams2();
        requestParams2.add("line_id", lineId);
        // The response is parsed as a JSONObject, which is what getDataSuccess receives.
        getiBaseSuccessFailurePresenter().getDataWithPost(NetConfig.getVideoApi("v1/line/pk/accept"), requestParams2, JSONObject.class);
    }

    @Override
    public void getDataFailure(Throwable e) {
        NetWorkWarpper.lineEvent("pk_accept", e.getMessage(), "ERROR");
        ToastUtils.showShort(e.getMessage());
    }

    @Override
    public void getDataSuccess(JSONObject jsonObject) {
        NetWorkWarpper.lineEvent("pk_accept", JsonUtils.toJSONString(jsonObject), "OK");
    }
}
