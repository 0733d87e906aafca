/*
 * Defines five callbacks a page implements to receive a user, a VIP flag as a string, an animation
 * on/off switch, sign-in data and medal data.
 */
package cn.brivarix.live.impl;

import cn.brivarix.live.bean.MedalInfo;
import cn.brivarix.live.bean.SignIn;
import cn.brivarix.live.bean.User;

public interface IUserCenterPageImpl {

    void updateDatas(User user);

    void showVip(String isVip);

    void playAnim(boolean isPlay);

    void updateSignIn(SignIn signIn);

    void updateMedal(MedalInfo info);
}
