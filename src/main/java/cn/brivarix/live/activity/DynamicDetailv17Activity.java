/*
 * Shows one post in detail: a header with author, text, images or video, location and like and
 * comment counts, above a paged comment list. From here the user can like, comment or reply,
 * share, report or delete the post. Post data comes either from the launch intent or from
 * getPostInfo, and flows through onBindHeader and onBindLike into the views. Comments load page by
 * page through getPostsComments into the shared commentListDatas list, which local submissions
 * prepend to. Likes, comments and deletions are mirrored to the launching list through RxBus
 * events keyed by the intent's position. Reply mode is coordinated through the shared fields type,
 * replyName, tuid and keyboardIsVisible, which the TextWatcher and dispatchTouchEvent both use.
 */
package cn.brivarix.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import net.mikaelzero.mojito.Mojito;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleShareActivity;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.activity.usercenter.bean.PostTopicBean;
import cn.brivarix.live.adapter.DynamicDetailCommentAdapter;
import cn.brivarix.live.adapter.DynamicImageShowInGridViewAdapter;
import cn.brivarix.live.adapter.HomeTabDynamicContentAdapter;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.DynamicDetailPostCommentsBean;
import cn.brivarix.live.bean.DynamicDetailPostCommentsListBean;
import cn.brivarix.live.bean.DynamicDetailPostInfoListBean;
import cn.brivarix.live.bean.DynamicDeteleBean;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.DynamicDatasBean;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.VideoListBean;
import cn.brivarix.live.bean.resp.base.BaseResult;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.bigimg.DynamicActivityCoverLoader;
import cn.brivarix.live.module.dynamic.PostTopicActivity;
import cn.brivarix.live.module.session.SessionContract;
import cn.brivarix.live.module.session.SessionPresenter;
import cn.brivarix.live.module.session.bean.SessionInfo;
import cn.brivarix.live.module.share.ReportPresenter;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.ui.dialog.CustomTextWithCancelDialog;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.ui.dialog.ReportAndDynamicDeleteDialog;
import cn.brivarix.live.ui.dialog.ShareDialog;
import cn.brivarix.live.ui.refresh.PullToRefreshBase;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.ExpandGridView;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.ui.widget.UserDynamicDetailV17RootLayout;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SoftInputUtils;
import cn.brivarix.live.util.TimeUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.google.android.material.appbar.AppBarLayout;
import com.hwangjr.rxbus.RxBus;

import de.hdodenhof.circleimageview.CircleImageView;

import net.mikaelzero.mojito.interfaces.OnMojitoListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.mikaelzero.mojito.MojitoView;

/**
 * Acts as its own click listener for the header and input views, as the ShareDialog listener that
 * receives the chosen channel, and as the session view that receives the bagua chat session.
 */
public class DynamicDetailv17Activity extends BaseTitleShareActivity implements ShareDialog.OnShareListener, View.OnClickListener, SessionContract.IView {
    /**
     * User id from the intent, 0 when absent. It is sent with the post and comment requests,
     * opened on an avatar tap and used as the target of plain comments. It also picks the "me" or
     * "others" event labels through User.isLocal.
     */
    private long uid;
    /**
     * Post id from the intent, 0 when absent. deleteMsgDialog and addLikeDynamic treat a 0 id as a
     * post still uploading.
     */
    private int id;
    /**
     * Row index in the launching list, or -1 when not given. Like, comment and delete changes are
     * broadcast over RxBus only when it is not -1, so that list can update the same row.
     */
    private int position;
    /**
     * Chooses which RxBus event names are posted: the dynamic-tab list names or the detail names.
     */
    private boolean fromDynamicTab;

    /**
     * Post currently shown; null until the first bind, and onClick ignores every click while it is
     * null.
     */
    private DynamicDetailPostInfoListBean getInfoData;
    /**
     * Post passed in the intent, if any. It is used only for the first bind, which then skips the
     * post info request.
     */
    private DynamicDetailPostInfoListBean infoListBean;

    private UserDynamicDetailV17RootLayout rootView;

    private AutoRecyclerView mCommentPullView;
    private DynamicDetailCommentAdapter dynamicDetailCommentAdapter;
    private List<DynamicDetailPostCommentsBean> commentListDatas;
    /**
     * Comment page, starting at 1. Page 1 replaces the list and higher pages append to it; a
     * failed later page steps it back so the next load asks for the same page again.
     */
    private int page;
    private ExpandGridView headDynamicDivImages; //多图视频展示
    private TextView headDynamicContent; //头部内容
    private TextView headDynamicName; //名字
    private TextView headDynamicTime; //时间
    private TextView headDynamicLocation;//地点
    private CircleImageView headDynamicAvatar; //头像
    private ImageView ivVipKuang; //头像框
    private ImageView dynamicDeatailCornerMark; //认证标记
    private ImageView dynamicDeatailOperation; //操作区

    private FrameLayout dynamicVideoContainer; //视频容器
    private ImageView mIvBgCover; //背景图
    private TextView mVideoLookCount;
    private TextView mTvVideoTime;

    /**
     * 0 for a plain comment and 1 while replying. The adapter's reply callback sets it to 1, and
     * the TextWatcher sets it back to 0 once the reply prefix is gone from the input.
     */
    private int type;

    private TextView mTvShare;
    private TextView mTvComment;
    private TextView mTvLike;
    private ImageView mIvLike;
    private TextView middleLikeayout;
    private TextView middleCommentCount;
    private EditText edComment;
    private Button commentSubmit;
    /**
     * Prefix put into the input while replying, built from two string resources around the
     * nickname; null until the first reply.
     */
    private String replyName;
    /**
     * Counts afterTextChanged calls in reply mode; its parity stops the recolouring setText from
     * recursing forever.
     */
    private int editCount;
    /**
     * Soft keyboard state sampled on every ACTION_DOWN in dispatchTouchEvent and read by the reply
     * callback.
     */
    private boolean keyboardIsVisible;
    private LinearLayout listNoDataLayout;
    private AppCompatImageView listNoDataImg;
    private AppCompatTextView listNoDataText;

    private ShareDialog mShareDialog;
    private ReportAndDynamicDeleteDialog mReportDialog;
    private CustomTextWithCancelDialog choicePopWindow;

