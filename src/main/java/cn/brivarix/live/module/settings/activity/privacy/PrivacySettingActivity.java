/*
 * Lists four device permission groups (location, camera, media images, microphone), shows whether
 * each is granted, and sends the user to the app's system details page to change them. onCreate
 * builds the views and the adapter. onStart then rebuilds the list each time the screen becomes
 * visible, so returning from system settings shows fresh states. Each row starts as open and is
 * switched to closed when any permission of its group appears in the result of
 * PermissionUtils.checkPermissions. Tapping a row's status text opens the same details page
 * whatever the position.
 */
package cn.brivarix.live.module.settings.activity.privacy;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.PermissionUtils;
import cn.brivarix.live.util.ResUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class PrivacySettingActivity extends BaseTitleActivity {

    private static final String TAG = PrivacySettingActivity.class.getCanonicalName();

    private RecyclerView mRv;
    private PrivacySettingAdapter mAdapter;

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, PrivacySettingActivity.class);
        return intent;
    }


    @Override
    protected void onStart() {
        super.onStart();
        loadData();
    }

    private void loadData() {
        // A group can hold several permissions, so location counts as closed if either the fine or
        // the coarse permission appears in the result.
        String[] locationGroup = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        String[] cameraGroup = {Manifest.permission.CAMERA};
        String[] albumGroup = {Manifest.permission.READ_MEDIA_IMAGES};
        String[] recoderGroup = {Manifest.permission.RECORD_AUDIO};

        List<PrivacySettingBean> list = new ArrayList<>();
        final PrivacySettingBean locationBean = PrivacySettingBean.create("允许小爱访问位置信息", true);
        final PrivacySettingBean cameraBean = PrivacySettingBean.create("允许小爱使用相机功能", true);
        final PrivacySettingBean albumBean = PrivacySettingBean.create("允许小爱使用相册存储和访问功能", true);
        final PrivacySettingBean recoderBean = PrivacySettingBean.create("允许小爱使用麦克风功能", true);



        list.add(locationBean);
        list.add(cameraBean);
        list.add(albumBean);
        list.add(recoderBean);

        // All four groups are checked in one call, and the returned array is treated as the
        // permissions not granted; an empty result leaves every row open.
        String[] result = PermissionUtils.checkPermissions(mContext, new String[][]{locationGroup, cameraGroup, albumGroup, recoderGroup});

        // Each returned permission is tested against every group, so a row closed by an earlier
        // entry stays closed for the rest of the loop.
        for (String deniedPermission : result) {
            findClosePermissionGroup(locationGroup, locationBean, deniedPermission);
            findClosePermissionGroup(cameraGroup, cameraBean, deniedPermission);
            findClosePermissionGroup(albumGroup, albumBean, deniedPermission);
            findClosePermissionGroup(recoderGroup, recoderBean, deniedPermission);
        }
        // setNewData replaces the adapter's list rather than appending, so repeated onStart calls
        // do not duplicate rows.
        mAdapter.setNewData(list);
    }

    /**
     * Only ever turns isOpen from true to false, and skips the scan once the bean is already
     * closed. For example, with deniedPermission ACCESS_COARSE_LOCATION the location bean becomes
     * closed while the camera bean is left unchanged.
     */
    protected void findClosePermissionGroup(String[] simplePermissionGroup, PrivacySettingBean privacySettingBean, String deniedPermission) {
        if (privacySettingBean.isOpen) {
            for (String group : simplePermissionGroup) {
                if (group.equals(deniedPermission)) {
                    privacySettingBean.isOpen = false;
                    break;
                }
            }
        }
    }

    private void initView() {
        mRv = (RecyclerView) findViewById(R.id.rv_privacy_setting);
    }

    private void initParam() {
        // The adapter is created here in onCreate, before onStart calls loadData, which uses it.
        mAdapter = new PrivacySettingAdapter(R.layout.item_privacy_setting);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.addItemDecoration(new DividerLinearDecoration(LinearLayout.VERTICAL, ResUtils.getColorRes(R.color.color_f7f7f7), ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_12_w750)));
        mRv.setAdapter(mAdapter);
    }

    private void initListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The URI takes the form package:<this package>, which the application-details
                // settings action uses to pick which app to show.
                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(localIntent);
            }
        });
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.activity_privacy_setting);
        setMainTitle("隐私设置");
        // initParam uses mRv, so initView must run before it.
        initView();
        initParam();
        initListener();
    }
}
