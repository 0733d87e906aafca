package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.brivarix.live.sdk.core.LiveCore;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions without an activity at hand: the request is made from the activity in front
 * (LiveCore's current activity) through a fragment without a view, which receives the system's
 * answer and passes it to the callback.
 */
public class PermissionHelper {

    private static final String FRAGMENT_TAG = "permission.PermissionHelper";

    public static boolean checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reports success at once when everything is granted already; otherwise asks for the missing
     * permissions. With no activity in front nothing can be asked, and the request fails.
     */
    public static void applyPermissions(String[] permissions, int requestCode, PermissionCallback callback) {
        Activity current = LiveCore.getCurrentActivity().get();
        if (!(current instanceof FragmentActivity) || current.isFinishing()) {
            callback.onApplyPermissionFailed(requestCode, permissions);
            return;
        }
        FragmentActivity activity = (FragmentActivity) current;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkSelfPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onApplyPermissionSuccess(requestCode);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mPermissions = missing.toArray(new String[0]);
        fragment.mRequestCode = requestCode;
        fragment.mCallback = callback;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG)
                .commitNowAllowingStateLoss();
    }

    /**
     * Asks once when created and removes itself after the answer.
     */
    public static class RequestFragment extends Fragment {

        String[] mPermissions;
        int mRequestCode;
        PermissionCallback mCallback;

        @Override
        @SuppressWarnings("deprecation")
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mCallback == null) {
                // Re-created by the system without its request: nothing to ask.
                remove();
                return;
            }
            requestPermissions(mPermissions, mRequestCode);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != mRequestCode || mCallback == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            PermissionCallback callback = mCallback;
            mCallback = null;
            remove();
            if (denied.isEmpty() && permissions.length > 0) {
                callback.onApplyPermissionSuccess(requestCode);
            } else {
                callback.onApplyPermissionFailed(requestCode,
                        denied.isEmpty() ? mPermissions : denied.toArray(new String[0]));
            }
        }

        private void remove() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
