/*
 * Runs the real-name verification screen, where the user enters a name, ID number, phone, SMS code
 * and photo and sends them to the server. onCreate reads the launch extras, reports where the user
 * came from, binds the views and listeners, then asks the server for the current status, which may
 * lock the form, refill it for a new try, or close the screen. Each field edit and photo change
 * runs checkInfo to recolour the submit button, and a submit tap runs it again with toasts before
 * startSubmit. A local photo first gets an upload slot, the form is sent with that slot's URL, and
 * the file is uploaded only after the server accepts the form. The shared flag editable gates
 * every tap and the countdown handler.
 */
package cn.brivarix.live.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.VerifyWithPhotoStateBean;
import cn.brivarix.live.bean.VerifyWithPhotoStateInfoBean;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ApplyImageResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.manager.TakePhotoManager;
import cn.brivarix.live.ui.dialog.PopupPhotoDialog;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ValidateUtil;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.oss.OssService;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.hwangjr.rxbus.RxBus;

@Route(path = "/main/verifyPhoto")
public class VerifyWithPhotoActivity extends BaseTitleActivity implements View.OnClickListener, TakePhotoManager.OnPhotoUpdateImpl, PopupPhotoDialog.OnItemSelectedImpl {
    /**
     * Extra keys; FROM's own value also serves as the marker stored under it.
     */
    private static String FROM = "FROM";
    private static String SKIP = "SKIP";

    private String from;
    private String rightTitleText;

    /**
     * Stores FROM as its own value only when the caller is MainActivity, and an empty string
     * otherwise; onCreate treats that empty value like a missing extra when choosing the reported
     * source.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, VerifyWithPhotoActivity.class);
        intent.putExtra(FROM, context instanceof MainActivity ? FROM : "");
        return intent;
    }

    /**
     * The skip title becomes the text of the right-hand title button, which onCreate sets up only
     * when this text is non-empty.
     */
    public static Intent getStartIntent(Context context, String skipTitle) {
        Intent intent = new Intent(context, VerifyWithPhotoActivity.class);
        intent.putExtra(SKIP, skipTitle);
        return intent;
    }

    /** How many more times a failed photo upload is sent; then it is given up. */
    private static final int MAX_UPLOAD_RETRY = 3;
    /**
     * Failure counter shared by every uploadPic attempt this screen makes; each failed upload
     * increments it once.
     */
    private int uploadRetries;

