/*
 * The concrete routes behind LiveRoute.getInstance(). Recharge and doll routes delegate to
 * RouteUtils. The home page is opened directly through ARouter at /main/home, with code passed as
 * the UMENG_PUSH_MSG extra. Both short-video routes check their argument and show a
 * parameter-error toast instead of navigating when it is invalid.
 */
package cn.brivarix.live.sdk.api;

import android.content.Context;

import cn.brivarix.live.bean.resp.VideoListBean;
import cn.brivarix.live.bean.video.VideoPlayExtraParam;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.util.ToastUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import lib.evvovo.common.R;

public class LiveRouteImpl extends LiveRoute {

    @Override
    public void toRecharge(Context context) {
        RouteUtils.toRecharge(context);
    }

    @Override
    public void toDollMachine(Context context) {
        RouteUtils.toWaWaJiRoomList(context);
    }

    @Override
    public void toDollLiving(Context context, long roomId) {
        RouteUtils.toWaWaJiLivingRoom(context, roomId);
    }

    @Override
    public void toHomePage(Context context, String code) {
        ARouter.getInstance()
                .build("/main/home")
                .withString("UMENG_PUSH_MSG", code)
                .navigation(context);
    }

    @Override
    public void toShortVideo(Context context, VideoListBean videoListBean, boolean isRegisterScreenReceiver) {
        // A null bean never reaches RouteUtils; the user sees only the short toast.
        if (videoListBean != null) {
            RouteUtils.toVideoPlay(context, videoListBean, isRegisterScreenReceiver);
        } else {
            ToastUtils.showShort(R.string.brivarix_paramer_error);
        }
    }

    @Override
    public void toShortVideo(Context context, VideoPlayExtraParam param) {
        // A non-null param is rejected too when param.isEmpty() reports true, so an empty param
        // object shows the same toast as null.
        if (param != null && !param.isEmpty()) {
            RouteUtils.toVideoPlay(context, param);
        } else {
            ToastUtils.showShort(R.string.brivarix_paramer_error);
        }
    }

}
