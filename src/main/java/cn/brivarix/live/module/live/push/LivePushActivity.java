/*
 * Hosts the anchor's live-push screen by stacking two fragments in live_room_push_layer: the
 * PushActivity fragment that streams and the LiveBeforeFragment pre-live screen. The pre-live
 * fragment calls back through LiveBeforeImpl, and each callback is forwarded to the push fragment
 * and ignored while that fragment is null. RxBus events toggle the earphone setting and remove the
 * pre-live screen. onPostCreate enables FaceUnity and adds both fragments, onResume opens the
 * camera, and onPause closes it; only when finishing does onPause also reset FaceUnity state and
 * the heartbeat task.
 */
package cn.brivarix.live.module.live.push;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.PushActivity;
import cn.brivarix.live.bean.AnchorLiveInfo;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.faceunity.FaceUnityParams;
import cn.brivarix.live.faceunity.IFaceunityFilter;
import cn.brivarix.live.faceunity.IFaceunityManager;
import cn.brivarix.live.fragment.LiveBeforeFragment;
import cn.brivarix.live.manager.DialogShowingManager;
import cn.brivarix.live.module.live.base.AbsLiveActivity;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.task.AppHeartBeatTask;
import cn.brivarix.live.ui.dialog.PkFriendDialog;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.LifeCycleSensorManager;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.ArrayList;
import java.util.List;

import com.faceunity.nama.FURenderer;

public class LivePushActivity extends AbsLiveActivity implements LiveBeforeFragment.LiveBeforeImpl {
    private static final String TAG = "LiveRoom.Push";

    /**
     * Extra keys written by intentStart and read in onCreate.
     */
    private static final String LIVE_TAG = "LIVE_TAG";
    private static final String LIVE_AGREEMENT = "LIVE_AGREEMENT";
    private static final String LIVE_AGREEMENT_TIP = "LIVE_AGREEMENT_TIP";

    /**
     * Extra keys written by intentStartOp; only onNewIntent reads them.
     */
    private static final String IS_OP = "IS_OP";
    private static final String OP_URI = "OP_URI";
    /**
     * Null once the pre-live screen has been removed, which is why every use is null-checked.
     */
    private LiveBeforeFragment mLiveBeforeFragment;
    private PushActivity mPushFragment;

    /**
     * liveTag is stored only when it is an ArrayList, since putStringArrayListExtra needs that
     * type. Any other List, or null, is dropped, and onCreate then reads null.
     */
    public static void intentStart(Context context, List<String> liveTag, String agreement, String agreementTip) {
        Intent intent = new Intent(context, LivePushActivity.class);
        if (liveTag instanceof ArrayList) {
            intent.putStringArrayListExtra(LIVE_TAG, (ArrayList<String>) liveTag);
        }
        intent.putExtra(LIVE_AGREEMENT, agreement);
        intent.putExtra(LIVE_AGREEMENT_TIP, agreementTip);
        AppUtils.launchApp(context, intent);

    }

    private ArrayList<String> liveTag;
    private String agreement;
    private String agreementTip;

