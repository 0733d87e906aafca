/*
 * Fetches a user's profile and tag data over HTTP and copies fresh profile fields into the stored
 * local user. Both fetches return Observables that the caller subscribes to and schedules, so no
 * request runs until then.
 */
package cn.brivarix.live.module.userpage;

import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.resp.UserTagResponse;
import cn.brivarix.live.constants.HttpConfig;

import java.util.ArrayList;

import io.reactivex.Observable;

import app.network.RequestParams2;
import app.network.HttpApi;

public class UserDataRepository implements UserInfoContract.IDataSouce {
    @Override
    public Observable<User> getUserInfo(long tUID) {
        RequestParams2 params = new RequestParams2();
        params.add("tuid", tUID);
        // A type and cgi_version of 1 are fixed on every profile request. Only tuid varies.
        params.add("type", Integer.valueOf(1));
        params.add("cgi_version", Integer.valueOf(1));

        return HttpApi.doPost("get_user_info", params, User.class);
    }

    @Override
    public Observable<UserTagResponse> getUserTags(long uid) {
        // Tags come from the message host. The endpoint takes a list of uids, but one uid is sent,
        // so callers read a single result.
        String url = HttpConfig.getPostMsgUrl() + "v1/anchor/tag/get_user_tags";
        RequestParams2 params = new RequestParams2();
        ArrayList<Long> list = new ArrayList<>();
        list.add(uid);
        params.add("uids", list);
        return HttpApi.doPost(url, params, UserTagResponse.class);
    }

    @Override
    public void onSaveUser(User user) {
        LocalUser localUser = User.getLocalUser();

        // Only the signed-in user's own profile is copied. A null user or another user's profile
        // is ignored. Six fields are copied and the rest are left as stored.
        if (user == null || user.uid != localUser.uid) {
            return;
        }
        localUser.nickname = user.nickname;
        localUser.head = user.head;
        localUser.sex = user.sex;
        localUser.level = user.level;
        localUser.balance = user.balance;
        localUser.head_icon = user.head_icon;
        localUser.save();
    }
}
