/*
 * Sends a PK invitation request and reports the outcome to a single AskListener. pkInvite posts
 * the target uid, line id, penalty and duration to the ask endpoint. It goes through a lazily
 * created presenter that has this object attached as its view. The presenter then calls
 * getDataSuccess or getDataFailure. Both log a pk_ask line event tagged OK or ERROR before calling
 * the listener with true or false.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk.pkconfig;

import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.module.base.IBaseSuccessFailurePresenter;
import cn.brivarix.live.module.base.IBaseSuccessFailureView;
import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ToastUtils;

import com.alibaba.fastjson2.JSONObject;

import app.network.RequestParams2;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

/**
 * PK 邀请的发起控制
 */
public class PkAskControl implements IBaseSuccessFailureView<JSONObject>, ILifeCycle {
    private IBaseSuccessFailurePresenter<JSONObject> iBaseSuccessFailurePresenter;
    /**
     * Only one listener is kept; setting a new one replaces the previous one.
     */
    private AskListener                              askListener;

    private IBaseSuccessFailurePresenter<JSONObject> getiBaseSuccessFailurePresenter() {
        if (iBaseSuccessFailurePresenter == null) {
            iBaseSuccessFailurePresenter = new IBaseSuccessFailurePresenter<>();
        }
        // Re-attaching on every call ties this object to the presenter before each request.
        iBaseSuccessFailurePresenter.attachView(this);
        return iBaseSuccessFailurePresenter;
    }

    /**
     * 邀请发起
     *
     * @param tUid      要 pk 的主播 tUid
     * @param togetherId 要参与的 togetherId
     * @param penalty   惩罚结果
     * @param time      PK 时长
     */
    public void pkInvite(long tUid, String togetherId, String penalty, int time) {
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tUid);
        params.add("line_id", togetherId);
        params.add("penalty", penalty);
        params.add("time", time);
        getiBaseSuccessFailurePresenter().getDataWithPost(NetConfig.getVideoApi("v1/line/pk/ask"),
                params, JSONObject.class);
    }

    /**
     * 设置邀请结束的监听器
     *
     * @param l 回调监听
     */
    public void setAskListener(AskListener l) {
        this.askListener = l;
    }

    @Override
    public void onDestroy() {
        // Only the presenter is released; the listener reference is kept.
        if (iBaseSuccessFailurePresenter != null) iBaseSuccessFailurePresenter.onDestroy();
    }

    /**
     * 请求结束的回调
     */
    public interface AskListener {
        void finish(boolean isSuccess);//是否成功
    }

    @Override
    public void getDataSuccess(JSONObject jsonObject) {
        // Logs the reply serialized as JSON before notifying the listener.
        NetWorkWarpper.lineEvent("pk_ask", JsonUtils.toJSONString(jsonObject),"OK");
        if (askListener != null) askListener.finish(true);
    }

    @Override
    public void getDataFailure(Throwable throwable) {
        NetWorkWarpper.lineEvent("pk_ask", throwable.getMessage(),"ERROR");
        // Failures also show the throwable's message as a toast, so callers need not report the
        // error themselves.
        ToastUtils.showShort(throwable.getMessage());
        if (askListener != null) askListener.finish(false);
    }
}
