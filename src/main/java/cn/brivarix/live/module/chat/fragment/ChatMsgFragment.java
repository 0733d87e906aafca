/*
 * Runs a one-to-one chat screen made of a message list child fragment, a text input row, and a
 * bottom panel area (flMore) that switches between a function panel, a gift panel and an empty
 * placeholder the size of the keyboard. A global layout listener compares the visible window frame
 * with the screen height to tell when the keyboard opens or closes, and showControler changes the
 * panel height to match, with or without a ValueAnimator. In full-screen mode the content height
 * is locked in pixels when the input is tapped and unlocked after the keyboard closes, so the list
 * does not jump while the window resizes. The session comes from the fragment arguments, is
 * refreshed in onResume and can be swapped through updateUser. RxBus subscriptions feed in unread
 * counts, incoming messages and shared live rooms. A positive max list height in the arguments
 * switches the fragment into dialog mode, which changes how back, input taps and the keyboard
 * placeholder behave.
 */
package cn.brivarix.live.module.chat.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.FlyActivity;
import cn.brivarix.live.activity.PushActivity;
import cn.brivarix.live.album.upload.ChoosePicUploadActivity;
import cn.brivarix.live.api.LiveConfig;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.NickHead;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.friend.FriendStatus;
import cn.brivarix.live.bean.request.NIMWarpper;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.database.ChatMessage;
import cn.brivarix.live.dialog.HeartInfoDialog;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.manager.LiveroomFloatViewManager;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.manager.TakePhotoManager;
import cn.brivarix.live.message.nim.INimMessageHandler;
import cn.brivarix.live.module.chat.ChatSettingActivity;
import cn.brivarix.live.module.chat.CommonChatMsgListActivity;
import cn.brivarix.live.module.chat.bean.CustomServiceFloatWindowEntity;
import cn.brivarix.live.module.chat.controllers.ChatControllerFragment;
import cn.brivarix.live.module.chat.controllers.EmptySoftInputFragment;
import cn.brivarix.live.module.chat.controllers.GiftControllerFragment;
import cn.brivarix.live.module.chat.dialog.ChatSendImageDialog;
import cn.brivarix.live.module.chat.event.MsgStateEvent;
import cn.brivarix.live.module.chat.manager.ChatImageUploadManager;
import cn.brivarix.live.module.chat.manager.RecentContactsManager;
import cn.brivarix.live.module.live.base.AbsLiveActivity;
import cn.brivarix.live.module.onebyone.activity.OneByOneChatActivity;
import cn.brivarix.live.module.onebyone.bean.OneByOneAnimGift;
import cn.brivarix.live.module.onebyone.bean.OneByOneRequestCall;
import cn.brivarix.live.module.onebyone.manager.OneByOneGiftAnimManager;
import cn.brivarix.live.module.session.bean.SessionInfo;
import cn.brivarix.live.module.session.bean.SessionInfoResp;
import cn.brivarix.live.module.settings.vip.VipActivity;
import cn.brivarix.live.module.user.bean.ChatPermissionResp;
import cn.brivarix.live.module.user.dialog.UserInfoSelectCallDialog;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.ui.dialog.ConfirmDialog;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.ui.dialog.NoMoneyDialog;
import cn.brivarix.live.ui.widget.HeartProgressView;
import cn.brivarix.live.ui.widget.PopEditText;
import cn.brivarix.live.ui.widget.banner.LoopBanner;
import cn.brivarix.live.ui.widget.banner.LoopHolderCreator;
import cn.brivarix.live.ui.widget.banner.LoopViewHolder;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.SoftInputUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;

import lib.evvovo.common.fragment.AbsBaseFragment;

import app.util.ScreenUtils;

import permission.PermissionCallback;

/**
 * Registers itself as the TextWatcher of its own input box, so typing drives both the send button
 * swap in onTextChanged and the pasted image marker detection in afterTextChanged.
 */
public class ChatMsgFragment extends AbsBaseFragment implements View.OnClickListener, TextWatcher {
    /**
     * Largest number of pictures the album picker may return in one pick; selectPhoto passes it to
     * ChoosePicUploadActivity.
     */
    public static final int IMAGE_MAX_SELECT = 9;

    /**
     * 键盘操作-->打开礼物
     */
    public static final int OPERATION_OPNE_GIFT = 0x01;
    /**
     * 键盘操作-->打开键盘
     */
    public static final int OPERATION_OPNE_INPUT = 0x02;
    /**
     * Argument key for the list height cap; onCreate reads it with a default of -1, and any
     * positive value also turns on dialog mode.
     */
    private static final String PARAMS_LIST_MAX_HEIGHT = "PARAMS_LIST_MAX_HEIGHT";
    /**
     * Request code for the album picker; onActivityResult only reads the selected paths when this
     * code arrives together with ChoosePicUploadActivity.RESULT_CODE.
     */
    public static final int REQUEST_CODE = 0x02;
    /**
     * Request code used when shareUser opens FlyActivity to pick the anchor to share with.
     */
    public static final int REQUEST_FLY = 10003;

    /**
     * Container for the message list; its height is set to maxListHeight in portrait dialog mode
     * and later by setDialogHeight.
     */
    private FrameLayout flList;
    //顶部更多按钮
    private ImageView ivMore;
    //底部更多按钮
    private ImageView mIvMoreOperation;
    private Button mBtnSendMsg;

    /**
     * Obtained in onCreate and used by both showSoftInput and hideSoftInput, always against
     * mPetMsgSend.
     */
    private InputMethodManager mInputManager;
    private LinearLayout llContent;
    /**
     * Kept so onDestroyView can remove the same listener instance that listenerKeyBord added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    private PopEditText mPetMsgSend;
    private ImageView mIvGift;

    private ChatMsgListFragment mChatMsgListFragment;
    /**
     * -1 means no cap and full-screen mode; a positive value is the list height in pixels, e.g.
     * 800 gives an 800 px list and isDialog true.
     */
    private int maxListHeight = -1;

    /**
     * Derived in onCreate from maxListHeight; it decides whether back() finishes the activity or
     * posts an event, whether tapping the input locks the content height, and whether the keyboard
     * placeholder is shown.
     */
    private boolean isDialog = false;
    /**
     * Which bottom panel is current, one of the CONTROLLER_* constants; showControler writes it,
     * and the keyboard listener and resize callbacks read it.
     */
    private int controllerIndex = CONTROLLER_NONE;

    private TakePhotoManager mTakePhotoManager;
    //本地用户信息
    private LocalUser mLocalUser;

    private TextView tvHeart;
    private HeartProgressView progressHeart;
    private LinearLayout llSelect;
    private Button btSelectDelete;
    private Button btSelectCancel;
    /**
     * Bit flags from the arguments, read by showOperation: bit 1 opens the gift panel and bit 2
     * opens the keyboard; 0 opens neither.
     */
    private int initOperation = 0;
    private CardView cvUnread;
    private TextView tvUnread;

    //更多消息按钮
    private View tvMsgMore;

    public ChatMsgFragment() {}

