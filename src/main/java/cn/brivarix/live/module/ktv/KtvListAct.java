/*
 * Hosts the KTV room list screen: it sets the title and layout, then places a new KtvListFrament
 * into the fl_container view. The route annotation registers it with ARouter so it can be opened
 * by path.
 */
package cn.brivarix.live.module.ktv;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.module.ktv.fragment.KtvListFrament;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/main/route_ktv_list")
public class KtvListAct extends BaseTitleActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainTitle("小爱K歌房");
        setMainContent(R.layout.act_ktv_list);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace swaps out any fragment already in the container rather than stacking a second
        // one on top.
        transaction.replace(R.id.fl_container, new KtvListFrament());
        transaction.commit();

    }
}
