/*
 * Presenter for the user page that subscribes to the repository's Observables on the IO scheduler
 * and delivers results on the main thread. Each subscription is passed to registerSub. View
 * callbacks run only while isActive() is true, so results that arrive late are dropped. A profile
 * fetch also saves the profile to local storage, and a tag fetch fans one response out into
 * several view callbacks.
 */
package cn.brivarix.live.module.userpage;

import cn.brivarix.live.bean.MedalInfo;
import cn.brivarix.live.bean.SignIn;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.resp.UserTagResponse;
import cn.brivarix.live.module.base.AbsBasePresenter;
import cn.brivarix.live.module.base.CommonObserver;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserInfoPresenter extends AbsBasePresenter<UserInfoContract.IView> implements
    UserInfoContract.IPresenter {

  /**
   * Created inline, so every presenter uses the HTTP repository with no injection point.
   */
  private UserInfoContract.IDataSouce mUserDataSource = new UserDataRepository();

  @Override
  public void getUserInfo(long tuid) {

    registerSub(mUserDataSource.getUserInfo(tuid)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new CommonObserver<User>() {
          @Override
          public void onError(Throwable e) {
            // A failure is reported only while the view is still attached. Otherwise it is
            // dropped.
            if (isActive()) {
              getTargetView().onGetUserInfoFailed();
            }
          }

          @Override
          public void onNext(User response) {
            // Saving comes before the isActive check, so the signed-in user's stored profile is
            // updated even if the page has already closed.
            mUserDataSource.onSaveUser(response);
            if (isActive()) {
              getTargetView().onGetUserInfoSuccess(response);
            }
          }
        }));
  }

  @Override
  public void getUserTags(long tuid) {
    registerSub(mUserDataSource.getUserTags(tuid)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new CommonObserver<UserTagResponse>() {
          @Override
          public void onNext(UserTagResponse response) {
            // A null response, or one without data, produces no callback at all. The view gets
            // neither tags nor an error.
            if (response != null && response.hasDatas()) {
              if (isActive()) {

                // Only the first list entry is read, matching the single uid that the repository
                // sends.
                List<UserTagResponse.UserTagsBean> tags = response.list.getFirst().userTags;
                getTargetView().onGetTagsSuccess(tags);

                MedalInfo medalInfo = response.list.getFirst().userBadge;
                getTargetView().onGetMedalSuccess(medalInfo);

                SignIn signIn = response.list.getFirst().signIn;
                getTargetView().onGetSignIn(signIn);

                UserTagResponse.KtvRoom room = response.list.getFirst().ktvRoom;
                // Tags, medal, sign-in and KTV room are passed on even when null, so the view must
                // handle null for each one.
                getTargetView().onKtvRoomSuccess(room);

                UserTagResponse.FriendProfile item = response.list.getFirst().friendProfile;

                // The friend profile is the only field skipped when null, so the view keeps
                // whatever friend state it already shows.
                if (item != null) {
                  getTargetView().onGetFriendSuccess(item);
                }

                // The VIP support link is sent last, after all the other callbacks.
                getTargetView().showVipKefu(response.list.getFirst().vipH5Url);
              }
            }
          }
        }));
  }


}
