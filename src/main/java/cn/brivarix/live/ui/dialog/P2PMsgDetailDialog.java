/*
 * Hosts the chat fragment for one session, sized by screen orientation and by the soft keyboard
 * height. setInfo must be called before initSetup, because a newly created chat fragment takes the
 * session from there. initView registers this dialog as a global layout listener. On the first
 * portrait layout pass that gets past its guards, it checks whether the keyboard is up, and if so
 * records its height and resizes the chat fragment; after that pass it unregisters. dismiss also
 * unregisters.
 */
package cn.brivarix.live.ui.dialog;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.module.chat.fragment.ChatMsgFragment;
import cn.brivarix.live.module.session.bean.SessionInfo;
import cn.brivarix.live.ui.dialog.base.AbsBaseDialogFragment;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SoftInputUtils;
import app.util.ScreenUtils;

public class P2PMsgDetailDialog extends AbsBaseDialogFragment implements ViewTreeObserver.OnGlobalLayoutListener {

    private View rlContent;
    private View flContent;
    private ChatMsgFragment messageDetailFragment;
    private SessionInfo sessionInfo;

    @Override
    protected int bindContentView() {
        return R.layout.brivarix_dialog_p2p_msg_detail;
    }

    @Override
    protected void handlePrtraitLayoutParams(WindowManager.LayoutParams params) {
        // Portrait: the window spans the full screen width.
        params.width = DensityUtil.width();
    }

    @Override
    protected void handleLandscapeLayoutParams(WindowManager.LayoutParams params) {
        // Landscape: full height, and the width is the screen width minus the notch height.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = DensityUtil.width() - DensityUtil.getNotchHeight(getActivity());
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        rlContent = view.findViewById(R.id.rl_content);
        flContent = view.findViewById(R.id.container_p2p_msg_detail);
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

    }

    @Override
    protected void initSetup() {

        // In landscape both the content view and the fragment container fill the height; in
        // portrait they wrap their content.
        if (getActivity().getRequestedOrientation() == SCREEN_ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams ll = rlContent.getLayoutParams();
            ll.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rlContent.setLayoutParams(ll);
            ViewGroup.LayoutParams lll = flContent.getLayoutParams();
            lll.height = ViewGroup.LayoutParams.MATCH_PARENT;
            flContent.setLayoutParams(lll);
        } else {
            ViewGroup.LayoutParams ll = rlContent.getLayoutParams();
            ll.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rlContent.setLayoutParams(ll);
            ViewGroup.LayoutParams lll = flContent.getLayoutParams();
            lll.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            flContent.setLayoutParams(lll);
        }

        int screenHeight = ScreenUtils.getScreenHeight();
        LogUtils.e("screenHeight", "screenHeight1=" + screenHeight);
        // The chat height is the smaller of two values: the screen height minus the status bar,
        // the first dimension and the stored keyboard height, or a cap from the second dimension.
        // For example, 2000 − 80 − 250 − 800 = 870 against a cap of 760 gives 760.
        int minHeight = Math.min(screenHeight - DensityUtil.getStatusBarHeight() - getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_188_w750) - SoftInputUtils.getSoftInputHeight(), DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_572_w750));

        // A fragment already present under the "chatFragment" tag is reused, which keeps its
        // state. Only otherwise is a new one built from the session and height.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("chatFragment");
        if (fragment instanceof ChatMsgFragment) {
            messageDetailFragment = (ChatMsgFragment) fragment;
        } else {
            messageDetailFragment = ChatMsgFragment.create(sessionInfo, minHeight);
        }

        getChildFragmentManager().beginTransaction().replace(R.id.container_p2p_msg_detail, messageDetailFragment, "chatFragment").commitAllowingStateLoss();
    }

    @Override
    public void onGlobalLayout() {
        // These early returns keep the listener registered, so a later layout pass tries again.
        if (getActivity() == null || getActivity().getRequestedOrientation() == SCREEN_ORIENTATION_LANDSCAPE) return;
        View decorView = getActivity().getWindow().getDecorView();
        View rootView = decorView.getRootView();
        if (rootView == null || messageDetailFragment == null) {
            return;
        }
        Rect defaultRect = new Rect();
        rootView.getWindowVisibleDisplayFrame(defaultRect);
        int screenHeight = ScreenUtils.getScreenHeight();
        // The hidden height is the screen height minus the visible frame. Anything over a third of
        // the screen counts as the keyboard being open; for example, 2400 − 1400 = 1000 > 800.
        int diff = screenHeight - defaultRect.height();
        if (diff > screenHeight / 3) {
            SoftInputUtils.setSoftInputHeight(getActivity());
            int minHeight = Math.min(screenHeight - DensityUtil.getStatusBarHeight() - getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_188_w750) - SoftInputUtils.getSoftInputHeight(), DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_572_w750));
            messageDetailFragment.setDialogHeight(minHeight);
        }
        // Removed after the first pass that gets past the guards, whether or not a keyboard was
        // seen, so the resize runs at most once.
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public void setInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }
}
