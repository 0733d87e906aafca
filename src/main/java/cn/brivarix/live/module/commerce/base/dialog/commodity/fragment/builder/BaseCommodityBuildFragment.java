/*
 * Base for commodity build fragments: it asks for the image-reading permission before posting a
 * screenshot event on the RxBus, and it keeps a single progress dialog up across a request through
 * a paired before/after call.
 */
package cn.brivarix.live.module.commerce.base.dialog.commodity.fragment.builder;

import android.Manifest;

import cn.brivarix.live.util.PermissionTipManager;

import com.hwangjr.rxbus.RxBus;

import lib.evvovo.common.fragment.AbsBaseFragment;
import permission.PermissionCallback;

public abstract class BaseCommodityBuildFragment extends AbsBaseFragment {

    /**
     * Lets repeated requestBeforeHandler calls show the dialog only once, until
     * requestAfterHandler resets the flag and dismisses the dialog.
     */
    private boolean isAllowBuild = true;

    public void goScreenshots() {
        // Request code 1001 and the tip label go to PermissionTipManager; a denial does nothing,
        // so only a grant posts the event, with an empty string as payload.
        PermissionTipManager.applyPermissions(getActivity(), new String[] {
                Manifest.permission.READ_MEDIA_IMAGES }, 1001, "截图", new PermissionCallback() {

                @Override
                public void onApplyPermissionFailed(int requestCode, String[] deniedPermissions) {

                }

                @Override
                public void onApplyPermissionSuccess(int requestCode) {
                    RxBus.get().post("EVENT_COMMERCE_SCREEN_SHOTS", "");
                }
        });
    }

    public void requestAfterHandler() {
        isAllowBuild = true;
        dismissProgressDialog();
    }

    public void requestBeforeHandler() {
        if (isAllowBuild) {
            isAllowBuild = false;
            showProgressDialog(false);
        }
    }
}
