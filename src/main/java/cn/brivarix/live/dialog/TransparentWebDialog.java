/*
 * Shows a web page full-screen in a transparent dialog fragment, over whatever lies behind it.
 * newInstance stores the URL in the arguments, and onCreate reads it back and registers on RxBus.
 * onCreateView builds a web view with a hidden exit icon, and onViewCreated fills the user
 * placeholders in the URL and loads it. The dialog closes itself when a WebActivityHandleEvent
 * with tag -1 arrives for its URL. Any listener set through setOnDismissListener runs after the
 * normal dismiss handling.
 */
package cn.brivarix.live.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.BarHide;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.event.WebActivityHandleEvent;
import cn.brivarix.live.ui.widget.ExWebView;
import cn.brivarix.live.util.StringUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

public class TransparentWebDialog extends DialogFragment {

    private String url;
    private ExWebView mExWebView;
    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * The URL travels in the arguments Bundle under "url", so it is restored along with the
     * fragment; onCreate reads it back from there.
     */
    public static TransparentWebDialog newInstance(String url) {

        TransparentWebDialog dialog = new TransparentWebDialog();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        dialog.setArguments(bundle);
        return dialog;
    }

    // 把 url 中的 [uid]/[nick]/[head]/[level]/[auth] 占位符替换为当前用户的信息
    private String praseUrl(String url) {
        // Placeholders are matched in percent-encoded form, so with uid 42, "?id=%5Buid%5D"
        // becomes "?id=42". Each value goes through Uri.encode, so spaces or & in a nickname don't
        // break the query. With no local user or an empty URL, the input comes back unchanged.
        User user = User.getLocalUser();
        if (user != null) {
            if (!StringUtils.isEmpty(url)) {
                if (url.contains("%5Buid%5D")) {
                    url = url.replace("%5Buid%5D", Uri.encode(user.uid + ""));
                }
                if (url.contains("%5Bnick%5D")) {
                    url = url.replace("%5Bnick%5D", Uri.encode(user.nickname));
                }
                if (url.contains("%5Bhead%5D")) {
                    url = url.replace("%5Bhead%5D", Uri.encode(user.head));
                }
                if (url.contains("%5Blevel%5D")) {
                    url = url.replace("%5Blevel%5D", Uri.encode(user.level + ""));
                }
                if (url.contains("%5Bauth%5D")) {
                    url = url.replace("%5Bauth%5D", Uri.encode(user.auth + ""));
                }
            }
        }
        return url;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the enter and exit animation on the dialog window, which exists by this point in
        // the fragment lifecycle.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.FragmentDialogAnimation;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The transparent theme lets whatever is behind the dialog show through around the page
        // content.
        setStyle(DialogFragment.STYLE_NORMAL, lib.evvovo.common.R.style.TransparentBottomSheetDialogTheme);

        if (getArguments() != null)
            url = getArguments().getString("url");

        // This registration is what lets onHandleEvent receive WebActivityHandleEvent posts on the
        // main thread.
        RxBus.get().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mExWebView = new ExWebView(getContext());
        mExWebView.progressHide = true;
        FrameLayout.LayoutParams webLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        ImageView ivExit = new ImageView(getContext());
        // The icon stays hidden until OnPageError fires, so the user gets a close button only when
        // the page fails to load.
        ivExit.setVisibility(View.GONE);
        int padding = getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_12_w750);
        ivExit.setPadding(padding, padding, padding, padding);
        ivExit.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_user_info_back));
        ivExit.setOnClickListener(v -> dismiss());

        // The padding variable is reused here for the icon size, making it a square placed in the
        // FrameLayout's default top-left corner.
        padding = getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_72_w750);
        FrameLayout.LayoutParams exitLayoutParams = new FrameLayout.LayoutParams(padding, padding);

        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.addView(mExWebView, webLayoutParams);
        // The icon is added after the web view so that it is drawn on top of it.
        frameLayout.addView(ivExit, exitLayoutParams);

        // Only the error callback does anything; the other callbacks are left empty.
        mExWebView.SetOnPageInitListener(new ExWebView.InitPageImpl() {
            @Override
            public void OnPageStart() {

            }

            @Override
            public void OnPageFinished(WebView view, String url) {

            }

            @Override
            public void uploadPicture() {

            }

            @Override
            public void uploadPictureFinish() {

            }

            @Override
            public void onTitleUpdate(String title) {

            }

            @Override
            public void OnPageError() {
                ivExit.setVisibility(View.VISIBLE);
            }
        });

        return frameLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onHandleEvent(WebActivityHandleEvent event) {
        // Tag -1 marks a close request, and the activity and isAdded checks keep dismiss from
        // running on a detached fragment. A null target URL closes every open instance. Otherwise
        // only dialogs whose URL is contained in the target close, so a target of "/p?a=1" closes
        // a dialog opened with "/p".
        if (event.getTag() == -1 && getActivity() != null && isAdded()) {
            String targetUrl = event.getUrl();
            if (targetUrl == null || targetUrl.contains(url)) {
                dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the dialog resumes, the window is forced to full width and height and anchored
        // at the top.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.TOP;
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both the wrapper and the inner WebView are made fully transparent, so only the page's
        // own content is opaque.
        mExWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mExWebView.getWebView().setBackgroundColor(Color.argb(0, 0, 0, 0));
        // The web view is bound to the host activity before the URL, with its user placeholders
        // filled in, is loaded.
        mExWebView.bindActivity(getActivity());
        mExWebView.getWebView().loadUrl(praseUrl(url));
        ImmersionBar.with(this).hideBar(BarHide.FLAG_SHOW_BAR).init();
    }

    /**
     * Returns this so the call can be chained after newInstance; the listener then runs in
     * onDismiss after the fragment's own handling.
     */
    public TransparentWebDialog setOnDismissListener(DialogInterface.OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
        return this;
    }

    @Override
    public void show(@NonNull FragmentManager fragmentManager, String tag) {
        // Adds the fragment directly with commitAllowingStateLoss, so showing it after the host
        // has saved its state doesn't throw. An IllegalStateException from the transaction is
        // ignored, and the dialog is then simply not shown.
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            //按照 tag 添加
            ft.add(this, tag);
            //然后调用如下方法执行添加事务
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }
}
