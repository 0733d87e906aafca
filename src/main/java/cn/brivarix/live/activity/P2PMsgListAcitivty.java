/*
 * Hosts the private message list by placing HomeTabMessageFragment into its container when the
 * activity is created, and reports pause and resume events to EventReport. The two static
 * factories build launch Intents that carry either a rid or a message type as an extra.
 */
package cn.brivarix.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.brivarix.live.R;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.fragment.HomeTabMessageFragment;

/**
 * 私信列表页
 */
public class P2PMsgListAcitivty extends FragmentActivity {

    /**
     * Puts the rid under the key "EXTRA_RID". The other factory uses "MESSAGETYPE" instead, so
     * each Intent carries only one of the two.
     */
    public static Intent getStartActIntent(Context context, long rid) {
        Intent intent = new Intent(context, P2PMsgListAcitivty.class);
        intent.putExtra("EXTRA_RID", rid);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_activity_p2p_msg);
        getWindow().setBackgroundDrawable(null);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.p2p_list_container, HomeTabMessageFragment.newInstance());
        // commitAllowingStateLoss lets the transaction go through even if state has already been
        // saved, at the cost of the change possibly not being restored later.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call below, so each visible period is reported as a start and
        // an end.
        EventReport.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReport.onResume(this);
    }

    public static Intent getStartActIntent(Context context, String messageType) {
        Intent intent = new Intent(context, P2PMsgListAcitivty.class);
        intent.putExtra("MESSAGETYPE", messageType);
        return intent;
    }

}
