/*
 * Prompt inviting the viewer to follow a broadcaster in a room. Views are created in onCreate and
 * filled from the User passed in, or from one supplied later through setUserInfo. Tapping OK sends
 * a follow request if the viewer is logged in, or opens the login page otherwise, and closes the
 * dialog in both cases. followed records that a follow was attempted, not that the server accepted
 * it. Server success instead updates the User and posts LivePlayFollows over RxBus.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.LivePlayFollows;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;

public class FollowAnthorDialog extends BottomDialog implements View.OnClickListener {
    private ImageView mIvHead;
    private TextView mTvNick;
    private Button mBtnOk;
    private User mUser;
    private long mRoomId;
    private boolean followed = false;

    /**
     * Only stores the user and the room id used later by the follow request; the views are not
     * built yet.
     */
    public FollowAnthorDialog(Context context, User user, long roomId) {
        super(context);
        mUser = user;
        mRoomId = roomId;
    }

    @Override
    public int windowWidth() {
        return DensityUtil.width();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_remind_follow);
        initView();
        if (mUser != null) showUserInfo(mUser);
    }

    private void initView() {
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mTvNick = (TextView) findViewById(R.id.tv_nick);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(this);
    }

    /**
     * The null checks allow setUserInfo before onCreate. The User is still stored and is shown
     * once onCreate runs.
     */
    private void showUserInfo(User user) {
        if (null != mIvHead) {
            ImageLoader.get().loadAvatar(mIvHead, user.head
                    , lib.evvovo.common.R.dimen.brivarix_px_140_w750,
                    lib.evvovo.common.R.dimen.brivarix_px_140_w750
            );
        }
        if (null != mTvNick) mTvNick.setText(user.nickname);
    }

    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_dialog_Right_black60;
    }

    @Override
    protected Object getLandscapeGravity() {
        // Landscape places the panel at the end edge, with full height and a 520-on-750 width.
        return Gravity.END;
    }

    @Override
    public int landWindowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_520_w750);
    }

    @Override
    public int landWindowHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            //判断是否登陆
            if (LocalUser.isYuntuLogin()) {
                followAnthor();
                // Set right after sending, before any response, so it stays true even if the
                // request fails.
                setFollowed(true);
            } else {
                LiveLogin.startLoginPage(mContext);
            }
            // Runs in both branches, so the dialog never stays open after OK.
            dismiss();
        }
    }

    private void followAnthor() {
        EventReport.onEvent(mContext, "live_follow_window", "follow");
        // The request carries the broadcaster uid and this room id; only a success handler is
        // supplied here.
        NetWorkWarpper.followWithRid(mUser.uid, mRoomId, new HttpHandler() {
            @Override
            public void onSuccess(ServerTip tip, Object data) {
                // On success the cached follow flag of mUser is set to followed. Then a follow event
                // with true is posted for other screens.
                mUser.hasfollow(true);
                RxBus.get().post(new LivePlayFollows(mUser.uid, true));
            }
        });

    }

    public void setUserInfo(User user) {
        mUser = user;
        showUserInfo(user);
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
