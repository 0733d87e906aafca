/*
 * Runs the profile-completion screen, where the user sets an avatar, nickname and sex and may
 * enter an invitation code. initData seeds the working fields mAvater, mNickname and mSex from the
 * locally stored user, then the nickname watcher, the sex dialog and the avatar flow update them.
 * Each update calls refreshBtnComplete. An avatar comes from the camera or the album, goes through
 * ClipImageActivity, and comes back as an image URL. Pressing complete may first redeem the
 * invitation code, then sends only the changed fields, saves them locally and routes on according
 * to IntentCacheData.openRoomFlag.
 */
package cn.brivarix.live.activity.usercenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import app.network.RequestParams2;
import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.req.ModUserInfoReq;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ApplyImageResp;
import cn.brivarix.live.bean.resp.InviteCodeBean;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.ToastResp;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.LiveHelperManger;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.ui.dialog.BottomListDialog;
import cn.brivarix.live.util.AvatarUtils;
import cn.brivarix.live.util.DeviceUtils;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.IntentCacheData;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.img.BitmapUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.text.NameLengthFilter;

import java.io.File;
import java.lang.reflect.Field;

import permission.PermissionCallback;

public class UserInfoCompActivity extends BaseTitleActivity implements View.OnClickListener{
    private static final String TAG = "App/" + UserInfoCompActivity.class.getSimpleName();
    /**
     * Passed to NameLengthFilter on the nickname field; how characters are counted is left to that
     * filter.
     */
    public final int NICKNAME_LEN_LIMIT = 16;
    /**
     * Absolute path of the file the camera app writes into; set by openCamera before launching and
     * read on REQUEST_CAMERA to start clipping.
     */
    private String mImgPath;
    /**
     * Read from the "PHONEREGISTER" extra in initExtras, false when the extra is absent.
     */
    private boolean phoneRegister;

    /**
     * Created on the first click and reused for both the avatar-source list and the sex list;
     * setItems swaps the entries each time.
     */
    private BottomListDialog mListDialog;
    private TextView mTvUploadPhoto;
    private ImageView mIvphoto;
    private EditText mEtNick;
    private TextView mTvId;
    private TextView mTvSex;
    private EditText mEtInviteVode;
    private TextView mBtnCompete;
    private TextView mTv;
    // 拍照回传
    public final int REQUEST_CAMERA = 1;
    // 本地相册
    public final int REQUEST_ALBUM = 2;
    // 请求剪切头像
    public final int REQUEST_CLIP = 3;
    /**
     * Holds values produced by reverseInt, not list indexes; while it stays -1 the complete button
     * remains disabled.
     */
    private int mSex = -1; //需要用户主动选择
    /**
     * Rebuilt on every getModParams call from the current working fields.
     */
    private User mUserInput;
    /**
     * Baseline that getModParams diffs against; null when no local user exists, in which case
     * initData stops early.
     */
    private LocalUser mUserOrigin;
    /**
     * Avatar URL, first taken from the local user and later replaced by the URL returned from
     * clipping.
     */
    private String mAvater;
    /**
     * Kept in step with the nickname field by the text watcher.
     */
    private String mNickname;


    /**
     * Without the extra, initExtras leaves phoneRegister false.
     */
    public static Intent getStartActIntent(Context context) {
        Intent intent = new Intent(context, UserInfoCompActivity.class);
        return intent;
    }

    public static Intent getStartActIntent(Context context, boolean phoneRegister) {
        Intent intent = new Intent(context, UserInfoCompActivity.class);
        intent.putExtra("PHONEREGISTER", phoneRegister);
        return intent;
    }