    private ImageView photo;
    private LinearLayout picLayout;
    private Button submit;
    private EditText realName;
    private EditText idCardName;
    private EditText phoneNumber;
    private EditText keyNumber;
    private TextView getCode;
    //判断输入状态,自动显示红色button
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Checks all fields silently on every edit; the phone field has its own watcher,
            // because it must also enable or disable getCode.
            if(checkInfo(false)){
                submit.setBackgroundResource(R.drawable.brivarix_bg_verify_with_photo_submit);
            }else{
                submit.setBackgroundResource(R.drawable.brivarix_btn_red_with_alpha);
            }
        }
    };
    private TextView agreeLink;
    private ImageView deletePic;
    private String picUrl;
    private TakePhotoManager mTakePhotoManager;
    private int mWHSize;
    private PopupPhotoDialog mPopupPhotoDialog;
    private PopupPhotoDialog.OnItemSelectedImpl mOnItemSelectedImpl;
    private VerifyWithPhotoStateInfoBean infoBean;
    /**
     * States passed to setBtnGetCode.
     */
    private final int INIT=1;
    private final int SEND=2;
    private final int SENDING=3;
    private final int RESEND=4;
    /**
     * False while a submission is under review; onClick then ignores every tap and the countdown
     * stops after its current tick.
     */
    private boolean editable=true;
    public static final int DURATION = 1000;   //倒计时间隔(毫秒)
    private int mTimeCount =60;  //倒计时时长
    /**
     * Drives the SMS code countdown: each message shows the remaining seconds, decrements the
     * count and posts itself again after DURATION while the form is editable. Example: from 60 the
     * label reads 60s, 59s … 1s over about a minute, then the message that finds 0 switches the
     * button to RESEND. If editable turned false, the loop stops after one tick and resets both
     * labels to the review state.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mTimeCount > 0) {
                String time=mTimeCount +"s";
                getCode.setText(time);
                getCode.setBackgroundResource(R.drawable.brivarix_bg_title_right_txt_back_red_with_alpha);
                mTimeCount--;
                if(editable){
                    mHandler.sendEmptyMessageDelayed(0, DURATION);
                }else{
                    submit.setText(getString(R.string.brivarix_verify_with_photo_info_checking));
                    getCode.setText(R.string.brivarix_verify_with_photo_get_code);
                }

            } else {
                setBtnGetCode(RESEND);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the code below, because rightTitleText and from decide the title button
        // and the reported source.
        initExtra();
        setMainTitle("实名认证");
        setMainContent(R.layout.activity_verify_with_photo);
        if(!TextUtils.isEmpty(rightTitleText)){
            EventReport.onEvent(mContext, "certification_from", getString(R.string.brivarix_certification_from_liveroom));
            setMainBaseSave(rightTitleText);
            setMainBaseSaveTextColor(getResources().getColor(R.color.brivarix_verify_with_photo_skip));
            // Only the standard skip label is subject to the server flag; any other label is left
            // as setMainBaseSave set it.
            if(getString(R.string.brivarix_verify_with_photo_skip).equals(rightTitleText)){
                setMainBaseSaveVisiable(ConfigFromServer.get().showjumptextsafe?View.VISIBLE:View.GONE);
            }
        }else{
            if(TextUtils.isEmpty(from)){
                EventReport.onEvent(mContext, "certification_from", getString(R.string.brivarix_certification_from_money));
            }else{
                EventReport.onEvent(mContext, "certification_from", getString(R.string.brivarix_certification_from_verify));
            }
        }
        // Created before initListener, which registers this screen as the manager's photo
        // callback.
        mTakePhotoManager = TakePhotoManager.newInstance(this);
        // Views must be bound before listeners are attached and before initData's response fills
        // them.
        initView();
        initListener();
        initData();
    }
    private void initExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra(FROM);
            rightTitleText = intent.getStringExtra(SKIP);
        }
    }

    private void initData() {
        // Status 0 means submitted, so the form is filled and locked; 2 means rejected, so it is
        // filled and reopened; 1 means verified, so the local user is marked certified and the
        // screen closes. A null list or any other code leaves the empty form editable.
        NetWorkWarpper.getRealauthStatus(User.getLocalUid(), new HttpHandler<VerifyWithPhotoStateBean>() {
            @Override
            public void onSuccess(ServerTip tip, VerifyWithPhotoStateBean bean) {
                if(bean.list!=null){
                    infoBean=bean.list;
                    if(infoBean.status==0){
                        initInfo(false);
                    }else if(infoBean.status==2){
                        initInfo(true);
                        ToastUtils.showShort(getString(R.string.brivarix_verify_with_photo_verify_fail));
                    }else if(infoBean.status==1){
                        ToastUtils.showShort(getString(R.string.brivarix_verify_with_photo_verify_success));
                        User.getLocalUser().is_certified=true;
                        User.getLocalUser().commit();
                        finish();
                    }
                }
            }
        });

    }
    private void initInfo(boolean editable){
         this.editable=editable;
         // Keeps the stored photo as picUrl, so a resubmit with an http URL skips the slot request
         // in startSubmit.
         picUrl=infoBean.photo;
         realName.setText(infoBean.name);
         idCardName.setText(infoBean.idcard);
         phoneNumber.setText(infoBean.phone);
        if(StringUtils.isNotEmpty(picUrl)){
            photo.setImageURI(Uri.parse(picUrl));
        }
         // Runs after the fields are filled so its phone check sees the loaded number.
         ChangeEditable(editable);
    }
    /**
     * In editable mode it enables the inputs, clears the SMS code so a new one must be entered,
     * shows the delete icon only when a photo exists, and colours the code button by phone
     * validity. In locked mode it disables every input and shows the checking label.
     */
    private void ChangeEditable(boolean editable){
          if(editable){
              realName.setEnabled(true);
              idCardName.setEnabled(true);
              phoneNumber.setEnabled(true);
              keyNumber.setEnabled(true);
              keyNumber.setText("");
              if(!TextUtils.isEmpty(picUrl)){
                  deletePic.setVisibility(View.VISIBLE);
              }else{
                  deletePic.setVisibility(View.GONE);
              }
              submit.setText(getString(R.string.brivarix_verify_with_photo_submit));
              if(ValidateUtil.validatePhoneNumber(phoneNumber.getText().toString())){
                  getCode.setBackgroundResource(R.drawable.brivarix_bg_title_right_txt_back_red);
              }else{
                  getCode.setBackgroundResource(R.drawable.brivarix_bg_title_right_txt_back_red_with_alpha);
              }
          }else{
              getCode.setBackgroundResource(R.drawable.brivarix_bg_title_right_txt_back_red_with_alpha);
              submit.setBackgroundResource(R.drawable.brivarix_btn_red_with_alpha);
              realName.setEnabled(false);
              idCardName.setEnabled(false);
              phoneNumber.setEnabled(false);
              keyNumber.setEnabled(false);
              deletePic.setVisibility(View.GONE);
              submit.setText(getString(R.string.brivarix_verify_with_photo_info_checking));
          }
    }

    private void initListener() {
        submit.setOnClickListener(this);
        photo.setOnClickListener(this);
        deletePic.setOnClickListener(this);
        getCode.setOnClickListener(this);
        mTakePhotoManager.setOnPhotoUpdateListener(this);
        // The code, ID and name fields share one watcher; the phone field gets its own below.
        keyNumber.addTextChangedListener(mTextWatcher);
        idCardName.addTextChangedListener(mTextWatcher);
        realName.addTextChangedListener(mTextWatcher);
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(checkInfo(false)){
                    submit.setBackgroundResource(R.drawable.brivarix_bg_verify_with_photo_submit);
                }else{
                    submit.setBackgroundResource(R.drawable.brivarix_btn_red_with_alpha);
                }
                if (ValidateUtil.validatePhoneNumber(phoneNumber.getText().toString())) {
                    getCode.setBackgroundResource(R.drawable.brivarix_bg_title_right_txt_back_red);
                    getCode.setEnabled(true);
                } else {
                    getCode.setBackgroundResource(R.drawable.brivarix_bg_title_right_txt_back_red_with_alpha);
                    getCode.setEnabled(false);
                }
            }
        });

        // Posts EVENT_SKIP_AUTH on RxBus before closing, so its subscribers learn that
        // verification was skipped.
        setMainBaseSaveClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.get().post("EVENT_SKIP_AUTH", new Object());
                finish();
            }
        });
    }

    private void initView() {
        photo = (ImageView) findViewById(R.id.photo);
        picLayout=(LinearLayout)findViewById(R.id.pic_layout);
        submit = (Button) findViewById(R.id.submit);
        // The photo area height is the screen width minus a fixed dimension, halved. Example: a
        // width of 1080 px and a dimension of 200 px give (1080 - 200) / 2 = 440 px.
        mWHSize = (int) ((getResources().getDisplayMetrics().widthPixels - getResources().getDimension(lib.evvovo.common.R.dimen.brivarix_px_200_w750)) / 2);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mWHSize);
        picLayout.setLayoutParams(params);
        realName=(EditText)findViewById(R.id.ed_name);
        idCardName=(EditText)findViewById(R.id.ed_idcard);
        phoneNumber=(EditText)findViewById(R.id.ed_phone);
        keyNumber=(EditText)findViewById(R.id.ed_key);
        getCode=(TextView)findViewById(R.id.get_code);
        deletePic=(ImageView)findViewById(R.id.delete_pic);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the photo manager can handle the camera or gallery result and report back
        // through onUpdateUrl.
        mTakePhotoManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // While the form is locked, every tap on these views is ignored.
        if(editable){
            if (view.getId() == R.id.photo) {
                popupPhotoDialog();
            } else if (view.getId() == R.id.submit) {
                if (checkInfo(true)) {
                    startSubmit();
                    EventReport.onEvent(mContext, "certification_summit");
                } else if (TextUtils.isEmpty(picUrl)) {
                    ToastUtils.showShort(getString(R.string.brivarix_verify_with_photo_no_picurl));
                }

            } else if (view.getId() == R.id.delete_pic) {
                // Restores the add icon and empties picUrl, so checkInfo fails until a new photo
                // is chosen.
                photo.setImageResource(R.drawable.approve_icon_add);
                deletePic.setVisibility(View.GONE);
                submit.setBackgroundResource(R.drawable.brivarix_btn_red_with_alpha);
                picUrl = "";
                checkInfo(false);
            }else if(view.getId()==R.id.get_code){
                final String phone=phoneNumber.getText().toString();
                if(!ValidateUtil.validatePhoneNumber(phone)){
                    ToastUtils.showShort(mContext,R.string.brivarix_tips_phone);
                    return;
                }
                // On success the countdown restarts from 60; pending ticks are removed first so
                // two loops never run at once.
                NetWorkWarpper.verificationCode(phone,User.getLocalUid(), new HttpHandler() {
                    @Override
                    public void onSuccess(ServerTip tip, Object obj) {
                        setBtnGetCode(SENDING);
                        mHandler.removeCallbacksAndMessages(null);
                        mTimeCount = 60;
                        mHandler.sendEmptyMessage(0);
                        EventReport.onEvent(mContext, "verification_code", getString(R.string.brivarix_certification_key_code_success));
                    }

                    @Override
                    public void onFailure(ServerTip tip) {
                        super.onFailure(tip);
                        EventReport.onEvent(mContext, "verification_code", getString(R.string.brivarix_certification_key_code_fail));
                    }
                });
            }
        }
    }

    /**
     * INIT restores the default label, SEND only enables the button, SENDING disables it during
     * the countdown, and RESEND re-enables it with the resend label and a solid background. Any
     * other value changes nothing.
     */
    private void setBtnGetCode(int type){
        switch (type) {
            case INIT:
                getCode.setEnabled(true);
                getCode.setText(R.string.brivarix_verify_with_photo_get_code);
                break;
            case SEND:
                getCode.setEnabled(true);
                break;
            case SENDING:
                getCode.setEnabled(false);
                break;
            case RESEND:
                getCode.setEnabled(true);
                getCode.setText(R.string.brivarix_text_resend);
                getCode.setBackgroundResource(R.drawable.brivarix_bg_title_right_txt_back_red);
                break;
        }
    }
    /**
     * 检查信息
     */
    private boolean checkInfo(boolean showToast) {
        if(showToast){
            if(!ValidateUtil.validatePhoneNumber(phoneNumber.getText().toString())){
                ToastUtils.showShort(getString(R.string.brivarix_verify_with_photo_msg_phone_error));
            }else if(TextUtils.isEmpty(keyNumber.getText().toString())){
                ToastUtils.showShort(getString(R.string.brivarix_verify_with_photo_msg_key_error));
            }else if(TextUtils.isEmpty(realName.getText().toString())){
                ToastUtils.showShort(getString(R.string.brivarix_verify_with_photo_msg_name_error));
            }else if(!ValidateUtil.validateIDCardNumber(idCardName.getText().toString())){
                ToastUtils.showShort(getString(R.string.brivarix_verify_with_photo_msg_idcard_error));
            }else if(TextUtils.isEmpty(picUrl)){
                ToastUtils.showShort(getString(R.string.brivarix_verify_with_photo_msg_url_empty));
            }
        }
        if(ValidateUtil.validatePhoneNumber(phoneNumber.getText().toString())&&!TextUtils.isEmpty(keyNumber.getText().toString())&&!TextUtils.isEmpty(realName.getText().toString())&&!TextUtils.isEmpty(picUrl)&&ValidateUtil.validateIDCardNumber(idCardName.getText().toString())){
            return true;
        }
        return false;
    }

    /**
     * 开始提交
     */
    private void startSubmit() {
        // A value not starting with http is treated as a local file: an upload slot is requested,
        // and the form is sent with the slot's URL. An http value is already on the server and is
        // sent as is.
        if (!picUrl.startsWith("http")) {
            NetWorkWarpper.applyImageUploadWith501Size(picUrl, new HttpHandler<ApplyImageResp>() {
                @Override
                public void onSuccess(ServerTip tip, ApplyImageResp resp) {
                    realnameAuth(resp, resp.getUrl());
                }
            });

        } else {
            realnameAuth(null, picUrl);
        }
    }

    /**
     * applyImageResp is null when the photo is already remote; in that case nothing is uploaded
     * after the form is accepted.
     */
    private void realnameAuth(final ApplyImageResp applyImageResp, String pic) {
        NetWorkWarpper.realnameAuth(User.getLocalUid(), realName.getText().toString(), idCardName.getText().toString(), phoneNumber.getText().toString(),
                pic, keyNumber.getText().toString(), new HttpHandler() {
                    @Override
                    public void onSuccess(ServerTip tip, Object obj) {
                        // Locks the form once the server has accepted the submission.
                        editable=false;
                        ChangeEditable(false);
                        if (applyImageResp != null) {
                            // The upload reads the local path still held in picUrl, so this call
                            // must stay before the assignment that switches picUrl to the remote
                            // URL.
                            uploadPic(applyImageResp, applyImageResp.name, picUrl);
                            picUrl=applyImageResp.getUrl();
                        }
                    }
                });
    }

    /**
     * Each failure, up to MAX_UPLOAD_RETRY times, schedules the same upload again on the UI
     * thread; success needs no further action.
     */
    private void uploadPic(final ApplyImageResp applyImageResp, final String name, final String path) {
        OssService ossService = new OssService();
        ossService.setImageData(applyImageResp);
        ossService.asyncPutImageWithQuality(name, path, ConfigFromServer.get().quality, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The post-increment compares the old count: stored values 0, 1 and 2 pass and
                // become 1, 2 and 3, and at 3 the check returns. A photo is therefore sent at most
                // four times in all.
                if (uploadRetries++ >= MAX_UPLOAD_RETRY) {
                    return;
                }
                // Repeats the upload on the UI thread with the same slot, name and local path.
                registerSub(SchedulerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadPic(applyImageResp, name, path);
                    }
                }));
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mTakePhotoManager != null) {
            // Releases the photo manager and nulls it, so this cleanup runs only once.
            mTakePhotoManager.onDestroy();
            mTakePhotoManager = null;
        }
        if (mHandler != null) {
            // Drops pending countdown ticks so the handler no longer updates views after the
            // screen is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onUpdateUrl(String url) {
        picUrl = url;
        // The button is recoloured only when the form is valid; otherwise it keeps its current
        // background.
        if(checkInfo(false)){
            submit.setBackgroundResource(R.drawable.brivarix_btn_red);
        }
        deletePic.setVisibility(View.VISIBLE);
        if(StringUtils.isNotEmpty(url)){
            photo.setImageURI(Uri.parse(url));
        }
    }

    /**
     * 选择照片对话框
     */
    public void popupPhotoDialog() {
        // The dialog is created once and reused; its image and listener are set again each time it
        // opens.
        if (mPopupPhotoDialog == null) {
            mPopupPhotoDialog = PopupPhotoDialog.newInstance(mContext);
        }
        mPopupPhotoDialog.setPhotoImage(picUrl, TextUtils.isEmpty(picUrl));
        mPopupPhotoDialog.setStatus(true);
        mPopupPhotoDialog.setOnItemSelectedListener(this);
        if (!mPopupPhotoDialog.isShowing()) {
            mPopupPhotoDialog.show();
        }
    }

    @Override
    public boolean onItemSelected(int position, boolean isVip) {
        // Position 0 passes 2 to the photo manager and any other position passes 3; the method
        // always returns true.
        if (position == 0) {
            mTakePhotoManager.onSelectItem(2);
        } else {
            mTakePhotoManager.onSelectItem(3);
        }
        return true;
    }
}
