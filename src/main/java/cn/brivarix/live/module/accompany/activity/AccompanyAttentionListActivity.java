/*
 * Hosts a single AccompanyListFragment subclass under a fixed title, placing it in the container
 * layout on create.
 */
package cn.brivarix.live.module.accompany.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.module.accompany.fragment.AccompanyListFragment;

public class AccompanyAttentionListActivity extends BaseTitleActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainTitle("我关注的陪伴主播");
        setMainContent(R.layout.activity_fl_container);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        AttentionAccompanyListFragment fragment = new AttentionAccompanyListFragment();
        // replace swaps out any fragment already in fl_container, such as one restored after
        // recreation, instead of stacking a second one.
        fragmentTransaction.replace(R.id.fl_container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Returns true for both flags of AccompanyListFragment, turning on attention-list mode and
     * loading once initialization is over. The base class decides what each flag does.
     */
    public static class AttentionAccompanyListFragment extends AccompanyListFragment {
        @Override
        public boolean isAttentionList() {
            return true;
        }
        @Override
        public boolean loadDataIfInitOver() {
            return true;
        }
    }
}
