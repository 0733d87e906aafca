/*
 * Wizard step that collects a nickname and an avatar, then hands control to
 * PreUserInfoActivity.jumpToNext(). The avatar is chosen through TakePhotoManager, which reports a
 * URL to onUpdateUrl(). onUpdateUrl() sends that URL to the profile and records headUrl only on
 * success, and setName() needs headUrl before it moves on. Slide transitions drive the keyboard:
 * it opens on the nickname field when the enter slide ends and hides on exit or pause. A global
 * layout listener scrolls the form to the bottom when the visible window shrinks by a large share
 * of the screen.
 */
package cn.brivarix.live.module.preuserinfo.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.ToastResp;
import cn.brivarix.live.fragment.base.BaseLazyFragment;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.manager.TakePhotoManager;
import cn.brivarix.live.module.preuserinfo.PreUserInfoActivity;
import cn.brivarix.live.ui.dialog.BottomListDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.text.NameLengthFilter;

import app.util.ScreenUtils;

public class UserHeadFragment extends BaseLazyFragment implements TakePhotoManager.OnPhotoUpdateImpl {
    public static final int REQUEST_CODE = 2;

    private ImageView ivHead;
    private EditText etNike;
    private TakePhotoManager mTakePhotoManager;
    /**
     * Avatar URL accepted for the profile. It is seeded from the local user and replaced only
     * after the server confirms a new avatar; while empty it blocks setName().
     */
    private String headUrl;
    private ScrollView mScrollView;

    private void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etNike.getWindowToken(), 0);
    }

    @Override
    public void initView() {
        super.initView();
        Guideline guidelineTop = (Guideline) findViewById(R.id.gl_top);
        // Pushes the content below the top offset that DensityUtil.getSafeHeight reports for this
        // activity.
        guidelineTop.setGuidelineBegin(DensityUtil.getSafeHeight(getActivity()));
        ivHead = (ImageView) findViewById(R.id.iv_head);
        etNike = (EditText) findViewById(R.id.et_nike);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        findViewById(R.id.bt_next).setOnClickListener(v -> setName());
        ivHead.setOnClickListener(v -> {
            hideSoft();
            selectHead();
        });
        etNike.setFilters(new InputFilter[]{new NameLengthFilter(16)});
        if (!TextUtils.isEmpty(((User) User.getLocalUser()).head)) {
            headUrl = ((User) User.getLocalUser()).head;
            SupperImageLoader.with(this)
                    .url(((User) User.getLocalUser()).head)
                    .imageView(ivHead)
                    .load();
        }
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Reused on every layout pass so that no new Rect is allocated per callback.
            private final Rect windowVisibleDisplayFrame = new Rect();

            @Override
            public void onGlobalLayout() {
                // 忽略键盘高度在屏幕高度15%以内的键盘变化
                getView().getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
                final int screenHeight = ScreenUtils.getScreenHeight();
                // Example: a screen height of 2000 and a visible frame of 1200 give a difference
                // of 800, above the 300 threshold, so the form scrolls down; a difference of 200
                // does not scroll.
                final int heightDiff = screenHeight - windowVisibleDisplayFrame.height();
                if (heightDiff > screenHeight * 0.15) {
                    // 界面可见部分变化幅度超过15%则滚动到底部
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                }
            }
        });

        // Created here and dropped in onDestroyView(), so it lives as long as the view; picker
        // results reach it through onActivityResult().
        mTakePhotoManager = TakePhotoManager.newInstance(this);
        mTakePhotoManager.setOnPhotoUpdateListener(this);
    }

    @Override
    protected int getContentResId() {
        return R.layout.brivarix_fragment_user_head;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Transition enter = new Slide(Gravity.RIGHT);
        enter.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                super.onTransitionEnd(transition);
                // etNike is null until initView() has run, and without the field there is nothing
                // to focus.
                if (etNike == null) {
                    return;
                }
                etNike.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which
                // hideSoft() does on exit and on pause.
                imm.showSoftInput(etNike, InputMethodManager.SHOW_FORCED);
            }
        });
        setEnterTransition(enter);
        Transition exit = new Slide(Gravity.RIGHT);
        exit.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {
                super.onTransitionStart(transition);
                if (etNike == null) {
                    return;
                }
                hideSoft();
            }
        });
        setExitTransition(exit);
    }

    private void selectHead() {
        BottomListDialog listDialog = new BottomListDialog(mContext);
        // The index of the chosen item is passed straight to TakePhotoManager, which decides what
        // each entry of the avatar choice array does.
        listDialog.setItems(R.array.brivarix_items_choose_avatar, (dialog, which) -> mTakePhotoManager.onSelectItem(which));
        listDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mTakePhotoManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTakePhotoManager.onDestroy();
        // Released together with the view; a new manager is built the next time initView() runs.
        mTakePhotoManager = null;
    }

    private void setName() {
        String name = etNike.getText().toString();
        // Checks run in order: empty nickname, missing avatar, then a detached fragment, and each
        // one stops without advancing.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(mContext, "昵称不能为空");
            return;
        }
        if (TextUtils.isEmpty(headUrl)) {
            ToastUtils.showShort(mContext, "请设置头像");
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // The nickname request is sent only when the name differs from the local one, and it is
        // not awaited: the wizard advances at once and the success callback does nothing.
        if (!name.equals(User.getLocalUser().nickname)) {
            NetWorkWarpper.modifyUserNickName(name, new HttpHandler<ToastResp>() {
                @Override
                public void onSuccess(ServerTip serverTip, ToastResp toastResp) {


                }
            });
        }
        ((PreUserInfoActivity) getActivity()).jumpToNext();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoft();
    }

    @Override
    public void onUpdateUrl(String url) {
        SupperImageLoader.with(UserHeadFragment.this)
                .imageView(ivHead)
                .url(url)
                .load();
        NetWorkWarpper.modifyUserAvatar(url, new HttpHandler<ToastResp>() {
            @Override
            public void onSuccess(ServerTip serverTip, ToastResp resp) {
                // A message from the server, when present, is shown as a toast.
                if (resp != null && StringUtils.isNotEmpty(resp.msg)) {
                    ToastUtils.showShort(getActivity(), resp.msg);
                }
                // headUrl and the local user change only on success, so if this request fails and
                // there was no earlier avatar, Next stays blocked even though the picked image is
                // already displayed.
                headUrl = url;
                User.updateAvatar(url);
            }
        });
    }
}
