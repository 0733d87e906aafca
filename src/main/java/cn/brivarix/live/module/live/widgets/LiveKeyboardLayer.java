/*
 * Provides the chat input bar of a live room: a text field with @mentions, a send button, a row of
 * quick-send bubbles, and a bottom area that expands either a danmaku skin pager or a push-to-talk
 * voice panel. onFinishInflate binds the views, fetches preset bubble texts and installs the
 * listeners. The host passes in room info, a listener and keyboard heights through public methods.
 * The field bottomContainerStyle is the single piece of state that updateBottomContainer reads: it
 * collapses both panels to height zero, then expands at most one. Voice input needs audio
 * permission, mutes Zego audio while recording, and runs a one-second Timer that stops recording
 * when its 20-second countdown reaches zero.
 */
package cn.brivarix.live.module.live.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.SpeakBubbleAdapter;
import cn.brivarix.live.bean.ChatMessageItem;
import cn.brivarix.live.bean.LiveFixGroupItem;
import cn.brivarix.live.bean.LiveGifTextItem;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.SimpleRoomInfo;
import cn.brivarix.live.bean.SpeakBubbleBean;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.nim.DanmakuEntity;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FixedContentResp;
import cn.brivarix.live.bean.resp.FixedMessageResp;
import cn.brivarix.live.bean.resp.LiveGifTextResp;
import cn.brivarix.live.bean.resp.QueryBarrageSkinListResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.sharedPreference.SpeakBubbleSP;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.impl.zego.ZegoApiManager;
import cn.brivarix.live.manager.GlobalManager;
import cn.brivarix.live.module.live.bean.ChatMessageNormalReq;
import cn.brivarix.live.module.live.manage.BarrageSkinPageAdapter;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.live.voice.VoiceResultListener;
import cn.brivarix.live.module.live.voice.VoiceToTextHelper;
import cn.brivarix.live.ui.dialog.CostumeDreeUpBean;
import cn.brivarix.live.ui.widget.PopEditText;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.util.CameraUtils;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.SoftInputUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;

import io.reactivex.annotations.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import permission.PermissionCallback;

public class LiveKeyboardLayer extends RelativeLayout {

    private static final String TAG = "LiveKeyboardLayer";