    /**
     * In full-screen mode this closes the host activity; in dialog mode it posts
     * EVENT_BACK_P2P_MSG_DIALOG with 0 so the host can close the dialog instead.
     */
    private void back() {
        if (!isDialog) {
            getActivity().finish();
        } else {
            RxBus.get().post("EVENT_BACK_P2P_MSG_DIALOG", 0);
        }
    }

    /**
     * Compiled once per fragment from REGEX_INPUT_IMAGE; the static constant is initialised before
     * any instance, so its later position in the class does not matter.
     */
    private Pattern inputImagePattern = Pattern.compile(REGEX_INPUT_IMAGE);

    /**
     * Only runs when the session allows third-party images. A match of the pasted marker is
     * removed from the text, the cursor is moved to the end, keyboard and panel close, and group 2
     * is offered as an image URL. Example: "hi 点击[abc]查看表情" leaves "hi " in the box and opens the
     * send dialog for "abc". The setText call fires this watcher again, but the marker is already
     * gone so the second pass finds no match. The pattern always has three groups, so the
     * groupCount check passes whenever find succeeds.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (sessionInfo != null && sessionInfo.enableThirdImg() && s != null) {
            final String inputStr = s.toString();
            Matcher matcher = inputImagePattern.matcher(inputStr);
            if (matcher.find() && matcher.groupCount() > 2) {
                String all = matcher.group();
                String url = matcher.group(2);
                if (!TextUtils.isEmpty(all)
                        && !TextUtils.isEmpty(url)) {
                    String inputStrNew = inputStr.replace(all, "");
                    mPetMsgSend.setText(inputStrNew);
                    mPetMsgSend.setSelection(inputStrNew.length());

                    hideSoftInput();
                    showControler(CONTROLLER_EMPTY, false, false);
                    showSendImageDialog(url);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * A measured height above 0 means a panel is already open. Tapping the open panel's button
     * while the keyboard is up only hides the keyboard; the layout listener then sees a gift or
     * chat index and animates that panel back into view. Tapping it with no keyboard animates it
     * closed. Tapping the other button hides the keyboard if needed and animates to the new panel.
     * With no panel open, a raised keyboard is hidden and the panel height is set at once, because
     * the keyboard is already reserving the space.
     */
    private void clickToShowController(int index) {
        //controller打开，已经固定size
        if (flMore.getMeasuredHeight() > 0) {
            //点击当前，闭合
            if (index == controllerIndex) {
                //软键盘打开，则隐藏软键盘
                if (SoftInputUtils.isSoftInputShow(getActivity())) {
                    hideSoftInput();
                    return;
                }
                //动画收起controller
                showControler(index, false, true);
            } else {
                if (SoftInputUtils.isSoftInputShow(getActivity())) {
                    //软键盘打开，则隐藏软键盘
                    hideSoftInput();
                }
                //动画显示controller
                showControler(index, true, true);
            }
        } else {
            //键盘打开，没有约束下，直接显示controller
            if (SoftInputUtils.isSoftInputShow(getActivity())) {
                hideSoftInput();
                showControler(index, true, false);
            } else {
                //动画显示controller
                showControler(index, true, true);
            }
        }
    }

    /**
     * @param info 用户回话信息
     * @return ChatMsgFragment
     */
    public static ChatMsgFragment create(SessionInfo info) {
       // Delegates with -1, so the fragment runs full screen with no list cap and no initial
       // operation.
       return create(info, -1);
    }