    /**
     * onCreate ignores IS_OP, so the URI is applied only when this intent reaches an existing
     * instance through onNewIntent.
     */
    public static void intentStartOp(Context context, Uri dataUri) {
        Intent intent = new Intent(context, LivePushActivity.class);
        intent.putExtra(IS_OP, true);
        intent.putExtra(OP_URI, dataUri);
        AppUtils.launchAppWithPending(context, intent);
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    /**
     * Runs only when the stored has_new_ear_back flag is false; its default of true skips the
     * handler when the flag was never saved. A true bd unchecks the pre-live earphone option, and
     * otherwise the option mirrors the saved HEAD_SET preference. The push fragment hears about
     * the change only when that preference is on.
     */
    @Subscribe(tags = {@Tag("EVENT_HEADSET_CHANGE")})
    public void headSetChange(Boolean bd) {
        ToastUtils.showDebug(bd ? "测试： 耳机抽出" : "测试： 耳机插入");
        if (!SPConfigUtil.loadBoolean("has_new_ear_back", true)) {
            boolean headSetaEnable = SPConfigUtil.loadBoolean(PushActivity.HEAD_SET, false);
            if (mLiveBeforeFragment != null) {
                if (bd) {
                    mLiveBeforeFragment.setEarphoneSelect(false);
                } else {
                    mLiveBeforeFragment.setEarphoneSelect(headSetaEnable);
                }
            }
            if (headSetaEnable && mPushFragment != null) {
                mPushFragment.headSetChange(bd);
            }
        }
    }

    /**
     * Removes the pre-live fragment at most once, because later calls find null; the flag argument
     * is not read. commitAllowingStateLoss lets this run even after state has been saved.
     */
    @Subscribe(tags = {@Tag("HideLivePre")})
    public void hideLiveBeforeFragment(Boolean flag) {
        if (mLiveBeforeFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(mLiveBeforeFragment);
            ft.commitAllowingStateLoss();
            mLiveBeforeFragment = null;
        }
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }


    @Override
    public void onCamera(View view) {
        if (mPushFragment != null) {
            mPushFragment.onCamera(view);
        }
    }

    @Override
    public void onClickMagic(View view) {
        if (mPushFragment != null) {
            mPushFragment.onClickMagic(view);
        }
    }

    /**
     * Only reads extras here; fragments are added in onPostCreate, after any restored ones are
     * cleared. Drawing behind the system bars matches fitsSystemWindows returning false.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_push);
        liveTag = getIntent().getStringArrayListExtra(LIVE_TAG);
        agreement = getIntent().getStringExtra(LIVE_AGREEMENT);
        this.agreementTip = getIntent().getStringExtra(LIVE_AGREEMENT_TIP);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PkFriendDialog.destory();
    }


    @Override
    public void onEnableConnectMic(View view) {
        if (mPushFragment != null) {
            mPushFragment.onEnableConnectMic(view);
        }
    }

    /**
     * Every forwarded share reports live_011, and type 8 also reports share_001. Nothing is
     * reported while the push fragment is absent.
     */
    @Override
    public void onLiveBeforeShare(int type, AnchorLiveInfo liveInfo) {
        if (mPushFragment != null) {
            EventReport.onEvent(mContext, "live_011");
            if (type == 8) {
                EventReport.onEvent(mContext, "share_001");
            }
            mPushFragment.onLiveBeforeShare(type, liveInfo);
        }
    }

    /**
     * The operation URI is dropped unless the push fragment exists and PushActivity.isOnLiving is
     * set.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra(IS_OP, false)) {
            if (mPushFragment != null && PushActivity.isOnLiving) {
                mPushFragment.baseOperation((Uri) intent.getParcelableExtra(OP_URI));
            }
        }
    }

    /**
     * When finishing, the fragment is recycled before the camera closes, and then FaceUnity is
     * disabled and its filter and parameters are reset along with the heartbeat. A plain pause
     * only closes the camera, which onResume reopens.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            if (mPushFragment != null) {
                mPushFragment.onRecycleFragment();
                mPushFragment.closeCamera();
            }
            LiveCore.enableFaceunity(false);
            FaceUnityParams.getInstance().clearSpecial();
            LivePluginProxy.getService(IFaceunityFilter.class).cleanCurrent();
            LivePluginProxy.getService(IFaceunityManager.class).clearSpecial();
            LivePluginProxy.getService(IFaceunityManager.class).resetParams();
            AppHeartBeatTask.resetDefault();
        } else {
            if (mPushFragment != null) {
                mPushFragment.closeCamera();
            }
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // FaceUnity is switched on before the fragments are added.
        LiveCore.enableFaceunity(true);
        if (savedInstanceState != null) {
            // Fragments restored into the container are dropped so that only the new ones remain.
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment fragment : fm.getFragments()) {
                if (fragment != null && fragment.getId() == R.id.live_room_push_layer) {
                    ft.remove(fragment);
                }
            }
            ft.commitAllowingStateLoss();
        }
        // Both fragments go into the same container, with the pre-live one added second.
        loadPushFragment();
        loadPushPreFragment();
        mFURenderer = FURenderer.getInstance();

        // The sensor manager is tied to this lifecycle. Readings with both |x| and |y| at or below
        // 3 are ignored, so the last orientation is kept. Otherwise the dominant axis decides:
        // x=-6, y=2 gives 180, and x=1, y=7 gives 90.
        final LifeCycleSensorManager lifeCycleSensorManager = new LifeCycleSensorManager(this, getLifecycle());
        lifeCycleSensorManager.setOnAccelerometerChangedListener(new LifeCycleSensorManager.OnAccelerometerChangedListener() {
            @Override
            public void onAccelerometerChanged(float x, float y, float z) {
                if (mFURenderer != null && (Math.abs(x) > 3 || Math.abs(y) > 3)) {
                    if (Math.abs(x) > Math.abs(y)) {
                        mFURenderer.setDeviceOrientation(x > 0 ? 0 : 180);
                    } else {
                        mFURenderer.setDeviceOrientation(y > 0 ? 90 : 270);
                    }
                }
            }
        });
    }

    /**
     * Set in onPostCreate and read only by the accelerometer callback.
     */
    private FURenderer mFURenderer;

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume the start buttons are set clickable again with a 1200 ms argument, and
        // the camera that onPause closed is reopened.
        if (mLiveBeforeFragment != null) {
            mLiveBeforeFragment.setBtnStartLiveClickable(1200L);
            mLiveBeforeFragment.setBtnStartLiveWithOtherDeviceClickable(1200L);
        }
        if (mPushFragment != null) {
            mPushFragment.openCamera();
        }

        DialogShowingManager.INSTANCE.firstDispatch();
    }

