/*
 * Lets the user toggle two push switches, one for live notices and one for other pushes, each
 * shown as the selected state of an ImageView. onCreate binds the views, restores both states from
 * local preferences (on when nothing is saved), and then attaches this activity as click listener.
 * That order matters because initData and initListener dereference the fields that initView sets.
 * A click reports an analytics event and asks the server to change the setting. The preference and
 * the view change only in the success callback, so a request that does not succeed leaves both as
 * they were.
 */
package cn.brivarix.live.module.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.network.HttpHandler;

public class PushConfigActivity extends BaseTitleActivity {

    private ImageView mIvLiveNoticeSwitch;
    private ImageView mIvOtherPushSwitch;

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, PushConfigActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.brivarix_activity_push_config);
        setMainTitle("消息推送设置");
        initView();
        initData();
        initListener();
    }

    private void initData() {
        // These keys must match the ones written in requestServerSwitch, or saved choices would
        // not be restored on the next visit.
        boolean liveNoticeSwitch = SPConfigUtil.loadBoolean("SP_LIVE_NOTICE_SWICTH", true);
        boolean otherPushSwitch = SPConfigUtil.loadBoolean("SP_OTHER_PUSH_SWICTH", true);

        mIvLiveNoticeSwitch.setSelected(liveNoticeSwitch);
        mIvOtherPushSwitch.setSelected(otherPushSwitch);

    }

    private void initListener() {
        mIvLiveNoticeSwitch.setOnClickListener(this);
        mIvOtherPushSwitch.setOnClickListener(this);
    }

    private void initView() {
        mIvLiveNoticeSwitch = (ImageView) findViewById(R.id.iv_live_notice_switch);
        mIvOtherPushSwitch = (ImageView) findViewById(R.id.iv_other_push_switch);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_live_notice_switch) {
            requestServerSwitch(true);
        } else if (id == R.id.iv_other_push_switch) {
            requestServerSwitch(false);
        }
    }

    private void requestServerSwitch(boolean isLivePush) {
        // The requested state is the inverse of what the view shows now. For example, a selected
        // (on) live switch yields isOpen false, which is a request to turn live notices off.
        boolean isOpen = isLivePush ? !mIvLiveNoticeSwitch.isSelected() : !mIvOtherPushSwitch.isSelected();
        // The event value encodes the target state, "1" for turning on and "2" for turning off.
        EventReport.onEvent(this, isLivePush ? "Anchor_Open_Remind_Click" : "Individuation_Infomation_Push_Click", isOpen ? "1" : "2");
        NetWorkWarpper.switchPushConfig(isLivePush, isOpen, new HttpHandler() {
            @Override
            public void onSuccess(ServerTip e, Object obj) {
                // Only the switch that was clicked is persisted and redrawn, using the isLivePush
                // and isOpen values captured when the request was made.
                if (isLivePush) {
                    SPConfigUtil.save("SP_LIVE_NOTICE_SWICTH", isOpen);
                    mIvLiveNoticeSwitch.setSelected(isOpen);
                } else {
                    SPConfigUtil.save("SP_OTHER_PUSH_SWICTH", isOpen);
                    mIvOtherPushSwitch.setSelected(isOpen);
                }
            }
        });
    }
}
