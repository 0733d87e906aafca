/*
 * Full-height dialog fragment that embeds a FlyFragment built from type, name and head, below a
 * header with a title and a back button. When type is zero or less, a host row shows the room
 * owner's avatar, verification badge and nickname from the room bean. Tapping that row opens a
 * FlyShareDialog. Confirming closes the share dialog and then posts an Intent with the host's
 * head, room id and nickname on RxBus. setInfo, setmThisLiveRoomBean and setFullScreen must be
 * called before the views are built, because layout and setup read those fields.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.LiveRoomInfoBean;
import cn.brivarix.live.fragment.FlyFragment;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.ui.dialog.base.AbsBaseDialogFragment;
import cn.brivarix.live.util.DensityUtil;

import com.hwangjr.rxbus.RxBus;

public class LiveFlyDialog extends AbsBaseDialogFragment {

    /**
     * When true, landscape uses the full screen width instead of the fixed dimension. Portrait is
     * always full width and height.
     */
    private boolean showFullScreen = false;
    private int type;
    private String name;
    private String head;

    /**
     * initSetup and initView read these values, so this must be called before the dialog sets up
     * its views.
     */
    public void setInfo(int type, String name, String head) {
        this.type = type;
        this.name = name;
        this.head = head;
    }

    @Override
    protected int bindContentView() {
        return R.layout.brivarix_dialog_fly_detail;
    }

    @Override
    protected void handlePrtraitLayoutParams(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void handleLandscapeLayoutParams(WindowManager.LayoutParams params) {
        params.width = showFullScreen ? WindowManager.LayoutParams.MATCH_PARENT : DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    private LiveRoomInfoBean mThisLiveRoomBean;

    @Override
    protected void initSetup() {

        // If the returned instance is already attached, it is just shown. Otherwise it is removed,
        // and a fresh getInstance result replaces whatever is in the container.
        // commitAllowingStateLoss lets these transactions run even after state has been saved.
        FlyFragment fragmentOld = FlyFragment.getInstance(type, name, head);
        if (fragmentOld.isAdded()) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction().show(fragmentOld);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction().remove(fragmentOld);
            fragmentTransaction.commitAllowingStateLoss();
            FlyFragment fragment = FlyFragment.getInstance(type, name, head);
            FragmentTransaction fragmentTransaction1 = getChildFragmentManager().beginTransaction().replace(R.id.container_p2p_msg_detail, fragment);
            fragmentTransaction1.commitAllowingStateLoss();
        }


    }

    private ImageView mIvBaseBack;
    private TextView mTvBaseTitle;
    private TextView mTvBaseSave;
    private RelativeLayout livingHostRl;
    private ImageView livingHostAvatar;
    private ImageView avatarAuth;
    private TextView livingHostName;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        if (mRootView == null) return;
        mIvBaseBack = (ImageView) mRootView.findViewById(R.id.tv_base_back);
        mTvBaseTitle = (TextView) mRootView.findViewById(R.id.tv_base_title);
        mTvBaseSave = (TextView) mRootView.findViewById(R.id.tv_base_save);

        livingHostRl = mRootView.findViewById(R.id.rl_living_host);
        livingHostAvatar = mRootView.findViewById(R.id.host_avatar);
        avatarAuth = mRootView.findViewById(R.id.iv_auth);
        livingHostName = mRootView.findViewById(R.id.host_name);
        // A positive type hides the host row. Zero or below fills the row from the room bean,
        // which must already be set through setmThisLiveRoomBean.
        if (type > 0) {
            livingHostRl.setVisibility(View.GONE);
        } else {
            // isAuth equal to 1 loads and shows the badge. Otherwise the badge is INVISIBLE, so it
            // still keeps its space in the row.
            if (mThisLiveRoomBean.isAuth == 1) {
                SupperImageLoader.with(this).imageView(avatarAuth).url(mThisLiveRoomBean.authUrl).loadAuth();
                avatarAuth.setVisibility(View.VISIBLE);
            } else {
                avatarAuth.setVisibility(View.INVISIBLE);
            }
            livingHostRl.setVisibility(View.VISIBLE);
            livingHostName.setText(mThisLiveRoomBean.nickname);


            ImageLoader.get().loadAvatar(livingHostAvatar, mThisLiveRoomBean.head, lib.evvovo.common.R.dimen.brivarix_px_76_w750, lib.evvovo.common.R.dimen.brivarix_px_76_w750);

            livingHostRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the host row asks for confirmation first, and only the confirm
                    // action posts the result.
                    makeSure(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mFlyShareDialog != null) {
                                mFlyShareDialog.dismiss();
                            }
                            Intent intent = new Intent();
                            intent.putExtra("head", mThisLiveRoomBean.head);
                            // rid is cast to int and sent under both the room and result keys.
                            // Subscribers to EVENT_FLY_BACK_MESSAGE on RxBus receive this Intent.
                            intent.putExtra("room", (int) mThisLiveRoomBean.rid);
                            intent.putExtra("name", mThisLiveRoomBean.nickname);
                            intent.putExtra("result", (int) mThisLiveRoomBean.rid);
                            RxBus.get().post("EVENT_FLY_BACK_MESSAGE", intent);

                        }
                    });
                }
            });

        }
        // The default title means "Share to". For type zero or below it becomes "Choose the host
        // to share with".
        mTvBaseTitle.setText("分享给");
        if (type <= 0) {
            mTvBaseTitle.setText("选择分享的主播");
        }
        if (mIvBaseBack != null) {
            mIvBaseBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveFlyDialog.this.dismiss();
                }
            });
        }


    }


    public void setFullScreen(boolean isFull) {
        this.showFullScreen = isFull;
    }

    private FlyShareDialog mFlyShareDialog;


    public void setmThisLiveRoomBean(LiveRoomInfoBean mThisLiveRoomBean) {
        this.mThisLiveRoomBean = mThisLiveRoomBean;
    }

    /**
     * The share dialog is created once and reused. Each call refreshes its confirm listener, the
     * name and head from setInfo, and the host nickname before showing it, so the callback from
     * the latest tap is the one that runs.
     */
    private void makeSure(View.OnClickListener onCilck) {
        if (mFlyShareDialog == null) {
            mFlyShareDialog = new FlyShareDialog(mContext);
        }
        mFlyShareDialog.setMakeSureListener(onCilck);
        mFlyShareDialog.setName(name);
        mFlyShareDialog.setHeadUrl(head);
        mFlyShareDialog.setInfoName(mThisLiveRoomBean.nickname);
        mFlyShareDialog.showInfo();
        mFlyShareDialog.show();
    }
}
