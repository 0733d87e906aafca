/*
 * Defines the MVP contract for the user page. The presenter requests profile and tag data from the
 * data source and pushes results to the view through these callbacks.
 */
package cn.brivarix.live.module.userpage;

import cn.brivarix.live.bean.MedalInfo;
import cn.brivarix.live.bean.SignIn;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.resp.UserTagResponse;
import cn.brivarix.live.module.base.IBaseView;

import java.util.List;

import io.reactivex.Observable;

public interface UserInfoContract {

    interface IView extends IBaseView {
        void onGetUserInfoSuccess(User listBean);

        void onGetUserInfoFailed();

        /**
         * Tags, medal, sign-in, KTV room, friend profile and VIP support link are all delivered
         * from one tag response.
         */
        void onGetTagsSuccess(List<UserTagResponse.UserTagsBean> listBeans);


        void onGetMedalSuccess(MedalInfo medalInfo);

        void showVipKefu(String url);

        void onGetSignIn(SignIn signIn);

        void onGetFriendSuccess(UserTagResponse.FriendProfile friendProfile);

        void onKtvRoomSuccess(UserTagResponse.KtvRoom ktvRoom);
    }


    interface IPresenter {
        void getUserTags(long tuid);

        void getUserInfo(long tuid);
    }

    /**
     * The getters return cold Observables, and onSaveUser stores the current user's own profile
     * locally.
     */
    interface IDataSouce {

        Observable<User> getUserInfo(long tuid);

        Observable<UserTagResponse>  getUserTags(long uid);

        void onSaveUser(User user);
    }
}
