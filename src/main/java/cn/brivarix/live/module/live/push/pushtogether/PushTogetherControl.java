/*
 * Fetches the host's setting for accepting co-streaming requests from viewers and passes the
 * boolean to a listener. The presenter is created lazily and bound to this object, so the POST
 * result arrives in getDataSuccess or getDataFailure. A failed request or a missing response shows
 * a toast instead of calling the listener.
 */
package cn.brivarix.live.module.live.push.pushtogether;

import cn.brivarix.live.module.shortvideo.net.NetConfig;

import cn.brivarix.live.module.base.IBaseSuccessFailurePresenter;
import cn.brivarix.live.module.base.IBaseSuccessFailureView;
import cn.brivarix.live.module.live.push.pushtogether.setting.PushTogetherSettingBean;
import cn.brivarix.live.module.live.push.pushtogether.setting.PushTogetherSettingRespBean;
import cn.brivarix.live.util.ToastUtils;

import app.network.RequestParams2;

/**
 * 获取 观众连麦设置
 */
public class PushTogetherControl implements IBaseSuccessFailureView<PushTogetherSettingBean> {
    private IBaseSuccessFailurePresenter<PushTogetherSettingBean> pushTogetherPresenter;

    private IBaseSuccessFailurePresenter<PushTogetherSettingBean> getPushTogetherPresenter() {
        if (null == pushTogetherPresenter) {
            pushTogetherPresenter = new IBaseSuccessFailurePresenter<>();
            pushTogetherPresenter.attachView(this);
        }
        return pushTogetherPresenter;
    }

    @Override
    public void getDataFailure(Throwable throwable) {
        // The throwable's message is shown directly to the user as a toast.
        ToastUtils.showShort(throwable.getMessage());
    }

    /**
     * 获取主播为是否接受观众连麦
     */
    public void getPushTogetherSetting() {
        RequestParams2 params = new RequestParams2();
        // Sends a POST with no parameters; the server decides whose setting to return.
        getPushTogetherPresenter().getDataWithPost(NetConfig.getVideoApi("v1/line/get_setting"), params, PushTogetherSettingBean.class);
    }

    public interface PushTogetherListener {
        /**
         * Receives true when the host accepts viewer co-streaming, as given by response.accept().
         */
        void showDialog(boolean accept);
    }

    private PushTogetherListener pushTogetherListener;

    /**
     * Optional: if no listener is set, a successful result is read and then dropped.
     */
    public void setPushTogetherListener(PushTogetherListener pushTogetherListener) {
        this.pushTogetherListener = pushTogetherListener;
    }

    @Override
    public void getDataSuccess(PushTogetherSettingBean settingBean) {
        // Both the bean and its response field must be non-null; otherwise a generic failure toast
        // is shown.
        if (settingBean != null && settingBean.response != null) {
            PushTogetherSettingRespBean response = settingBean.response;
            if (pushTogetherListener != null) {
                pushTogetherListener.showDialog(response.accept());
            }
        } else {
            ToastUtils.showShort("获取数据失败");
        }
    }
}
