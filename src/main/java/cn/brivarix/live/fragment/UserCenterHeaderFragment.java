/*
 * Shows the profile header for one user: avatar, nickname, level, plain or pretty id, badges,
 * follow, fan and friend counts, tag chips, the sign-in entry and a KTV room entry. The uid
 * arrives in the "EXTRA_UID" argument that newInstance stores. From it, mIsLocalUser decides
 * whether the page belongs to the logged-in user. That flag switches the avatar dialog between
 * changing the photo and saving it, shows counts only on the user's own page, and changes where
 * tag clicks lead. The host pushes data in through the public update methods, and clicks lead to
 * other screens through RouteUtils, activity starters or server config. An avatar change goes from
 * PopupPhotoDialog to TakePhotoManager, which calls back onUpdateUrl to send the new URL to the
 * server.
 */
package cn.brivarix.live.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.SearchTagLiveActivity;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.activity.usercenter.UserTagActivity;
import cn.brivarix.live.bean.EditInfo;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.SignIn;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.SearchTagResponse;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.ToastResp;
import cn.brivarix.live.bean.resp.UserTagResponse;
import cn.brivarix.live.constants.EditType;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.fragment.base.BaseLazyFragment;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.manager.TakePhotoManager;
import cn.brivarix.live.module.fans.FansListActivity;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.service.NobleManager;
import cn.brivarix.live.ui.TagTextView;
import cn.brivarix.live.ui.dialog.PopupPhotoDialog;
import cn.brivarix.live.ui.widget.NewLevelViewControl;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.config.ConfigFromServerHandler;
import cn.brivarix.live.util.img.BitmapUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson2.JSONObject;
import com.google.android.flexbox.FlexboxLayout;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the header views, the photo-update listener for TakePhotoManager
 * and the item listener for PopupPhotoDialog, so all three flows come back into this one object.
 */
public class UserCenterHeaderFragment extends BaseLazyFragment implements View.OnClickListener, TakePhotoManager.OnPhotoUpdateImpl, PopupPhotoDialog.OnItemSelectedImpl {
    private static final String TAG = "App/" + UserCenterHeaderFragment.class.getSimpleName();

    private ImageView mIvHeaderAvatar;
    private TextView mTvNickName;
    private NewLevelViewControl mTvLevel;
    private TextView mTvUID;
    private RelativeLayout mLLPrettyUid;
    private LottieAnimationView mLavPrettyUid;
    private TextView mTvPrettyUid;
    private ImageView mIvMarker;
    private ImageView mIvSex;
    private ImageView mIvVip;
    private ImageView ivVipKuang;
    private TextView mTvFollowTip;
    private TextView mTvFansTip;
    private TextView mTvFollowCount;
    private TextView mTvFansCount;
    private TextView mTvFriendTip;
    private FlexboxLayout linearLayoutTag;
    private TextView tvAuthTag;

    /**
     * The user last accepted by updateDatas; it stays null until then, and onClick ignores every
     * click while it is null.
     */
    private User mShowUser;
    /**
     * Read from the "EXTRA_UID" argument, or -1 when absent; used for the friend-list routes and
     * for every own-page check.
     */
    private long mParamUid;
    /**
     * Computed in initParams and computed again on each updateDatas call; it selects the own-page
     * behaviour of the dialog, counts and KTV block.
     */
    private boolean mIsLocalUser;

    private PopupPhotoDialog mPopupPhotoDialog;
    private TakePhotoManager mTakePhotoManager;
    private TextView mTvFriendCount;
    private TextView mTvSign;
    private ImageView mIvSignFarm;

    @Override
    public void initParams() {
        // Depends on mParamUid, so initExtras must already have read the arguments.
        mIsLocalUser = User.isLocal(mParamUid);
    }

    /**
     * 精简接口HostView
     */
    private void initHostView() {
        ViewStub viewStub = findViewById(R.id.vs_fans_layout);
        if (viewStub != null) {
            viewStub.inflate();
        }
    }

