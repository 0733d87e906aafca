/*
 * Lists common phrases for one chat session inside a fragment container, with a title-bar button
 * that opens the phrase editor.
 */
package cn.brivarix.live.module.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.module.chat.fragment.CommonChatMsgListFragment;
import cn.brivarix.live.module.session.bean.SessionInfo;

public class CommonChatMsgListActivity extends BaseTitleActivity {

    /**
     * A null context is ignored; the session goes in as a Serializable extra named "sessionInfo".
     */
    public static void startActivity(Context ctx, SessionInfo info){
        if (ctx == null){
            return;
        }
        Intent intent = new Intent(ctx,CommonChatMsgListActivity.class);
        intent.putExtra("sessionInfo",info);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainTitle("常用语");
        setMainContent(R.layout.activity_fl_container);
        mTvBaseNext.setTextColor(0xFF555555);
        mTvBaseNext.setBackgroundColor(0xFFFFFFFF);
        mTvBaseNext.setText("添加");
        mTvBaseNext.setVisibility(View.VISIBLE);
        // Passes -1, the same value the editor falls back to for a missing id, and an empty
        // string, so the editor opens with no prefilled text.
        mTvBaseNext.setOnClickListener(view -> CommonChatMsgSetActivity.startActivity(CommonChatMsgListActivity.this,-1,""));
        SessionInfo sessionInfo = (SessionInfo) getIntent().getSerializableExtra("sessionInfo");
        // The title and add button are set up before this check, so a missing session still leaves
        // them on screen but adds no list fragment.
        if (sessionInfo == null){
            return;
        }
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fl_container,CommonChatMsgListFragment.create(sessionInfo))
                .commitAllowingStateLoss();
    }
}
