/*
 * Bottom sheet that lets the user choose a video or voice call, driven by a permission object
 * passed in at construction. Once laid out, the sheet forces itself to the expanded state. Each
 * call button first asks the server for the scene's real-auth status. Only on success does it
 * report an event, hand that call type's permission flag and tips to the listener, and close.
 * Price labels and lock icons are set from the same permission data, so the listener must be
 * attached before a button can complete.
 */
package cn.brivarix.live.module.user.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.user.bean.ChatPermissionResp;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.userandsetting.UserAndSettingStatusUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class UserInfoSelectCallDialog extends BottomSheetDialogFragment {

    /**
     * Holds the video and voice entries. If it or either entry is null, the sheet shows its layout
     * but wires no buttons.
     */
    private ChatPermissionResp.ChatPermission mChatPermission;
    /**
     * Set through setOnSelectListener. The button handlers call it without a null check, so it has
     * to be set before a real-auth check succeeds.
     */
    private OnSelectListener mOnSelectListener;

    public UserInfoSelectCallDialog(ChatPermissionResp.ChatPermission chatPermission) {
        mChatPermission = chatPermission;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies a transparent bottom-sheet theme, so only the inflated layout's own background
        // is visible.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, lib.evvovo.common.R.style.TransparentBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.brivarix_dialog_userinfo_select_call, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Expand the bottom sheet fully once it has been laid out
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first callback, so the expand runs once and
                // later layouts do not snap a dragged sheet back open.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog. The
                // sheet container is looked up by the Material library's own view id.
                BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
                FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                // If the container is not found, the sheet keeps its default state instead of
                // failing.
                if (bottomSheet == null) return;

                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // This return comes before any click listener is set, so even cancel does nothing when
        // data is missing. The lock and price views keep their layout defaults.
        if (mChatPermission == null || mChatPermission.video == null || mChatPermission.voice == null) {
            return;
        }


        view.findViewById(R.id.bt_cancel).setOnClickListener(v -> dismiss());

        view.findViewById(R.id.bt_video).setOnClickListener(v -> {
            // Only onSuccess is overridden, so the listener is called and the sheet closed only
            // when the "videoCall" scene check succeeds. Other outcomes are left to HttpHandler.
            UserAndSettingStatusUtils.getSceneRealauthStatus(getContext(), "videoCall", new HttpHandler<Object>() {
                @Override
                public void onSuccess(ServerTip tip, Object data) {
                    EventReport.onEvent(UserInfoSelectCallDialog.this.getContext(), "call_002");
                    // The sheet does not block a locked call. It passes hasPermissions and the
                    // server tips on, and the listener decides whether to start the call or show
                    // the tips.
                    mOnSelectListener.video(mChatPermission.video.hasPermissions, mChatPermission.video.tips);
                    UserInfoSelectCallDialog.this.dismiss();
                }
            });
        });

        view.findViewById(R.id.bt_voice).setOnClickListener(v -> {
            // Same flow as the video button, using the "voiceCall" scene and the voice permission
            // entry.
            UserAndSettingStatusUtils.getSceneRealauthStatus(getContext(), "voiceCall", new HttpHandler<Object>() {
                @Override
                public void onSuccess(ServerTip tip, Object data) {
                    EventReport.onEvent(UserInfoSelectCallDialog.this.getContext(), "call_001");
                    mOnSelectListener.voice(mChatPermission.voice.hasPermissions, mChatPermission.voice.tips);
                    UserInfoSelectCallDialog.this.dismiss();
                }
            });

        });


        // These lookups run after the null check, so every view used below belongs to a sheet with
        // valid permission data.
        ivVideoLock = view.findViewById(R.id.iv_video_lock);
        ivVoiceLock = view.findViewById(R.id.iv_voice_lock);
        tvVideoLock = view.findViewById(R.id.tv_video_price);
        tvVoiceLock = view.findViewById(R.id.tv_voice_price);

        // With permission, the lock icon is hidden and the price is shown inside full-width
        // brackets. For example, a showPrice of 30 displays as "（30）". Without permission, the
        // price is hidden and the lock icon keeps its layout visibility.
        if (mChatPermission.video.hasPermissions) {
            ivVideoLock.setVisibility(View.GONE);
            tvVideoLock.setVisibility(View.VISIBLE);
            tvVideoLock.setText("（" + mChatPermission.video.showPrice + "）");
        } else {
            tvVideoLock.setVisibility(View.GONE);
        }

        if (mChatPermission.voice.hasPermissions) {
            ivVoiceLock.setVisibility(View.GONE);
            tvVoiceLock.setText("（" + mChatPermission.voice.showPrice + "）");
            tvVoiceLock.setVisibility(View.VISIBLE);
        } else {
            tvVoiceLock.setVisibility(View.GONE);
        }


    }

    private ImageView ivVideoLock, ivVoiceLock;
    private TextView tvVideoLock, tvVoiceLock;

    /**
     * Both callbacks get whether the user may call and the server's tip text, which is shown when
     * calling is not allowed.
     */
    public interface OnSelectListener {
        void voice(boolean canCall, String tips);

        void video(boolean canCall, String tips);
    }

    /**
     * Returns this so that creating the sheet, setting the listener and showing it can be chained.
     */
    public UserInfoSelectCallDialog setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;

        return this;
    }
}
