/*
 * Shows a fan-group chat room from the NIM chat-room service, either as a small embedded panel or
 * as a full-screen page, and lets members send text and images to it. initParams reads the
 * arguments and wires the views, then initSetup enters the room, subscribes to pushed messages
 * (except for MEMBER_TO_BE) and pulls the latest custom-type history. Outgoing messages go through
 * the app's HTTP API, and a locally built copy is shown; mSentMsgMap pairs that API result with
 * the pushed copy so each message appears once. Images are first applied for, then uploaded, then
 * sent as a type-2 message. A small-screen instance opens a full-screen one through
 * FansGroupChatActivity, and when the full-screen one finishes it posts a reload event that
 * small-screen instances answer by rebuilding their list.
 */
package cn.brivarix.live.module.fans.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.ImageViewPagerActivity;
import cn.brivarix.live.activity.ReportActivity;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.album.ChoosePicActivity;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ApplyImageResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.fragment.base.BaseLazyFragment;
import cn.brivarix.live.manager.UploadImageManager;
import cn.brivarix.live.module.base.FansGroupRole;
import cn.brivarix.live.module.fans.FansGroupChatOperationPopup;
import cn.brivarix.live.module.fans.activity.FansGroupChatActivity;
import cn.brivarix.live.module.fans.adapter.FansGroupChatAdapter;
import cn.brivarix.live.module.fans.ait.AitManager;
import cn.brivarix.live.module.fans.ait.AitTextChangeListener;
import cn.brivarix.live.module.fans.entity.AitEvent;
import cn.brivarix.live.module.fans.entity.FansGroupChatRequest;
import cn.brivarix.live.module.fans.entity.FansGroupChatResp;
import cn.brivarix.live.module.fans.entity.FansGroupMsg;
import cn.brivarix.live.module.fans.entity.MuteStatusResp;
import cn.brivarix.live.module.user.UserInfoAct;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.ui.dialog.OptionDialog;
import cn.brivarix.live.ui.refresh.PullToRefreshBase;
import cn.brivarix.live.ui.refresh.recyclerview.IRecyclerViewLayout;
import cn.brivarix.live.ui.widget.PopEditText;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.MapUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.SoftInputUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.Utils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.brivarix.live.util.LogUtils;

/**
 * Acts as click listener for back, the @-me hint, the album icon and the send button, and as the
 * AitManager's callback for editing the input text.
 */