    /**
     * liveInfo must be non-null. An empty stream_id shows a parse-error toast and keeps the
     * pre-live screen; otherwise that screen is removed before streaming starts.
     */
    @Override
    public void onStartLive(AnchorLiveInfo liveInfo) {
        if (mPushFragment != null) {
            if (!TextUtils.isEmpty(liveInfo.stream_id)) {
                hideLiveBeforeFragment(true);
                mPushFragment.onStartLive(liveInfo);
            } else {
                ToastUtils.showShort(R.string.brivarix_parser_error);
            }
        }
    }

    @Override
    public void onVipRoomCheckable(boolean check) {
        if (mPushFragment != null) {
            mPushFragment.onVipRoomCheckable(check);
        }
    }

    @Override
    public boolean statusBarDarkFont() {
        return false;
    }

    @Override
    public int statusBarColorInt() {
        return 0;
    }

    private void loadPushFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mPushFragment = PushActivity.newInstance();
        // Setup is enabled on the new fragment before it is added.
        mPushFragment.enableSetup(true);
        ft.add(R.id.live_room_push_layer, mPushFragment);
        ft.commitAllowingStateLoss();
    }

    private void loadPushPreFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mLiveBeforeFragment = LiveBeforeFragment.newInstance(liveTag, agreement, agreementTip);
        ft.add(R.id.live_room_push_layer, mLiveBeforeFragment);
        // The listener is set before commit, which is asynchronous, so it is in place before the
        // fragment's lifecycle runs.
        mLiveBeforeFragment.setLiveBeforeListener(this);
        ft.commitAllowingStateLoss();
    }

    /**
     * Performs the same removal as hideLiveBeforeFragment but without its null guard, so it
     * expects the pre-live fragment to be present.
     */
    private void removePushPreFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(mLiveBeforeFragment);
        ft.commitAllowingStateLoss();
        mLiveBeforeFragment = null;
    }

    /**
     * Takes the first camera whose facing equals direction and returns its orientation, or 90 when
     * none matches. For example, with a back camera at index 0 and a front one at index 1, asking
     * for front stops at index 1.
     */
    private int getCameraOrientation(int direction) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        int desirableCameraId = -1;
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == direction) {
                desirableCameraId = i;
                break;
            }
        }
        if (desirableCameraId < 0) return 90;

        return info.orientation;
    }

    /**
     * Null until onPostCreate has added the push fragment.
     */
    public Fragment getCurrentLiveFragment() {
        return mPushFragment;
    }
}
