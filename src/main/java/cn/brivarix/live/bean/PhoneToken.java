/*
 * Phone login result holding an access token, the phone and a login-state type; isNew is true only
 * for type 1.
 */
package cn.brivarix.live.bean;

public class PhoneToken {
	public String accessToken;
	/**
	 * 当前用户处于的登录状态，这里需要注意以下几个类型：<br/>
	 * 1:手机号未登陆过该平台，如果此登录，需要完善资料<br/>
	 * 2：手机号登陆过，并且该手机号已经绑定了其他第三方帐号，无需完善资料<br/>
	 * 3：手机号登陆过，但是各个第三方账号都没有对齐<br/>
	 */
	public int type;
	public String phone;

	public boolean isNew() {
		return type == 1;
	}
}