public class FansGroupChatFragment extends BaseLazyFragment implements View.OnClickListener,
        AitTextChangeListener {

    private static final String TAG = "FansGroupChatFragment";

    /**
     * Bundle keys written by createBundle and read back by initParams; toFullScreen reuses them to
     * hand the same chat to the full-screen page.
     */
    public static final String ROOM_ID = "roomId";
    public static final String ANCHOR_ID = "anchorId";
    public static final String ROLE = "role";
    public static final String TITLE = "title";
    public static final String IS_SMALL_SCREEN = "isSmallScreen";


    private IRecyclerViewLayout mPullView;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RelativeLayout mRlTitleBar;
    private RecyclerView mRvMessage;
    private LinearLayoutManager mLayoutManager;
    private PopEditText mEtMsg;
    private ImageView mIvAlbum;
    private Button mBtnSend;
    private TextView mTvAitMe;

    private String mAnchorId;
    private String mRid;
    private String mTitle;
    /**
     * Stays MEMBER_TO_BE when no role is supplied, which blocks sending, skips the push observer
     * and trims history to three messages.
     */
    private FansGroupRole mRole = FansGroupRole.MEMBER_TO_BE;
    /**
     * Oldest message first, newest last; the adapter is built on this same list object, so every
     * change here must be followed by a matching notify call.
     */
    private List<ChatRoomMessage> mMessageList = new ArrayList<>();
    private FansGroupChatAdapter mAdapter;
    private OptionDialog mDialog;
    private FansGroupChatOperationPopup mFansGroupChatOperationPopup;
    /**
     * Local paths whose upload has been applied for but not finished; uploadImg refuses a path
     * already listed, and both upload callbacks remove it again.
     */
    private List<String> mUploadingPicPaths = new ArrayList<>();
    private AitManager mAitManager;
    /**
     * The latest pushed message that @-mentions the local user; the tv_ait_me hint scrolls to it.
     */
    private ChatRoomMessage mCurrentAitMsg;
    /**
     * Field default is true, but initParams falls back to false when the argument bundle lacks
     * IS_SMALL_SCREEN.
     */
    private boolean isSmallScreen = true;
    /**
     * Request code for the album picker, matched again in onActivityResult.
     */
    private static final int OPEN_ALBUM_REQ_CODE = 888;


    //记录目标项位置
    private int mScrollIndex;
    //标记滚动结束后是否还需把目标项移动到顶部
    private boolean move;
    //记录已插入的消息，用于对接口返回和聊天室推送的同一条消息去重
    private Map<String, ChatRoomMessage> mSentMsgMap = new HashMap<>();

    public static FansGroupChatFragment create(String anchorId, String rid, String title, FansGroupRole role, boolean isSmallScreen) {
        FansGroupChatFragment fansGroupChatFragment = new FansGroupChatFragment();
        fansGroupChatFragment.setArguments(createBundle(anchorId, rid, title, role, isSmallScreen));
        return fansGroupChatFragment;
    }

    /**
     * Uses the caller's bundle unchanged; any missing key falls back to the defaults in
     * initParams.
     */
    public static FansGroupChatFragment create(Bundle bundle) {
        FansGroupChatFragment chatFragment = new FansGroupChatFragment();
        chatFragment.setArguments(bundle);
        return chatFragment;
    }

    /**
     * Leaves ROOM_ID unset, so mRid ends up empty and initSetup connects to nothing unless
     * updateData supplies a room id before initParams runs.
     */
    public static FansGroupChatFragment create() {
        FansGroupChatFragment chatFragment = new FansGroupChatFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_SMALL_SCREEN, true);
        chatFragment.setArguments(bundle);
        return chatFragment;
    }

    private static Bundle createBundle(String anchorId, String rid, String title, FansGroupRole role, boolean isSmallScreen) {
        Bundle bundle = new Bundle();
        bundle.putString(ANCHOR_ID, anchorId);
        bundle.putString(ROOM_ID, rid);
        bundle.putString(TITLE, title);
        bundle.putSerializable(ROLE, role);
        bundle.putBoolean(IS_SMALL_SCREEN, isSmallScreen);
        return bundle;
    }



    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_fans_group_chat;
    }

    @Override
    public void initParams() {
        if (TextUtils.isEmpty(mRid)) {
            Bundle bundle = getArguments();
            if (bundle == null) {
                return;
            }
            mAnchorId = bundle.getString(ANCHOR_ID, "");
            mRid = bundle.getString(ROOM_ID, "");
            mTitle = bundle.getString(TITLE, "");
            Serializable role = bundle.getSerializable(ROLE);
            if (role != null)
                mRole = (FansGroupRole) role;
            // Note the default here is false, unlike the field's initial true.
            isSmallScreen = bundle.getBoolean(IS_SMALL_SCREEN, false);
        }
        // The title bar with back button and title appears only in the full-screen form.
        ViewUtils.showOrGoneView(mRlTitleBar, !isSmallScreen);
        mTvTitle.setText(mTitle);

        // initListener creates mLayoutManager and mAdapter, so every method that scrolls or
        // notifies depends on it having run.
        initListener();
    }

    @Override
    public void initSetup() {
        // Without a room id nothing is entered or loaded.
        if (TextUtils.isEmpty(mRid)) {
            return;
        }
        loginChatRoom();
        // MEMBER_TO_BE users get no live messages, only the history snapshot loaded below.
        if (mRole != FansGroupRole.MEMBER_TO_BE) {
            registerMsgObserver(true);
        }
        // A non-refresh load replaces the list with the newest page.
        loadMessage(false);
    }

    @Override
    public void initView() {
        mRlTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        mIvBack = (ImageView) findViewById(R.id.tv_base_back);
        mTvTitle = (TextView) findViewById(R.id.tv_base_title);
        mTvAitMe = (TextView) findViewById(R.id.tv_ait_me);
        mPullView = (IRecyclerViewLayout) findViewById(R.id.pull_view);
        // The pull-to-refresh wrapper owns the RecyclerView; all list work goes through this inner
        // view.
        mRvMessage = mPullView.recyclerView;
        mRvMessage.setBackgroundColor(getResources().getColor(R.color.color_EDEDED));
        mEtMsg = (PopEditText) findViewById(R.id.et_msg_send);
        mIvAlbum = (ImageView) findViewById(R.id.iv_album);
        mBtnSend = (Button) findViewById(R.id.btn_send);

        closeDefaultAnimator();
    }

    @Override
    protected void initData() {

    }

    /**
     * 移除item添加/删除动画
     */
    public void closeDefaultAnimator() {
        // Zero durations make inserted or removed messages appear at once; the cast below relies
        // on the list still using a SimpleItemAnimator.
        RecyclerView.ItemAnimator itemAnimator = mRvMessage.getItemAnimator();
        itemAnimator.setAddDuration(0);
        itemAnimator.setChangeDuration(0);
        itemAnimator.setMoveDuration(0);
        itemAnimator.setRemoveDuration(0);
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvAitMe.setOnClickListener(this);
        mIvAlbum.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);

        // Fixed size tells the RecyclerView that adapter changes do not resize the view itself.
        mRvMessage.setHasFixedSize(true);
        // 设置布局管理器
        mLayoutManager = new LinearLayoutManager(mContext);
        mRvMessage.setLayoutManager(mLayoutManager);
        // Pulling down fetches the next older page of history; pulling up is disabled below and
        // does nothing.
        mPullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<FrameLayout>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                loadMessage(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<FrameLayout> refreshView) {

            }
        });
        mAdapter = new FansGroupChatAdapter(mMessageList);
        mRvMessage.setAdapter(mAdapter);
        mPullView.setPullLoadEnabled(false);
        // Only the full-screen form can pull for older history.
        mPullView.setPullRefreshEnabled(!isSmallScreen);
        initRvListener();

        mEtMsg.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means whitespace-only input still shows the album icon rather than the
                // send button.
                String tempText = s.toString().trim();

                ViewUtils.showOrGoneView(mIvAlbum, TextUtils.isEmpty(tempText));
                ViewUtils.showOrGoneView(mBtnSend, !TextUtils.isEmpty(tempText));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Returning false lets the EditText handle the touch normally; this listener only adds
        // side effects.
        mEtMsg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    EventReport.onEvent(getContext(), "fans_008");
                    if (mRole == FansGroupRole.MEMBER_TO_BE) {
                        // Disabling focus keeps the keyboard from opening for users who have not
                        // joined.
                        mEtMsg.setFocusable(false);
                        ToastUtils.showShort("加入粉丝团，一起团嗨聊吧~");
                    } else
                        scrollToLastPositionDelay(300);
                }
                // Members scroll to the newest message 300 ms later, after the touch has been
                // handled.
                return false;
            }
        });

        mAitManager = new AitManager(mContext);
        // AitManager watches the same text for @-mentions and reports edits back through
        // onTextAdd, onTextDelete and onAitTrigger.
        mEtMsg.addTextChangedListener(mAitManager);
        mAitManager.setTextChangeListener(this);
    }

    private void initRvListener() {
        fullScreenJudge();
        mRvMessage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The flag is set by moveToPosition when the target lay below the screen; after
                // scrollToPosition has made it visible, this one-off scrollBy lifts it to the top,
                // e.g. target 30 with first visible 25 gives n 5 and scrolls by child 5's top.
                if (move) {
                    move = false;
                    //获取要置顶的项在当前屏幕的位置
                    int n = mScrollIndex - mLayoutManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < mRvMessage.getChildCount()) {
                        //获取要置顶的项顶部离RecyclerView顶部的距离
                        int top = mRvMessage.getChildAt(n).getTop();
                        //最后的移动
                        mRvMessage.scrollBy(0, top);
                    }
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Adapter positions index straight into mMessageList because both share one list.
                ChatRoomMessage msg = mMessageList.get(position);
                FansGroupMsg fansGroupMsg = FansGroupMsg.transFansGroupMsg(msg);
                if (id == R.id.iv_avatar) {
                    User user = fansGroupMsg.getUserInfo();
                    if (user != null) {
                        // Tapping one's own avatar opens the own-page activity; any other user
                        // opens their info page.
                        if (LocalUser.isMySelf(user.uid)) {
                            UserPageActivity.intentStart(mContext, user.uid);
                        } else
                            UserInfoAct.intentStart(mContext, user.uid);
                    }
                } else if (id == R.id.iv_img) {
                    // Builds a gallery of every image message (msg_type 2) in list order and opens
                    // it at the tapped one; with [text, image A, text, image B], tapping B gives
                    // urls [A, B] and position 1.
                    ArrayList<String> urls = new ArrayList<>();
                    List<ChatRoomMessage> tempMsg = new ArrayList<>();
                    for (ChatRoomMessage temp : mMessageList) {
                        FansGroupMsg chatMsg = FansGroupMsg.transFansGroupMsg(temp);
                        if (chatMsg != null && chatMsg.msg_type == 2) {
                            tempMsg.add(temp);
                            urls.add(chatMsg.img);
                        }
                    }
                    position = tempMsg.indexOf(msg);
                    ImageViewPagerActivity.intentStart(mContext, urls, position, true);
                }
            }
        });
        // A long press on another user's avatar inserts an @-mention while the keyboard is up;
        // otherwise the small panel switches to full screen, a member gets the operation popup
        // without mute options, and an owner or admin first fetches that user's mute status. A
        // long press on message text offers copy; the event is always consumed.
        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                ChatRoomMessage msg = mMessageList.get(position);
                FansGroupMsg fansGroupMsg = FansGroupMsg.transFansGroupMsg(msg);
                User user = fansGroupMsg.getUserInfo();
                if (view.getId() == R.id.iv_avatar) {
                    if (user != null) {
                        LogUtils.e(TAG, "mRole: " + mRole);
                        if (!LocalUser.isMySelf(user.uid)) {
                            if (isSoftShowing())
                                mAitManager.insertAitMember(String.valueOf(user.uid), user.nickname, true);
                            else {
                                if (isSmallScreen) {
                                    toFullScreen();
                                } else {
                                    if (mRole == FansGroupRole.MEMBER)
                                        showOperationPopup(user, view, false);
                                    else if ((mRole == FansGroupRole.OWNER || mRole == FansGroupRole.ADMIN)) {
                                        getMuteStatus(user, view);
                                    }
                                }
                            }
                        }
                    }
                } else if (view.getId() == R.id.tv_content) {
                    showCopyDialog(fansGroupMsg.text);
                }
                return true;
            }
        });
    }

    /**
     * Treats any gap between the decor view's height and the bottom of the visible frame as the
     * soft keyboard being open.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom != 0;
    }

    /**
     * The popup opens only after the mute-status request succeeds, and its isDisableChat value
     * decides whether unmute or mute options are shown.
     */
    private void getMuteStatus(User user, View view) {
        NetWorkWarpper.getFansGroupMuteStatus(mAnchorId, user.uid, new HttpHandler<MuteStatusResp>() {
            @Override
            public void onSuccess(ServerTip tipMsg, MuteStatusResp resp) {
                showOperationPopup(user, view, resp.isDisableChat);
            }
        });
    }

    private void scrollToLastPositionDelay(long delay) {
        SchedulerUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToLastPosition();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Does nothing on an empty list; otherwise it targets the last index, the newest message.
     */
    private void scrollToLastPosition() {
        if(mAdapter.getData().size() > 0){
            mScrollIndex = mAdapter.getData().size() - 1;
            moveToPosition();
        }
    }

    /**
     * One popup instance is reused, but its click listener is replaced on every call so it acts on
     * the current user and mute flag.
     */
    private void showOperationPopup(User user, View view, boolean isOpenMute) {
        if (mFansGroupChatOperationPopup == null)
            mFansGroupChatOperationPopup = new FansGroupChatOperationPopup(mContext);
        mFansGroupChatOperationPopup.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mFansGroupChatOperationPopup.dismiss();
                dealOperationClick(position, user, isOpenMute);
            }
        });
        mFansGroupChatOperationPopup.setRole(mRole, isOpenMute);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Anchors the popup at the avatar's screen position, shifted right and down by one
        // dimension resource.
        mFansGroupChatOperationPopup.showPopupWindow(location[0] + ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_46_w750),
                location[1] + ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_46_w750));
    }

    /**
     * Positions must match the item order the popup shows for this role and mute state. Member: 0
     * @-mention, 1 report. Owner or admin with the user muted: 0 unmute, 1 report. Otherwise: 0, 1
     * and 2 mute with durations 60, 720 and 1440, 3 @-mention, 4 report.
     */
    private void dealOperationClick(int position, User user, boolean isOpenMute) {
        long uid = user.uid;
        LogUtils.e(TAG, "showOperationPopup  uid: " + uid);
        String uidStr = String.valueOf(uid);
        String nickname = user.nickname;
        if (mRole == FansGroupRole.MEMBER) {
            if (position == 0) {
                onAddAitUser(new AitEvent(uidStr, nickname, true));
            } else if (position == 1) {
                AppUtils.launchApp(mContext, ReportActivity.getStartActIntent(mContext, uid, "8"));
            }
        } else {
            if (isOpenMute) {
                if (position == 0)
                    enableChat(uidStr);
                else if (position == 1) {
                    AppUtils.launchApp(mContext, ReportActivity.getStartActIntent(mContext, uid, "8"));
                }
            } else {
                if (position == 0)
                    muteChat(uidStr, 60);
                else if (position == 1)
                    muteChat(uidStr, 12 * 60);
                else if (position == 2)
                    muteChat(uidStr, 24 * 60);
                else if (position == 3)
                    onAddAitUser(new AitEvent(uidStr, nickname, true));
                else if (position == 4) {
                    AppUtils.launchApp(mContext, ReportActivity.getStartActIntent(mContext, uid, "8"));
                }
            }
        }
    }

    /**
     * Only success is handled here, with a toast; failures take the HttpHandler's own handling.
     */
    private void enableChat(String uidStr) {
        NetWorkWarpper.enableFansGroupChat(mAnchorId, uidStr, new HttpHandler() {
            @Override
            public void onSuccess(ServerTip tipMsg, Object object) {
                ToastUtils.showShort("解除禁言成功");
            }
        });
    }

    private void muteChat(String uidStr, int duration) {
        NetWorkWarpper.disableFansGroupChat(mAnchorId, uidStr, duration, new HttpHandler() {
            @Override
            public void onSuccess(ServerTip tipMsg, Object object) {
                ToastUtils.showShort("禁言成功");
            }
        });
    }

    /**
     * The dialog is reused, but its items are set again on each call so the copy action captures
     * the current text.
     */
    private void showCopyDialog(final String text) {
        String[] items = new String[]{"复制"};
        if (mDialog == null) {
            mDialog = new OptionDialog(mContext);
        }
        mDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialog.dismiss();
                Utils.copyToClipBoard(text);
                ToastUtils.showShort("已复制");
            }
        });

        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Any touch on the list hides the keyboard and reminds non-members to join. In the small
     * panel, a release that moved farther vertically than horizontally and ended above its start
     * opens full screen: start y 400, end y 250, x drift 20 gives 150 > 20 and a negative change,
     * so it switches. Returning false keeps normal scrolling.
     */
    private void fullScreenJudge() {
        mRvMessage.setOnTouchListener(new View.OnTouchListener() {
            private float startX;
            private float startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        SoftInputUtils.hideSoftInput(getActivity());
                        if (!TextUtils.isEmpty(mRid) && mRole == FansGroupRole.MEMBER_TO_BE) {
                            ToastUtils.showShort("加入粉丝团，一起团嗨聊吧~");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isSmallScreen && !TextUtils.isEmpty(mRid) && mRole != FansGroupRole.MEMBER_TO_BE) {
                            float endX = event.getX();
                            float endY = event.getY();
                            float disX = Math.abs(endX - startX);
                            float disY = Math.abs(endY - startY);
                            if (disY > disX && endY - startY < 0) {
                                toFullScreen();
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void toFullScreen() {
        // Passes the current values with isSmallScreen false so the new instance shows the title
        // bar and allows pull-to-refresh.
        Bundle bundle = createBundle(mAnchorId, mRid, mTitle, mRole, false);
        FansGroupChatActivity.intentStart(getActivity(), bundle);
    }

    private void loadMessage(boolean isRefresh) {
        // The query's anchor time is now when the list is empty, otherwise the time of the oldest
        // shown message, so each refresh pages further back.
        long startTime = ListUtils.isEmpty(mMessageList) ? System.currentTimeMillis() : mMessageList.get(0).getTime();
        // Asks for up to 20 custom-type messages older than the anchor time.
        NIMClient.getService(ChatRoomService.class).pullMessageHistoryExType(mRid, startTime, 20, QueryDirectionEnum.QUERY_OLD, new MsgTypeEnum[]{MsgTypeEnum.custom}).
                setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMessage> result, Throwable exception) {
                        // The refresh spinner is stopped whatever the result.
                        if (isRefresh) {
                            mPullView.onPullDownRefreshComplete();
                        }
                        if (code == 200) {
                            LogUtils.e(TAG, "messages size: " + result.size());
                            // An empty result returns before the list is cleared, so an initial
                            // load that finds nothing leaves current messages in place.
                            if (ListUtils.isEmpty(result))
                                return;
                            // Messages that FansGroupMsg cannot parse are dropped before counting
                            // or inserting.
                            List<ChatRoomMessage> validList = new ArrayList<>();
                            for(ChatRoomMessage item: result){
                                FansGroupMsg msg = FansGroupMsg.transFansGroupMsg(item);
                                if(msg!= null){
                                    validList.add(item);
                                }
                            }
                            if (!isRefresh) {
                                mMessageList.clear();
                                //未加入粉丝团只取最新3条
                                if(mRole == FansGroupRole.MEMBER_TO_BE && validList.size() > 3){
                                    validList = validList.subList(0, 3);
                                }
                            }

                            // Inserting each at index 0 reverses the returned order ahead of the
                            // existing messages.
                            for (ChatRoomMessage message : validList) {
                                mMessageList.add(0, message);
                            }
                            if (mAdapter != null)
                                mAdapter.notifyItemRangeInserted(0, validList.size());
                            if (isRefresh) {
                                // After a refresh the last of the new batch is pinned to the top,
                                // so the view stays near what the user was reading; 15 older
                                // messages land at 0 to 14 and item 14 is placed at the top.
                                mLayoutManager.scrollToPositionWithOffset(validList.size() - 1, 0);
                            } else {
                                scrollToLastPosition();
                            }
                        } else {
                            ToastUtils.showShort("加载聊天记录失败，请检查网络后重试");
                        }
                    }
                });
    }

    private void openAlbum() {
        EventReport.onEvent(getContext(), "fans_010");
        startActivityForResult(ChoosePicActivity.getSrartActIntent(mContext, true, 8), OPEN_ALBUM_REQ_CODE);
    }

    /**
     * Builds a local custom message for display and sends the matching request over HTTP; type 1
     * is text and type 2 an image URL, and any other type leaves the request null.
     */
    private void sendMsg(int type, String content, int width, int height) {
        ChatRoomMessageBuilder chatRoomMessageBuilder = new ChatRoomMessageBuilder();
        ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomCustomMessage(mRid, null);
        Map<String, Object> ext = new HashMap<>();
        FansGroupChatRequest request = null;
        // Copies only five fields of the local user into a fresh User, so only those reach the
        // message's user_info map.
        User user = new User();
        User localUser = User.getLocalUser();
        user.uid = localUser.uid;
        user.nickname = localUser.nickname;
        user.level = localUser.level;
        user.head = localUser.head;
        user.nid = localUser.nid;

        ext.put("msg_type", type);
        ext.put("user_info", MapUtils.objectToMap(user));
        List<Long> atIds = mAitManager.getAtIds();

        if (ListUtils.isNotEmpty(atIds)) {
            LogUtils.e(TAG, "atids: " + JsonUtils.toJSONString(atIds));
            // Mention ids are added only when present, so messages without mentions carry no atids
            // key.
            ext.put("atids", atIds);
        }

        String key = "text";


        switch (type) {
            case 1:
                request = new FansGroupChatRequest(mAnchorId, mRid, content, atIds);
                break;
            case 2:
                request = new FansGroupChatRequest(mAnchorId, mRid, content, width, height,atIds);
                key = "img";
                break;
        }
        // Text goes under "text" and an image URL under "img"; width and height are stored either
        // way, as 0 for text.
        ext.put(key, content);
        ext.put("imgWidth", width);
        ext.put("imgHeight", height);

        Map<String, Object> remoteExtension = new HashMap<>();
        // The remote extension carries subtype 1019 and the ext map, the shape FansGroupMsg parses
        // for display.
        remoteExtension.put("subtype", 1019);
        remoteExtension.put("ext", ext);
        msg.setRemoteExtension(remoteExtension);
        NetWorkWarpper.sendFansGroupMsg(request, new HttpHandler<FansGroupChatResp>() {

            @Override
            public void onFailure(ServerTip tipMsg) {
                super.onFailure(tipMsg);
                // Re-enabling on both outcomes undoes the disable done in onClick; the input is
                // cleared only on success.
                mBtnSend.setEnabled(true);
            }

            @Override
            public void onSuccess(ServerTip tipMsg, FansGroupChatResp resp) {
                mBtnSend.setEnabled(true);
                mEtMsg.setText("");
                if (type == 1) {
                    EventReport.onEvent(mContext, "fans_009");
                }
                // The result's msgId is looked up in the same map the push observer keys by uuid,
                // so the dedupe relies on the two being equal. Whichever arrives first inserts and
                // records the id, and the second only removes it: if the push for X came first,
                // the map holds X, so this branch removes it and inserts nothing.
                String mid = resp.msgId;
                //接口返回与聊天室推送的先后顺序不确定，先到的一方插入消息，后到的一方从map中移除
                if (mSentMsgMap.containsKey(mid)) {
                    LogUtils.e(TAG, "已经插入过，map中移除");
                    mSentMsgMap.remove(mid);
                } else {
                    LogUtils.e(TAG, "还没有插入，map中添加");
                    mSentMsgMap.put(mid, msg);
                    mMessageList.add(msg);
                    mAdapter.notifyItemInserted(mMessageList.size() - 1);
                    scrollToLastPosition();
                }
            }
        });
    }

    /**
     * Unregisters the observer and leaves the room before closing the host activity; the
     * full-screen form also posts the reload event that onReload handles in small-screen
     * instances.
     */
    public void finish() {
        registerMsgObserver(false);
        NIMClient.getService(ChatRoomService.class).exitChatRoom(mRid);
        if (!isSmallScreen) {
            LogUtils.e(TAG, "发送重新加载事件");
            RxBus.get().post("EVENT_FANS_GROUP_CHAT_FRAGMENT_RELOAD", "");
        }
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_base_back) {
            finish();
        } else if (id == R.id.tv_ait_me) {
            mTvAitMe.setVisibility(View.GONE);
            scrollToAitMsgPosition();
        } else if (id == R.id.iv_album) {
            if (TextUtils.isEmpty(mRid)) {
                ToastUtils.showShort("房间初始化失败");
                return;
            }
            if (mRole == FansGroupRole.MEMBER_TO_BE) {
                ToastUtils.showShort("加入粉丝团，一起团嗨聊吧~");
                return;
            }
            openAlbum();
        } else if (id == R.id.btn_send) {
            if (TextUtils.isEmpty(mRid)) {
                ToastUtils.showShort("房间初始化失败");
                return;
            }
            if (mRole == FansGroupRole.MEMBER_TO_BE) {
                ToastUtils.showShort("加入粉丝团，一起团嗨聊吧~");
                return;
            }
            // The button stays disabled until the HTTP send completes, which blocks double sends.
            mBtnSend.setEnabled(false);
            sendMsg(1, mEtMsg.getText().toString().trim(), 0, 0);
        }
    }

    /**
     * Only stores the values and refreshes no view; they take effect if set before initParams and
     * initSetup run, since initParams then skips the bundle.
     */
    public void updateData(String anchorId, String rid, String title, FansGroupRole role) {
        mAnchorId = anchorId;
        mRid = rid;
        mRole = role;
        mTitle = title;
    }

    /**
     * The result is only logged; history loading and sending do not wait for entry to finish.
     */
    private void loginChatRoom() {
        EnterChatRoomData data = new EnterChatRoomData(mRid);
        NIMClient.getService(ChatRoomService.class).enterChatRoom(data).setCallback(new RequestCallbackWrapper() {
            @Override
            public void onResult(int code, Object result, Throwable exception) {
                if (code == 200) {
                    LogUtils.e(TAG, "登录房间成功");
                } else {
                    LogUtils.e(TAG, "登录房间失败");
                }
            }
        });
    }

    /**
     * The same incomingChatRoomMsg instance is passed both times, so false removes exactly what
     * true added.
     */
    private void registerMsgObserver(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class)
                .observeReceiveMessage(incomingChatRoomMsg, register);
    }

    @Override
    public void onTextAdd(String content, int start, int length) {
        mEtMsg.getEditableText().insert(start, content);
    }

    /**
     * Replaces the range from start to start + length - 1, which removes length - 1 characters;
     * start 5 and length 4 removes indices 5 to 7.
     */
    @Override
    public void onTextDelete(int start, int length) {
        mEtMsg.getEditableText().replace(start, length + start - 1, "");
    }

    /**
     * Integer.parseInt throws if mAnchorId is empty or not numeric.
     */
    @Override
    public void onAitTrigger() {
        RouteUtils.toFansGroupDetail(getContext(),Integer.parseInt(mAnchorId));
    }

    /**
     * Only the small panel leaves the room and drops its observer here; the full-screen form does
     * so in finish().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e(TAG, "onDestroy isSmallScreen: " + isSmallScreen);
        if (mAitManager != null)
            mAitManager.reset();
        if (isSmallScreen) {
            registerMsgObserver(false);
            NIMClient.getService(ChatRoomService.class).exitChatRoom(mRid);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        // Acts only on the album request returning result code 4648, and only the first selected
        // path is uploaded.
        if (OPEN_ALBUM_REQ_CODE == requestCode && 4648 == resultcode) {
            List<String> localPics = data.getStringArrayListExtra("SELECT");
            if (ListUtils.isNotEmpty(localPics)) {
                uploadImg(localPics.get(0));
            }
        }
    }

    /**
     * Runs in three steps: apply for an upload slot, upload the file, then decode it for width and
     * height and send a type-2 message with the returned URL.
     */
    private void uploadImg(String path) {
        // Blocks a second upload of a path that is still in flight.
        if (mUploadingPicPaths.contains(path)) {
            ToastUtils.showShort("当前已有相同图片发送中...");
            return;
        }
        NetWorkWarpper.applyImageUploadWith501Size(path, new HttpHandler<ApplyImageResp>() {
            @Override
            public void onSuccess(ServerTip tipMsg, final ApplyImageResp applyImageResp) {
                mUploadingPicPaths.add(path);
                LogUtils.e(TAG, "添加到上传中图片集合中路径: " + path);
                UploadImageManager.uploadImage(applyImageResp.name, path, applyImageResp, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        mUploadingPicPaths.remove(path);
                        LogUtils.e(TAG, "移除上传中图片集合中的路径: " + path);

                        String previewUrl = applyImageResp.getUrl();
                        // The whole file is decoded only to read its pixel size for the message.
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        LogUtils.e(TAG, String.format("图片地址：%s width: %d height: %d", previewUrl, w, h));
                        sendMsg(2, previewUrl, w, h);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        ToastUtils.showShort("图片上传失败");
                        mUploadingPicPaths.remove(path);
                        LogUtils.e(TAG, "移除上传中图片集合中的路径: " + path);
                    }
                });
            }
        });
    }

    private Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            for (ChatRoomMessage message : messages) {
                // The observer may deliver messages from other rooms; only this room's messages
                // are shown.
                if(!message.getSessionId().equals(mRid))
                    continue;
                FansGroupMsg msg = FansGroupMsg.transFansGroupMsg(message);
                if (msg != null) {
                    LogUtils.e(TAG, "收到群聊消息: " + JsonUtils.toJSONString(msg));
                    String mid = message.getUuid();
                    // Mirrors the check in sendMsg: if the API result already inserted this
                    // message, the push only clears the entry; otherwise the push inserts and
                    // records it for the later API result.
                    if (mSentMsgMap.containsKey(mid)) {
                        LogUtils.e(TAG, "收到消息，已经插入则不处理");
                        mSentMsgMap.remove(mid);
                    } else {
                        mSentMsgMap.put(mid, message);
                        LogUtils.e(TAG, "收到消息，从map中移除");
                        boolean changeToScrollState = false;
                        // Auto-scroll happens only when the user was already at the newest
                        // message: with 50 messages and last visible 49 it follows the new one;
                        // with last visible 40 it stays put.
                        int lastPosition = mLayoutManager.findLastVisibleItemPosition();
                        //判断是否显示在最后一项
                        if (lastPosition == mMessageList.size() - 1) {
                            changeToScrollState = true;
                        }
                        mMessageList.add(message);
                        mAdapter.notifyItemInserted(mMessageList.size() - 1);
                        if (changeToScrollState) {
                            scrollToLastPosition();
                        }
                        // Messages carrying mention ids may raise the @-me hint.
                        if (ListUtils.isNotEmpty(msg.atids)) {
                            judgeShowAtNotice(message, msg.atids);
                        }
                    }
                }
            }
        }
    };

    /**
     * Every mention of the local user becomes mCurrentAitMsg, but the hint appears only when that
     * message is below the visible area and the hint is hidden, and it hides itself after 3000 ms.
     */
    private void judgeShowAtNotice(ChatRoomMessage msg, List<Long> atids) {
        boolean atMe = false;
        for (Long localAtId : atids) {
            if (localAtId == User.getLocalUid()) {
                atMe = true;
                break;
            }
        }
        if (!atMe)
            return;
        mCurrentAitMsg = msg;
        int position = mLayoutManager.findLastVisibleItemPosition();
        int index = mMessageList.indexOf(mCurrentAitMsg);
        if (index != -1 && index > position && mTvAitMe.getVisibility() == View.GONE) {
            mTvAitMe.setVisibility(View.VISIBLE);
            SchedulerUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    mTvAitMe.setVisibility(View.GONE);
                }
            }, 3000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Reached both from the RxBus event and directly from dealOperationClick; in full screen it
     * then opens the keyboard after 500 ms, focuses the input with the caret at the end and
     * scrolls to the newest message 300 ms later.
     */
    @Subscribe(tags = {@Tag("EVENT_FANS_GROUP_ADD_AIT_USER")}, thread = EventThread.MAIN_THREAD)
    public void onAddAitUser(AitEvent aitEvent) {
        mAitManager.insertAitMember(aitEvent.uid, aitEvent.nickname, aitEvent.needInsertAitInText);
        if (!isSmallScreen) {
            SchedulerUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    SoftInputUtils.showSoftInput(mContext);
                    scrollToLastPositionDelay(300);
                    mEtMsg.requestFocus();
                    mEtMsg.setSelection(mEtMsg.getText().length());
                }
            }, 500, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Only small-screen instances react: they clear the list and input, re-enter the room and
     * reload the newest page.
     */
    @Subscribe(tags = {@Tag("EVENT_FANS_GROUP_CHAT_FRAGMENT_RELOAD")}, thread = EventThread.MAIN_THREAD)
    public void onReload(String event) {
        if (!isSmallScreen) {
            return;
        }
        LogUtils.e(TAG, "收到重新加载的事件");
        mMessageList.clear();
        mAdapter.notifyDataSetChanged();
        mEtMsg.setText("");
        loginChatRoom();
        loadMessage(false);
    }

    /**
     * 滑动到@消息
     */
    private void scrollToAitMsgPosition() {
        // indexOf yields -1 when there is no mentioned message or it is no longer in the list, and
        // then nothing moves.
        int index = mMessageList.indexOf(mCurrentAitMsg);
        if (index != -1) {
            mScrollIndex = index;
            moveToPosition();
        }
    }

    /**
     * RecyclerView移动到当前位置，
     */
    private void moveToPosition() {
        //先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        // A target above the first visible item is scrolled to directly; one already on screen is
        // lifted by its child's top offset; one below the last visible item is scrolled into view
        // and move is set so onScrolled finishes the alignment. With items 10 to 20 visible,
        // target 5 scrolls to it, target 15 scrolls by child 5's top, and target 30 takes the
        // two-step path.
        int lastItem = mLayoutManager.findLastVisibleItemPosition();
        //然后区分情况
        if (mScrollIndex <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            mRvMessage.scrollToPosition(mScrollIndex);
        } else if (mScrollIndex <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = mRvMessage.getChildAt(mScrollIndex - firstItem).getTop();
            // Scrolling stops at the end of the content, so near the bottom the target may not
            // reach the top.
            mRvMessage.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            mRvMessage.scrollToPosition(mScrollIndex);
            //这里这个变量是用在RecyclerView滚动监听里面的
            move = true;
        }
    }
}
