/*
 * Sends room-management requests (admin, mute, kick, privilege lookup and change) as HTTP POSTs
 * and returns each reply as an Observable of the parsed type. The isKtv flag, fixed at
 * construction, switches the admin and mute calls from bare endpoint names to full KTV room URLs
 * and adds a room type to the privilege lookup. Kicking, status loading and privilege changes use
 * the same endpoint whatever the flag.
 */
package cn.brivarix.live.module.live.manage;

import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.module.live.manage.bean.ManageStatusResp;
import cn.brivarix.live.module.live.manage.bean.OperatePrivilegeParam;

import io.reactivex.Observable;

import app.network.HttpApi;
import app.network.RequestParams2;

public class LiveManageRepository implements LiveManageSource {

    /**
     * Set by the constructor and read only by the admin, mute and privilege-lookup calls.
     */
    boolean isKtv;

    public LiveManageRepository(boolean isKtv) {
        this.isKtv = isKtv;
    }

    @Override
    public Observable<String> enableAdministrator(long rid, long tuid, boolean enable) {
        // enable picks add or remove; for example enable false with isKtv true ends at the
        // delete_admin KTV URL instead of remove_admin.
        String url = enable ? "set_admin" : "remove_admin";
        if (isKtv) {
            url = enable ? HttpConfig.getPostMsgUrl() + "/v1/ktv_room/add_admin" : HttpConfig.getPostMsgUrl() + "/v1/ktv_room/delete_admin";
        }
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("tuid", tuid);
        return HttpApi.doPost(url, params, String.class);
    }

    @Override
    public Observable<String> enableChat(long rid, long tuid, boolean enable) {
        // Same pattern as the admin call: enable picks the path, and isKtv swaps the bare name for
        // a full KTV room URL.
        String url = enable ? "enable_chat" : "disable_chat";
        if (isKtv) {
            url = enable ? HttpConfig.getPostMsgUrl() + "/v1/ktv_room/enable_chat" : HttpConfig.getPostMsgUrl() + "/v1/ktv_room/disable_chat";
        }
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("tuid", tuid);
        return HttpApi.doPost(url, params, String.class);
    }

    @Override
    public Observable<ManageStatusResp> getPrivileges(long rid, long uid) {
        String url = HttpConfig.getPrivilegeApi() + "v1/privilege/get_privileges";
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("uid", uid);
        // For KTV rooms the server also gets type 1; other rooms send only rid and uid.
        if (isKtv) {
            params.add("type", 1); // ktv房间
        }
        return HttpApi.doPost(url, params, ManageStatusResp.class);
    }

    @Override
    public Observable<String> kickRoom(long rid, long kickUId) {
        String url = HttpConfig.getPrivilegeApi() + "v1/privilege/room/kicking_user";
        RequestParams2 params = new RequestParams2();
        // The target user goes under the key kuid, not tuid as in the admin and mute calls.
        params.add("kuid", kickUId);
        params.add("rid", rid);
        return HttpApi.doPost(url, params, String.class);
    }

    @Override
    public Observable<ManageStatusResp> loadManageStatus(long rid, long tuid) {
        RequestParams2 params = new RequestParams2();
        params.add("rid", rid);
        params.add("tuid", tuid);
        // Uses a bare endpoint name with no HttpConfig prefix and has no KTV variant.
        return HttpApi.doPost("get_disable_status", params, ManageStatusResp.class);
    }

    @Override
    public Observable<ServerTip> operatePrivileges(OperatePrivilegeParam operatePrivilegeParam) {
        String url = HttpConfig.getPrivilegeApi() + "v1/privilege/op";
        RequestParams2 params = new RequestParams2();
        // Passes the parameter object as the request entity rather than adding its key, rid and
        // tuid one at a time.
        params.setEntity(operatePrivilegeParam);
        return HttpApi.doPost(url, params, ServerTip.class);
    }
}