    /**
     * No operation key is stored here, so onCreate falls back to initOperation 0.
     */
    public static ChatMsgFragment create(SessionInfo info, int listMaxHeight) {
        ChatMsgFragment fragment = new ChatMsgFragment();
        Bundle args = new Bundle();
        args.putInt(PARAMS_LIST_MAX_HEIGHT, listMaxHeight);
        // onCreate reads the session back from this key as a Serializable; a missing value makes
        // onViewCreated call back().
        args.putSerializable("MESSAGE_DETAIL_USERINFO", info);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 创建，操作动作
     *
     * @param info      用户回话信息
     * @param operation 动作
     * @return ChatMsgFragment
     */
    public static ChatMsgFragment create(SessionInfo info, int listMaxHeight, int operation) {
        ChatMsgFragment fragment = new ChatMsgFragment();
        Bundle args = new Bundle();
        args.putInt(PARAMS_LIST_MAX_HEIGHT, listMaxHeight);
        // Bit flags consumed by showOperation: 1 for the gift panel, 2 for the keyboard.
        args.putInt("MESSAGE_DETAIL_OPERATION", operation);
        args.putSerializable("MESSAGE_DETAIL_USERINFO", info);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the function bitmask for ChatControllerFragment. Album (1) and camera (2) are always
     * present; ordinary sessions that are neither dynamic nor official add call (4) when
     * LiveConfig allows it and share (8). Example: an ordinary user with calls enabled gets 15, an
     * official session gets 3 and loses the intimacy views. All three panels are then stacked in
     * fl_more and hidden, ready for showControler to toggle.
     */
    private void createController() {
        // 1：相册，2：拍照，4：一对一通话，8：分享
        int funcs = 1 | 2;
        if (!sessionInfo.getIsDynamic() && !sessionInfo.getIsOfficial()) {
            if (LiveConfig.getInstance().isShowOneByOneFuc()) {
                funcs |= 4;
            }
            funcs |= 8;
        } else {
            tvHeart.setVisibility(View.GONE);
            progressHeart.setVisibility(View.GONE);
        }
        mChatControllerFragment = ChatControllerFragment.create(funcs);
        mGiftControllerFragment = GiftControllerFragment.create(sessionInfo.uid);
        mEmptyControllerFragment = new EmptySoftInputFragment();
        // The panel fields are assigned before this check, so they are non-null even when the
        // fragment is detached and the transaction is skipped.
        if (!isAdded()) return;
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_more, mChatControllerFragment)
                .add(R.id.fl_more, mGiftControllerFragment)
                .add(R.id.fl_more, mEmptyControllerFragment)
                .hide(mChatControllerFragment)
                .hide(mGiftControllerFragment)
                .hide(mEmptyControllerFragment)
                .commitAllowingStateLoss();

        // The function codes delivered here are the same bits placed in funcs above, and each logs
        // its own event before acting.
        mChatControllerFragment.setOnFuncClickLisenter(new ChatControllerFragment.OnFuncClickLisenter() {
            @Override
            public void onClick(int function) {
                switch (function) {
                    case 4:
                        EventReport.onEvent(getContext(), "news_009");
                        showCallDialog();
                        break;
                    case 1:
                        EventReport.onEvent(getContext(), "news_010");
                        selectPhoto();
                        break;
                    case 2:
                        EventReport.onEvent(getContext(), "news_011");
                        takePhoto();
                        break;
                    case 8:
                        EventReport.onEvent(getContext(), "news_012");
                        shareUser();
                        break;
                }
            }
        });

    }

    /**
     * type 0 is a video call and needs camera and microphone; any other type is voice and needs
     * only the microphone, and the prompt label is chosen the same way. Once permission is granted
     * a progress dialog is shown while the call is requested, and onFinish dismisses it after
     * either success or failure.
     */
    private void fetchToCall(int type) {
        String[] permissions = type == 0 ?
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}
                : new String[]{Manifest.permission.RECORD_AUDIO};
        PermissionTipManager.applyPermissions(getActivity(), permissions, 1002, type == 0 ? "视频通话" : "语音通话", new PermissionCallback() {
            @Override
            public void onApplyPermissionSuccess(int permsRequestCode) {
                showProgressDialog();
                NetWorkWarpper.onebyoneRequestCall(sessionInfo.uid, type, new HttpHandler<OneByOneRequestCall>() {
                    @Override
                    public void onSuccess(ServerTip serverTip, OneByOneRequestCall data) {
                        // Hands the server's call data and the call type to
                        // OneByOneChatActivity.getCallStartIntent.
                        OneByOneChatActivity.getCallStartIntent(getActivity(), data, type);
                    }

                    @Override
                    public void onFailure(ServerTip serverTip) {
                        // errno 1100 shows NoMoneyDialog and returns before the default failure
                        // handling runs; every other error goes to the base HttpHandler.
                        if (serverTip.errno() == 1100) {
                            new NoMoneyDialog(getActivity()).show();
                            return;
                        }
                        super.onFailure(serverTip);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onApplyPermissionFailed(int permsRequestCode, String[] permissions) {
            }
        });
    }

    //获取对方好友信息，与好友关系
    private void getFriendStatus() {
        // No session means no uid to query, so nothing is requested.
        if (sessionInfo == null) return;
        // 获取朋友状态
        NetWorkWarpper.getFriendStatus(sessionInfo.uid, new HttpHandler<FriendStatus>() {
            @Override
            public void onSuccess(ServerTip serverTip, FriendStatus data) {
                // Skips the update when the fragment is detached or the response lacks a friend
                // profile, so the heart views keep their previous values.
                if (isDetached() || data == null || data.friendProfile == null) return;
                // Shows the current intimacy with a degree suffix, and sets the progress bar from
                // current divided by max.
                tvHeart.setText(String.valueOf(data.friendProfile.currentIntimacy) + "℃");
                progressHeart.setProgressF(data.friendProfile.currentIntimacy / data.friendProfile.maxIntimacy);
            }
        });
    }

    /**
     * Collapses an open panel without animation, then raises the keyboard if asked.
     */
    private void hideControllerLayout(boolean showInput) {
        //controller打开
        if (flMore.getMeasuredHeight() > 0) {
            //关闭controller
            showControler(CONTROLLER_EMPTY, false, false);
        }
        if (showInput) {
            showSoftInput();
        }
    }

    private void hideSoftInput() {
        // Uses the input box's window token, so the call has an effect only while that view is
        // attached to a window.
        mInputManager.hideSoftInputFromWindow(mPetMsgSend.getWindowToken(), 0);
    }

    /**
     * Binds the views, wires click listeners, applies the session's visibility flags and sets up
     * the input touch, text and photo callbacks. It reads sessionInfo and mTakePhotoManager, so it
     * must run after onCreate and after onViewCreated's null session check.
     */
    private void initView(View rootView) {
        flMore = (FrameLayout) rootView.findViewById(R.id.fl_more);
        flList = (FrameLayout) rootView.findViewById(R.id.fl_list);
        mPetMsgSend = (PopEditText) rootView.findViewById(R.id.et_msg_send);
        llContent = (LinearLayout) rootView.findViewById(R.id.ll_content);
        mIvGift = (ImageView) rootView.findViewById(R.id.btn_gift);
        mIvMoreOperation = (ImageView) rootView.findViewById(R.id.btn_pic);
        mBtnSendMsg = (Button) rootView.findViewById(R.id.btn_send);
        title = (TextView) findViewById(R.id.tv_base_title);
        ivMore = (ImageView) findViewById(R.id.iv_right);
        tvHeart = (TextView) findViewById(R.id.tv_heart);
        progressHeart = (HeartProgressView) findViewById(R.id.progress_heart);
        llSelect = (LinearLayout) findViewById(R.id.ll_select);
        btSelectDelete = (Button) findViewById(R.id.bt_select_delete);
        btSelectCancel = (Button) findViewById(R.id.bt_select_cancle);
        tvUnread = (TextView) findViewById(R.id.tv_unread);
        cvUnread = (CardView) findViewById(R.id.cv_unread);
        tvMsgMore = rootView.findViewById(R.id.bt_msg_more);
        // Must follow the lookups above, because setTitleBar touches title, ivMore, tvHeart,
        // progressHeart and tvMsgMore.
        setTitleBar();

        tvHeart.setOnClickListener(this);
        progressHeart.setOnClickListener(this);
        mIvGift.setOnClickListener(this);
        mIvMoreOperation.setOnClickListener(this);
        mBtnSendMsg.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        btSelectDelete.setOnClickListener(this);
        btSelectCancel.setOnClickListener(this);
        cvUnread.setOnClickListener(this);

        //dialog 限制最大高度
        if(maxListHeight > 0 && !ScreenUtils.isLandScreen(getActivity())){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flList.getLayoutParams();
            layoutParams.height = maxListHeight;
            flList.setLayoutParams(layoutParams);
        }
        // Hides the whole input row for sessions that do not allow input, and the gift button for
        // sessions without gifts.
        rootView.findViewById(R.id.fl_input).setVisibility(sessionInfo.showInput() ? View.VISIBLE : View.GONE);
        mIvGift.setVisibility(sessionInfo.showGift() ? View.VISIBLE : View.GONE);
        // Acts on finger up only. In full-screen mode the content height is locked before the
        // keyboard resizes the window; in dialog mode the panel is closed at once. Then the
        // keyboard is requested.
        mPetMsgSend.setOnTouchListener((v, event) -> {
            //手指抬起时处理
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!isDialog) {
                    //锁定当前ContentView高度
                    lockContentHeight();
                } else {
                    //dialog模式，直接收起controller
                    showControler(CONTROLLER_EMPTY, false, false);
                }
                //点击输入框，统计事件
                EventReport.onEvent(getContext(), "news_006");

                //立即显示软键盘
                showSoftInput();
            }
            // Returning false lets the edit text handle the touch too, so focus and cursor
            // placement still work.
            return false;
        });
        mPetMsgSend.addTextChangedListener(this);
        // A taken photo arrives as one path and is wrapped in a list so it reuses the multi-image
        // send path.
        mTakePhotoManager.setOnPhotoUpdateListener(picPath -> {
            List<String> picList = new ArrayList<>();
            picList.add(picPath);
            sendImageMsgs(picList);
        });

        rootView.findViewById(R.id.tv_base_back).setOnClickListener(this);
        // Opens the full message history list for this session.
        rootView.findViewById(R.id.bt_msg_more).setOnClickListener(this);
        //客服会话显示AI提示
        rootView.findViewById(R.id.tv_ai_tip).
                setVisibility(sessionInfo.netid.equals(ConfigFromServer.get().getKefuNetId()) ? View.VISIBLE : View.GONE);
    }

    /**
     * The keyboard is treated as open when the hidden part of the screen is more than 15% of
     * screen height. Example: a 2000 px screen with a 1200 px visible frame hides 800 px, above
     * 300, so it is open; a 1900 px frame hides only 100 px and counts as closed. When open in
     * full-screen mode, the empty placeholder takes the keyboard's space. When closed, the content
     * height is unlocked, and the panel collapses unless a gift or chat panel is current, in which
     * case that panel is shown again.
     */
    private void listenerKeyBord() {
        //添加全局layout监听，根据可视区域判断软键盘的打开和关闭
        llContent.getViewTreeObserver()
                .addOnGlobalLayoutListener(keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    //获取屏幕可视区域rect
                    Rect windowVisibleDisplayFrame = new Rect();

                    @Override
                    public void onGlobalLayout() {
                        //横屏时不处理
                        if (ScreenUtils.isLandScreen(getActivity())) {
                            // Landscape layouts are left alone, so no panel or height changes
                            // happen there.
                            return;
                        }
                        llContent.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
                        int screenHeight = ScreenUtils.getScreenHeight();
                        int rectHeight = windowVisibleDisplayFrame.height();
                        int softNavigateHeight = screenHeight - rectHeight;    //虚拟软键盘高度
                        if (softNavigateHeight > (screenHeight * 0.15)) {  //虚拟软键盘打开了
                            //记录虚拟软键盘高度
                            SoftInputUtils.setSoftInputHeight(getActivity());
                            if (!isDialog) {
                                //虚拟软键盘高度不为0，则使用空view来站位虚拟软键盘
                                showEmptyControler(true);
                            }
                        } else {
                            if (!isDialog) {
                                //解锁ContentView高度
                                unlockContentHeightDelayed();
                            }
                            if (controllerIndex == CONTROLLER_NONE || controllerIndex == CONTROLLER_EMPTY) {
                                //如果controller没有打开或者是empty controller打开，
                                // 则虚拟软键盘关闭的时候，收起controller
                                showControler(controllerIndex, false, true);
                            } else if (controllerIndex == CONTROLLER_GIFT || controllerIndex == CONTROLLER_CHAT) {
                                //如果是gift或者chat,则重新显示
                                showControler(controllerIndex, true, true);
                            }
                        }
                    }
                });
    }

    /**
     * The Intent carries head, name and room extras; a missing room reads as -1, which
     * sendLiveRoom rejects.
     */
    @Subscribe(tags = {@Tag("EVENT_FLY_BACK_MESSAGE")})
    public void handleFlyBack(Intent data) {
        String headurl = data.getStringExtra("head");
        String nick = data.getStringExtra("name");
        int room = data.getIntExtra("room", -1);
        sendLiveRoom(headurl, nick, room);
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    /**
     * 锁定ContentView的高度
     */
    private void lockContentHeight() {
        // Pins llContent to its current pixel height so the keyboard's window resize does not
        // shrink it; unlockContentHeightDelayed later sets it back to -1.
        llContent.getLayoutParams().height = llContent.getHeight();
    }

    private void queueGift(String url, int num, long uid) {
        // Created lazily on the first gift and tied to this fragment's lifecycle.
        if (oneByOneGiftAnimManager == null) {
            oneByOneGiftAnimManager = new OneByOneGiftAnimManager(getActivity(), getLifecycle());
        }
        // Queued animations play through the manager; the uid tells it who sent the gift.
        oneByOneGiftAnimManager.queueGift(new OneByOneAnimGift(url, num, uid));
    }

    /**
     * Asks for the media image permission with request code 111, then opens the album picker for
     * up to IMAGE_MAX_SELECT pictures; the picks come back through onActivityResult. A denial does
     * nothing.
     */
    private void selectPhoto() {
        PermissionTipManager.applyPermissions(getActivity(), new String[]{"android.permission.READ_MEDIA_IMAGES"},
                111, "选择照片", new PermissionCallback() {
                    @Override
                    public void onApplyPermissionSuccess(int permsRequestCode) {
                        startActivityForResult(
                                ChoosePicUploadActivity.getSrartActIntent(getActivity(), IMAGE_MAX_SELECT, false), REQUEST_CODE);
                    }

                    @Override
                    public void onApplyPermissionFailed(int permsRequestCode, String[] permissions) {

                    }
                });
    }

    private void sendImageMsgs(List<String> imgList) {
        // Null or empty input sends nothing.
        if (imgList == null || imgList.size() == 0) return;
        for (String picPath : imgList) {
            // Each path is passed to ChatImageUploadManager as its own image message, in list
            // order.
            ChatImageUploadManager.getInstance().sendImageMsg(picPath, ((User) mLocalUser).uid, sessionInfo.uid, sessionInfo.netid);
        }
    }

    /**
     * room -1 is the default from handleFlyBack when no room was sent; it only shows a debug
     * toast. Otherwise the room is shared to the peer through sharePush with the arguments as
     * written, and the result is not used beyond the default failure handling.
     */
    private void sendLiveRoom(final String headurl, String nick, int room) {
        if (room == -1) {
            ToastUtils.showDebug("test : messagefragment 数据不正确");
            return;
        }
        NetWorkWarpper.sharePush(sessionInfo.uid, 7, room, "", new HttpHandler() {
            @Override
            public void onSuccess(ServerTip serverTip, Object data) {

            }

            @Override
            public void onFailure(ServerTip serverTip) {
                super.onFailure(serverTip);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The photo manager gets every result first, so camera results reach its listener whatever
        // the request code.
        super.onActivityResult(requestCode, resultCode, data);
        //处理拍照
        mTakePhotoManager.onActivityResult(requestCode, resultCode, data);
        //处理相册图片
        if (requestCode == REQUEST_CODE && resultCode == ChoosePicUploadActivity.RESULT_CODE) {
            ArrayList<String> getPath = data.getStringArrayListExtra("SELECT");
            if (getPath != null && getPath.size() > 0) {
                sendImageMsgs(getPath);
            }
        }
    }

    /**
     * Dispatches clicks by view id. The unread badge behaves like the back button, and the heart
     * text and heart bar both open the intimacy dialog using the displayed value.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {         // 发送文字
            sendTextMsg(mPetMsgSend.getText().toString());
        } else if (v.getId() == R.id.btn_pic) {   // 打开更多功能面板
            EventReport.onEvent(getContext(), "news_007");
            clickToShowController(CONTROLLER_CHAT);
        } else if (v.getId() == R.id.btn_gift) {  // 打开礼物面板
            EventReport.onEvent(getContext(), "news_008");
            clickToShowController(CONTROLLER_GIFT);
        } else if (v.getId() == R.id.tv_base_back || v.getId() == R.id.cv_unread) {  // 回退
            back();
        } else if (v.getId() == R.id.iv_right) {  // 聊天设置
            EventReport.onEvent(getContext(), "news_005");
            ChatSettingActivity.getStartActivity(getContext(), sessionInfo);
        } else if (v.getId() == R.id.tv_heart || v.getId() == R.id.progress_heart) {
            EventReport.onEvent(mContext, "news_002");
            new HeartInfoDialog.Builder()
                    .setHeart(tvHeart.getText().toString())
                    .setHead1(((User) User.getLocalUser()).head)
                    .setHead2(sessionInfo.head)
                    .setUid(sessionInfo.uid)
                    .build(getContext()).show();
        } else if (v.getId() == R.id.bt_select_delete) {   // 删除选择的消息
            // Hides the select bar before asking the list to delete the chosen messages.
            showSelectLayout(false);
            mChatMsgListFragment.deleteSelectMsg();
        } else if (v.getId() == R.id.bt_select_cancle) {
            // Cancel hides the bar and takes the list out of multi-select without deleting.
            showSelectLayout(false);
            mChatMsgListFragment.showSelect(false);
        } else if (v.getId() == R.id.bt_msg_more) {
            CommonChatMsgListActivity.startActivity(getContext(),sessionInfo);
        }
    }

    /**
     * Reads arguments first, because initView and createController depend on sessionInfo and
     * isDialog. The photo manager is created here so initView can attach its listener.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            maxListHeight = getArguments().getInt(PARAMS_LIST_MAX_HEIGHT, -1);
            // Dialog mode is implied by any positive height; there is no separate flag in the
            // arguments.
            isDialog = maxListHeight > 0;
            sessionInfo = (SessionInfo) getArguments().getSerializable("MESSAGE_DETAIL_USERINFO");
            initOperation = getArguments().getInt("MESSAGE_DETAIL_OPERATION", 0);
        }
        mTakePhotoManager = TakePhotoManager.newInstance(this);
        mLocalUser = User.getLocalUser();
        mInputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onDestroyView() {
        // Removes the layout listener with the view tree it was added to, and nulls it so a second
        // call does nothing.
        if (llContent != null && keyboardLayoutListener != null) {
            llContent.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            keyboardLayoutListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases the photo manager and detaches the text watcher, each only if it was created.
        if (mTakePhotoManager != null) {
            mTakePhotoManager.onDestroy();
            mTakePhotoManager = null;
        }
        if (mPetMsgSend != null) {
            mPetMsgSend.removeTextChangedListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a session there is nothing to refresh, so the server calls below are skipped.
        if (sessionInfo == null) return;

        ArrayList<String> list = new ArrayList<>();
        list.add(sessionInfo.netid);
        // Re-fetches this session by netid. Only the field and the stored recent contact are
        // replaced; views already drawn keep their earlier values until something reads
        // sessionInfo again.
        NetWorkWarpper.getChatInfo(list, new HttpHandler<SessionInfoResp>() {
            @Override
            public void onSuccess(ServerTip serverTip, SessionInfoResp data) {
                if (data != null && data.infos != null && !data.infos.isEmpty()) {
                    sessionInfo = data.infos.get(0);
                    //更新本地session数据
                    RecentContactsManager.getInstance().updateSession(sessionInfo);
                }
            }
        });
        getFriendStatus();

        //nim未登录时重新登录
        if (!(NIMClient.getStatus() == StatusCode.LOGINED || NIMClient.getStatus() == StatusCode.LOGINING)) {
            //登录到服务器
            LivePluginProxy.getService(INimMessageHandler.class).login(NIMWarpper.getNimLoginInfo());
        }
    }

    /**
     * Non-empty text swaps the gift and more buttons for the send button. Empty text hides send,
     * brings back more, and brings back gift only when the session allows gifts.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            mBtnSendMsg.setVisibility(View.VISIBLE);
            mIvGift.setVisibility(View.GONE);
            mIvMoreOperation.setVisibility(View.GONE);
        } else {
            mBtnSendMsg.setVisibility(View.GONE);
            if (sessionInfo.showGift()) {
                mIvGift.setVisibility(View.VISIBLE);
            }
            mIvMoreOperation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A session is required by everything below, so without one the fragment exits right away.
        if(sessionInfo == null){
            back();
            return;
        }

        if (!isAdded()) return;

        // For the customer service session only, server float windows are shown as a banner. Loop
        // and dots are turned on only with more than one item, rotating every 3000 ms; one item is
        // shown still.
        if (sessionInfo.netid.equals(ConfigFromServer.get().getKefuNetId())) {
            NetWorkWarpper.enterServiceReport(new HttpHandler<CustomServiceFloatWindowEntity>() {
                @Override
                public void onSuccess(ServerTip serverTip, CustomServiceFloatWindowEntity customServiceFloatWindowEntity) {
                    if (!customServiceFloatWindowEntity.floatWindows.isEmpty()) {
                        LoopBanner banner = (LoopBanner) findViewById(R.id.cb_banner);
                        banner.setVisibility(View.VISIBLE);
                        banner.initBannerType(LoopBanner.LoopBannerTypeEnum.CustomService);
                        banner.initBanner(customServiceFloatWindowEntity.floatWindows.size() > 1
                                , new LoopHolderCreator<CustomServiceFloatWindowEntity.FloatWindowEntity>() {
                            @Override
                            public LoopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                ImageView iv = new ImageView(LiveCore.getContext());
                                iv.setLayoutParams(layoutParams);
                                return new LiveroomFloatViewManager.ImageViewHodler(iv, iv);
                            }

                            @Override
                            public void onBindViewHolder(LoopViewHolder holder, CustomServiceFloatWindowEntity.FloatWindowEntity data) {
                                if (holder instanceof LiveroomFloatViewManager.ImageViewHodler) {
                                    LiveroomFloatViewManager.ImageViewHodler h = (LiveroomFloatViewManager.ImageViewHodler) holder;
                                    SupperImageLoader.with(getContext())
                                            .imageView(h.iv)
                                            .url(data.imageUrl)
                                            .load();
                                }
                            }
                        });
                        banner.setOnItemClickLisenter(new LoopBanner.OnItemClickLisenter<CustomServiceFloatWindowEntity.FloatWindowEntity>() {
                            @Override
                            public void click(CustomServiceFloatWindowEntity.FloatWindowEntity data) {
                                JmpManager.tryDispatchEvent(getContext(), data.jumpUrl);
                            }
                        });

                        banner.updateData(customServiceFloatWindowEntity.floatWindows);
                        if (customServiceFloatWindowEntity.floatWindows.size() > 1) {
                            // Stops any running loop before changing loop settings and starting
                            // again.
                            banner.stopLoop();
                            banner.setCanLoop(true);
                            banner.setShowDot(true);
                            banner.setDotDrawableId(R.drawable.brivarix_icon_change_white_normal, R.drawable.brivarix_icon_change_white_selected);
                            banner.startLoop(3000L);
                        } else {
                            banner.setCanLoop(false);
                            banner.setShowDot(false);
                        }
                    }
                }
            });
        }

        //添加消息列表
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_list, mChatMsgListFragment = ChatMsgListFragment.create(sessionInfo))
                .commitAllowingStateLoss();

        //list触摸监听，若键盘打开，则关闭键盘，主动处理controller的显示
        mChatMsgListFragment.setOnMsgListTouchListener(new ChatMsgListFragment.OnMsgListTouchListener() {
            // Any touch on the list closes the panel, hides the keyboard and clears input focus.
            // The panel is animated only when the keyboard was already down; with the keyboard up
            // it snaps, because the keyboard closing also resizes the layout. Returning false lets
            // the list keep scrolling.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showControler(CONTROLLER_EMPTY, false, !SoftInputUtils.isSoftInputShow(getActivity()));
                hideSoftInput();
                mPetMsgSend.clearFocus();
                return false;
            }
        });
        //消息多选监听
        mChatMsgListFragment.setOnSelectMsgListener(new ChatMsgListFragment.OnSelectMsgListener() {
            @Override
            public void onSelect(List<ChatMessage> messages) {

            }

            // Entering multi-select closes keyboard and panel before the delete and cancel bar
            // appears.
            @Override
            public void onStartSelect() {
                hideSoftInput();
                showControler(CONTROLLER_EMPTY, false, true);
                showSelectLayout(true);
            }
        });
        // Only links whose authority is selectCallDialog are handled here, and they open the call
        // type dialog.
        mChatMsgListFragment.setOnUrlClickLisenter(url -> {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                if ("selectCallDialog".equals(uri.getAuthority())) {
                    showCallDialog();
                }
            }
        });
        // 初始化 Views
        initView(view);

        // Must run after initView, because it hides tvHeart and progressHeart for official or
        // dynamic sessions, and before showOperation, which may open the gift panel.
        createController();

        //监听键盘
        listenerKeyBord();

        //获取好友关系
       getFriendStatus();

        // Applies the open-on-start operation, then clears this session's unread count and shows
        // the remaining total.
        showOperation();
        //最近联系人更新未读数
        setUnread();
    }

    /**
     * Duration in milliseconds of each panel height animation.
     */
    private static final long CONTROL_ANIM_TIME = 120;
    /**
     * CONTROLLER_NONE means no panel is open; CONTROLLER_EMPTY is the blank placeholder that holds
     * the keyboard's space.
     */
    private static final int CONTROLLER_NONE = -1;
    private static final int CONTROLLER_EMPTY = 0;
    private static final int CONTROLLER_GIFT = 1;
    private static final int CONTROLLER_CHAT = 2;

    /**
     * Kept as fields so each direction can cancel the other and a running animation is not
     * restarted.
     */
    private ValueAnimator animControllShow;
    private ValueAnimator animControllHide;

    private EmptySoftInputFragment mEmptyControllerFragment;
    private GiftControllerFragment mGiftControllerFragment;
    private ChatControllerFragment mChatControllerFragment;
    private FrameLayout flMore;

    private TextView title;

    /**
     * 按初始操作打开礼物面板（1）或键盘（2）
     */
    private void showOperation() {
        // The gift bit is checked first, so initOperation 3 opens only the gift panel. Each action
        // waits 500 ms on the main thread and is skipped when the session disallows gifts or
        // input.
        if ((initOperation & 1) > 0) {
            if (sessionInfo.showGift()) {
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            clickToShowController(CONTROLLER_GIFT);
                        }, throwable -> {
                        });
            }
        } else if ((initOperation & 2) > 0) {
            if (sessionInfo.showInput()) {
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            showSoftInput();
                        }, throwable -> {
                        });
            }
        }
    }

    /**
     * Does nothing when the height is unchanged or before initView has bound flList. It does not
     * change isDialog, which stays as set in onCreate.
     */
    public void setDialogHeight(int maxHeight) {
        if(maxListHeight == maxHeight || flList == null) return;
        maxListHeight = maxHeight;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flList.getLayoutParams();
        layoutParams.height = maxHeight;
        flList.setLayoutParams(layoutParams);
    }

    /**
     * Shows or hides the bottom panel area. When showing, controllerIndex is set even if the
     * method returns early, and a gift or chat panel that is already visible is left as it is.
     * When hiding, the index becomes CONTROLLER_NONE, a running show animation is cancelled, and
     * an already collapsed area ends the call. With animation, the visible panel is swapped back
     * to the empty placeholder only after the area reaches 0.
     */
    private void showControler(int index, boolean visable, boolean withAnim) {
        if (!isAdded() || getActivity() == null) return;
        int controllerHeight = 0;
        if (visable) {
            switch (index) {
                case CONTROLLER_GIFT:
                    controllerIndex = CONTROLLER_GIFT;
                    // 打开已经打开的Controller直接用
                    if (!mGiftControllerFragment.isHidden())
                        return;
                    getChildFragmentManager().beginTransaction()
                            .hide(mChatControllerFragment)
                            .hide(mEmptyControllerFragment)
                            .show(mGiftControllerFragment)
                            .commitAllowingStateLoss();
                    controllerHeight = mGiftControllerFragment.getFragmentHeight();
                    break;
                case CONTROLLER_CHAT:
                    controllerIndex = CONTROLLER_CHAT;
                    if (!mChatControllerFragment.isHidden())
                        return;
                    getChildFragmentManager().beginTransaction()
                            .hide(mGiftControllerFragment)
                            .hide(mEmptyControllerFragment)
                            .show(mChatControllerFragment)
                            .commitAllowingStateLoss();
                    controllerHeight = mChatControllerFragment.getFragmentHeight();
                    break;
                case CONTROLLER_EMPTY:
                    controllerIndex = CONTROLLER_EMPTY;
                    getChildFragmentManager().beginTransaction()
                            .hide(mChatControllerFragment)
                            .hide(mGiftControllerFragment)
                            .show(mEmptyControllerFragment)
                            .commitAllowingStateLoss();
                    // The empty placeholder is sized with the gift panel's height.
                    controllerHeight = mGiftControllerFragment.getFragmentHeight();
                    break;
                default:
            }
            // Height changes happen only when the target differs from the measured height, so
            // repeated calls for the same height do nothing.
            if (controllerHeight != flMore.getMeasuredHeight()) {
                //其他动画关闭
                if (animControllHide != null && animControllHide.isRunning())
                    animControllHide.cancel();
                //不使用动画直接改变高度
                if (!withAnim) {
                    ViewGroup.LayoutParams layoutParams = flMore.getLayoutParams();
                    layoutParams.height = controllerHeight;
                    flMore.setLayoutParams(layoutParams);
                    return;
                }
                //动画未执行，把动画执行
                if (animControllShow == null || !animControllShow.isRunning()) {
                    animControllShow = ValueAnimator.ofInt(flMore.getMeasuredHeight(), controllerHeight);
                    animControllShow.setDuration(CONTROL_ANIM_TIME);
                    animControllShow.setInterpolator(new DecelerateInterpolator());
                    animControllShow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            ViewGroup.LayoutParams layoutParams = flMore.getLayoutParams();
                            layoutParams.height = value;
                            flMore.setLayoutParams(layoutParams);
                            // Reads controllerIndex on every frame, so the panel that is current
                            // at that moment is the one resized.
                            if (controllerIndex == CONTROLLER_CHAT) {
                                mChatControllerFragment.resize();
                            } else if (controllerIndex == CONTROLLER_GIFT) {
                                mGiftControllerFragment.resize();
                            }
                        }
                    });
                    animControllShow.start();
                }
            }
        }
        //隐藏controller
        else {
            controllerIndex = CONTROLLER_NONE;
            //其他动画关闭
            if (animControllShow != null && animControllShow.isRunning())
                animControllShow.cancel();
            //已经关闭了
            if (flMore.getMeasuredHeight() == 0) return;
            if (withAnim) {
                //动画未执行，把动画执行
                if (animControllHide == null || !animControllHide.isRunning()) {
                    // Animates from the current measured height down to 0, e.g. 600 px to 0 over
                    // 120 ms.
                    animControllHide = ValueAnimator.ofInt(flMore.getMeasuredHeight(), 0);
                    animControllHide.setDuration(CONTROL_ANIM_TIME);
                    animControllHide.setInterpolator(new DecelerateInterpolator());
                    animControllHide.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The animation can end after the fragment is detached, and the child
                            // fragment manager cannot be used then.
                            if (!isAdded()) return;
                            getChildFragmentManager().beginTransaction()
                                    .hide(mChatControllerFragment)
                                    .hide(mGiftControllerFragment)
                                    .show(mEmptyControllerFragment)
                                    .commitAllowingStateLoss();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    animControllHide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Frames that arrive after detach are ignored, so no layout params
                            // change on a dead view.
                            if (!isAdded() || getActivity() == null) return;
                            int value = (int) animation.getAnimatedValue();
                            ViewGroup.LayoutParams layoutParams = flMore.getLayoutParams();
                            layoutParams.height = value;
                            flMore.setLayoutParams(layoutParams);
                        }
                    });
                    animControllHide.start();
                }
            } else {
                ViewGroup.LayoutParams layoutParams = flMore.getLayoutParams();
                layoutParams.height = 0;
                flMore.setLayoutParams(layoutParams);
                getChildFragmentManager().beginTransaction()
                        .hide(mChatControllerFragment)
                        .hide(mGiftControllerFragment)
                        .show(mEmptyControllerFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Swaps to the empty placeholder and sizes the area to that fragment's own height, but only
     * when no show animation is running, so an animated open of a gift or chat panel is not
     * overridden. controllerIndex is not changed here.
     */
    private void showEmptyControler(boolean withAnim) {
        if ((animControllShow == null || !animControllShow.isRunning())) {
            if (!isAdded()) return;
            if (isAdded()) {
                getChildFragmentManager().beginTransaction()
                        .hide(mChatControllerFragment)
                        .hide(mGiftControllerFragment)
                        .show(mEmptyControllerFragment)
                        .commitAllowingStateLoss();
            }
            // Already at the placeholder height, so no size change is needed.
            if (flMore.getMeasuredHeight() == mEmptyControllerFragment.getFragmentHeight())
                return;
            if (withAnim) {
                //动画未执行，把动画执行
                animControllShow = ValueAnimator.ofInt(flMore.getMeasuredHeight(), mEmptyControllerFragment.getFragmentHeight());
                animControllShow.setDuration(CONTROL_ANIM_TIME);
                animControllShow.setInterpolator(new DecelerateInterpolator());
                animControllShow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = flMore.getLayoutParams();
                        layoutParams.height = value;
                        flMore.setLayoutParams(layoutParams);
                    }
                });
                animControllShow.start();
            } else {
                ViewGroup.LayoutParams layoutParams = flMore.getLayoutParams();
                layoutParams.height = mEmptyControllerFragment.getFragmentHeight();
                flMore.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The positive button closes the dialog and opens the keyboard; the negative button closes it
     * and opens the gift panel if the session allows gifts.
     */
    private void showNoPermissionChatDialog(String tip) {
        ConfirmDialog dialog = new ConfirmDialog(mContext, tip, "送礼物", "文字聊天");
        dialog.setPostButtonType(1);
        dialog.setCancelable(true);
        dialog.setDialogOperateListener(new ConfirmDialog.DialogOperateListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                showSoftInput();
            }

            @Override
            public void onNegativeClick() {
                dialog.dismiss();
                if (sessionInfo.showGift()) {
                    clickToShowController(CONTROLLER_GIFT);
                }
            }
        });
        dialog.show();
    }

    /**
     * The positive button only closes the dialog; the negative one opens VipActivity with the
     * server's noble level URL.
     */
    private void showNotSendPicDialog() {
        MAlertDialog dialog = new MAlertDialog(getContext());
        dialog.setPositiveButton("下次再说", null);
        dialog.setNegativeButton("了解贵族", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VipActivity.getStartActIntent(getContext(), ConfigFromServer.get().nobleLevelUrl));
            }
        });
        dialog.setMessage("为了防止骚扰，只有贵族用户才能发送图片哦~");
        dialog.show();
    }

    /**
     * Three groups: the "点击[" prefix, anything including newlines, and the "]查看表情" suffix. The
     * middle group is greedy, so with two markers in one text the match runs from the first prefix
     * to the last suffix.
     */
    private static final String REGEX_INPUT_IMAGE = "(点击\\[)([\\s\\S]*)(\\]查看表情)";

    private void sendTextMsg(String msg) {
        // Empty text shows a toast and sends nothing.
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(getContext(), R.string.brivarix_act_live_null_msg);
            return;
        }
        // The message is saved locally before the network call, and its uuid is sent with the
        // text.
        ChatMessage imMessage = ChatMessage.saveLocalTextMsg(
                msg, ((User) mLocalUser).uid, sessionInfo.netid, true);
        // Clearing the box fires onTextChanged, which swaps the send button back to the gift and
        // more buttons.
        mPetMsgSend.setText("");
        NetWorkWarpper.sendChatTextMsg(imMessage.message.getUuid(), msg, ((User) mLocalUser).uid, sessionInfo.uid, new HttpHandler() {
            @Override
            public void onSuccess(ServerTip serverTip, Object data) {

            }

            @Override
            public void onFailure(ServerTip serverTip) {
                // On failure the local copy is marked with state 0, and after 200 ms
                // EVENT_P2P_MSG_STATE_CHANGE is posted with the message cid and 0.
                super.onFailure(serverTip);
                //发送失败
                imMessage.updateLocalMsgState(0);
                //延时通知
                Observable.timer(200, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                    //通知消息状态变化
                    RxBus.get().post("EVENT_P2P_MSG_STATE_CHANGE", new MsgStateEvent(imMessage.getCid(), 0));
                }, throwable -> {
                });
            }
        });
    }

    /**
     * Shows the peer nickname and hides the intimacy views and history button for official or
     * dynamic sessions. The last line sets ivMore from showSetting alone, so its final visibility
     * does not depend on dialog mode.
     */
    private void setTitleBar() {
        title.setText(sessionInfo.nickname);
        if (isDialog) {
            ivMore.setVisibility(View.GONE);
        }
        if (sessionInfo.getIsOfficial() || sessionInfo.getIsDynamic()) {
            tvHeart.setVisibility(View.GONE);
            progressHeart.setVisibility(View.GONE);
            tvMsgMore.setVisibility(View.GONE);
        } else {
            tvHeart.setVisibility(View.VISIBLE);
            progressHeart.setVisibility(View.VISIBLE);
            tvMsgMore.setVisibility(View.VISIBLE);
        }
        ivMore.setVisibility(sessionInfo.showSetting() ? View.VISIBLE : View.GONE);
    }

    private void setUnread(){
        // Clears the count for this session first, so the badge then shows only the unread total
        // RecentContactsManager holds for other chats.
        RecentContactsManager.getInstance().clearUnreadCount(sessionInfo.netid);
        updateUnread(Integer.valueOf(RecentContactsManager.getInstance().unread));
    }

    /**
     * Inside a live room activity, the peer's head, nickname and uid are posted on RxBus as
     * EVENT_FLY_MESSAGE; elsewhere FlyActivity is opened to pick an anchor, with REQUEST_FLY.
     */
    private void shareUser() {
        if (getContext() instanceof AbsLiveActivity) {
            NickHead nickHead = new NickHead();
            nickHead.head = sessionInfo.head;
            nickHead.nickname = sessionInfo.nickname;
            nickHead.uid = sessionInfo.uid;
            RxBus.get().post("EVENT_FLY_MESSAGE", nickHead);
        } else {
            // 分享给主播主动唤起
            startActivityForResult(FlyActivity.getIntent(getContext(), "选择分享的主播", FlyActivity.SHARE_FROM_MESSAGE, sessionInfo.nickname, sessionInfo.head), REQUEST_FLY);
        }
    }

    /**
     * Refused with a toast while PushActivity reports a live broadcast. Otherwise it queries call
     * permission behind a progress dialog and offers video (type 0) or voice (type 1). A missing
     * permission shows the tip dialog instead of calling. onFinish dismisses the progress dialog
     * after success or failure.
     */
    private void showCallDialog() {
        if (PushActivity.isOnLiving) {
            ToastUtils.showShort("您正在直播中");
            return;
        }
        showProgressDialog();
        NetWorkWarpper.onebyoneChatPermission(sessionInfo.uid, new HttpHandler<ChatPermissionResp>() {
            @Override
            public void onSuccess(ServerTip serverTip, ChatPermissionResp data) {
                // No dialog is shown when the response lacks chatPermission, or the host is gone
                // or finishing.
                if (data.chatPermission != null) {
                    if (getFragmentManager() == null) return;
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    new UserInfoSelectCallDialog(data.chatPermission).setOnSelectListener(new UserInfoSelectCallDialog.OnSelectListener() {
                        @Override
                        public void video(boolean hadChatPermission, String tip) {
                            if (hadChatPermission) {
                                fetchToCall(0);
                            } else {
                                showNoPermissionChatDialog(tip);
                            }
                        }

                        @Override
                        public void voice(boolean hadChatPermission, String tip) {
                            if (hadChatPermission) {
                                fetchToCall(1);
                            } else {
                                showNoPermissionChatDialog(tip);
                            }
                        }
                    }).show(getFragmentManager(), "UserInfoCallDialog");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Toggles only the delete and cancel bar; list select mode is changed separately by the
     * callers.
     */
    private void showSelectLayout(boolean show) {
        llSelect.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showSendImageDialog(String url) {
        // The dialog returns the URL with its width and height, and these are sent as an online
        // image message without a local upload.
        ChatSendImageDialog.create(url).setOnSendImage(new ChatSendImageDialog.OnSendImage() {
            @Override
            public void send(String url, int width, int height) {
                ChatImageUploadManager.getInstance().sendOnlineImageMsg(url, ((User) mLocalUser).uid, sessionInfo.uid, sessionInfo.netid, width, height);
            }
        }).show(getFragmentManager(), "showSendImageDialog");
    }

    /**
     * Null until queueGift first needs it.
     */
    private OneByOneGiftAnimManager oneByOneGiftAnimManager;

    /**
     * 打开键盘
     */
    private void showSoftInput() {
        // Focus is requested first, and the show call is posted to the view's queue so it runs
        // after the focus change is handled.
        mPetMsgSend.requestFocus();
        mPetMsgSend.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mPetMsgSend, 0);
            }
        });
    }

    private void takePhoto() {
        // Asks for camera permission with request code 222, then lets TakePhotoManager take the
        // picture; the photo comes back through onActivityResult to the listener set in initView.
        // A denial does nothing.
        PermissionTipManager.applyPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                222, "拍照", new PermissionCallback() {
                    @Override
                    public void onApplyPermissionSuccess(int permsRequestCode) {
                        mTakePhotoManager.onSelectItem(2);
                    }

                    @Override
                    public void onApplyPermissionFailed(int permsRequestCode, String[] permissions) {

                    }
                });

    }

    /**
     * 延时恢复内容高度
     */
    private void unlockContentHeightDelayed() {
        // Waits 200 ms after the keyboard closes, then sets the height to -1, which is
        // MATCH_PARENT, undoing lockContentHeight.
        llContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                llContent.getLayoutParams().height = -1;
            }
        }, 200L);
    }

    /**
     * Badge rules: 0 or less hides it, 1 to 99 shows the number, 100 or more shows "99+", e.g. 150
     * shows "99+". A null count changes nothing, and any exception, such as a call before the
     * views are bound, is swallowed.
     */
    @Subscribe(tags = {@Tag("EVENT_CHAT_UNREAD")})
    public void updateUnread(Integer unread) {
        try {
            if (Objects.nonNull(unread)) {
                if (unread <= 0) {
                    cvUnread.setVisibility(View.GONE);
                } else if (unread < 100) {
                    cvUnread.setVisibility(View.VISIBLE);
                    tvUnread.setText(String.valueOf(unread));
                } else {
                    cvUnread.setVisibility(View.VISIBLE);
                    tvUnread.setText("99+");
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 接收消息会尝试更新一次爱心值
     *
     * @param msg 消息实体
     */

    @Subscribe(tags = {@Tag("EVENT_P2P_MSG_CHAT")}, thread = EventThread.MAIN_THREAD)
    public void updateUnread(ChatMessage msg) {
        // Ignores events with no inner message or for a different session netid.
        if (msg.message == null || !msg.message.getSessionId().equals(sessionInfo.netid))
            return;

        // 收消息更新爱心值
        if (msg.maxIntimacy > 0 && msg.currentIntimacy > 0) {
            tvHeart.setText(String.valueOf(msg.currentIntimacy) + "℃");
            progressHeart.setProgressF((float) (msg.currentIntimacy / msg.maxIntimacy));
        }
        // View type 3 queues a gift animation with the local uid as sender, and type 8 queues one
        // with 0; other types only get the intimacy update above.
        switch (msg.getViewType()) {
            //主动发送礼物
            case 3:
                if (msg.gift != null) {
                    queueGift(msg.gift.img, msg.gift.num, User.getLocalUid());
                }
                break;
            //被动收到的礼物
            case 8:
                if (msg.gift != null) {
                    queueGift(msg.gift.img, msg.gift.num, 0);
                }
                break;
        }
    }

    /**
     * 更新人
     */
    public void updateUser(SessionInfo person) {
        // Resets the screen for another peer: closes keyboard and panel, leaves multi-select,
        // refreshes title and intimacy, points the list at the new user, clears the input and
        // clears the new session's unread count. It uses views and the list fragment, so it must
        // only be called after onViewCreated.
        this.sessionInfo = person;
        hideSoftInput();
        showControler(CONTROLLER_EMPTY, false, true);
        showSelectLayout(false);
        mChatMsgListFragment.showSelect(false);
        setTitleBar();
        getFriendStatus();
        mChatMsgListFragment.updateUser(person);
        mPetMsgSend.setText("");
        setUnread();
    }

    /**
     * Set from the arguments in onCreate and replaced by the onResume refresh and by updateUser;
     * it stays null only when the arguments lacked it.
     */
    private SessionInfo sessionInfo;

    @Override
    protected int obtainContentView() {
        return R.layout.brivarix_fragment_chat_detail_new;
    }
}
