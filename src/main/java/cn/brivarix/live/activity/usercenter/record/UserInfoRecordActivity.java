/*
 * Records, plays back, resets and uploads a short voice introduction, acting as the view half of a
 * presenter pair. Touches on the record button, chronometer ticks and clicks go to
 * UserInfoRecordPresenter, which calls back into the IUserInfoRecordView methods here to switch
 * the layout between a "no voice" and a "voice exists" state. The starting voice URL and duration
 * come from the launching intent or, when the intent has no URL, from the user's home page fetched
 * over the network. mVoiceUrl is shared state: the presenter reads it through getVoiceUrl, and
 * fetching, recording, reset and upload all rewrite it. After an upload the URL and duration go
 * back to the caller through setResult and the screen finishes.
 */
package cn.brivarix.live.activity.usercenter.record;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleOnClickActivity;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.manager.DialogManager;
import cn.brivarix.live.manager.dialog.factory.HeartDialogFactory;
import cn.brivarix.live.module.user.bean.HomePage;
import cn.brivarix.live.util.HUtils;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.airbnb.lottie.LottieAnimationView;

import permission.PermissionCallback;
import permission.PermissionHelper;

import org.json.JSONObject;

public class UserInfoRecordActivity extends BaseTitleOnClickActivity implements IUserInfoRecordView {
    /**
     * Extra keys used both for the launch intent and for the result intent built in uploadSuccess.
     */
    public static final String DATA_URL = "voiceUrl";
    public static final String DATA_TIME = "duration";
    
    private ImageView mIvRecordUpload;
    private ImageView mIvRecordPic;
    private LottieAnimationView mIvRecordAnim;
    private TextView mRecordText;
    private ImageView mIvRecordReset;
    private FrameLayout mFlRecordAInfo;
    private ChronometerView mCvRecordChronometer;
    private TextView mTvRecordOperate;
    private TextView mTvRecordPlay;
    private String mVoiceUrl;
    private String mDuration;

    private UserInfoRecordPresenter mPresenter;

    private Intent resultIntent;
    //是否有录音
    private boolean hasVoice = false;

    /**
     * Launches with an existing voice, so initExtra skips the network fetch.
     */
    public static Intent getStartActIntent(Context context, String url, String duration) {
        Intent intent = new Intent(context, UserInfoRecordActivity.class);
        intent.putExtra(DATA_URL, url);
        intent.putExtra(DATA_TIME, duration);
        return intent;
    }

    /**
     * Launches without extras, which makes initExtra fetch the saved voice from the home page.
     */
    public static Intent getStartActIntent(Context context) {
        return new Intent(context, UserInfoRecordActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setMainContent(R.layout.brivarix_activity_record);
        setMainTitle(R.string.brivaRix_act_userinfo_record);
        
        // initExtra must run first because it creates mPresenter, and initView must run before
        // initData, which touches the views. When the intent had no voice, initData shows the
        // empty state now, and the fetch callback calls initData again.
        initExtra();
        initView();
        initData();
        initListener();
        // The presenter supplies the prompt text back through updateRecordText.
        mPresenter.getVoiceText();
    }

    private void initExtra() {
        mPresenter = new UserInfoRecordPresenter(this);
        mVoiceUrl = getIntent().getStringExtra(DATA_URL);
        mDuration = getIntent().getStringExtra(DATA_TIME);
        // Only the URL is checked; a duration without a URL still triggers the fetch.
        if (TextUtils.isEmpty(mVoiceUrl)) {
            fetchData();
        }
    }

    private void fetchData() {
        NetWorkWarpper.getHomePage(User.getLocalUid(), new HttpHandler<String>() {
            private HomePage mHomePage;

            @Override
            public void onSuccess(ServerTip tip, String response) {
                JSONObject json = HUtils.paserJSON(response);
                JSONObject homePageJo = json.optJSONObject("homePage");
                // A response without a homePage object is ignored silently, leaving the empty
                // state in place.
                if (null == homePageJo) return;
                mHomePage = new com.google.gson.Gson().fromJson(homePageJo.toString(), HomePage.class);

                if (mHomePage == null || mHomePage.getBaseInfo() == null) return;
                //音频地址
                mVoiceUrl = mHomePage.getBaseInfo().voice;
                // A numeric duration becomes non-empty text even when it is 0, so initData depends
                // on the URL check. For example, voice "" with duration 0 still shows the no-voice
                // view.
                mDuration = String.valueOf(mHomePage.getBaseInfo().duration);
                initData();
            }
        });
    }

    private void initData() {
        // Both values are required; a URL with an empty duration counts as no voice.
        if (!TextUtils.isEmpty(mVoiceUrl) && !TextUtils.isEmpty(mDuration)) {
            hasVoice = true;
            showExistVoiceView();
            setChronometerText(mDuration);
            // Runs after showExistVoiceView, which enables upload, so a voice that is already
            // saved starts with upload disabled.
            mIvRecordUpload.setEnabled(false);
        } else {
            showNoExistVoiceView();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        mTvRecordOperate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The presenter's return value decides whether the touch is consumed, which lets
                // it track press and release for recording.
                return mPresenter.onRecordOperateTouch(v, event);
            }
        });