    /**
     * Last fallback in getTargetHeight, used when neither the cached panel height nor the global
     * keyboard height is usable.
     */
    private final int DEFAULT_VOICE_HEIGHT = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_500_w750);

    /**
     * Values stored under "SP_INPUT_TEXT_MODE" and read back by getTextInputMode. In this class
     * only showKeyboard writes one, and it writes INPUT_TEXT_BY_KEYBOARD.
     */
    public static final int INPUT_TEXT_BY_KEYBOARD = 0;
    public static final int INPUT_TEXT_BY_VOICE = 1;

    @Retention(RetentionPolicy.SOURCE)
    private @interface InputTextMode {
    }

    /**
     * Which panel sits under the input bar. With none and input, no panel is expanded; voice and
     * danmu expand a view here; fans only notifies the listener.
     */
    enum BottomContainerStyle {
        none, voice, fans, danmu, input
    }

    /**
     * Null until setSimpleRoomInfo is called, and until then updateCharEffects and
     * updateBarrageSkinList make no request.
     */
    private SimpleRoomInfo simpleRoomInfo;
    private PopEditText mPopEditInput;
    private TextView mTvBubbleMore;
    private Button mBtnSendMessage;
    private ImageView mBtnEmoji;
    private ImageView mBtnEmojiLogo;
    private ImageView mIvVoiceKeyboard;
    private boolean hasVoiceFunc;
    private LottieAnimationView mLavVoice;
    private ImageView mIvVoiceSpeech;
    private TextView mTvPressedToSpeech;
    private TextView mTvVoiceLastSecond;
    private TextView mTvVoiceTips;
    private TextView mTvDelText;

    private LinearLayout mLlVoice;
    private LinearLayout mLlVoiceTip;

    private LinearLayout mLlDanmuContainer;
    private ViewPager2 mVp2Danmu;
    private DotIndicatorLinearLayout mLlDot;

    private RecyclerView mRvSpeakBubble;
    private SpeakBubbleAdapter mSpeakBubbleAdapter;
    /**
     * Created in the constructor so that it already exists when initInputListener attaches it
     * after inflation.
     */
    private InputTextWatcher mInputTextWatcher;
    private View mTvGuide;
    private OnKeyboardLayerListener mOnKeyboardLayerListener;
    /**
     * Updated in onConfigurationChanged; when true, resizeHeight uses a fixed dimension instead of
     * the measured keyboard height.
     */
    private boolean landScreen;
    /**
     * First effect group from getCharEffects; it is the source of the "effects-N" entries that
     * loadSpeakRubble places in the bubble row.
     */
    private LiveFixGroupItem liveFixGroupItem;
    /**
     * Cached height for the bottom panels; 0 means not yet measured, and it is reset to 0 on every
     * configuration change.
     */
    private int mFixedHeight;

    /**
     * Set when a speech result is appended and cleared when the field becomes empty, so that a
     * send reports the voice event only for voice-filled text.
     */
    private boolean useVoiceToText;

    /**
     * A new Timer is created by every startSpeech and cancelled by stopSpeech; a cancelled Timer
     * cannot be rescheduled, hence the new instance.
     */
    private Timer mTimer;
    private int mVoiceMaxSecond = 20;
    /**
     * Counts down once per timer tick and is reset to mVoiceMaxSecond in stopSpeech.
     */
    private int mVoiceLastSecond = mVoiceMaxSecond;
    /**
     * True only while this layer itself has turned off the activity's loop paging, so that hiding
     * re-enables paging only in that case.
     */
    private boolean hadDealScroll;
    /**
     * Latest skin list from the server. Entries with status 1 are worn, and sendDanmuSuccess and
     * sendDanmuFail change their cnt in place.
     */
    private List<QueryBarrageSkinListResp.BarrageSkinEntity> barrageSkinList;

    private BottomContainerStyle bottomContainerStyle = BottomContainerStyle.none;

    public LiveKeyboardLayer(Context context) {
        this(context, null);
    }

    public LiveKeyboardLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Child views do not exist yet at this point; all lookups wait for onFinishInflate.
     */
    public LiveKeyboardLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInputTextWatcher = new InputTextWatcher();
    }

    /**
     * Reads hasVoiceFunc, so a value set before inflation finishes is applied here; later calls to
     * setHasVoiceFunc update the icon directly.
     */
    private void initViews() {
        findViewById(R.id.iv_danmu).setOnClickListener(view -> switchBottomContainerStyle(BottomContainerStyle.danmu));
        mTvBubbleMore = (TextView) findViewById(R.id.tv_speak_bubble_more);
        mPopEditInput = (PopEditText) findViewById(R.id.et_input);
        mBtnSendMessage = (Button) findViewById(R.id.btn_send_msg);
        mBtnEmoji = (ImageView) findViewById(R.id.btn_add_more_emoji);
        mBtnEmojiLogo = (ImageView) findViewById(R.id.iv_add_more_emoji_logo);
        mRvSpeakBubble = findViewById(R.id.rv_speak_bubble);
        mIvVoiceKeyboard = findViewById(R.id.iv_voice);
        mIvVoiceKeyboard.setVisibility(hasVoiceFunc ? View.VISIBLE : View.GONE);
        mLlVoice = findViewById(R.id.ll_voice);
        mLlVoiceTip = findViewById(R.id.ll_voice_tips);
        //弹幕选择皮肤
        mLlDanmuContainer = findViewById(R.id.ll_danmu_container);
        mVp2Danmu = findViewById(R.id.vp2_danmu);
        mLlDot = findViewById(R.id.ll_dot);
        // barrageSkinPageAdapter is initialised by its field initializer when the object is
        // constructed, so it is already non-null here even though it is declared further down.
        mVp2Danmu.setAdapter(barrageSkinPageAdapter);
        mVp2Danmu.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mLlDot.setCurrentPosition(position);
            }
        });
        //初始化 语音识别
        mLavVoice = findViewById(R.id.lav_voice);
        mIvVoiceSpeech = findViewById(R.id.iv_voice_speech);
        mTvPressedToSpeech = findViewById(R.id.tv_pressed_to_speech);
        mTvVoiceLastSecond = findViewById(R.id.tv_voice_last_second);
        mTvVoiceTips = findViewById(R.id.tv_voice_tips);
        mTvDelText = findViewById(R.id.tv_del_text);
        // Horizontal strip of quick-send bubbles. Its adapter starts with null data and is filled
        // by loadSpeakRubble.
        mRvSpeakBubble.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvSpeakBubble.addItemDecoration(new DividerLinearDecoration(0, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_20_w750)));
        mSpeakBubbleAdapter = new SpeakBubbleAdapter(null, getContext());
        mRvSpeakBubble.setAdapter(mSpeakBubbleAdapter);
    }

    private void initInputListener() {
        mPopEditInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only hardware Enter key events, so Enter adds no new line. IME actions
                // arrive with a null event, return false and keep the default handling.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        mPopEditInput.addTextChangedListener(mInputTextWatcher);
        mPopEditInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On Backspace, if the cursor sits on an @mention, the whole mention is removed in
                // one step. The text, tag and cursor are rebuilt from the ChatMessageItem, and
                // returning true stops the normal one-character delete.
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && mPopEditInput.getTag() != null) {
                    ChatMessageItem chatMessageItem = (ChatMessageItem) mPopEditInput.getTag();
                    if (chatMessageItem == null) {
                        return false;
                    }
                    int curIndex = mPopEditInput.getSelectionStart();
                    User user = chatMessageItem.isDeleteAtUser(curIndex);

                    if (user != null) {
                        chatMessageItem.removeAtUser(curIndex, user);
                        try {
                            mPopEditInput.setText(chatMessageItem.chatMesssage);
                            mPopEditInput.setTag(chatMessageItem);
                            mPopEditInput.setSelection(chatMessageItem.cursor);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        mPopEditInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Each finger lift on the field records keyboard mode. Returning false lets the
                // EditText still handle focus and cursor placement.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    showKeyboard();
                }
                return false;
            }
        });
        // Both callbacks only log; showing and hiding the keyboard changes no state here.
        mPopEditInput.setOnSoftKeyBoardListener(new PopEditText.OnSoftKeyboardStateImpl() {
            @Override
            public void onKeyBoardHide() {
                LogUtils.e(TAG, "输入法隐藏");
            }

            @Override
            public void onKeyBoardShow() {
                LogUtils.e(TAG, "输入法弹出");
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initClickListener() {
        mBtnSendMessage.setOnClickListener(view -> {
            if (mOnKeyboardLayerListener != null) {
                String content = mPopEditInput.getText().toString();
                // A skin id of zero or more means a danmaku skin is selected, and then content is
                // capped at 20 characters. For example, a 21-character message with skin 5 is
                // blocked with a toast, while the same text with no skin is sent.
                if (barrageSkinPageAdapter.getSelectSkinId() >= 0 && content.length() > 20) {
                    Toast.makeText(getContext(), "弹幕请限制在20字内", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passes text and skin id to the listener without clearing the field; clearing
                // happens through cleanInput or getAtIds.
                mOnKeyboardLayerListener.onChatMessage(content, barrageSkinPageAdapter.getSelectSkinId(), null);
                if (useVoiceToText) {
                    EventReport.onEvent(getContext(), "enters-voice-bars-succeed");
                }
            }
        });
        mBtnEmoji.setOnClickListener(view -> {
            EventReport.onEvent(getContext(), "clicks-more-button1");
            // Marks the emoji bubble hint as seen, so showEmojiSpeackBubbleGuide never shows the
            // logo again.
            SPConfigUtil.save("SP_EMOJI_SPEAK_BUBBLE", true);
            mBtnEmojiLogo.setVisibility(GONE);
            guideHide();
            // Clicking while fans is already the style toggles back to none inside
            // switchBottomContainerStyle.
            switchBottomContainerStyle(BottomContainerStyle.fans);
        });
        mIvVoiceKeyboard.setOnClickListener(view -> {
            EventReport.onEvent(getContext(), "live_news_2");
            switchBottomContainerStyle(BottomContainerStyle.voice);
        });
        // Push to talk: press starts recording after the permission check when
        // CameraUtils.isUserCamera is false, and lift or cancel stops it when cameraCanUseToast
        // returns true. Returning true makes the view receive the rest of the gesture, including
        // ACTION_UP.
        mIvVoiceSpeech.setOnTouchListener((v, motionEvent) -> {
            if (v != mIvVoiceSpeech) {
                LogUtils.e(TAG, "触摸的不是讲话的view");
                return false;
            }
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!CameraUtils.isUserCamera) {
                        checkStartSpeech();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (CameraUtils.cameraCanUseToast()) {
                        stopSpeech();
                    }
                    break;
            }
            return true;
        });
        // Clears recognised or typed text and restores the idle voice panel: the prompt is shown
        // again and the tip row is hidden.
        mTvDelText.setOnClickListener(v -> {
            mPopEditInput.setText("");
            mTvDelText.setVisibility(GONE);
            mLlVoiceTip.setVisibility(INVISIBLE);
            mTvPressedToSpeech.setVisibility(VISIBLE);
        });
    }

    /**
     * Reports the attempt, then requests RECORD_AUDIO with request code 291. startSpeech runs only
     * on the success callback, and denial does nothing. The context must be a FragmentActivity for
     * the cast.
     */
    private void checkStartSpeech() {
        EventReport.onEvent(getContext(), "enters-voice-bars");
        NetWorkWarpper.buttonReport("clickVoiceInput");
        PermissionTipManager.applyPermissions((FragmentActivity) getContext(), new String[]{"android.permission.RECORD_AUDIO"},
                291, "语音听写", new PermissionCallback() {
                    @Override
                    public void onApplyPermissionSuccess(int requestCode) {
                        startSpeech();
                    }

                    @Override
                    public void onApplyPermissionFailed(int requestCode, String[] permissions) {
                    }
                });
    }

    private void initBubbleListener() {
        mSpeakBubbleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            // Time of the last send from the bubble row, shared by all clicks. Only sends update
            // it. For example, a send at t makes a click at t+3000 ms show the "too fast" toast,
            // while t+6000 ms sends again.
            private long time;

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EventReport.onEvent(getContext(), "clicks-the-bubble");
                if (System.currentTimeMillis() - time > 5000) {
                    //点击气泡发公屏聊天信息
                    if (mOnKeyboardLayerListener != null) {
                        SpeakBubbleBean bubble = mSpeakBubbleAdapter.getData().get(position);
                        // Type 1 is a text bubble sent as a chat line with its bubble id. Type 3
                        // entries are the effect items built in loadSpeakRubble.
                        if (bubble.getItemType() == 1) {
                            time = System.currentTimeMillis();
                            mOnKeyboardLayerListener.onChatMessage(bubble.getContent(), barrageSkinPageAdapter.getSelectSkinId(),
                                    ChatMessageNormalReq.create(1).setBubbleId(bubble.getId()));
                        } else if (bubble.getItemType() == 3) {
                            if (bubble.purchased == 1) {
                                time = System.currentTimeMillis();
                                LiveGifTextItem item = bubble.effectItem;
                                // Purchased effects are not sent here; they are posted on RxBus
                                // for a subscriber to send.
                                RxBus.get().post("EVENT_SEND_CHAT_GIF", item);
                            } else {
                                //避免当天多次点击
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                String currentDate = sdf.format(new Date());
                                if (!currentDate.equals(SPConfigUtil.load("SP_CLICK_FANS_GIF_INTERCEPTION_TIP", ""))) {
                                    SPConfigUtil.save("SP_CLICK_FANS_GIF_INTERCEPTION_TIP", currentDate);
                                    ToastUtils.showShort("加入粉丝团可送出");
                                }
                                RxBus.get().post("EVENT_POP_FANS_LIST_DIALOG", new Object());
                            }
                        }

                    }
                } else {
                    ToastUtils.showShort("不要说这么快吗，都看不清了");
                }
            }
        });
        mTvBubbleMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                guideHide();
                switchBottomContainerStyle(BottomContainerStyle.fans);
            }
        });
    }

    //更新页面 数据
    private void loadData() {
        // Failure hides the bubble row. Success syncs the stored bubbles and then rebuilds the row
        // from storage.
        NetWorkWarpper.getFixedContent(new HttpHandler<FixedMessageResp>() {
            @Override
            public void onFailure(ServerTip serverTip) {
                super.onFailure(serverTip);
                mRvSpeakBubble.setVisibility(GONE);
            }

            @Override

            public void onSuccess(ServerTip tip, FixedMessageResp fixedMessageResp) {
                if (fixedMessageResp != null && fixedMessageResp.texts != null) {
                    // With no stored top bubbles, every server text is stored with the current
                    // time as its end time. Otherwise only stored bubbles whose id is missing from
                    // the server list are removed, and server texts are not added in that branch.
                    if (ListUtils.isEmpty(SpeakBubbleSP.getTopSpeakRubble(3))) {
                        SpeakBubbleSP sp = new SpeakBubbleSP();
                        List<SpeakBubbleSP.SpeakBubble> list = new ArrayList<>();
                        long time = System.currentTimeMillis();
                        for (FixedContentResp resp : fixedMessageResp.texts) {
                            SpeakBubbleSP.SpeakBubble bubble = SpeakBubbleSP.SpeakBubble.create(resp.id, resp.content);
                            bubble.setEndTime(time);
                            list.add(bubble);
                        }
                        sp.list = list;
                        SpeakBubbleSP.saveSpeakBubbleSP(sp);
                    } else {
                        List<SpeakBubbleSP.SpeakBubble> local = SpeakBubbleSP.getSpeakBubbleSP().list;
                        List<SpeakBubbleSP.SpeakBubble> remove = new ArrayList<>();
                        for (SpeakBubbleSP.SpeakBubble loc : local) {
                            boolean has = false;
                            for (FixedContentResp resp : fixedMessageResp.texts) {
                                if (resp.id == loc.getId()) {
                                    has = true;
                                    break;
                                }
                            }
                            if (!has) {
                                remove.add(loc);
                            }
                        }
                        if (!ListUtils.isEmpty(remove)) {
                            SpeakBubbleSP.removeSpeakBubble(remove);
                        }
                    }
                } else {
                    ToastUtils.showShort(R.string.brivarix_parser_error);
                }

                // Runs after both branches, including the parse-error case, so the row always
                // reflects whatever is in storage.
                loadSpeakRubble();
            }
        });
    }

    private void initDatas() {

    }

    private void showKeyboard() {
        SPConfigUtil.save("SP_INPUT_TEXT_MODE", INPUT_TEXT_BY_KEYBOARD);
    }

    /**
     * Mutes Zego audio while recording, and stopSpeech reopens it. The Lottie animation loops
     * until resetStopSpeechUI cancels it. The timer's first tick runs at once, taking the count
     * from 20 to 19, so zero is reached about 19 seconds later.
     */
    private void startSpeech() {
        ZegoApiManager.getInstance().closeVoice();
        mTvPressedToSpeech.setVisibility(GONE);
        mTvDelText.setVisibility(GONE);
        mLavVoice.setVisibility(VISIBLE);
        mLavVoice.setAnimation("live_voice_to_text.json");
        mLavVoice.setRepeatCount(LottieDrawable.INFINITE);
        mLavVoice.playAnimation();
        mIvVoiceSpeech.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.brivarix_icon_live_voice_speech_pressed));
        mTimer = new Timer();
        mTimer.schedule(new VoiceToTextTask(), 0, 1000);
        VoiceToTextHelper.getInstance(getContext()).startSpeech(new VoiceResultListener() {
            @Override
            public void onResult(String str) {
                useVoiceToText = true;
                // Each result is appended to the trimmed current text and the cursor moves to the
                // end. setText also fires InputTextWatcher, which toggles the send button.
                String text = mPopEditInput.getText().toString().trim() + str;
                mPopEditInput.setText(text);
                try {
                    Selection.setSelection(mPopEditInput.getText(), text.length());
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String errorMessage) {
                LogUtils.e(TAG, "error: " + errorMessage);
            }
        });
    }

    /**
     * Called on finger lift, on countdown expiry and whenever the layer is hidden, so it may run
     * with no recording active; the null check covers a Timer that was never created.
     * resetStopSpeechUI reads the remaining seconds, so the reset to max has to come after it.
     */
    private void stopSpeech() {
        LogUtils.i(TAG, "停止说话");
        ZegoApiManager.getInstance().openVoice();
        VoiceToTextHelper.getInstance(getContext()).stopSpeech();
        if (mTimer != null) {
            mTimer.cancel();
        }
        resetStopSpeechUI();
        mVoiceLastSecond = mVoiceMaxSecond;
    }

    /**
     * Shows the shaking guide once ever, guarded by the stored flag, and removes it after 5
     * seconds.
     */
    public void guideShow() {
        if (!SPConfigUtil.loadBoolean("SP_GUIDE_LIVE_ADD", false)) {
            guideViewShark(getGuideView());
            SPConfigUtil.save("SP_GUIDE_LIVE_ADD", true);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    guideHide();
                }
            }, 5000);
        }
    }

    private void guideHide() {
        if (mTvGuide != null) {
            mTvGuide.clearAnimation();
            ViewUtils.removeView(mTvGuide);
        }
    }

    /**
     * The ViewStub is found only before its first inflate, because inflating replaces it. Later
     * calls return the cached mTvGuide.
     */
    private View getGuideView() {

        ViewStub viewStub = findViewById(R.id.stub_live_tv_guide);
        if (viewStub != null)
            mTvGuide = viewStub.inflate();
        return mTvGuide;
    }

    private void guideViewShark(View view) {
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.brivarix_shake);
        view.startAnimation(shake);
    }

    /**
     * Each config entry has the form "key-N", with N counted from 1. For example, "bubble-2" gives
     * index 1, the second stored bubble, and "effects-1" gives the first item of liveFixGroupItem.
     * An index below 0 is clamped to 0. Entries out of range are skipped, as are effects entries
     * while liveFixGroupItem is still null. Without config, the first three stored bubbles are
     * used.
     */
    private void loadSpeakRubble() {
        List<SpeakBubbleSP.SpeakBubble> list = SpeakBubbleSP.getSpeakBubbleSP().list;
        List<SpeakBubbleBean> applyList = new ArrayList<>();
        List<String> roomChatQuickBubble = ConfigFromServer.get().roomChatQuickBubble;
        if (roomChatQuickBubble == null || roomChatQuickBubble.isEmpty()) {
            roomChatQuickBubble = Arrays.asList("bubble-1", "bubble-2", "bubble-3");
        }
        for (String str : roomChatQuickBubble) {
            String[] keys = str.split("-");
            String key = keys[0];
            int index = Integer.parseInt(keys[1]) - 1;
            index = Math.max(index, 0);
            if ("bubble".equals(key)) {
                if (list == null) {
                    continue;
                }
                if (index < list.size()) {
                    SpeakBubbleSP.SpeakBubble bubble = list.get(index);
                    applyList.add(new SpeakBubbleBean(bubble.getId(), bubble.getContent()));
                }
            } else if ("effects".equals(key) && liveFixGroupItem != null) {
                List<LiveGifTextItem> items = liveFixGroupItem.items;
                if (items != null && index < items.size()) {
                    LiveGifTextItem item = liveFixGroupItem.items.get(index);
                    SpeakBubbleBean itemEffect = new SpeakBubbleBean(3);
                    itemEffect.effectItem = item;
                    itemEffect.purchased = liveFixGroupItem.purchased;
                    applyList.add(itemEffect);
                }
            }
        }
        mSpeakBubbleAdapter.setNewData(applyList);
    }


    /**
     * Host callbacks. This class calls onChatMessage when sending, hideFixMessageLayer on every
     * bottom-area update, and onClickBubbleMore for the fans style.
     */
    public interface OnKeyboardLayerListener {
        boolean fixMessageLayerIsVisible();

        void hideFixMessageLayer();

        void onChatMessage(String chatMessage, int barrageSkinId, @Nullable ChatMessageNormalReq chatMessageNormalReq);

        void onClickBubbleMore(int inputTextMode);

        void onClickChangeFixContent(int num);

        void onVisibleVoiceLayoutCallback(boolean visible, int height);
    }

    /**
     * Panels are shown or hidden by their height, not their visibility, so a height above zero
     * means shown.
     */
    public boolean isVoiceLayoutShow() {
        View view = mLlVoice;
        return view != null && view.getLayoutParams().height > 0;
    }

    /**
     * Sets the height directly and leaves bottomContainerStyle unchanged, so the next
     * updateBottomContainer collapses it again unless the style is voice.
     */
    public void showVoiceLayout() {
        setVoiceHeight(getTargetHeight());
        mIvVoiceKeyboard.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.brivarix_selector_icon_keyboard));
    }

    /**
     * Going through switchBottomContainerStyle with none also collapses the danmaku panel, and it
     * reports a changed skin choice if danmu was open.
     */
    public void hideVoiceLayout() {
        mIvVoiceKeyboard.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.brivarix_selector_icon_voice));
        switchBottomContainerStyle(BottomContainerStyle.none);
    }

    public void cleanInput() {
        mPopEditInput.setText(null);
    }


    public List<Integer> getAtIds() {
        List<Integer> atids = null;
        if (mPopEditInput.getTag() instanceof ChatMessageItem) {
            ChatMessageItem msg = (ChatMessageItem) mPopEditInput.getTag();
            atids = msg.getIdArray();
        }
        mPopEditInput.setText("");
        mPopEditInput.setTag(null);
        return atids;
    }

    /**
     * Reuses the existing ChatMessageItem so that earlier mentions and their ids are kept. The new
     * mention is inserted at the current cursor, which addChatAtUser updates.
     */
    public void putAtUser(User user) {
        ChatMessageItem chatMessageItem;
        if (mPopEditInput.getTag() instanceof ChatMessageItem) {
            chatMessageItem = (ChatMessageItem) mPopEditInput.getTag();
        } else {
            chatMessageItem = new ChatMessageItem();
        }
        String message = mPopEditInput.getText().toString();
        int index = mPopEditInput.getSelectionStart();
        chatMessageItem.chatMesssage = message;
        chatMessageItem.cursor = index;
        chatMessageItem.addChatAtUser(user);
        mPopEditInput.setText(chatMessageItem.chatMesssage);
        try {
            // The cursor from ChatMessageItem may not fit the new text, so an exception here is
            // caught and printed only in dev mode.
            mPopEditInput.setSelection(chatMessageItem.cursor);
        } catch (Exception e) {
            if (HttpConfig.DEV_MODEL)
                e.printStackTrace();
        }
        mPopEditInput.setTag(chatMessageItem);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews must run first because every later step uses the view fields it sets. loadData
        // only starts a request.
        initViews();
        initDatas();
        loadData();
        initBubbleListener();
        initInputListener();
        initClickListener();
    }

    private class InputTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The delete-text button shows only while there is text and no recording animation is
            // playing.
            ViewUtils.showOrGoneView(mTvDelText, !mLavVoice.isAnimating() && !TextUtils.isEmpty(s));
            if (TextUtils.isEmpty(s)) {
                useVoiceToText = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean isNotEmpty = s.length() > 0;
            switchContent(isNotEmpty);
            // Keeps the mention item's stored message in step with the field after each edit.
            if (mPopEditInput.getTag() != null) {
                ChatMessageItem chatMessageItem = (ChatMessageItem) mPopEditInput.getTag();
                if (chatMessageItem != null) {
                    chatMessageItem.chatMesssage = mPopEditInput.getText().toString();
                    setTag(chatMessageItem);
                }
            }
        }
    }


    /**
     * When leaving danmu, including when toggling it off, the first worn skin (status 1, or -1 if
     * none) is compared with the pager's selection, and a difference is sent to the server with
     * the reply ignored. Then the same style toggles to none and a different style replaces it.
     * For example, danmu→danmu gives none, while voice→danmu gives danmu.
     */
    private void switchBottomContainerStyle(BottomContainerStyle containerStyle) {
        if (bottomContainerStyle == BottomContainerStyle.danmu && barrageSkinList != null) {
            int selectId = -1;
            for (QueryBarrageSkinListResp.BarrageSkinEntity skin : barrageSkinList) {
                if (skin.status == 1) {
                    selectId = skin.id;
                    break;
                }
            }
            if (selectId != barrageSkinPageAdapter.getSelectSkinId()) {
                NetWorkWarpper.selectBarrageSkin(barrageSkinPageAdapter.getSelectSkinId(), new HttpHandler<Object>() {
                    @Override
                    public void onSuccess(ServerTip tip, Object o) {

                    }
                });
            }
        }
        if (bottomContainerStyle == containerStyle) {
            bottomContainerStyle = BottomContainerStyle.none;
        } else {
            bottomContainerStyle = containerStyle;
        }
        updateBottomContainer();
    }

    /**
     * Owns the selected skin id that send, bubble clicks, getBarrageSkinId and danmaku bookkeeping
     * all read.
     */
    BarrageSkinPageAdapter barrageSkinPageAdapter = new BarrageSkinPageAdapter();

    /**
     * Always collapses both panels and hides the fixed-message layer first. If the soft keyboard
     * is up, it only hides the keyboard and returns; the panel then expands on a later call, such
     * as resizeHeight with a non-negative height. Fans expands nothing here and hands the input
     * mode to the listener.
     */
    private void updateBottomContainer() {
        int height = getTargetHeight();
        updateViewHeight(mLlDanmuContainer, 0);
        updateViewHeight(mLlVoice, 0);
        hideFixMessageLayer();
        if (bottomContainerStyle == BottomContainerStyle.none
                || bottomContainerStyle == BottomContainerStyle.input) {
            return;
        }
        if (SoftInputUtils.isSoftInputShow((Activity) getContext())) {
            SoftInputUtils.hideSoftInput((Activity) getContext());
            return;
        }
        if (bottomContainerStyle == BottomContainerStyle.danmu) {
            updateViewHeight(mLlDanmuContainer, height);
        } else if (bottomContainerStyle == BottomContainerStyle.voice) {
            updateViewHeight(mLlVoice, height);
        } else if (bottomContainerStyle == BottomContainerStyle.fans) {
            if (mOnKeyboardLayerListener != null) {
                mOnKeyboardLayerListener.onClickBubbleMore(getTextInputMode());
            }
        }

    }

    /**
     * Skips setLayoutParams when the height is unchanged, avoiding a needless layout pass.
     */
    private void updateViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * Priority order: the cached height if above 200, then the global keyboard height if positive,
     * then the default. For example, a cached 150 with a global 700 gives 700.
     */
    private int getTargetHeight() {
        if (mFixedHeight > 200) {
            return mFixedHeight;
        }
        int keyboardHeight = GlobalManager.getInstance().getRoomKeyboardHeight();
        if (keyboardHeight > 0) {
            return keyboardHeight;
        }
        return DEFAULT_VOICE_HEIGHT;
    }

    private void hideFixMessageLayer() {
        if (mOnKeyboardLayerListener != null) {
            mOnKeyboardLayerListener.hideFixMessageLayer();
        }
    }

    private void switchContent(boolean isNotEmpty) {
        if (isNotEmpty) {
            mBtnSendMessage.setVisibility(VISIBLE);
            mBtnEmoji.setVisibility(GONE);
            mBtnEmojiLogo.setVisibility(GONE);
            guideHide();
        } else {
            mBtnSendMessage.setVisibility(GONE);
            mBtnEmoji.setVisibility(VISIBLE);
        }
    }

    /**
     * Only the first measurement is cached, and only if it exceeds 200 in magnitude; that value is
     * also stored globally, but the landscape dimension is not. A negative height selects input,
     * and if input is already the style the toggle makes it none, which also expands nothing. For
     * example, -820 caches 820, while 150 caches nothing.
     */
    public void resizeHeight(final int measureH) {
        if (mFixedHeight == 0) {
            if (landScreen) {
                mFixedHeight = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_360_w750);
            } else if (Math.abs(measureH) > 200) {
                mFixedHeight = Math.abs(measureH);
                GlobalManager.getInstance().setRoomKeyboardHeight(mFixedHeight);
            }
        }
        if (measureH < 0) {
            switchBottomContainerStyle(BottomContainerStyle.input);
        } else {
            updateBottomContainer();
        }
    }

    /**
     * Passing true makes the skin fetch adopt the currently worn skin as the selection.
     */
    public void setSimpleRoomInfo(SimpleRoomInfo simpleRoomInfo) {
        this.simpleRoomInfo = simpleRoomInfo;
        updateCharEffects();
        updateBarrageSkinList(true);
    }


    public void setOnKeyboardLayerListener(OnKeyboardLayerListener mOnKeyboardLayerListener) {
        this.mOnKeyboardLayerListener = mOnKeyboardLayerListener;
    }

    /**
     * Only the local user's fans-group change refetches effects, so the purchased flag in the
     * bubble row is refreshed.
     */
    public void notifyFansGroupState(int uid, int level) {
        if (LocalUser.isMySelf(uid)) {
            updateCharEffects();
        }

    }

    //获取发弹幕选项数据
    private void updateBarrageSkinList(boolean isNeetRefrenshUse) {
        if (simpleRoomInfo != null) {
            NetWorkWarpper.getBarrageSkinList(simpleRoomInfo.rid, new HttpHandler<QueryBarrageSkinListResp>() {
                @Override
                public void onSuccess(ServerTip tip, QueryBarrageSkinListResp queryBarrageSkinListResp) {
                    // With the flag set, the loop has no break, so the last worn skin becomes the
                    // selection. The pager and the dot count are then refreshed from the new list.
                    barrageSkinList = queryBarrageSkinListResp.list;
                    if (isNeetRefrenshUse) {
                        for (QueryBarrageSkinListResp.BarrageSkinEntity skinEntity : barrageSkinList) {
                            if (skinEntity.status == 1) {//正在穿戴
                                barrageSkinPageAdapter.setSelectSkinId(skinEntity.id);
                            }
                        }
                    }
                    barrageSkinPageAdapter.updateData(queryBarrageSkinListResp.list);
                    mLlDot.setTotalCount(barrageSkinPageAdapter.getItemCount());
                }
            });
        }
    }

    public void notifyDressUpRefresh(CostumeDreeUpBean dreeUpBean) {
        updateBarrageSkinList(dreeUpBean.isUse);
    }

    /**
     * The logo stays visible until the emoji button is clicked once, which stores the flag.
     */
    public void showEmojiSpeackBubbleGuide() {
        boolean isEmojiBubbleGuideShow = SPConfigUtil.loadBoolean("SP_EMOJI_SPEAK_BUBBLE", false);
        if (isEmojiBubbleGuideShow) {
            return;
        }
        mBtnEmojiLogo.setVisibility(VISIBLE);
    }

    private void updateCharEffects() {
        if (simpleRoomInfo != null) {
            // No effects are fetched when the local user is the room's anchor. An empty or failed
            // response keeps the previous liveFixGroupItem.
            if (!LocalUser.isMySelf(simpleRoomInfo.anchor.uid)) {
                NetWorkWarpper.getCharEffects(simpleRoomInfo.getAnchorUid(), new HttpHandler<LiveGifTextResp>() {

                    @Override
                    public void onFailure(ServerTip serverTip) {
                        super.onFailure(serverTip);
                    }

                    @Override
                    public void onSuccess(ServerTip tip, LiveGifTextResp res) {
                        if (res != null && res.effects != null && !res.effects.isEmpty()) {
                            liveFixGroupItem = res.effects.get(0);
                            loadSpeakRubble();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        landScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Clearing the cache makes the next resizeHeight measure again for the new orientation.
        this.mFixedHeight = 0;
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Showing resets the bottom area through the toggle logic, which also reports a
            // pending skin change.
            switchBottomContainerStyle(BottomContainerStyle.none);
            if (getContext() instanceof LivePlayActivity) {
                LivePlayActivity activity = (LivePlayActivity) this.getContext();
                // Turns off activity paging while typing, and only records it when this layer did
                // the turning off.
                if (activity.canScroll() && !hadDealScroll) {
                    LogUtils.e(TAG, "禁止上下滑动");
                    hadDealScroll = true;
                    activity.enableLoop(false);
                }
            }
        } else {
            // Hiding always stops any recording. The cast below relies on hadDealScroll being set
            // only after the instanceof check above.
            stopSpeech();
            if (hadDealScroll) {
                hadDealScroll = false;
                LivePlayActivity activity = (LivePlayActivity) this.getContext();
                if (!activity.canScroll()) {
                    LogUtils.e(TAG, "还原上下滑动");
                    activity.enableLoop(true);
                }
            }
        }
    }

    public int getTextInputMode() {
        return SPConfigUtil.loadIntValue("SP_INPUT_TEXT_MODE", INPUT_TEXT_BY_KEYBOARD);
    }


    /**
     * Runs on the Timer thread and posts each tick to the UI thread, where the count and the views
     * change. Above 5, the tip row stays hidden; from 5 to 1 the number is shown with the ending
     * text; at 0 the timeout text shows, fades out and recording stops.
     */
    private class VoiceToTextTask extends TimerTask {

        @Override
        public void run() {
            SchedulerUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVoiceLastSecond -= 1;
                    LogUtils.e(TAG, "语音剩余秒数：" + mVoiceLastSecond);
                    if (mVoiceLastSecond > 5) {
                        mLlVoiceTip.setVisibility(INVISIBLE);
                    } else {
                        mLlVoiceTip.setVisibility(VISIBLE);
                        mTvVoiceTips.setVisibility(VISIBLE);
                        if (mVoiceLastSecond > 0) {
                            mTvVoiceLastSecond.setVisibility(VISIBLE);
                            mTvVoiceLastSecond.setText(String.valueOf(mVoiceLastSecond));
                            mTvVoiceTips.setText("即将结束录入");
                        } else {
                            mTvVoiceLastSecond.setVisibility(GONE);
                            mTvVoiceTips.setText("录入时间超时");
                            playDisappearAnim();
                            stopSpeech();
                        }
                    }

                }
            });
        }
    }

    /**
     * Fades the tip row over 1.5 seconds, then hides it and restores alpha to 1 so that the next
     * countdown appears opaque.
     */
    private void playDisappearAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLlVoiceTip, "alpha", 1f, 0f);
        animator.setDuration(1500);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTvVoiceTips.setVisibility(GONE);
                mLlVoiceTip.setVisibility(INVISIBLE);
                mLlVoiceTip.setAlpha(1f);
            }
        });
        animator.start();
    }

    private void resetStopSpeechUI() {
        mLavVoice.setVisibility(GONE);
        mLavVoice.clearAnimation();
        mLavVoice.cancelAnimation();
        mIvVoiceSpeech.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.brivarix_icon_live_voice_speech_normal));
        // Hides the tip only when stopped during the 1 to 5 second countdown. At 0 the fade
        // animation hides it, and above 5 it is already invisible.
        if (mVoiceLastSecond > 0 && mVoiceLastSecond <= 5) {
            mLlVoiceTip.setVisibility(INVISIBLE);
        }
    }

    public int getBarrageSkinId() {
        return barrageSkinPageAdapter.getSelectSkinId();
    }

    public void setHasVoiceFunc(boolean hasVoiceFunc) {
        this.hasVoiceFunc = hasVoiceFunc;
        if (mIvVoiceKeyboard != null) {
            mIvVoiceKeyboard.setVisibility(hasVoiceFunc ? View.VISIBLE : View.GONE);
        }
    }

    public void setInputFocus() {
        mPopEditInput.requestFocus();
    }

    /**
     * Same height update as updateViewHeight but limited to the voice panel, with a guard for
     * calls made before inflation.
     */
    public void setVoiceHeight(int height) {
        if (mLlVoice != null) {
            ViewGroup.LayoutParams params = mLlVoice.getLayoutParams();
            if (params.height != height) {
                params.height = height;
                mLlVoice.setLayoutParams(params);
            }
        }
    }

    public boolean isBottomContainerShow() {
        // True for voice, danmu and fans, even though fans expands no panel in this class.
        return bottomContainerStyle != BottomContainerStyle.none && bottomContainerStyle != BottomContainerStyle.input;
    }

    /**
     * 底部发送弹幕成功后，通知气泡区更新当前用户剩余的弹幕数量
     */
    public void sendDanmuSuccess(DanmakuEntity result) {
        // Decrements the local count of the matching skin; when it reaches 0 while that skin is
        // selected, the selection is cleared with a toast. For example, cnt 1 becomes 0 and the
        // toast is shown. The pager is refreshed whether or not a match was found.
        if (result.barrageSkinId > -1) {
            if (barrageSkinList != null) {
                for (QueryBarrageSkinListResp.BarrageSkinEntity skinEntity : barrageSkinList) {
                    if (skinEntity.id != result.barrageSkinId) {
                        continue;
                    }
                    --skinEntity.cnt;
                    if (skinEntity.cnt == 0 && barrageSkinPageAdapter.getSelectSkinId() == skinEntity.id) {
                        ToastUtils.showShort("弹幕次数已耗尽");
                        barrageSkinPageAdapter.clearSelectSkinId();
                    }
                    break;
                }
                barrageSkinPageAdapter.notifyDataSetChanged();
            }
        }
    }

    public void sendDanmuFail(int code, int barrageSkinId) {
        // Applies only to code 104 with a skin id. The count is zeroed once, so the toast and the
        // clearing happen only when the count was still positive.
        if (104 == code && barrageSkinId > -1) {
            if (barrageSkinList != null) {
                for (QueryBarrageSkinListResp.BarrageSkinEntity skinEntity : barrageSkinList) {
                    if (skinEntity.id != barrageSkinId) {
                        continue;
                    }
                    if (skinEntity.cnt > 0) {
                        skinEntity.cnt = 0;
                        if (barrageSkinPageAdapter.getSelectSkinId() == skinEntity.id) {
                            ToastUtils.showShort("弹幕次数已耗尽");
                            barrageSkinPageAdapter.clearSelectSkinId();
                        }
                    }

                    break;
                }
                barrageSkinPageAdapter.notifyDataSetChanged();
            }
        }
    }


}
