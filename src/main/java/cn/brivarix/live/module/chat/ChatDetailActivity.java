/*
 * Hosts one chat conversation in a single fragment container, reading the session and an operation
 * code from the launching intent. On recreation the existing fragment is found by its tag and
 * reused, and a later intent for a different session is handed to that same fragment instead of
 * opening another screen.
 */
package cn.brivarix.live.module.chat;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.module.chat.fragment.ChatMsgFragment;
import cn.brivarix.live.module.session.bean.SessionInfo;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/main/messageDetailNew")
public class ChatDetailActivity extends SuperActivity {

    private ChatMsgFragment chatFragment;
    private SessionInfo initSession;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_container);
        // A missing operation extra reads as 0.
        int operation = getIntent().getIntExtra("MESSAGE_DETAIL_OPERATION", 0);
        initSession = (SessionInfo) getIntent().getSerializableExtra("MESSAGE_DETAIL_USERINFO");
        // After a configuration change the fragment manager has already restored the fragment
        // under this tag, so reusing it keeps its state and avoids stacking a second copy in the
        // container.
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("chatFragment");
        if (fragment instanceof ChatMsgFragment) {
            chatFragment = (ChatMsgFragment) fragment;
        } else {
            chatFragment = ChatMsgFragment.create(initSession, -1, operation);
        }
        this.getSupportFragmentManager().beginTransaction().
                replace(R.id.fl_container, chatFragment, "chatFragment").commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (chatFragment != null) {
            SessionInfo sessionInfo = (SessionInfo) intent.getSerializableExtra("MESSAGE_DETAIL_USERINFO");
            // An intent without session info, or one for the same netid, leaves the open chat
            // alone. initSession follows the shown session, so later intents are compared with it.
            if (sessionInfo != null && initSession != null && !sessionInfo.netid.equals(initSession.netid)) {
                // If the first intent carried no session, initSession stays null and no later
                // intent can switch the chat.
                chatFragment.updateUser(sessionInfo);
                initSession = sessionInfo;
            }
        }
    }
}