        mCvRecordChronometer.setOnMyChronometerTickListener(new ChronometerView.OnMyChronometerTickListener() {
            @Override
            public void onMyChronometerTick(int time) {
                mPresenter.onMyChronometerTick(time);
            }
        });

        // Clicks on these ids arrive in onClick and are handed to the presenter.
        setClickListener(new int[]{R.id.tv_record_play, R.id.iv_record_reset, R.id.iv_record_upload,
                R.id.bt_record_refresh});
    }

    private void initView() {
        mFlRecordAInfo = findViewById(R.id.fl_record_info);
        mIvRecordAnim = findViewById(R.id.iv_record_voice_anim);
        mCvRecordChronometer = findViewById(R.id.cv_record_time);
        mTvRecordOperate = findViewById(R.id.tv_record_operate);
        mIvRecordReset = findViewById(R.id.iv_record_reset);
        mTvRecordPlay = findViewById(R.id.tv_record_play);
        mIvRecordUpload = findViewById(R.id.iv_record_upload);
        mIvRecordPic = findViewById(R.id.iv_record_voice_pic);
        mRecordText = findViewById(R.id.tv_record_text);
    }
    
    /**
     * Recording and playback share this picture-to-animation swap; cancelAnim undoes it.
     */
    private void playAnim(){
        mIvRecordPic.setVisibility(View.INVISIBLE);
        mIvRecordAnim.setVisibility(View.VISIBLE);
        mIvRecordAnim.playAnimation();
    }
    private void cancelAnim(){
        mIvRecordAnim.setVisibility(View.INVISIBLE);
        mIvRecordAnim.cancelAnimation();
        mIvRecordPic.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        mPresenter.handleViewClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }


    @Override
    public boolean checkRecordAudioPermissions() {
        return PermissionHelper
                .checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void applyRecordAudioPermissions() {
        // Request code 10. Both callbacks are empty, so nothing runs here when the permission is
        // granted or refused.
        PermissionTipManager.applyPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 10,
                "语音介绍", new PermissionCallback() {
                    @Override
                    public void onApplyPermissionSuccess(int requestCode) {

                    }

                    @Override
                    public void onApplyPermissionFailed(int requestCode, String[] permissions) {

                    }
                });
    }

    @Override
    public String getChronometerText() {
        String time = mCvRecordChronometer.getText().toString();
        // Keeps the text before the first apostrophe, so a display of 15'' yields 15. The text
        // must contain an apostrophe: without one, indexOf returns -1 and substring throws.
        time = time.substring(0, time.indexOf("'"));
        return time;
    }

    @Override
    public void MediaRecorderStart() {
        // Turns the operate button into its stop-recording label and background while the
        // chronometer runs.
        mCvRecordChronometer.start();
        playAnim();
        mTvRecordOperate.setText(ResUtils.getStringRes(R.string.brivaRix_act_userinfo_record_end));
        mTvRecordOperate.setBackground(ResUtils.getDrawableRes(R.drawable.brivarix_bg_rectangle_layer_list_ff3366_black15));
    }

    @Override
    public void MediaRecorderStop() {
        // Restores the start label and background that showNoExistVoiceView also uses.
        mCvRecordChronometer.stop();
        cancelAnim();

        mTvRecordOperate.setText(ResUtils.getStringRes(R.string.brivaRix_act_userinfo_record_start));
        mTvRecordOperate.setBackground(ResUtils.getDrawableRes(R.drawable.brivarix_bg_rectangle_gradient_ff3366_cor40));
    }

    @Override
    public void MediaRecorderSuccess(String filePath) {
        // Holds a local file path rather than an uploaded URL; showExistVoiceView enables upload
        // so the file can be sent.
        mVoiceUrl = filePath;
        showExistVoiceView();
    }

    private void showNoExistVoiceView() {
        // Clearing the URL makes getVoiceUrl return an empty string until a new recording or fetch
        // sets it.
        mVoiceUrl = "";
        if (hasVoice) {
            mIvRecordUpload.setEnabled(true);
        } else {
            mIvRecordUpload.setEnabled(false);
        }
        mFlRecordAInfo.setBackground(ResUtils.getDrawableRes(R.drawable.loveshow_bg_rectangle_c5c5c5_cor10));
        mTvRecordPlay.setVisibility(View.GONE);
        mIvRecordReset.setVisibility(View.GONE);

        // Resets the display to zero seconds, formatted through the same resource as
        // setChronometerText.
        setChronometerText("0");
        mTvRecordOperate.setText(ResUtils.getStringRes(R.string.brivaRix_act_userinfo_record_start));
        mTvRecordOperate.setBackground(ResUtils.getDrawableRes(R.drawable.brivarix_bg_rectangle_gradient_ff3366_cor40));
        mTvRecordOperate.setVisibility(View.VISIBLE);
    }

    private void showExistVoiceView() {
        mIvRecordUpload.setEnabled(true);
        mFlRecordAInfo.setBackground(ResUtils.getDrawableRes(R.drawable.brivarix_bg_rectangle_gradient_ff7461));
        mTvRecordOperate.setVisibility(View.GONE);
        mTvRecordPlay.setVisibility(View.VISIBLE);
        mIvRecordReset.setVisibility(View.VISIBLE);
    }

    @Override
    public void setChronometerBase(long time) {
        mCvRecordChronometer.setBase(time);
    }

    @Override
    public void setChronometerText(String duration) {
        // Fills the time resource with the duration text; getChronometerText parses this format
        // back.
        mCvRecordChronometer.setText(getString(R.string.brivaRix_act_userinfo_record_time, duration));
    }

    @Override
    public void mediaPlaying() {
        mTvRecordPlay.setText(getString(R.string.brivaRix_act_userinfo_record_playing));
        playAnim();
    }

    @Override
    public void mediaPrepare() {
        // Reset stays disabled from playback preparation until mediaStop re-enables it.
        mIvRecordReset.setEnabled(false);
    }

    @Override
    public void mediaStop() {
        mTvRecordPlay.setText(getString(R.string.brivaRix_act_userinfo_record_play));
        mIvRecordReset.setEnabled(true);
        if (TextUtils.isEmpty(mVoiceUrl)) {
            mIvRecordUpload.setEnabled(true);
        }
        cancelAnim();
    }

    @Override
    public String getVoiceUrl() {
        // Guarantees the presenter a non-null string.
        return mVoiceUrl == null ? "" : mVoiceUrl;
    }

    @Override
    public void resetSuccess() {
        showNoExistVoiceView();
    }

    @Override
    public void updateRecordText(String textId) {
        mRecordText.setText(textId);
    }

    @Override
    public boolean isRecordOperateView(View v) {
        // Matched by id, so any view sharing that id counts as the operate button.
        return v.getId() == mTvRecordOperate.getId();
    }

    @Override
    public void showProgressDialog() {
        // Shown through the shared DialogManager; dismissProgressDialog closes it the same way.
        DialogManager.getInstance().showUploadDialog(HeartDialogFactory.newInstance(this));
    }

    @Override
    public void dismissProgressDialog(){
        DialogManager.getInstance().dismissDialog();
    }
    
    @Override
    public void uploadSuccess(String url, String duration) {
        mVoiceUrl = url;
        if (!TextUtils.isEmpty(url)) {
            mIvRecordUpload.setEnabled(false);
            ToastUtils.showShort(getString(R.string.brivaRix_act_userinfo_record_upload_finish));

            //将录音地址和时间交回去
            Intent intent = new Intent();
            intent.putExtra(DATA_URL, url);
            intent.putExtra(DATA_TIME, duration);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.showShort(getString(R.string.brivaRix_act_userinfo_record_upload_delete));
            Intent intent = new Intent();
            intent.putExtra(DATA_URL, "");
            intent.putExtra(DATA_TIME, "0");
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

}
