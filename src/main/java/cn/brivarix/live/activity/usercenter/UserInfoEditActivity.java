/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, signature, tag, age,
 * constellation, photo wall and voice. onCreate reads the launch extras, binds the views and
 * fetches base info from the server; the success callback stores the result in mUser and fills the
 * screen. Each row opens an edit screen, a picker or a dialog. Results come back through
 * onActivityResult, onUpdateUrl or per-request HttpHandler callbacks, which refresh mUser and the
 * matching text. In H5 mode some rows are hidden and a next button checks that every field is
 * filled before it opens the skill web page.
 */
package cn.brivarix.live.activity.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.activity.base.BaseTitleOnClickActivity;
import cn.brivarix.live.activity.usercenter.bean.ModUserBaseInfoRequest;
import cn.brivarix.live.activity.usercenter.bean.ModUserBaseInfoResp;
import cn.brivarix.live.activity.usercenter.record.UserInfoRecordActivity;
import cn.brivarix.live.bean.EditInfo;
import cn.brivarix.live.bean.ModInfoItem;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.UserBaseInfo;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.ToastResp;
import cn.brivarix.live.bean.resp.UserBaseInfoResp;
import cn.brivarix.live.constants.EditType;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.TakePhotoManager;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.ui.dialog.BottomAgeDialog;
import cn.brivarix.live.ui.dialog.BottomBasePickerDialog;
import cn.brivarix.live.ui.dialog.BottomConstellationDialog;
import cn.brivarix.live.ui.dialog.BottomListDialog;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.AvatarUtils;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.List;

/**
 * 个人信息编辑页
 */
public class UserInfoEditActivity extends BaseTitleOnClickActivity implements TakePhotoManager.OnPhotoUpdateImpl {

    // 请求常量
    public static final int REQUEST_NICKNAME  = 4;
    public static final int REQUEST_SIGNATURE = 5;
    public static final int REQUEST_TAG       = 6;
    public static final int REQUEST_PIC       = 7;
    public static final int REQUEST_VOICE     = 8;

    private TextView        mTvNickname  ;
    private TextView        mTvSex       ;
    private View            mViewItemAvatar;
    private View            mViewItemNickName;
    private View            mViewItemSex;
    private View            mViewSignature;
    private TextView        mTvSignature;
    private ImageView       mIvAvatar;
    private TextView        mTvHintAvatar     ;
    private TextView        mTvTag;
    private View            mViewItemTag;
    private TextView        mTvOffical;
    private TextView        tvHint;
    private TextView        mTvAge;
    private View            mViewItemAge;
    private TextView        mTvStar;
    private View            mViewItemStar;
    private TextView        mTvPhoto;
    private View            mViewItemPhoto;
    private TextView        mTvVoice;
    private View            mViewItemVoice;
    private FrameLayout     mflNext;
    private TextView         mTvNext;

    private TakePhotoManager mTakePhotoManager;
    /**
     * Shared by the avatar chooser and the sex picker; each use calls setItems again, which
     * replaces the item list and the click handler left by the other.
     */
    BottomListDialog mListDialog ;
    /**
     * The age and constellation pickers are created on first click, and their value listeners are
     * attached only at that point.
     */
    BottomAgeDialog mAgeDialog;
    BottomConstellationDialog mStarDialog;

    /**
     * Null until getUserBaseInfo succeeds; onClick ignores every tap while it is null.
     */
    private User             mUser;

    private boolean mIsFromH5;
    /**
     * Read from the intent only in H5 mode, otherwise both stay 0; they are used only to build the
     * URL in photoCheck.
     */
    private int     mSid, mAudit;

    /**
     * Filled by setPhotoText; photoCheck uses its size for the four-photo rule.
     */
    private List<String> mListPhoto;

