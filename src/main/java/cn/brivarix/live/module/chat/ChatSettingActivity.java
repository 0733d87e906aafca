/*
 * Settings screen for one chat partner, built entirely from the SessionInfo passed in the intent.
 * It shows name, avatar and pin state, and routes taps to the profile, the report screen, a block
 * confirmation, a follow request or the pin toggle. Block and follow go through NetWorkWarpper
 * with HttpHandler callbacks; pinning lives in RecentContactsManager keyed by netid, while the
 * other actions use uid.
 */
package cn.brivarix.live.module.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.ReportActivity;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.LivePlayFollows;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.chat.manager.RecentContactsManager;
import cn.brivarix.live.module.session.bean.SessionInfo;
import cn.brivarix.live.module.user.UserInfoAct;
import cn.brivarix.live.ui.dialog.BlackDialog;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;

public class ChatSettingActivity extends BaseTitleActivity {

    private SessionInfo sessionInfo;
    private TextView tvName;
    private ImageView ivHead;
    private ImageView ivTop;

    /**
     * The session travels as a Serializable extra under "sessionInfo", the same key onCreate
     * reads.
     */
    public static void getStartActivity(Context ctx, SessionInfo sessionInfo) {
        Intent intent = new Intent(ctx, ChatSettingActivity.class);
        intent.putExtra("sessionInfo", sessionInfo);
        ctx.startActivity(intent);
    }

    /**
     * Must run after setMainContent and after sessionInfo is set, since it looks up views and
     * reads fields from the session.
     */
    private void initView() {
        findViewById(R.id.bt_head).setOnClickListener(this);
        findViewById(R.id.bt_report).setOnClickListener(this);
        findViewById(R.id.bt_black).setOnClickListener(this);
        findViewById(R.id.bt_follow).setOnClickListener(this);
        findViewById(R.id.iv_switch_top).setOnClickListener(this);
        tvName = findViewById(R.id.tv_name);
        ivHead = findViewById(R.id.iv_head);
        ivTop = findViewById(R.id.iv_switch_top);
        tvName.setText(sessionInfo.nickname);
        ivTop.setSelected(RecentContactsManager.getInstance().isTop(sessionInfo.netid));
        SupperImageLoader.with(this).imageView(ivHead).url(sessionInfo.head).loadAvastar();
        // A hasfollow of 1 hides the follow button; any other value shows it.
        if (sessionInfo.hasfollow == 1){
            findViewById(R.id.bt_follow).setVisibility(View.GONE);
        }else {
            findViewById(R.id.bt_follow).setVisibility(View.VISIBLE);
        }
    }

    private void showBlackUserDialog() {
        new BlackDialog().setOnBlackListener(() -> {
            // The progress dialog appears only after the user confirms in BlackDialog and is
            // closed from onFinish, not onSuccess, so onSuccess only adds the toast.
            showProgressDialog();
            NetWorkWarpper.blackUser(sessionInfo.uid, new HttpHandler() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(ServerTip code, Object data) {
                    ToastUtils.showShort(R.string.brivarix_p2p_msg_detail_right_black_success);
                }
            });
        }).show(getSupportFragmentManager(), "BlackDialog");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bt_head) {
            UserInfoAct.intentStart(mContext, sessionInfo.uid);
        } else if (v.getId() == R.id.bt_report) {
            AppUtils.launchApp(mContext, ReportActivity.getStartActIntent(mContext, sessionInfo.uid, "4"));
        } else if (v.getId() == R.id.bt_black) {
            showBlackUserDialog();
        }else if (v.getId() == R.id.bt_follow){
            // Follow shows no progress dialog. On success the tapped button is hidden and a
            // LivePlayFollows event with true is posted on RxBus for subscribers elsewhere.
            NetWorkWarpper.follow(sessionInfo.uid, new HttpHandler() {
                @Override
                public void onSuccess(ServerTip code, Object data) {
                    ToastUtils.showShort("关注成功!");
                    v.setVisibility(View.GONE);
                    RxBus.get().post(new LivePlayFollows(sessionInfo.uid,true));
                }
            });
        }else if (v.getId() == R.id.iv_switch_top){
            RecentContactsManager.getInstance().changeTop(sessionInfo.netid);
            // The icon is flipped locally instead of being re-read from isTop, so it stays correct
            // only while changeTop switches the stored pin state.
            ivTop.setSelected(!ivTop.isSelected());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.brivarix_activity_chat_set);
        setMainTitle(R.string.brivarix_act_chat_set);
        // Without a session the screen finishes at once and initView is skipped, so no view setup
        // reads a null session.
        if (getIntent().getSerializableExtra("sessionInfo") == null) {
            finish();
        } else {
            sessionInfo = (SessionInfo) getIntent().getSerializableExtra("sessionInfo");
            initView();
        }
    }
}