    /**
     * Guard against double submission. It is set before commitComment and cleared on every early
     * exit and when the comment request ends.
     */
    private boolean clickState = false;
    private AppBarLayout appBarLayout;
    /**
     * Uid of the comment author being replied to. It is sent as the target whenever type is not 0.
     */
    private long tuid;
    /**
     * Nickname being replied to, copied into the locally built comment row.
     */
    private String rName;

    private SessionPresenter mSessionPresenter;

    /**
     * Builds the basic launch intent. Without the data extra the activity fetches the post itself,
     * and without the tab flag it posts the detail event names.
     */
    public static Intent getIntance(Context context, long uid, int id, int position) {

        Intent intent = new Intent(context, DynamicDetailv17Activity.class);
        intent.putExtra("DYNAMIC_DETAIL_ID", id);
        intent.putExtra("DYNAMIC_DETAIL_UID", uid);
        intent.putExtra("DYNAMIC_DETAIL_POSITION", position);
        return intent;
    }

    /**
     * Adds a preloaded post, shown at once without a post info request, and the flag that selects
     * the dynamic-tab event names.
     */
    public static Intent getIntance(Context context, long uid, int id, int position, boolean fromDynamicTab, DynamicDetailPostInfoListBean infoListBean) {
        Intent intent = getIntance(context, uid, id, position);
        intent.putExtra("DYNAMIC_DETAIL_DATA", infoListBean);
        intent.putExtra("DYNAMIC_DETAIL_FROM_DYNMIC_TAB", fromDynamicTab);
        return intent;
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to LiveLogin after the base class handles it.
        LiveLogin.callActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CacheActivityManager.getAppManager().finishActivity(DynamicDetailv17Activity.class, this);
        // Extras are read before the layout is set, so uid, id and infoListBean are ready when
        // views are bound.
        initExtra();
        setMainContent(R.layout.brivarix_dynamic_detail_v17_layout);
        rootView = findViewById(R.id.user_dynamic_detail_root_layout);
        setMainTitle(getString(R.string.brivarix_dynamic_detail_title_1));
        // initView must run first because initSetup and initListener use the views it looks up.
        // initSetup in turn creates the adapter that initListener attaches its reply callback to,
        // so this order cannot change.
        initView();
        initSetup();
        initListener();
        initData(false);
        // Page-view event: a visit from the dynamic tab reports one name; any other visit reports
        // "me" or "others" depending on whether uid is the local user.
        if (fromDynamicTab) {
            EventReport.onEvent(mContext, "discover_post_infopage");
        } else {
            if (User.isLocal(uid)) {
                EventReport.onEvent(mContext, "center_post_infopage", "me");
            } else {
                EventReport.onEvent(mContext, "center_post_infopage", "others");
            }
        }
    }

    /**
     * The header comes from the intent bean only when isRefresh is false and a bean was passed. A
     * pull-down refresh passes true and always refetches. Comments are requested in both cases, so
     * a refresh reloads both header and comments; the refresh listener resets page to 1
     * beforehand.
     */
    private void initData(boolean isRefresh) {
        if (infoListBean != null && !isRefresh) {
            getInfoData = infoListBean;
            onBindHeader(getInfoData.list);
            onBindLike(infoListBean);
        } else {
            getPostInfo();
        }
        getPostsComments();
    }

    private void initExtra() {
        Intent intent = getIntent();
        // Missing extras default to id 0, position -1 and uid 0.
        id = intent.getIntExtra("DYNAMIC_DETAIL_ID", 0);
        position = intent.getIntExtra("DYNAMIC_DETAIL_POSITION", -1);
        uid = intent.getLongExtra("DYNAMIC_DETAIL_UID", 0l);
        if (intent.hasExtra("DYNAMIC_DETAIL_DATA")) {
            infoListBean = (DynamicDetailPostInfoListBean) intent.getSerializableExtra("DYNAMIC_DETAIL_DATA");
        }
        if (intent.hasExtra("DYNAMIC_DETAIL_FROM_DYNMIC_TAB")) {
            fromDynamicTab = intent.getBooleanExtra("DYNAMIC_DETAIL_FROM_DYNMIC_TAB", false);
        }
    }

    /**
     * Both pull-refresh and load-more on the comment list start disabled. Load-more is enabled
     * only after a loaded page reports hasMore == 1, and pull-down is handled by rootView instead.
     */
    private void initSetup() {
        commentListDatas = new ArrayList<>();
        page = 1;
        type = 0;
        mCommentPullView.setRefreshEnable(false);
        mCommentPullView.setLoadEnable(false);
        mCommentPullView.setLayoutManager(new NpaLinearLayoutManager(this));
        dynamicDetailCommentAdapter = new DynamicDetailCommentAdapter(this);
        mCommentPullView.setAdapter(dynamicDetailCommentAdapter);
        // This grey is restored whenever comments are present, while the empty state switches the
        // list to white.
        mCommentPullView.setBackgroundColor(Color.argb(255, 239, 239, 239));
    }