    // ------------------------------- 主要流程方法 ---------------------------------

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setMainTitle because the title depends on mIsFromH5, and before anything
        // uses mTakePhotoManager, which it creates.
        initExtras();
        setMainContent(R.layout.brivarix_activity_userinfo);
        setMainTitle(mIsFromH5 ? R.string.brivarix_activity_userinfo_h5 : R.string.brivarix_activity_userinfo);
        initView();
        // Must follow initView because getData changes the visibility of views that initView has
        // bound.
        getData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is nulled after release, so any later call that goes through it would fail.
        mTakePhotoManager.onDestroy();
        mTakePhotoManager = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the photo manager first, whatever its request code, so avatar pick
        // or capture results reach it even though the switch below ignores them.
        mTakePhotoManager.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // tvHint is shown after any successful return, even if the switch below does not match
            // the request code.
            tvHint.setVisibility(View.VISIBLE);
            switch (requestCode) {
                case REQUEST_PIC: // 照片墙
                    if (data!=null && data.getBooleanExtra("EXTRA_REFRESH",false)) {
                        // The local user is re-read because the photo and voice screens report
                        // only a refresh flag, not the new data.
                        mUser = User.getLocalUser();
                        setPhotoText();
                    }
                    break;
                case REQUEST_VOICE:
                    if (data!=null && data.getBooleanExtra("EXTRA_REFRESH",false)) {
                        mUser = User.getLocalUser();
                        setVoiceText();
                    }
                    break;
                case REQUEST_NICKNAME:
                    if (data != null) {
                        String nickname = data.getStringExtra("EXTRA_NICKNAME");
                        mTvNickname.setText(nickname);
                    }
                    break;
                case REQUEST_SIGNATURE:
                    if (data != null) {
                        String signature = data.getStringExtra("EXTRA_SIGNATURE");
                        mTvSignature.setText(signature);
                    }
                    break;
            }
        }
    }


    /**
     * 初始化Activity外部传参
     */
    private void initExtras() {
        // sid and audit are written for every launch by getStartActIntent, but they are read only
        // in H5 mode.
        mIsFromH5     = getIntent().getBooleanExtra("isFromH5", false);
        if(mIsFromH5){
            mSid     = getIntent().getIntExtra("sid", 0);
            mAudit     = getIntent().getIntExtra("audit", 0);
        }

        // The activity registers itself so that uploaded avatar URLs come back through
        // onUpdateUrl.
        mTakePhotoManager = TakePhotoManager.newInstance(this);
        mTakePhotoManager.setOnPhotoUpdateListener(this);
    }

    private void initView() {
        mTvNickname= findViewById(R.id.tv_nickname);
        mTvSex= findViewById(R.id.tv_sex);

        mViewItemAvatar= findViewById(R.id.view_item_avatar);
        mViewItemNickName= findViewById(R.id.view_item_nickname);
        mViewItemSex= findViewById(R.id.view_item_sex);
        mViewSignature= findViewById(R.id.view_item_signature);
        mTvSignature= findViewById(R.id.tv_signature);
        mIvAvatar= findViewById(R.id.iv_avatar);
        mTvHintAvatar= findViewById(R.id.hint_avatar);
        mTvTag= findViewById(R.id.tv_tag);
        mViewItemTag= findViewById(R.id.view_item_tag);
        mTvOffical = findViewById(R.id.tv_offical);
        tvHint= findViewById(R.id.tv_hint_id);

        mTvAge= findViewById(R.id.tv_age);
        mViewItemAge= findViewById(R.id.view_item_age);
        mTvStar= findViewById(R.id.tv_star);
        mViewItemStar= findViewById(R.id.view_item_star);
        mTvPhoto= findViewById(R.id.tv_photo);
        mViewItemPhoto= findViewById(R.id.view_item_photo);
        mTvVoice= findViewById(R.id.tv_voice);
        mViewItemVoice= findViewById(R.id.view_item_voice);
        mflNext= findViewById(R.id.fl_next);
        mTvNext= findViewById(R.id.tv_next);
    }

    private void getData() {
        // These visibility changes run before the request is sent, so the layout is already set by
        // the time initData fills the values.
        if(mIsFromH5){//H5入口进入：隐藏标签和实名认证项，显示下一步按钮
            mTvPhoto.setHint(R.string.brivaRix_act_userinfo_photo_default_h5);
            mViewItemTag.setVisibility(View.GONE);
            findViewById(R.id.divider_tag).setVisibility(View.GONE);
            findViewById(R.id.view_item_auth).setVisibility(View.GONE);
            findViewById(R.id.divider_auth).setVisibility(View.GONE);
            mflNext.setVisibility(View.VISIBLE);
        }

        NetWorkWarpper.getUserBaseInfo(new HttpHandler<UserBaseInfoResp>() {
            @Override
            public void onSuccess(ServerTip tip, UserBaseInfoResp result) {
                // The server result is merged into the user object through User, and the object it
                // returns becomes mUser; initData then renders it.
                mUser = User.updateUserBaseInfo(result.getInfo());
                initData();
            }
        });
    }


    private void initListener() {
        // Every row and the next button go to the single onClick below, which tells them apart by
        // view id.
        setClickListener(mViewItemAvatar, mViewItemSex, mViewItemNickName, mViewSignature, mViewItemTag, mViewItemAge, mViewItemStar, mViewItemPhoto, mViewItemVoice, mTvNext);
    }

    // ------------------------------- setup流程方法 ---------------------------------
    /**
     * 初始化UI数据显示 (需要数据的地方，请使用单独的方法调用
     */
    private void initData() {
        // Text is set only for non-empty values, so a missing signature, tag or constellation, or
        // an age of 0, leaves the field blank. A blank field then fails the next-button check.
        if(mUser!=null){
            ImageLoader.get().loadAvatar(mIvAvatar, mUser.head, lib.evvovo.common.R.dimen.brivarix_px_76_w750, lib.evvovo.common.R.dimen.brivarix_px_76_w750);
            String sex = mUser.getSexString();
            mTvSex.setText(sex);
            mTvNickname.setText(mUser.nickname);
            if(!TextUtils.isEmpty(mUser.signature)){
                mTvSignature.setText(mUser.signature);
            }
            if(!TextUtils.isEmpty(mUser.tag)){
                mTvOffical.setText(mUser.tag);
            }

            if(mUser.age!=0){
                mTvAge.setText(String.valueOf(mUser.age));
            }
            if(!TextUtils.isEmpty(mUser.constellation)){
                mTvStar.setText(mUser.constellation);
            }

            // Both helpers read mUser, so they run only after it is set; setPhotoText also fills
            // mListPhoto for photoCheck.
            setPhotoText();
            setVoiceText();
            // Hidden by default and shown again at the end only when mod_info has entries.
            tvHint.setVisibility(View.GONE);
            List<ModInfoItem> modInfoList = mUser.mod_info;
            if(modInfoList != null && modInfoList.size()>0){
                // mod_info entries override what was just drawn. For example, an entry of type 1
                // with content "abc" replaces the nickname text with "abc". When several entries
                // share a type, the last one drawn wins.
                for(ModInfoItem item : mUser.mod_info){
                    // 1: 昵称, 2: 签名, 0: 头像
                    if(item.type == 1){
                        mTvNickname.setText(item.content);
                    }else if(item.type == 2){
                        mTvSignature.setText(item.content);
                    }else if(item.type == 0){
                        ImageLoader.get().loadAvatar(mIvAvatar, item.content, lib.evvovo.common.R.dimen.brivarix_px_76_w750, lib.evvovo.common.R.dimen.brivarix_px_76_w750);
                        // The avatar hint appears here when a type-0 entry has content.
                        if(!TextUtils.isEmpty(item.content)){
                            mTvHintAvatar.setVisibility(View.VISIBLE);
                        }
                    }
                }
                tvHint.setVisibility(View.VISIBLE);
            }

            // Runs after the loop, so in H5 mode it can still show the avatar hint when no avatar
            // content was found.
            setTvHintVisible();
        }
    }

    private void setTvHintVisible(){
        if(mIsFromH5){//H5入口且没有头像时，显示头像提示
            // The hint is considered only when head is empty and mod_info has entries; an empty or
            // null mod_info leaves the hint as it is. The last type-0 entry wins, and the hint is
            // shown if that entry is missing or its content is empty.
            if(TextUtils.isEmpty(mUser.head)){
                List<ModInfoItem> modInfoList = mUser.mod_info;
                if(modInfoList != null && modInfoList.size()!=0){
                    ModInfoItem headItem = null;
                    for(ModInfoItem item : mUser.mod_info){
                        if(item.type == 0){
                            headItem = item;
                        }
                    }

                    if(headItem != null ){
                        if(TextUtils.isEmpty(headItem.content)){
                            mTvHintAvatar.setVisibility(View.VISIBLE);
                        }
                    }else{
                        mTvHintAvatar.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }


    /**
     * Maps between a sex value and a list index in both directions. 0 becomes 1 and any other
     * value becomes 0, so picking item 0 sends sex 1, and sex 1 displays item 0.
     */
    private int reverseInt(int sex) {
        if(sex==0){
            return 1;
        }else{
            return 0;
        }
    }

    private void setPhotoText(){
        // The list comes from mUser.pic through FileUtil, and its size() is used without a null
        // check. Zero photos clear the text, so the next-button check treats the photo row as
        // unfilled.
        mListPhoto = FileUtil.getUrlsBySemicolon(mUser.pic);
        if(mListPhoto.size()>0){
            mTvPhoto.setText(getString(R.string.brivaRix_act_userinfo_my_photo_num,mListPhoto.size()));
        }else{
            mTvPhoto.setText(null);
        }
    }

    private void setVoiceText() {
        // An empty voice clears the text, which makes the next-button check fail; otherwise the
        // text is a fixed string, not the recording itself.
        if(!TextUtils.isEmpty(mUser.voice)){
            mTvVoice.setText(getString(R.string.brivaRix_act_userinfo_record_click_look));
        }else{
            mTvVoice.setText(null);
        }
    }

    private void showImageDialog() {
        if (mListDialog == null) {
            mListDialog = new BottomListDialog(mContext);
        }
        mListDialog.setItems(R.array.brivarix_items_choose_avatar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tapped index goes straight to TakePhotoManager, so the order of
                // brivarix_items_choose_avatar must match the indices it expects.
                mTakePhotoManager.onSelectItem(which);
            }
        });
        mListDialog.show();
    }


    private EditInfo getEditInfo(String title, String content, EditType type, int etLength){
        EditInfo info = new EditInfo();
        info.title = title;
        // An empty content leaves info.value unset, so the edit screen gets no prefilled value.
        if(StringUtils.isNotEmpty(content)){
            info.value = content;
        }
        info.editType = type;
        // The nickname and tag callers pass 0 and the signature passes 100; the edit screen
        // decides what 0 means.
        info.length = etLength;
        return info;
    }


    /**
     * Called by TakePhotoManager with the uploaded image URL, after which the server is asked to
     * switch the avatar to it.
     */
    @Override
    public void onUpdateUrl(final String url) {
        // The hint appears as soon as the request is sent, before its outcome is known.
        tvHint.setVisibility(View.VISIBLE);
        NetWorkWarpper.modifyUserAvatar(url, new HttpHandler<ToastResp>() {
            @Override
            public void onSuccess(ServerTip tip, ToastResp result) {
                AvatarUtils.saveOldAvatar();
                if (result != null && StringUtils.isNotEmpty(result.msg)) {
                    ToastUtils.showShort(UserInfoEditActivity.this, result.msg);
                }

                // mUser is replaced with the locally updated user so that the reload below reads
                // the new head.
                mUser = User.updateAvatar(url);
                ImageLoader.get().loadAvatar(mIvAvatar, mUser.head, lib.evvovo.common.R.dimen.brivarix_px_76_w750, lib.evvovo.common.R.dimen.brivarix_px_76_w750);
                mTvHintAvatar.setVisibility(View.GONE);
            }
        });
    }

    private void modifySex(final int sex) {
        // The progress dialog opens in onStart and closes in onFinish, which the handler pairs
        // around the request.
        NetWorkWarpper.modifyUserSex(sex, new HttpHandler(){
            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("修改中");
            }

            @Override
            public void onSuccess(ServerTip tip, Object result) {
                // Both the in-memory user and the stored local user are updated, so later reads of
                // either agree.
                mUser.sex = sex;
                //本地用户
                User.updateSex(sex);
                // The displayed text is chosen through reverseInt, the inverse of the mapping used
                // when picking. For example, sex 0 shows array item 1.
                mTvSex.setText(mContext.getResources().getStringArray(R.array.brivarix_items_sex)[reverseInt(sex)]);
            }
        });
    }

    private void photoCheck() {
        //检查上传照片数量是否不少于4张
        if(mListPhoto.size()>=4){
            if(StringUtils.isNotEmpty(ConfigFromServer.get().skill_certification)){
                AppUtils.launchApp(this,
                        WebActivity.getStartIntent(this, ConfigFromServer.get().skill_certification+"?auth=1/#/skill/"+mSid+"?audit="+mAudit));
                finish();
            }
        }else{
            ToastUtils.showShort("照片不足4张，请继续上传");
        }
    }


    // ------------------------------- 公共处理方法 ---------------------------------

    @Override
    public void onClick(View view) {
        // Taps are ignored until the first getUserBaseInfo succeeds, so no row can open with a
        // null user.
        if(mUser==null){
            return;
        }
        Intent intent;
        int id = view.getId();
        if (id == R.id.view_item_avatar) {
            showImageDialog();
        } else if (id == R.id.view_item_nickname) {
            // The current on-screen text is passed as the initial value, so an override from
            // mod_info is what the edit screen shows.
            intent = NicknameEditActivity.getStartActIntent(mContext, getEditInfo(getString(R.string.brivarix_useinfo_edit_title_nickname), mTvNickname.getText().toString(), EditType.nickname, 0));
            startActivityForResult(intent, REQUEST_NICKNAME);

        }else if (id == R.id.view_item_sex) {
            if(mListDialog==null){
                mListDialog = new BottomListDialog(mContext);
            }
            mListDialog.setItems(R.array.brivarix_items_sex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog index is converted to a sex value before the request; see
                    // reverseInt.
                    modifySex(reverseInt(which));
                }
            });
            mListDialog.show();
        } else if (id == R.id.view_item_signature) {
            intent = NicknameEditActivity.getStartActIntent(mContext, getEditInfo(getString(R.string.brivarix_useinfo_edit_title_signnature), mTvSignature.getText().toString(), EditType.signature, 100));
            startActivityForResult(intent, REQUEST_SIGNATURE);

        } else if (id == R.id.view_item_tag) {
            // Opened without a request code, so changes made to tags do not come back through
            // onActivityResult.
            startActivity(UserTagActivity.getStartActIntent(mContext, getEditInfo(getString(R.string.brivarix_useinfo_edit_title_my_tags), "", EditType.nickname, 0)));
            EventReport.onEvent(this, "center_revise_label");
        }else if (id == R.id.view_item_age) {
            String date = mTvAge.getText().toString();
            if(mAgeDialog==null){
                mAgeDialog = new BottomAgeDialog(mContext);
                mAgeDialog.setValueChangeListener(new BottomBasePickerDialog.valueChangeListener() {
                    @Override
                    public void onValueChange(String date) {
                        ModUserBaseInfoRequest request = ModUserBaseInfoRequest.newInstance(6);
                        // Integer.valueOf throws NumberFormatException if the picker ever returns
                        // a non-numeric string.
                        request.setAge(Integer.valueOf(date));
                        NetWorkWarpper.modUserBaseInfo(request, new HttpHandler<ModUserBaseInfoResp>() {
                            @Override
                            public void onSuccess(ServerTip tip, ModUserBaseInfoResp result) {
                                UserBaseInfo info = result.getInfo();
                                // The displayed age comes from the server's reply, not from the
                                // picked value.
                                mUser = User.updateAge(info.getAge());
                                mTvAge.setText(String.valueOf(mUser.age));
                            }
                        });
                    }
                });
            }

            // The picker is preset only when the field already shows a value; otherwise it keeps
            // its own default.
            if(!TextUtils.isEmpty(date)){
                mAgeDialog.setDefaultValue(date);
            }
            mAgeDialog.show();
        }else if (id == R.id.view_item_star) {
            String date = mTvStar.getText().toString();
            if(mStarDialog==null){
                mStarDialog = new BottomConstellationDialog(mContext);
                mStarDialog.setValueChangeListener(new BottomBasePickerDialog.valueChangeListener() {
                    @Override
                    public void onValueChange(String date) {
                        // The constellation request is built with 8 where the age request uses 6;
                        // only the field set on it differs.
                        ModUserBaseInfoRequest request = ModUserBaseInfoRequest.newInstance(8);
                        request.setConstellation(date);
                        NetWorkWarpper.modUserBaseInfo(request, new HttpHandler<ModUserBaseInfoResp>() {
                            @Override
                            public void onSuccess(ServerTip tip, ModUserBaseInfoResp result) {
                                UserBaseInfo info = result.getInfo();
                                mUser = User.updateConstellation(info.getConstellation());
                                mTvStar.setText(mUser.constellation);
                            }
                        });
                    }
                });
            }

            if(!TextUtils.isEmpty(date)){
                mStarDialog.setDefaultValue(date);
            }
            mStarDialog.show();
        }else if (id == R.id.view_item_photo) {
            // The photo wall is opened through RouteUtils with the local uid; this screen
            // refreshes from it only when a REQUEST_PIC result arrives with EXTRA_REFRESH set.
            RouteUtils.toUserInfoPhoto(this, User.getLocalUid());
        } else if (id == R.id.view_item_voice) {
            // The current voice and its duration are passed in; the result under REQUEST_VOICE
            // refreshes the voice text.
            intent = UserInfoRecordActivity.getStartActIntent(mContext, mUser.voice, mUser.duration);
            startActivityForResult(intent, REQUEST_VOICE);
        } else if (id == R.id.tv_next) {
            EventReport.onEvent(this, "improvepersonalinformation_next_click");
            // Checks the displayed text rather than mUser, so mod_info overrides count as filled,
            // and empty photo or voice texts count as missing.
            if(TextUtils.isEmpty(mTvNickname.getText().toString())
                    || TextUtils.isEmpty(mTvSex.getText().toString())
                    || TextUtils.isEmpty(mTvAge.getText().toString())
                    || TextUtils.isEmpty(mTvStar.getText().toString())
                    || TextUtils.isEmpty(mTvPhoto.getText().toString())
                    || TextUtils.isEmpty(mTvVoice.getText().toString())
                    || TextUtils.isEmpty(mTvSignature.getText().toString())){

                    ToastUtils.showShort("请完善所有资料");
            }else{
                // An avatar counts as present when head is set or when the last type-0 mod_info
                // entry has content. Without one, the same "complete all info" toast is shown as
                // for empty fields.
                if(!TextUtils.isEmpty(mUser.head)){
                    photoCheck();
                }else{
                    List<ModInfoItem> modInfoList = mUser.mod_info;
                    if(modInfoList != null && modInfoList.size()>0){
                        ModInfoItem headItem = null;
                        for(ModInfoItem item : mUser.mod_info){
                            if(item.type == 0){
                                headItem = item;
                            }
                        }

                        if(headItem != null ){
                            if(TextUtils.isEmpty(headItem.content)){
                                ToastUtils.showShort("请完善所有资料");
                            }else{
                                photoCheck();
                            }
                        }else{
                            ToastUtils.showShort("请完善所有资料");
                        }
                    }else{
                        ToastUtils.showShort("请完善所有资料");
                    }
                }
            }
        }
    }


    /**
     * sid and audit are always stored in the intent, but the activity reads them back only when
     * isFromH5 is true.
     */
    public static Intent getStartActIntent(Context context, boolean isFromH5, int sid, int audit) {
        Intent intent = new Intent(context, UserInfoEditActivity.class);
        intent.putExtra("isFromH5", isFromH5);
        intent.putExtra("sid", sid);
        intent.putExtra("audit", audit);
        return intent;
    }

    public static Intent getStartActIntent(Context context) {
        // The normal entry point, with H5 mode off and zero ids, so the tag and auth rows stay
        // visible and the next button stays hidden.
        return getStartActIntent(context, false, 0,0);
    }

}