    /**
     * 精简接口VisitorView
     */
    private void initVisitorView() {
        ViewStub viewStub = findViewById(R.id.vs_bang_layout);
        if (viewStub != null) {
            viewStub.inflate();
        }
        ViewStub viewStub2 = findViewById(R.id.vs_bang_fans_layout);
        if (viewStub2 != null) {
            viewStub2.inflate();
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.brivarix_user_page_header;
    }

    @Override
    protected void initData() {
        // On the first load mShowUser is normally still null, and updateDatas ignores null, so the
        // header stays blank until the host pushes a user.
        updateDatas(mShowUser);
    }

    @Override
    protected boolean initRxBus() {
        // Returns true so the base class handles RxBus for this fragment; switchUserPage depends
        // on that subscription to receive its events.
        return true;
    }

    @Override
    public void initSetup() {
        mIvHeaderAvatar.setOnClickListener(this);
        // mTakePhotoManager is created in onCreate, so this must run afterwards; finished uploads
        // come back through onUpdateUrl.
        mTakePhotoManager.setOnPhotoUpdateListener(this);

        mTvUID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                try {
                    // Copies the label text from index 4 onward, because updateDatas sets that
                    // text to a string resource followed by the uid. An empty text copies "". A
                    // text of one to three characters makes substring throw, and the empty catch
                    // swallows it, so no copy and no toast happen.
                    cmb.setPrimaryClip(ClipData.newPlainText(null, TextUtils.isEmpty(mTvUID.getText().toString()) ? "" : mTvUID.getText().toString().substring(4)));
                    ToastUtils.showShort("小爱号已复制到剪贴板");
                } catch (Exception ex) {
                }

            }
        });
    }

    @Override
    protected void initExtras(Bundle bundle) {
        // -1 is the fallback when the fragment was not built through newInstance.
        mParamUid = bundle.getLong("EXTRA_UID", -1);
    }

    @Override
    public void initView() {
        mIvHeaderAvatar = findViewById(R.id.iv_avatar);
        mTvNickName = findViewById(R.id.tv_nickname);
        mTvLevel = findViewById(R.id.tv_level);
        mTvUID = findViewById(R.id.tv_uid);
        mLLPrettyUid = findViewById(R.id.ll_pretty_uid);
        mLavPrettyUid = findViewById(R.id.lav_pretty_uid);
        mTvPrettyUid = findViewById(R.id.tv_pretty_uid);
        mIvMarker = findViewById(R.id.iv_mark);
        mIvSex = findViewById(R.id.iv_sex);
        mIvVip = findViewById(R.id.iv_vip);
        ivVipKuang = findViewById(R.id.iv_vip_kuang);
        linearLayoutTag = findViewById(R.id.linearLayout_tag_id);
        tvAuthTag = findViewById(R.id.tv_auth_tag);
        mTvFollowTip = findViewById(R.id.tv_follow_tip_title);
        mTvFansTip = findViewById(R.id.tv_fan_tip_title);
        mTvFollowCount = findViewById(R.id.tv_follow_tip);
        mTvFansCount = findViewById(R.id.tv_fan_tip);
        mTvFriendTip = findViewById(R.id.tv_friend_tip_title);
        mTvFriendCount = findViewById(R.id.tv_friend_tip);
        mTvSign = findViewById(R.id.bt_sign);
        mIvSignFarm = findViewById(R.id.iv_sign_farm);

        // Count views and their titles share one handler, so a tap on either the number or its
        // title leads to the same list.
        mTvFollowTip.setOnClickListener(this);
        mTvFansTip.setOnClickListener(this);
        mTvFollowCount.setOnClickListener(this);
        mTvFansCount.setOnClickListener(this);
        mTvFriendCount.setOnClickListener(this);
        mTvFriendTip.setOnClickListener(this);
        tvAuthTag.setOnClickListener(this);
        mTvNickName.setOnClickListener(this);
        mTvSign.setOnClickListener(this);
        mIvSignFarm.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on so TakePhotoManager can finish the camera or gallery pick it started;
        // without this the chosen photo never reaches onUpdateUrl.
        mTakePhotoManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before the first non-null updateDatas call are dropped.
        if (null != mShowUser) {
            int id = v.getId();
            if (id == R.id.tv_follow_tip || id == R.id.tv_follow_tip_title) {

                EventReport.onEvent(mContext, "my_001");
                // The third argument picks the list: 1 for the follow views here, 0 for fans and 2
                // for friends below.
                RouteUtils.toFriendList(getContext(), mParamUid, 1);
            } else if (id == R.id.tv_fan_tip || id == R.id.tv_fan_tip_title) {
                EventReport.onEvent(mContext, "my_002");
                RouteUtils.toFriendList(getContext(), mParamUid, 0);
            } else if (id == R.id.tv_friend_tip || id == R.id.tv_friend_tip_title) {
                EventReport.onEvent(mContext, "my_014");
                RouteUtils.toFriendList(getContext(), mParamUid, 2);
            } else if (id == R.id.iv_avatar) {
                popupPhotoDialog();
            } else if (R.id.rl_fans_container == id) {
                EventReport.onEvent(getContext(), "show_center_others_fansbase");
                startActivity(FansListActivity.getStartIntent(mContext, mShowUser.uid, mShowUser.nickname, false));
            } else if (R.id.tv_nickname == id) { //点击昵称
                EventReport.onEvent(mContext, "my_home_001");
                UserPageActivity.intentStart(mContext, mShowUser.uid);
            } else if(R.id.bt_sign == id || R.id.iv_sign_farm == id) {
                EventReport.onEvent(mContext, "my_sign_001");
                // Posts false on "EVENT_MINE_TAB_UNREAD" before any navigation, whichever target
                // is chosen below.
                RxBus.get().post("EVENT_MINE_TAB_UNREAD", false);
                String signInMineJumpConfig = ConfigFromServer.get().signInMineJumpConfig;
                if (!TextUtils.isEmpty(signInMineJumpConfig)) {
                    // When the server config is JSON holding a "scheme" key, that URI is
                    // dispatched through JmpManager and the method returns. This skips the web
                    // page below, so the same config also decides in updateSignIn whether the icon
                    // or the text button is shown.
                    JSONObject config = JsonUtils.parseObject(signInMineJumpConfig);
                    if (config != null && config.containsKey("scheme")) {
                        String path = config.getString("scheme");
                        JmpManager.dispatchEvent(mContext, Uri.parse(path));
                        return;
                    }
                }
                // Fallback: opens the web page whose path is config.signIn and adds the shown
                // user's uid to its parameters.
                ConfigFromServerHandler.showWebAcivity(mContext, true, new ConfigFromServerHandler.IConfigWebActivityCallback() {
                    @Override
                    public String getPath(ConfigFromServer config) {
                        return config.signIn;
                    }

                    @Override
                    public void addParam(Map<String, Object> params) {
                        params.put("uid", mShowUser.uid);
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so that it exists before initSetup registers the listener and before any
        // activity result is forwarded.
        mTakePhotoManager = TakePhotoManager.newInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the manager release its own state, then drops the reference.
        if (null != mTakePhotoManager) {
            mTakePhotoManager.onDestroy();
            mTakePhotoManager = null;
        }
    }

    /////////////////////// 更新头像相关 ///////////////////

    @Override
    public boolean onItemSelected(int position, boolean isFirst) {
        // On the user's own page the selected position goes to TakePhotoManager. On other pages
        // the shown avatar is saved to the gallery, whatever the position. Both paths return true.
        if (mIsLocalUser) {
            mTakePhotoManager.onSelectItem(position);
        } else {
            if (mShowUser != null) {
                saveImageToGallery(mShowUser.head);
            }
        }
        return true;
    }

    @Override
    public void onUpdateUrl(final String url) {
        // Sends the uploaded URL to the server. Only success is handled here: a non-empty server
        // message shows as a long toast, and an empty one shows nothing.
        NetWorkWarpper.modifyUserAvatar(url, new HttpHandler<ToastResp>() {
            @Override
            public void onSuccess(ServerTip tip, ToastResp resp) {
                LogUtils.i(TAG, "User Avatar = " + url);
                if (null != resp && StringUtils.isNotEmpty(resp.msg)) {
                    ToastUtils.showLong(getActivity(), resp.msg);
                }
            }
        });
    }

    /**
     * The dialog is built once and reused. Each call refreshes its image, own-page mode and
     * listener, and show is skipped while it is already visible, so repeated taps or bus events do
     * not open it twice.
     */
    public void popupPhotoDialog() {
        EventReport.onEvent(getContext(), "fragment_user_page_click", "update_photo");

        if (null == mPopupPhotoDialog) {
            mPopupPhotoDialog = PopupPhotoDialog.newInstance(mContext);
        }
        if (null != mShowUser) {
            mPopupPhotoDialog.setPhotoImage(mShowUser.head);
        }
        mPopupPhotoDialog.setStatus(mIsLocalUser);
        mPopupPhotoDialog.setOnItemSelectedListener(this);
        if (!mPopupPhotoDialog.isShowing()) {
            mPopupPhotoDialog.show();
        }
    }

    public void updateAvater(String url) {
        // Loads the URL into the avatar view through the loader's avatar mode; the empty-URL
        // branch below decodes the default avatar resource.
        SupperImageLoader.with(this)
                .url(url)
                .imageView(mIvHeaderAvatar)
                .loadAvastar();
        if (TextUtils.isEmpty(url)) {
            Bitmap bitmapDefault = BitmapFactory.decodeResource(getResources(), lib.evvovo.common.R.drawable.brivarix_bg_default_avatar);
            BitmapUtils.fastBlur(mContext, bitmapDefault, 15);

        }

    }

    /*****
     * 保存图片
     *****/
    private void saveImageToGallery(final String url) {
        // An empty URL does nothing. Otherwise the bitmap is fetched and saved to the gallery
        // under its URL, and a failed fetch is ignored silently.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SupperImageLoader.with(this)
                .url(url)
                .bitmapCallback(new SupperImageLoader.BitmapCallback() {
                    @Override
                    public void success(Bitmap bitmap) {
                        BitmapUtils.saveImageToGallery(mContext, url, bitmap);
                    }

                    @Override
                    public void fail() {

                    }
                })
                .load();
    }

    @Subscribe(tags = {
            @Tag("EVENT_USERPAGE_PHOTO"),
    })
    public void switchUserPage(Object event) {
        popupPhotoDialog();
    }


    /////////////////////// 更新UI信息相关 ///////////////////
    public void updateDatas(User user) {
        // When the fragment is not active the user is not even stored, so a later initData cannot
        // apply it; the host must call again.
        if (!isActived()) return;

        if (null != user) {
            mIsLocalUser = User.isLocal(mParamUid);

            mShowUser = user;
            updateAvater(mShowUser.head);

            // Only auth == 1 shows the marker, yet the tag image is still loaded into it, so it is
            // ready if the marker becomes visible later.
            int auth = mShowUser.auth;
            if (auth == 1) { // 如果是认证用户
                mIvMarker.setVisibility(View.VISIBLE);
            } else {
                mIvMarker.setVisibility(View.GONE); // 如果不是认证用户，则不显示标签
            }
            SupperImageLoader.with(this)
                    .url(mShowUser.tagurl)
                    .imageView(mIvMarker)
                    .loadAuth();

            // The frame around the avatar shows only when head_icon is non-empty, and is loaded at
            // the two fixed dimension sizes.
            if (TextUtils.isEmpty(mShowUser.head_icon)) {
                ivVipKuang.setVisibility(View.GONE);
            } else {
                ivVipKuang.setVisibility(View.VISIBLE);
                SupperImageLoader.with(this)
                        .imageView(ivVipKuang)
                        .url(mShowUser.head_icon)
                        .size(lib.evvovo.common.R.dimen.brivarix_px_192_w750, lib.evvovo.common.R.dimen.brivarix_px_224_w750)
                        .load();
            }

            mTvNickName.setText(mShowUser.nickname);
            mTvLevel.setLevel(mShowUser.level);
            tvAuthTag.setText("认证：" + mShowUser.tag); // 认证：
            // A non-zero pretty uid hides the plain id row and shows the pretty block. Otherwise
            // the pretty animation is cancelled and the label is the string resource followed by
            // the uid; for uid 12345 that is the resource text then "12345", which the copy
            // handler later cuts at index 4.
            if (mShowUser.prettyUid != 0) {
                mTvUID.setVisibility(View.GONE);
                mLLPrettyUid.setVisibility(View.VISIBLE);
                mTvPrettyUid.setText(String.valueOf(mShowUser.prettyUid));
            } else {
                mTvUID.setVisibility(View.VISIBLE);
                mLLPrettyUid.setVisibility(View.GONE);
                mLavPrettyUid.cancelAnimation();
                String result = mContext.getString(lib.evvovo.common.R.string.brivarix_user_id) + mShowUser.uid;
                mTvUID.setText(result);
            }
            // The sex value is used as the drawable level, so the layout's drawable chooses the
            // icon.
            mIvSex.setImageLevel(mShowUser.sex);

            // The noble icon for nid comes first, with medalIcon as a fallback; when both are
            // empty the badge is hidden.
            String nobleIcon = NobleManager.getManager().getNobleIcon(mShowUser.nid);
            if (TextUtils.isEmpty(nobleIcon)) {
                nobleIcon = mShowUser.medalIcon;
            }
            if (TextUtils.isEmpty(nobleIcon)) {
                mIvVip.setVisibility(View.GONE);
            } else {
                mIvVip.setVisibility(View.VISIBLE);
                SupperImageLoader.with(this)
                        .url(nobleIcon)
                        .imageView(mIvVip)
                        .load();
            }

            // 仅本人主页显示关注数和粉丝数
            if (mIsLocalUser) {
                mTvFollowCount.setText(String.valueOf(mShowUser.followcnt));
                mTvFansCount.setText(String.valueOf(mShowUser.fancnt));
            }
        }
    }

    public void updateUserTag(final List<UserTagResponse.UserTagsBean> userTags) {
        if (isActived()) {
            // One dp converted to pixels sets the placeholder padding; at density 2.0 this gives 2
            // px, so the padding becomes 12, 4, 12, 4.
            int sideMargin = 1;

            DisplayMetrics dm = getResources().getDisplayMetrics();
            int sideMarginPx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, sideMargin, dm);
            int tagSize = getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_22_w750);
            if (linearLayoutTag != null) {
                // Old chips are removed first, so a repeated call replaces the tags rather than
                // appending to them.
                cleanTags();
                int size = 0;
                if (userTags != null) {
                    size = userTags.size();
                    for (int i = 0; i < size; i++) {
                        final UserTagResponse.UserTagsBean userTag = userTags.get(i);

                        // Inflated against the flexbox but not attached, so it gets the layout
                        // params of the flexbox before the addView call below.
                        TextView tagButton = (TextView) getLayoutInflater().inflate(R.layout.act_user_info_tag_sign, linearLayoutTag, false);

                        // The "tag" marker lets cleanTags remove only the views added here and
                        // leave any other children of the layout alone.
                        tagButton.setTag("tag");
                        tagButton.setText(userTag.getTname());
                        linearLayoutTag.addView(tagButton);

                        tagButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // On the user's own page a tap opens the tag editor. On other
                                // pages it opens tag search for this tag's name and id, with type
                                // 1 for official tags and 0 for all others.
                                if (User.isLocal(mParamUid)) {
                                    EditInfo info = new EditInfo();
                                    info.title = "我的标签";
                                    info.editType = EditType.nickname;

                                    Intent intent = UserTagActivity.getStartActIntent(getActivity(), info);
                                    startActivity(intent);
                                } else {
                                    SearchTagResponse.ListBean tag = new SearchTagResponse.ListBean();
                                    tag.tname = userTag.getTname();
                                    tag.tid = userTag.getTid();
                                    tag.type = 0;
                                    if (userTag instanceof UserTagResponse.OfficalTagsBean) {
                                        tag.type = 1;
                                    }
                                    SearchTagLiveActivity.intentStart(getContext(), tag);
                                }
                                EventReport.onEvent(getActivity(), "center_labelClick");
                            }
                        });
                    }
                }
                // The user's own page with no tags gets a single placeholder chip, marked "tag" so
                // the next cleanTags removes it too; tapping it opens the tag editor.
                if (size == 0 && User.isLocal(mParamUid)) {
                    TagTextView notAddLayout = new TagTextView(getContext());
                    notAddLayout.setIncludeFontPadding(false);
                    notAddLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagSize);
                    notAddLayout.setText(R.string.brivarix_not_add);
                    notAddLayout.setPadding(6 * sideMarginPx, 2 * sideMarginPx, 6 * sideMarginPx, 2 * sideMarginPx);
                    notAddLayout.setBackgroundResource(R.drawable.brivarix_tag_not_add_shape);
                    notAddLayout.setSelected(true);
                    notAddLayout.setTextColor(getResources().getColor(R.color.brivarix_text_second));
                    notAddLayout.setTag("tag");
                    linearLayoutTag.addView(notAddLayout);

                    notAddLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditInfo info = new EditInfo();
                            info.title = "我的标签";
                            info.editType = EditType.nickname;
                            startActivity(UserTagActivity.getStartActIntent(mContext, info));
                        }
                    });
                }
                if (size == 0 && !User.isLocal(mParamUid)) {
                    cleanTags();
                }
            }
        }
    }

    private void jumpToLiveRoom() {
        EventReport.onEvent(getActivity(), "center_clickbroadcasting");
        LivePlayExtras extras = new LivePlayExtras(mShowUser.head, mShowUser.rid);
        LivePlayActivity.intentStart(mContext, extras, 5);
        HashMap<String, String> reportPara = new HashMap<>();
        reportPara.put("tag", "join_liveroom_type");
        reportPara.put("type", "个人中心右上直播中按钮");
        NetWorkWarpper.commonReport(reportPara);
    }

    /**
     * 清空标签
     */
    private void cleanTags() {
        if (linearLayoutTag != null) {
            // Views are collected first and removed afterwards, because removing inside the index
            // loop would shift the later children down and skip some of them.
            ArrayList<View> removeViews = new ArrayList<>();
            for (int i = 0; i < linearLayoutTag.getChildCount(); i++) {
                View view = linearLayoutTag.getChildAt(i);
                // The identity comparison matches because the value set in updateUserTag is the
                // same interned string literal.
                if (view.getTag() == "tag") {
                    removeViews.add(view);
                }
            }
            // 清除所有标签
            for (View view : removeViews) {
                linearLayoutTag.removeView(view);
            }
        }
    }

    public void updateKtvRoom(final UserTagResponse.KtvRoom ktvRoom) {
        boolean hasKtvRoom = ktvRoom != null;
        // The user's own page always hides the KTV block, even when a room is passed in.
        if (mIsLocalUser) {
            findViewById(R.id.vg_ktv).setVisibility(View.GONE);
            return;
        }
        // A null room on another user's page leaves the block's visibility and listener as they
        // were.
        if (hasKtvRoom) {
            ((TextView) findViewById(R.id.tv_all_num)).setText(String.valueOf(ktvRoom.online));
            ((TextView) findViewById(R.id.tv_list_num)).setText(String.valueOf(ktvRoom.mikeCount));
            ((TextView) findViewById(R.id.tv_topic)).setText(ktvRoom.topic);
            findViewById(R.id.vg_ktv).setVisibility(View.VISIBLE);
            findViewById(R.id.vg_ktv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The room id and head come from the KTV room rather than from the shown user,
                    // and the room opens with isKtv set.
                    LivePlayExtras extras = new LivePlayExtras();
                    extras.isKtv = true;
                    extras.mRoomId = ktvRoom.rid;
                    extras.head = ktvRoom.head;
                    LivePlayActivity.intentStart(mContext, extras, true);
                    EventReport.onEvent(mContext, "personalhomepage_KTV_intoroom");
                }
            });
        }
    }

    public void updateFriendCount(int size) {
        // Shows the given size as it stands; the host supplies the friend count.
        mTvFriendCount.setText(String.valueOf(size));
    }

    /**
     * Stores the uid under "EXTRA_UID", the key initExtras reads back.
     */
    public static UserCenterHeaderFragment newInstance(long uid) {
        Bundle leaveBundle = new Bundle();
        leaveBundle.putLong("EXTRA_UID", uid);

        UserCenterHeaderFragment instance = new UserCenterHeaderFragment();
        instance.setArguments(leaveBundle);
        return instance;
    }

    /**
     * 更新签到
     */
    public void updateSignIn(SignIn signIn) {
        if (mTvSign != null) {
            // An isSignIn value of 0 shows the not-signed label, and any other value shows the
            // signed label.
            if (signIn.isSignIn == 0) {
                mTvSign.setText("签到");
            } else {
                mTvSign.setText("已签到");
            }
            // An empty jump config shows the text button. A non-empty one shows the icon instead,
            // loaded from "iconUrl" when the JSON has that key; otherwise the icon view keeps its
            // previous image.
            if (TextUtils.isEmpty(ConfigFromServer.get().signInMineJumpConfig)) {
                mIvSignFarm.setVisibility(View.GONE);
                mTvSign.setVisibility(View.VISIBLE);
            } else {
                mTvSign.setVisibility(View.GONE);
                mIvSignFarm.setVisibility(View.VISIBLE);
                JSONObject config = JSONObject.parseObject(ConfigFromServer.get().signInMineJumpConfig);
                if (config != null && config.containsKey("iconUrl")) {
                    SupperImageLoader.with(this).url(config.getString("iconUrl")).imageView(mIvSignFarm).load();
                }
            }
        }
    }

    private void openBangPage(long uid) {
        if (StringUtils.isNotEmpty(ConfigFromServer.get().rank_beans)) {
            String url = ConfigFromServer.get().rank_beans;
            if (url.contains("?")) {
                url = url + "&tuid=" + uid;
            } else {
                url = url + "?tuid=" + uid;
            }
            mContext.startActivity(WebActivity.getStartIntent(mContext, url));
        }
    }
}