    private void initListener() {
        // Pull-down resets to page 1 and reloads header and comments. Pull-up on the outer layout
        // only closes its indicator, because comment paging goes through mCommentPullView's load
        // listener.
        rootView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<FrameLayout>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                page = 1;
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<FrameLayout> refreshView) {
                rootView.onPullUpRefreshComplete();
            }
        });

        //评论的监听
        edComment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // If the user deletes into the reply prefix, reply mode ends and the field is
                // cleared. The nested afterTextChanged caused by setText("") then sees type 0 and
                // does nothing. Clearing the input after a successful submit ends reply mode the
                // same way, since "" does not start with a non-empty prefix.
                if (type == 1) {
                    if (!s.toString().startsWith(replyName)) {
                        type = 0;
                        edComment.setText("");
                    }
                }
                // Recolours the prefix grey. setText re-enters afterTextChanged, so the count
                // alternates: the user's edit makes it odd and applies the span, and the nested
                // call makes it even and skips setText, which ends the recursion. Example:
                // editCount 0, a key is typed, the count becomes 1 and the span is set; the nested
                // call makes it 2 and returns.
                if (type == 1 && s.length() >= replyName.length()) {
                    editCount = editCount + 1;
                    if (editCount % 2 == 1) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.argb(255, 162, 148, 148));
                        SpannableStringBuilder spannable = new SpannableStringBuilder(edComment.getText().toString());
                        // The span covers only characters 0 up to replyName.length, and its
                        // exclusive flags keep text inserted at its edges from taking the grey
                        // colour.
                        spannable.setSpan(colorSpan, 0, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        edComment.setText(spannable);
                        // Puts the cursor back at the end after the text is replaced.
                        edComment.setSelection(s.length());
                    }
                }
            }
        });

        // Load-more asks for the next page; getPostsComments steps page back if that request
        // fails.
        mCommentPullView.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                page = page + 1;
                getPostsComments();
            }
        });

        //评论操作监听
        dynamicDetailCommentAdapter.setOnOperationListener(new DynamicDetailCommentAdapter.OnOperationListener() {
            @Override
            public void commentAvatarClick(long userId) {
                UserPageActivity.intentStart(mContext, userId);
            }

            @Override
            public void reply(String rNickName, long ruid) {
                // Ignored while the keyboard was showing at the last touch-down, so tapping
                // another comment while typing does not overwrite the input. type and editCount
                // are set before setText so the watcher recolours the prefix during that very
                // call: editCount becomes 1, then 2 in the nested call.
                if (!keyboardIsVisible) {
                    SoftInputUtils.showSoftInput(mContext);
                    appBarLayout.setExpanded(false);
                    tuid = ruid;
                    rName = rNickName;
                    replyName = getString(R.string.brivarix_dynamic_detail_edittext_comment_reply) + rNickName + getString(R.string.brivarix_dynamic_detail_edittext_comment_reply_end);
                    type = 1;
                    editCount = 0;
                    edComment.setText(replyName);
                    edComment.setSelection(replyName.length());
                    edComment.requestFocus();
                }
            }
        });
        commentSubmit.setOnClickListener(this);
        middleLikeayout.setOnClickListener(this);
        dynamicDeatailOperation.setOnClickListener(this);
        listNoDataText.setOnClickListener(this);
        headDynamicAvatar.setOnClickListener(this);
        rootView.findViewById(R.id.dynamic_item_share).setOnClickListener(this);
        rootView.findViewById(R.id.dynamic_item_comment).setOnClickListener(this);
        rootView.findViewById(R.id.dynamic_item_like).setOnClickListener(this);


    }

    /**
     * 获取动态详情
     */
    private void getPostInfo() {
        // Asks for the post with the local user as viewer. Both outcomes close the pull-down
        // indicator started by a refresh.
        NetWorkWarpper.getPostInfo(User.getLocalUid(), id, uid, 1, new HttpHandler<DynamicDetailPostInfoListBean>() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                rootView.onPullDownRefreshComplete();
            }

            @Override
            public void onSuccess(ServerTip tip, DynamicDetailPostInfoListBean dynamicDetailPostInfoListBean) {
                rootView.onPullDownRefreshComplete();
                if (dynamicDetailPostInfoListBean != null) {
                    // On page 1 the response replaces the shown post and is rebound. On any other
                    // page only its liked-users list is appended to the existing data.
                    if (page == 1) {
                        getInfoData = dynamicDetailPostInfoListBean;
                        onBindHeader(getInfoData.list);
                        onBindLike(getInfoData);
                    } else {
                        if (getInfoData != null) {
                            getInfoData.likedUsers.addAll(dynamicDetailPostInfoListBean.likedUsers);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取动态评论
     */
    private void getPostsComments() {

        // page is captured so onFinish closes the indicator that matches the request that started
        // it.
        final int loadPage = page;
        NetWorkWarpper.getPostsComments(uid, id, page, new HttpHandler<DynamicDetailPostCommentsListBean>() {
            @Override
            public void onSuccess(ServerTip tip, DynamicDetailPostCommentsListBean dynamicDetailPostCommentsListBean) {
                // A null response, a null list or an empty list all count as no data: load-more is
                // disabled, and showNoData decides what to show based on page.
                if (dynamicDetailPostCommentsListBean != null && dynamicDetailPostCommentsListBean.list != null && dynamicDetailPostCommentsListBean.list.size() > 0) {
                    listNoDataLayout.setVisibility(View.GONE);
                    mCommentPullView.setBackgroundColor(Color.argb(255, 239, 239, 239));
                    if (dynamicDetailPostCommentsListBean.hasMore == 1) {
                        mCommentPullView.setLoadEnable(true);
                    } else {
                        mCommentPullView.setLoadEnable(false);
                    }
                    // Page 1 adopts the response list itself as commentListDatas, so later appends
                    // and local inserts modify that same list.
                    if (page == 1) {
                        commentListDatas = dynamicDetailPostCommentsListBean.list;
                    } else {
                        commentListDatas.addAll(dynamicDetailPostCommentsListBean.list);
                    }
                    dynamicDetailCommentAdapter.setDataList(commentListDatas);
                } else {
                    mCommentPullView.setLoadEnable(false);
                    showNoData();
                }
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                // Only a first-page failure shows the network placeholder. A later page keeps the
                // rows already shown and steps page back; for example, page 3 failing leaves page
                // at 2, so the next load asks for 3 again.
                if (page == 1) {
                    listNoDataLayout.setVisibility(View.VISIBLE);
                    listNoDataImg.setImageResource(R.drawable.brivarix_blank_pic_network);
                    listNoDataText.setVisibility(View.INVISIBLE);
                }
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure.
                if (loadPage == 1) {
                    mCommentPullView.onRefreshComplete();
                } else {
                    mCommentPullView.onLoadComplete();
                }
                // After each comment load, the post data can ask to jump to the comments. When
                // isCommentButton() is true, the app bar collapses and the comment button's own
                // click path runs, which opens the keyboard on the input. When isCommentList() is
                // true, the app bar only collapses.
                if (getInfoData != null) {
                    if (getInfoData.isCommentButton()) {
                        appBarLayout.setExpanded(false);
                        onClick(rootView.findViewById(R.id.dynamic_item_comment));
                    } else if (getInfoData.isCommentList()) {
                        appBarLayout.setExpanded(false);
                    }
                    getInfoData.dynamicClickFlag = 0;
                }
            }
        });
    }

    private void showNoData() {
        // On page 1 with no comments, the empty illustration and text are shown on white. For
        // later pages nothing more is available, so the placeholder stays hidden and the grey list
        // stays as it is.
        if (page == 1) {
            listNoDataLayout.setVisibility(View.VISIBLE);
            mCommentPullView.setBackgroundColor(Color.argb(255, 255, 255, 255));
            listNoDataImg.setVisibility(View.VISIBLE);
            listNoDataImg.setImageResource(R.drawable.blank_pic_user_friend_m);
            listNoDataText.setText(getString(R.string.brivarix_dynamic_detail_no_comments));
        } else {
            listNoDataLayout.setVisibility(View.GONE);
            mCommentPullView.setBackgroundColor(Color.argb(255, 239, 239, 239));
        }
    }

    /**
     * 删除动态
     */
    private void deleteDynamic() {
        // Server-side delete, used only when no list position was given. On success it shows a
        // toast and closes; a failure gets only the default HttpHandler behaviour.
        NetWorkWarpper.deletePost(id, new HttpHandler<BaseResult>() {
            @Override
            public void onSuccess(ServerTip tip, BaseResult baseResult) {
                ToastUtils.showShort(getString(R.string.brivarix_dynamic_detail_delete_success));
                finish();
            }
        });
    }

    /**
     * 喜欢动态的操作
     */
    private void addLikeDynamic() {
        // The like event is reported on every call, before the checks below.
        if (User.isLocal(uid)) {
            EventReport.onEvent(mContext, "center_post_like", "me");
        } else {
            EventReport.onEvent(mContext, "center_post_like", "others");
        }
        // Only an unliked post can be liked, and there is no unlike path. A post whose id is still
        // 0 gets the uploading toast instead.
        if (getInfoData == null || getInfoData.list.like != 0) {
            return;
        }
        if (getInfoData.list.id == 0) {
            ToastUtils.showShort(mContext.getString(R.string.brivarix_dynamic_uploading));
            return;
        }
        // The update is optimistic: local state and both counters change before the request is
        // sent, and its result is not awaited. Example: a likeCount of 7 becomes 8 in both the
        // bottom label and the middle text.
        getInfoData.list.like = 1;
        getInfoData.list.likeCount++;
        mIvLike.setImageResource(R.drawable.brivarix_icon_dongtai_like_achieve);
        mTvLike.setText(String.valueOf(getInfoData.list.likeCount));
        middleLikeayout.setText(String.format(getString(R.string.brivarix_dynamic_detail_like_format), getInfoData.list.likeCount));
        if (User.isLocal(uid)) {
            EventReport.onEvent(mContext, "center_me_post_like");
        } else {
            EventReport.onEvent(mContext, "center_others_post_like");
        }
        NetWorkWarpper.likePosts(User.getLocalUid(), id, uid);
        // Sends uid and position so the launching list can mark the same row as liked.
        if (position != -1) {
            if (fromDynamicTab) {
                RxBus.get().post("EVENT_DYNAMIC_TAB_LIST_ADD_LIKE", new DynamicDeteleBean(uid, position));
            } else {
                RxBus.get().post("EVENT_DYNAMIC_DETAIL_LIKE", new DynamicDeteleBean(uid, position));
            }
        }
    }

    /**
     * 头部显示
     */
    private void onBindHeader(DynamicDatasBean mInfoData) {

        // The title is the author nickname followed by a suffix resource.
        setMainTitle(mInfoData.cnickName + getString(R.string.brivarix_dynamic_detail_title));


        // The bagua button appears only for type 1 posts when both server flags are on. Even then,
        // it is hidden when LiveCore.isPlatform(4) is true.
        if (mInfoData.type == 1 && ConfigFromServer.get().showbaoliao && ConfigFromServer.get().showBaguatab) {
            setSaveText(getString(R.string.brivarix_dynamic_detail_right_top_bagua));
            setSaveTextColor(getResources().getColor(R.color.brivarix_484444));
            setSaveTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBaoliao();
                }
            });
            ViewUtils.showOrGoneView(getSaveView(), !LiveCore.isPlatform(4));
        } else {
            ViewUtils.showOrGoneView(getSaveView(), false);
        }

        ArrayList<String> headImageList = new ArrayList<>();
        String content = mInfoData.pictureUrl;
        // Video posts show their cover, duration and view count and hide the image grid. A tap
        // builds a VideoListBean from the post's uid, id, vid and cover and opens playback.
        if (mInfoData.isVideo()) {
            dynamicVideoContainer.setVisibility(View.VISIBLE);
            SupperImageLoader.with(this).imageView(mIvBgCover).url(mInfoData.coverUrl).load();
            mTvVideoTime.setText(mInfoData.duration);
            headDynamicDivImages.setVisibility(View.GONE);
            mVideoLookCount.setText(ResUtils.getStringRes(R.string.dynamic_look_count_like, mInfoData.watched));
            dynamicVideoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInfoData.isVideo()) {
                        VideoListBean videoListBean = new VideoListBean();
                        videoListBean.setUid(mInfoData.uid);
                        videoListBean.setId(mInfoData.id);
                        videoListBean.setVid(mInfoData.vid);
                        videoListBean.setCoverUrl(mInfoData.coverUrl);
                        RouteUtils.toVideoPlay(mContext, videoListBean, true);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(content)) {
            // Picture URLs are separated by ';'. String.split drops trailing empty parts, so
            // "a.jpg;b.jpg;" yields two entries; a string without ';' is treated as a single
            // image.
            if (content.contains(";")) {
                String[] imageList = content.split(";");
                headImageList = new ArrayList<String>(Arrays.asList(imageList));
            } else {
                headImageList.add(content);
            }
            // This check matters for content made only of ';', which splits to an empty array. In
            // that case no adapter is set, but the grid is still made visible.
            if (headImageList.size() > 0) {
                DynamicImageShowInGridViewAdapter gridViewAdapter = new DynamicImageShowInGridViewAdapter(mContext, headImageList);
                ArrayList<String> finalHeadImageList = headImageList;
                // Tapping a thumbnail opens the Mojito viewer at that index. The lambda's position
                // parameter shadows the field of the same name.
                gridViewAdapter.setImageClickLisenter(((v, position, content1) -> {
                    Mojito.Companion.start(mContext, builder -> {
                        if (mInfoData == null) {
                            return null;
                        }
                        // The grid's child views are passed in order, so the viewer can pair each
                        // image with its on-screen thumbnail.
                        View[] views = new View[headDynamicDivImages.getChildCount()];
                        for (int i = 0; i < headDynamicDivImages.getChildCount(); i++) {
                            views[i] = headDynamicDivImages.getChildAt(i);
                        }

                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < finalHeadImageList.size(); i++) {
                            // Each URL is resized through paramsSizeUrl to the tapped thumbnail's
                            // width and height. The original URLs are passed alongside in
                            // urls(urls, finalHeadImageList).
                            urls.add(SupperImageLoader.paramsSizeUrl(finalHeadImageList.get(i), v.getWidth(), v.getHeight()));
                        }
                        DynamicActivityCoverLoader coverLoader = new DynamicActivityCoverLoader(mInfoData.uid, position, finalHeadImageList);
                        builder.views(views)
                                .autoLoadTarget(true)
                                .position(position)
                                .setActivityCoverLoader(coverLoader)
                                .setOnMojitoListener(new OnMojitoListener() {
                                    @Override
                                    public void onMojitoViewFinish(int i) {
                                    }

                                    @Override
                                    public void onViewPageSelected(int i) {
                                    }

                                    @Override
                                    public void onClick(@NonNull View v, float x, float y, int position1) {
                                    }

                                    // Of the viewer callbacks, only a long press does anything: it
                                    // shows the cover loader's more dialog.
                                    @Override
                                    public void onLongClick(@Nullable FragmentActivity activity, @NonNull View view, float x, float y, int position1) {
                                        coverLoader.showMoreDialog(coverLoader.getFragmentActivity());
                                    }

                                    @Override
                                    public void onLongImageMove(float v) {

                                    }

                                    @Override
                                    public void onDrag(@NonNull MojitoView mojitoView, float dy, float percentage) {

                                    }

                                    @Override
                                    public void onStartAnim(int position) {

                                    }

                                    @Override
                                    public void onShowFinish(@NonNull MojitoView view, boolean isOpenAnim) {

                                    }
                                })
                                .urls(urls, finalHeadImageList);
                        return null;
                    });
                }));

                // Grid shape depends on the image count. One image gets one column of width oneW.
                // Four images get a 2x2 grid of width 2*towW plus one gap. Any other count gets
                // three columns of width 3*threeW plus two gaps; for example, five images give two
                // rows, the second holding two cells.
                ViewGroup.LayoutParams lp = headDynamicDivImages.getLayoutParams();
                if (headImageList.size() == 1) {
                    headDynamicDivImages.setNumColumns(1);
                    lp.width = DensityUtil.getSize(DynamicImageShowInGridViewAdapter.oneW);
                } else if (headImageList.size() == 4) {
                    headDynamicDivImages.setNumColumns(2);
                    lp.width = DensityUtil.getSize(DynamicImageShowInGridViewAdapter.towW) * 2
                            + DensityUtil.getSize(HomeTabDynamicContentAdapter.gapWH);
                } else {
                    headDynamicDivImages.setNumColumns(3);
                    lp.width = DensityUtil.getSize(DynamicImageShowInGridViewAdapter.threeW) * 3
                            + DensityUtil.getSize(HomeTabDynamicContentAdapter.gapWH) * 2;
                }
                headDynamicDivImages.setLayoutParams(lp);
                headDynamicDivImages.setAdapter(gridViewAdapter);
            }
            headDynamicDivImages.setVisibility(View.VISIBLE);
        } else {
            headDynamicDivImages.setVisibility(View.GONE);
        }
        // A missing location shows a placeholder string rather than an empty line.
        if (TextUtils.isEmpty(mInfoData.location)) {
            headDynamicLocation.setText(mContext.getString(R.string.brivarix_postMsg_no_location));
        } else {
            headDynamicLocation.setText(mInfoData.location);
        }
        // The plain text is set first; it is replaced by the spanned version only when the topic
        // is found inside the content.
        headDynamicContent.setText(mInfoData.content);
        if (TextUtils.isEmpty(mInfoData.content)) {
            headDynamicContent.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(mInfoData.topic)) {
                // indexOf finds only the first occurrence of the topic. Example: content "Hi #cat#
                // x" with topic "#cat#" gives position 3, so both spans cover characters 3 to 8.
                // LinkMovementMethod is required for the ClickableSpan to receive taps.
                int position = mInfoData.content.indexOf(mInfoData.topic);
                if (position >= 0) {
                    SpannableString spannableString = new SpannableString(mInfoData.content);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFFF3366);
                    spannableString.setSpan(foregroundColorSpan, position, position + mInfoData.topic.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            PostTopicBean postTopicBean = new PostTopicBean();
                            postTopicBean.topic = mInfoData.topic;
                            postTopicBean.id = mInfoData.topicId;
                            PostTopicActivity.startActivity(mContext, postTopicBean);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(0xFFFF3366);
                            ds.setUnderlineText(false);
                        }
                    }, position, position + mInfoData.topic.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    headDynamicContent.setMovementMethod(LinkMovementMethod.getInstance());
                    headDynamicContent.setText(spannableString);
                }
            }
            headDynamicContent.setVisibility(View.VISIBLE);
        }
        headDynamicTime.setText(TimeUtils.getTimeShowString(mInfoData.ctime, true));
        headDynamicName.setText(mInfoData.cnickName);
        ImageLoader.get().loadAvatar(headDynamicAvatar, mInfoData.headurl, lib.evvovo.common.R.dimen.brivarix_px_64_w750, lib.evvovo.common.R.dimen.brivarix_px_64_w750);
        // The avatar frame is shown only when head_icon is set.
        if (TextUtils.isEmpty(mInfoData.head_icon)) {
            ivVipKuang.setVisibility(View.GONE);
        } else {
            ivVipKuang.setVisibility(View.VISIBLE);
            SupperImageLoader.with(this).imageView(ivVipKuang).url(mInfoData.head_icon).size(lib.evvovo.common.R.dimen.brivarix_px_88_w750, lib.evvovo.common.R.dimen.brivarix_px_100_w750).load();
        }
        // When authentication is 1, the mark is loaded through loadAuth using coverUrl. Otherwise
        // it is made INVISIBLE, which keeps its space in the layout.
        if (mInfoData.authentication == 1) {
            SupperImageLoader.with(this).imageView(dynamicDeatailCornerMark).url(mInfoData.coverUrl).loadAuth();
            dynamicDeatailCornerMark.setVisibility(View.VISIBLE);
        } else {
            dynamicDeatailCornerMark.setVisibility(View.INVISIBLE);
        }
    }

    private void onBindLike(DynamicDetailPostInfoListBean infoListBean) {
        // A total of 0 shows a generic word at the smaller px_26 size; any other total shows the
        // number at px_28. The like icon follows list.liked(), and the comment counters follow the
        // same zero rule using list.commentCount.
        if (infoListBean.total == 0) {
            mTvLike.setText(getString(R.string.dynamic_item_like));
            mTvLike.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_26_w750));
        } else {
            mTvLike.setText(String.valueOf(infoListBean.total));
            mTvLike.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_28_w750));
        }

        middleLikeayout.setText(String.format(getString(R.string.brivarix_dynamic_detail_like_format), infoListBean.total));
        if (infoListBean.list.liked()) {
            mIvLike.setImageResource(R.drawable.brivarix_icon_dongtai_like_achieve);
        } else {
            mIvLike.setImageResource(R.drawable.brivarix_icon_dongtai_like_normal);
        }
        if (infoListBean.list.commentCount == 0) {
            mTvComment.setText(getString(R.string.dynamic_item_comment));
            mTvComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_26_w750));
            middleCommentCount.setText(getString(R.string.dynamic_item_comment));
        } else {
            mTvComment.setText(String.valueOf(infoListBean.list.commentCount));
            mTvComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_28_w750));
            middleCommentCount.setText(String.format(getString(R.string.brivarix_dynamic_detail_comment_count), infoListBean.list.commentCount));

        }
    }

    private void initView() {
        // Most views are looked up inside rootView; the input bar and no-data views are looked up
        // from the activity's whole layout.
        mCommentPullView = rootView.findViewById(R.id.comment_recyclerview);
        rootView.findViewById(R.id.dynamic_detail_gap).setVisibility(View.VISIBLE);
        headDynamicDivImages = rootView.findViewById(R.id.images_show);
        headDynamicDivImages.setFocusable(false);
        headDynamicDivImages.setHorizontalSpacing(DensityUtil.getSize(HomeTabDynamicContentAdapter.gapWH));
        headDynamicDivImages.setVerticalSpacing(DensityUtil.getSize(HomeTabDynamicContentAdapter.gapWH));
        headDynamicContent = rootView.findViewById(R.id.dynamic_item_tv_content);
        headDynamicName = rootView.findViewById(R.id.dynamic_item_nickname);
        headDynamicTime = rootView.findViewById(R.id.dynamic_item_time);
        headDynamicLocation = rootView.findViewById(R.id.dynamic_item_location);
        headDynamicAvatar = rootView.findViewById(R.id.dynamic_item_avatar);
        ivVipKuang = rootView.findViewById(R.id.iv_vip_kuang);
        dynamicDeatailCornerMark = rootView.findViewById(R.id.dynamic_item_corner_mark);
        dynamicDeatailOperation = rootView.findViewById(R.id.dynamic_item_operation);
        dynamicVideoContainer = rootView.findViewById(R.id.item_dynamic_play_frame_id);
        mIvBgCover = rootView.findViewById(R.id.item_video_iv_play_bg_id);
        mVideoLookCount = rootView.findViewById(R.id.item_video_tv_view_count_id);
        mTvVideoTime = rootView.findViewById(R.id.item_video_tv_time_id);
        mTvShare = rootView.findViewById(R.id.tv_dynamic_item_share);
        mTvComment = rootView.findViewById(R.id.tv_dynamic_item_comment);
        mTvLike = rootView.findViewById(R.id.tv_dynamic_item_like);
        mIvLike = rootView.findViewById(R.id.iv_dynamic_item_like);
        middleLikeayout = rootView.findViewById(R.id.like_layout);
        middleCommentCount = rootView.findViewById(R.id.comment_count);
        edComment = findViewById(R.id.ed_comment);
        commentSubmit = findViewById(R.id.commit_submit);
        listNoDataLayout = findViewById(R.id.list_no_data_layout);
        listNoDataImg = findViewById(R.id.list_no_data_img);
        listNoDataText = findViewById(R.id.list_no_data_text);
        appBarLayout = rootView.findViewById(R.id.appbar_layout);
    }

    @Override
    public void onClick(View v) {
        // This local id is the clicked view's id and shadows the post id field.
        int id = v.getId();
        // Every click is ignored until post data has been bound.
        if (getInfoData == null) {
            return;
        }
        if (id == R.id.commit_submit) {
            // Submitting, the operation menu and liking all require LocalUser.isYuntuLogin();
            // otherwise the login page opens.
            if (!LocalUser.isYuntuLogin()) {
                LiveLogin.startLoginPage(mContext);
                return;
            }
            if (!clickState) {
                clickState = true;
                commitComment();
            }
        } else if (id == R.id.like_layout) {
            //喜欢列表跳转
            startActivity(LikeListActivity.getInstance(mContext, getInfoData.list.cnickName, getInfoData.list.uid, getInfoData.list.id));
        } else if (id == R.id.dynamic_item_operation) {
            if (LocalUser.isYuntuLogin()) {
                popupSelectDialog(getInfoData.list);
            } else {
                LiveLogin.startLoginPage(mContext);
            }
        } else if (id == R.id.dynamic_item_like) {
            if (!LocalUser.isYuntuLogin()) {
                LiveLogin.startLoginPage(mContext);
            } else {
                // Like runs only on a post not yet liked.
                if (getInfoData.list.like == 0) {
                    addLikeDynamic();
                }
            }
        } else if (id == R.id.dynamic_item_share) {
            popupShareDialog();
        } else if ((id == R.id.list_no_data_text) || (id == R.id.dynamic_item_comment)) {
            SoftInputUtils.showSoftInput(mContext);
            appBarLayout.setExpanded(false);
            if (edComment != null) {
                edComment.requestFocus();
            }
        } else if (id == R.id.dynamic_item_avatar) {
            // Opens the profile for the intent's uid, not list.uid.
            UserPageActivity.intentStart(mContext, uid);
        }
    }

    /**
     * 提交评论
     */
    private void commitComment() {
        // Returns early, releasing the guard, when the comment counter label holds no text.
        if (TextUtils.isEmpty(mTvComment.getText().toString())) {
            clickState = false;
            return;
        }
        String comment = edComment.getText().toString();
        if (!TextUtils.isEmpty(comment)) {
            // Input equal to the reply prefix alone is rejected with a toast. Every path here
            // either clears clickState or hands off to submitComment, whose callbacks clear it.
            if (!TextUtils.isEmpty(replyName) && replyName.equals(comment)) {
                clickState = false;
                ToastUtils.showShort(getString(R.string.brivarix_dynamic_detail_comment_is_null_1));
            } else {
                submitComment(comment);
            }
        } else {
            clickState = false;
            ToastUtils.showShort(getString(R.string.brivarix_dynamic_detail_comment_is_null));
        }
        // Comment events are sent whatever happened above. The extra "@ta" label is added whenever
        // tuid is non-zero.
        if (User.isLocal(uid)) {
            EventReport.onEvent(mContext, "center_post_comment", "me");
        } else {
            EventReport.onEvent(mContext, "center_post_comment", "others");
        }
        if (tuid != 0) {
            EventReport.onEvent(mContext, "center_post_comment", "@ta");
        }
    }

    /**
     * 生成本地评论数据
     */
    private DynamicDetailPostCommentsBean getLocalCommentData(String comment) {
        // Builds the row shown at the top of the list after a successful submit, filled from the
        // local user's profile rather than a server response. Any reply prefix is removed from the
        // content.
        DynamicDetailPostCommentsBean commentBean = new DynamicDetailPostCommentsBean();
        if (TextUtils.isEmpty(replyName)) {
            commentBean.content = comment;
        } else {
            commentBean.content = comment.replace(replyName, "");
        }

        commentBean.headurl = ((User) User.getLocalUser()).head;
        commentBean.nickName = User.getLocalUser().nickname;
        if (!TextUtils.isEmpty(rName)) {
            commentBean.toNickName = rName;
        }
        // The row keeps the current type, 0 or 1, and ctime uses the local clock in milliseconds.
        commentBean.type = type;
        commentBean.ctime = System.currentTimeMillis();
        commentBean.uid = User.getLocalUid();
        commentBean.level = User.getLocalUser().level;
        commentBean.authentication = User.getLocalUser().auth;
        commentBean.tagurl = User.getLocalUser().tagurl;
        return commentBean;
    }

    /**
     * 本地提交评论数据
     */
    private void submitComment(String comment) {
        // Plain comments target uid; replies target tuid and have the prefix stripped.
        long toUid = uid;
        if (type != 0) {
            toUid = tuid;
            comment = comment.replace(replyName, "");
        }
        // 去掉末尾的空白字符
        int length = comment.length();
        // Trims only trailing characters whose code is at most ' ', which covers spaces, tabs and
        // newlines; leading whitespace is kept. Example: "nice \n" has length 6, which drops to 4,
        // giving "nice".
        while (length > 0 && comment.charAt(length - 1) <= ' ') {
            --length;
        }
        comment = comment.substring(0, length);
        // An all-blank comment releases the guard and shows a toast without sending anything.
        if (TextUtils.isEmpty(comment)) {
            clickState = false;
            ToastUtils.showShort(getString(R.string.brivarix_dynamic_detail_comment_is_null_1));
            return;
        }
        // The local row is built from the trimmed text before the request, so it matches what was
        // sent.
        DynamicDetailPostCommentsBean localCommentBean = getLocalCommentData(comment);
        NetWorkWarpper.commentPosts(id, comment, toUid, type, new HttpHandler<BaseResult>() {
            @Override
            public void onSuccess(ServerTip tip, BaseResult baseResult) {
                // On success the row is inserted at index 0. Clearing the input also ends reply
                // mode through the watcher. Both comment counters are incremented, the list
                // scrolls to the top, and the empty state is hidden if it was showing.
                commentListDatas.add(0, localCommentBean);
                dynamicDetailCommentAdapter.setDataList(commentListDatas);
                edComment.setText("");
                getInfoData.list.commentCount++;
                mTvComment.setText(String.valueOf(getInfoData.list.commentCount));
                middleCommentCount.setText(String.format(getString(R.string.brivarix_dynamic_detail_comment_count), getInfoData.list.commentCount));
                ToastUtils.showShort(getString(R.string.brivarix_dynamic_detail_comment_success));
                // The event carries the new comment bean so the launching list can show it on that
                // row.
                if (position != -1) {
                    if (fromDynamicTab) {
                        RxBus.get().post("EVENT_DYNAMIC_TAB_LIST_ADD_COMMENT", new DynamicDeteleBean(uid, position, localCommentBean));
                    } else {
                        RxBus.get().post("EVENT_DYNAMIC_DETAIL_COMMENT", new DynamicDeteleBean(uid, position, localCommentBean));
                    }
                }
                mCommentPullView.scrollToPosition(0);
                if (listNoDataLayout != null && listNoDataLayout.getVisibility() == View.VISIBLE) {
                    listNoDataLayout.setVisibility(View.GONE);
                    mCommentPullView.setBackgroundColor(Color.argb(255, 239, 239, 239));
                }
                // The guard is released only at the end of success or on failure.
                clickState = false;
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                clickState = false;
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected. The keyboard state sampled here is what the reply
        // callback reads.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            keyboardIsVisible = SoftInputUtils.isSoftInputShow(this);
            View v = getCurrentFocus();
            // Touching outside the focused input while the keyboard is shown hides the keyboard
            // and consumes the touch by returning true, so that tap does not reach the view
            // beneath.
            if (isShouldHideKeyboard(v, ev)) {
                if (keyboardIsVisible) {
                    SoftInputUtils.hideSoftInput(this);
                    return true;
                }

            }
            // When the touch was not consumed and the keyboard is showing, the app bar is kept
            // collapsed.
            if (keyboardIsVisible && appBarLayout != null) {
                appBarLayout.setExpanded(false);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否隐藏软键盘
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only an EditText with focus counts. Inside means x greater than left, and y between top
        // and bottom, in window coordinates; the right edge is not tested. Example: a field with
        // left 20, top 1500 and height 100 treats (300, 1550) as inside and (300, 900) as outside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 删除动态的dialog
     */
    private void deleteMsgDialog() {
        // A confirmation dialog; cancel has a null listener and only dismisses it.
        MAlertDialog dialog = new MAlertDialog(mContext);
        dialog.setMessage(getString(R.string.brivarix_postMsg_list_delete_message));
        dialog.setPositiveButton(getString(lib.evvovo.common.R.string.brivarix_confirm_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A post id of 0 gets the uploading toast and is not deleted.
                if (id == 0) {
                    ToastUtils.showShort(getString(R.string.brivarix_dynamic_uploading));
                    return;
                }
                // When opened from a list, this posts a delete event with the post id and
                // position, then closes; deletePost is not called in this branch. Without a
                // position, deleteDynamic sends the server request.
                if (position != -1) {
                    if (fromDynamicTab) {
                        RxBus.get().post("EVENT_DYNAMIC_TAB_LIST_DELETE", new DynamicDeteleBean(id, position));
                    } else {
                        RxBus.get().post("EVENT_DYNAMIC_DETAIL_DETELE", new DynamicDeteleBean(id, position));
                    }
                    finish();
                } else {
                    deleteDynamic();
                }
            }
        });
        dialog.setNegativeButton(getString(lib.evvovo.common.R.string.brivarix_cancel_text), null);
        dialog.show();
    }

    /**
     * 根据数据显示删除或者举报的dialog
     */
    private void popupSelectDialog(DynamicDatasBean bean) {
        // Ownership is decided by matching the author's uid with the local user's uid.
        // Own posts get the delete dialog; other posts get report.
        if (User.isLocal(bean.uid)) {
            showReportDialog(getString(R.string.brivarix_postMsg_list_delete), 0);
        } else {
            String[] stringArray = new String[]{getString(R.string.brivarix_postMsg_list_report)};
            final long uid = bean.uid;
            // The choice dialog is created once with its single report entry and then reused. The
            // click listener is replaced on each call, so it captures the current bean.
            if (choicePopWindow == null) {
                List<String> reaportList = new ArrayList<>();
                for (String s : stringArray) {
                    reaportList.add(s);
                }
                choicePopWindow = new CustomTextWithCancelDialog(mContext, reaportList);
            }
            if (!choicePopWindow.isShowing()) {
                choicePopWindow.show();
            }
            choicePopWindow.setOnItemOnClickListener(new CustomTextWithCancelDialog.OnItemOnClickListener() {
                @Override
                public void onItemClick(int position, String data) {
                    if (position == 0) {
                        // Passes the author uid, the post id and the type string "2" to
                        // ReportActivity, started through AppUtils.launchApp.
                        AppUtils.launchApp(mContext, ReportActivity.getStartActIntent(mContext, uid, bean.id, "2"));
                    }
                    choicePopWindow.dismiss();
                }
            });
        }
    }

    /**
     * 显示举报或者删除的dialog
     */
    private void showReportDialog(String flag, long uid) {
        // The previous dialog reference is dropped, so each call builds a new dialog. The caller
        // passes 0 as uid, and -1 is passed for the other argument.
        if (mReportDialog != null) {
            mReportDialog = null;
        }
        mReportDialog = new ReportAndDynamicDeleteDialog(mContext, uid, -1, flag);
        if (!mReportDialog.isShowing()) {
            mReportDialog.show();
        }
        mReportDialog.setOperationLisitener(new ReportAndDynamicDeleteDialog.OperationLisitener() {
            @Override
            public void operation(DynamicDeteleBean dynamicDeteleBean) {
                // Only a result whose text equals the delete string opens the deleteMsgDialog
                // confirmation.
                if (dynamicDeteleBean.getText().equals(getString(R.string.brivarix_postMsg_list_delete))) {
                    deleteMsgDialog();
                }
            }
        });
    }

    /**
     * 点击完成后对获取到的信息做相应的处理
     *
     * @param channel 分享渠道
     */
    @Override
    public void onShare(int channel) {
        // Requests share info for this post, then reports the chosen channel.
        doShareDynamic(channel, id, uid);
        ReportPresenter.reportCenterShare(mContext, channel);
    }

    /**
     * 弹起分享
     */
    public void popupShareDialog() {
        EventReport.onEvent(mContext, "center_post_share");
        // The share dialog is created once, with IM sharing enabled; this activity is set as its
        // listener on every call.
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this);
        }
        mShareDialog.setShowIm(true);
        mShareDialog.setOnShareListener(this);
        if (!mShareDialog.isShowing()) {
            mShareDialog.show();
        }
    }

    /**
     * 获取分享信息
     */
    private void doShareDynamic(int channel, int id, long uid) {
        // The parameters shadow the fields, so the activity's own post id is reached through
        // DynamicDetailv17Activity.this.id.
        NetWorkWarpper.getSharePostInfo(id, uid, new HttpHandler<ShareInfo>() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                // For error number 1006 only, a detail delete event is posted and the activity
                // closes; no check on position is made here. A failure event is reported in every
                // case.
                if (tip.errno == 1006) {
                    RxBus.get().post("EVENT_DYNAMIC_DETAIL_DETELE", new DynamicDeteleBean(DynamicDetailv17Activity.this.id, position));
                    finish();
                }
                EventReport.onEvent(mContext, "discover_post_share_fail", "inforpage");
            }

            @Override
            public void onSuccess(ServerTip tip, ShareInfo shareInfo) {
                if (shareInfo != null) {
                    // The post id and IM type 4 are set on the share info before it is handed to
                    // share.
                    shareInfo.imId = DynamicDetailv17Activity.this.id;
                    shareInfo.imType = 4;
                    share(channel, shareInfo, uid);
                }
                EventReport.onEvent(mContext, "discover_post_share_success", "inforpage");
            }
        });
    }

    private void showBaoliao() {
        // The chatWantBaGua response is ignored. Session info for baguaNetid is requested right
        // away without waiting, and its result arrives in onGetSessionInfo or onGetSessionFailed.
        NetWorkWarpper.chatWantBaGua(new HttpHandler() {
            @Override
            public void onSuccess(ServerTip tip, Object o) {

            }

            @Override
            public void onFailure(ServerTip tip) {

            }
        });
        getSessionPresenter().getSessionInfo(ConfigFromServer.get().baguaNetid);
    }

    private SessionPresenter getSessionPresenter() {
        // Created lazily, once, then attached to this view and registered with the activity
        // lifecycle.
        if (mSessionPresenter == null) {
            mSessionPresenter = new SessionPresenter();
            mSessionPresenter.attachView(this);
            registerLifeCycle(mSessionPresenter);
        }
        return mSessionPresenter;
    }

    @Override
    public void onGetSessionFailed() {
        ToastUtils.showShort(R.string.brivarix_parser_error);
    }

    @Override
    public void onGetSessionInfo(SessionInfo sessionInfo) {
        // Opens the chat screen for the returned session, passing 0 as the first argument.
        RouteUtils.toMessageDetail(0, sessionInfo);
    }

}