    @Override
    protected  void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.brivarix_activity_userinfo_comp);
        setMainTitle(R.string.brivarix_act_userinfo_title);
        hideDefaultBackView();

        initExtras();
        // Views must be bound before initData and initListener touch them; the watcher is attached
        // after initData, so the initial setText does not fire it.
        initView();
        initData();
        initListener();

        EventReport.onEvent(this, "act_user_info_comp");
    }

    private void initExtras() {
        // getBooleanExtra falls back to false when the key is missing.
        if (getIntent()!=null) {
            phoneRegister = getIntent().getBooleanExtra("PHONEREGISTER", false);
        }
    }

    private void initListener() {
        mTvSex.setOnClickListener(this);
        mIvphoto.setOnClickListener(this);
        mEtNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the text into mNickname so the enable check and the submitted params see
                // the latest value.
                mNickname = s.toString();
                refreshBtnComplete();
            }
        });
    }


    private void initView() {
        mTvUploadPhoto = findViewById(R.id.tv_upload_photo);
        mIvphoto = findViewById(R.id.iv_info_logo);
        mEtNick = findViewById(R.id.et_info_nick);
        mTvId = findViewById(R.id.et_info_id);
        mTvSex = findViewById(R.id.tv_sex);
        mBtnCompete = findViewById(R.id.btn_complete);
        mEtInviteVode = findViewById(R.id.tv_info_invite_code_value);
        mTv = findViewById(R.id.text_hint);

        mBtnCompete.setOnClickListener(this);
        // setFilters replaces any filters the layout declared.
        mEtNick.setFilters(new InputFilter[]{new NameLengthFilter(NICKNAME_LEN_LIMIT)});
    }

    /**
     * 获取用户修改信息
     *
     * @return 返回用户修改信息的参数
     */
    private RequestParams2 getModParams(String head, String nickname, int sex) {
        // The values are built from the activity fields rather than from the method arguments.
        mUserInput = new User();
        mUserInput.head = mAvater;
        mUserInput.nickname = mNickname;
        mUserInput.sex = mSex;
        RequestParams2 params = new RequestParams2();
        // Walks the public fields of ModUserInfoReq and copies a value from User under the same
        // name; names User lacks are skipped. For example, with origin nickname "a", head "x" and
        // sex 1, and input nickname "b", head "x" and sex 1, only nickname=b is added.
        Field[] modFields = ModUserInfoReq.class.getFields();
        for (Field modeField : modFields) {
            String name = modeField.getName();
            Field localUserField;
            try {
                localUserField = User.class.getField(name);
            } catch (NoSuchFieldException e) {
                continue;
            }

            try {
                Object inputObj = localUserField.get(mUserInput);
                Object originObj = mUserOrigin == null ? null : localUserField.get(mUserOrigin);
                // A null input is never sent. With no origin, every non-null input is sent. sex is
                // boxed, so equals compares the numbers.
                if (inputObj != null && !inputObj.equals(originObj)) {
                    params.add(name, inputObj);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return params;
    }

    /**
     * 初始化数据
     */
    void initData() {
        mUserOrigin = User.getLocalUser();
        // Returns with the defaults still in place and without calling refreshBtnComplete, so the
        // button keeps the state set in the layout.
        if (mUserOrigin == null) {
            return;
        }

        // Seeds the working values so an untouched field compares equal to the origin and is not
        // resent.
        mAvater = mUserOrigin.head;
        mNickname = mUserOrigin.nickname;
        mSex = mUserOrigin.sex;

        initConfigure();

        refershAvater();

        // The watcher is not yet attached here, which is why mNickname was assigned directly
        // above.
        mEtNick.setText(mUserOrigin.nickname);
        // Puts the cursor after the existing text.
        mEtNick.setSelection(mEtNick.getText().length());

        //显示 uid，不可修改
        mTvId.setText(mUserOrigin.uid + "（不可修改）");


        if(mSex != -1){
            // Converts the stored value back to a list index: stored 1 shows item 0, stored 0
            // shows item 1.
            mTvSex.setText(getResources().getStringArray(R.array.brivarix_items_sex)[reverseInt(mSex)]);
        }

        String configTips = ConfigFromServer.get().register_tip;
        // The server tip replaces the layout hint only when it is non-empty.
        if(StringUtils.isNotEmpty(configTips)){
            mTv.setText(configTips);
        }
        refreshBtnComplete();
    }

    /**
     * 初始化配置，设置消息标签
     */
    private void initConfigure() {
        if (mUserOrigin == null) {
            return;
        }
        LiveHelperManger.setMessageTag(true, "Welcome:" + mUserOrigin.uid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and any previous avatar stays.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CAMERA:
                // The photo is written to mImgPath through EXTRA_OUTPUT, so the returned intent is
                // not read; clipping starts from that file.
                if (StringUtils.isNotEmpty(mImgPath)) {
                    Intent intent = ClipImageActivity.getStartIntent(mContext, mImgPath);
                    startActivityForResult(intent, REQUEST_CLIP);
                }
                break;

            case REQUEST_ALBUM:
                if (data == null) {
                    return;
                }
                Uri selectImage = data.getData();
                // Resolves the picked content URI to a file path; if that fails, a toast is shown
                // and clipping does not start.
                String picPath = BitmapUtils.getPhotoPath(mContext, selectImage);
                if (!TextUtils.isEmpty(picPath)) {
                    Intent intent = ClipImageActivity.getStartIntent(mContext, picPath);
                    startActivityForResult(intent, REQUEST_CLIP);
                } else {
                    ToastUtils.showShort(mContext, R.string.brivarix_error_img_path_exception);
                }
                break;
            case REQUEST_CLIP:
                if (data == null) {
                    return;
                }

                // ClipImageActivity hands back an ApplyImageResp; its URL becomes mAvater, so head
                // now differs from the origin and will be submitted.
                ApplyImageResp bean = (ApplyImageResp) data.getSerializableExtra("EXTRA_IMGBEAN_OUT");
                if (bean != null) {
                    mAvater = bean.getUrl();
                    refershAvater();
                    refreshBtnComplete();
                }
                break;
        }
    }

    private void refershAvater() {

        // A non-empty URL is loaded at the fixed size; otherwise the default avatar drawable is
        // shown.
        if (!TextUtils.isEmpty(mAvater)) {
            ImageLoader.get().loadImage(mIvphoto, mAvater, lib.evvovo.common.R.dimen.brivarix_px_180_w750, lib.evvovo.common.R.dimen.brivarix_px_180_w750);

        } else {
            ImageLoader.get().loadImageWithNoDrawable(mIvphoto, null, lib.evvovo.common.R.dimen.brivarix_px_180_w750, lib.evvovo.common.R.dimen.brivarix_px_180_w750, lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);

        }
        // Hidden in both branches once the avatar view has been filled.
        ViewUtils.showOrGoneView(mTvUploadPhoto, false);

    }

    private void refreshBtnComplete() {
        // The button needs a non-empty nickname and a chosen sex; an avatar is not required.
        ViewUtils.enableView(mBtnCompete, !TextUtils.isEmpty(mNickname) && mSex != -1);
    }


    @Override
    public void onClick(View v) {
        // The dialog is created lazily here because mContext is used and every branch below shares
        // it.
        if (mListDialog == null) {
            mListDialog = new BottomListDialog(mContext);
        }

        int id = v.getId();
        if (id == R.id.iv_info_logo) {
                mListDialog.setItems(R.array.brivarix_items_choose_avatar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Item 0 asks for CAMERA (request 272) and item 1 for
                            // READ_MEDIA_IMAGES (request 273); a denial does nothing further.
                            case 0:
                                PermissionTipManager.applyPermissions(UserInfoCompActivity.this,
                                        new String[]{Manifest.permission.CAMERA},
                                        272,
                                        "拍照",
                                        new PermissionCallback() {
                                            @Override
                                            public void onApplyPermissionSuccess(int requestCode) {
                                                openCamera();
                                            }

                                            @Override
                                            public void onApplyPermissionFailed(int requestCode, String[] failedPermissions) {

                                            }
                                        });
                                break;

                            case 1:
                                PermissionTipManager.applyPermissions(UserInfoCompActivity.this,
                                        new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                                        273,
                                        "打开相册",
                                        new PermissionCallback() {
                                            @Override
                                            public void onApplyPermissionSuccess(int requestCode) {
                                                openAlbum();
                                            }

                                            @Override
                                            public void onApplyPermissionFailed(int requestCode, String[] failedPermissions) {

                                            }
                                        });
                                break;

                            default:
                                break;
                        }
                    }
                });
                mListDialog.show();
        } else if (id == R.id.tv_sex) {
                mListDialog.setItems(R.array.brivarix_items_sex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // List index 0 is stored as 1 and index 1 as 0, the same mapping initData
                        // undoes, so the label and the value stay consistent.
                        mSex = reverseInt(which);
                        mTvSex.setText(getResources().getStringArray(R.array.brivarix_items_sex)[which]);
                        refreshBtnComplete();
                    }
                });
                mListDialog.show();

        } else if (id == R.id.btn_complete) {

                // An empty code, or no local user to redeem it for, skips redemption and submits
                // the profile directly.
                final String invideCode = mEtInviteVode.getText().toString().trim();
                if (TextUtils.isEmpty(invideCode) || mUserOrigin == null) {
                    //没有邀请码 或者 用户为空则直接进行下一步
                    onNextStep();
                    return;
                }

                useCode(invideCode);

        }
    }

    private int reverseInt(int sex) {
        // Swaps 0 and 1; any non-zero input yields 0.
        return sex == 0 ? 1 : 0;
    }

    private void useCode(String invideCode) {
        String clientInfo = DeviceUtils.getDeviceInfo(mContext);
        // Only reached when mUserOrigin is non-null, so uid is available. The profile is submitted
        // only after the code is accepted; on failure the user stays on this screen.
        NetWorkWarpper.invitationCodeUse(mUserOrigin.uid, invideCode, clientInfo, new HttpHandler<InviteCodeBean>() {

            @Override
            public void onFailure(ServerTip serverTip) {
                super.onFailure(serverTip);

                EventReport.onEvent(mContext, "register_invite", "fail");
            }

            @Override
            public void onSuccess(ServerTip serverTip, InviteCodeBean bean) {
                EventReport.onEvent(mContext, "register_invite", "success");
                // Records the redemption before the profile request is sent.
                SPConfigUtil.save("SP_HAS_USED_INVITED_CODE", true);
                onNextStep();
            }
        });
    }

    /**
     * 修改用户信息事件
     */
    public void onNextStep() {
        EventReport.onEvent(this, "act_user_info_comp_click", "完成");
        // Only onSuccess is overridden, so a failed update leaves the activity open with the local
        // user unchanged.
        NetWorkWarpper.modifyUserInfo(getModParams(mAvater, mNickname, mSex), new HttpHandler<ToastResp>() {
            @Override
            public void onSuccess(ServerTip serverTip, ToastResp resp) {
                //修改成功后，存储一下头像
                AvatarUtils.saveOldAvatar();

                // Copies the submitted values into the stored user so later diffs and screens see
                // them.
                if (mUserOrigin != null) {
                    mUserOrigin.head = mAvater;
                    mUserOrigin.nickname = mNickname;
                    mUserOrigin.sex = mSex;

                    mUserOrigin.save();
                }

                if (resp != null && !TextUtils.isEmpty(resp.msg)) {
                    ToastUtils.showLong(resp.msg);
                }

                // The next screen is started before this one finishes.
                goNextActivity();
                finish();
            }
        });
    }

    private void goNextActivity() {
        switch (IntentCacheData.openRoomFlag) {
            // Resets the flag to main so a later pass goes to the main screen, then opens the
            // cached room id.
            case play:
                EventReport.onEvent(this, "act_user_info_comp_next", "play");
                IntentCacheData.openRoomFlag = IntentCacheData.NextFlag.main;
                LivePlayActivity.intentStart(this, new LivePlayExtras(IntentCacheData.openRoomId));
                return;
            case main:
                EventReport.onEvent(this, "act_user_info_comp_next", "main");
                // For any other flag value nothing is started, but the activity is still finished
                // by the caller.
                startActivity(MainActivity.getStartActIntent(mContext, -1, 0));
                return;
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        // Both pickers refuse to start when external storage is not mounted.
        if (!FileUtil.isExternalStorageMounted()) {
            ToastUtils.showShort(R.string.brivarix_sdcard_unmounted_error);
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Asks only for content that can be opened as a stream, so the returned URI can be
            // read.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_ALBUM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用系统相机
     */
    private void openCamera() {
        if (!FileUtil.isExternalStorageMounted()) {
            ToastUtils.showShort(R.string.brivarix_sdcard_unmounted_error);
            return;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The millisecond timestamp gives each capture its own name under the app-specific
                // external directory.
                File file = new File(getExternalFilesDir(""), "/temp/" + System.currentTimeMillis() + ".jpg");
                // The temp directory may not exist yet, and the camera app cannot create it.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                Uri imageUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", file);
                // Stored before launching so onActivityResult can find the photo even though the
                // result intent does not carry it.
                mImgPath = file.getAbsolutePath();
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                mImgPath = FileUtil.getCameraPath();

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mImgPath)));
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            }
        } catch (Exception e) {
            // Failures such as no camera app being available are only logged, and no result
            // arrives.
            LogUtils.e(TAG, "打开相机 出现异常 " + e.getMessage());
            e.printStackTrace();
        }
    }
}
