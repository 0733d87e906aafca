/*
 * Screen routed at /main/auth/phone that sets its title and hosts an AuthPhoneFragment, passing it
 * the tip string.
 */
package cn.brivarix.live.module.auth;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/main/auth/phone")
public class AuthPhoneActivity extends BaseTitleActivity{

    @Autowired(name = "tip")
    public String tip= "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将要显示的fragment添加进来
        setMainContent(R.layout.activity_fl_container);
        setMainTitle(R.string.brivarix_act_auth_id);
        AuthPhoneFragment fragment = AuthPhoneFragment.create(tip);
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost that the transaction may not be restored with that state.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container,fragment).commitAllowingStateLoss();
    }

}
