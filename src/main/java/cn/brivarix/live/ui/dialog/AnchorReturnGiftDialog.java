/*
 * Shows one return-gift popup at a time, with every input kept in static fields. startShow stores
 * the context, avatar, nickname, message and listener, then posts a shared runnable after
 * mDelayTime. The runnable dismisses any instance still showing, builds a new one, shows it as
 * non-cancelable and reports a popup event. The new dialog reads the static text fields in
 * initView. Either button dismisses it, reports an event, clears the static context, listener and
 * instance, and only then calls the listener.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.ui.dialog.base.BaseDialog;

import de.hdodenhof.circleimageview.CircleImageView;


public class AnchorReturnGiftDialog extends BaseDialog {

    private static int mDelayTime;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread on which
     * this class was initialized.
     */
    private static Handler mHandler = new Handler();
    private static String mAvatar;
    private static String mNickname;
    private static String mMsg;
    private static Context mContext;
    private static OperateListener mOperateListener;
    /**
     * The instance currently shown. The runnable uses it to replace an old popup, and
     * clearShowState nulls it.
     */
    private static AnchorReturnGiftDialog mInstance;

    private CircleImageView mIvAvatar;
    private ImageView mIvClose;
    private TextView mTvNickname;
    private TextView mTvMsg;
    private Button mBtnOpen;

    private static Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // When clearShowState has already run before the delayed post fires, the context is
            // null and nothing is shown.
            if (getShowContext() == null) {
                return;
            }
            // While an earlier instance is still showing, it is dismissed and replaced by a new one
            // built from the static fields that startShow just stored.
            if (getInstance() != null && getInstance().isShowing()) {
                getInstance().dismiss();
            }
            // The new instance reads the static fields when it is created, so it shows whatever
            // the latest startShow stored.
            setInstance(new AnchorReturnGiftDialog(getShowContext()));
            getInstance().setCancelable(false);
            getInstance().show();
            EventReport.onEvent(getShowContext(), "liveroom_anchorreturnflower_popup");
        }
    };

    public AnchorReturnGiftDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_anchor_return_gift_red_packet);
        initView();
        initListener();
    }

    private void initListener() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, reports the event, releases the shared state, then calls the listener.
                dismiss();
                EventReport.onEvent(getShowContext(), "liveroom_anchorreturnflower_close");
                // The listener is read before clearShowState nulls it; reading it afterwards would
                // drop the callback.
                OperateListener listener = getOperateListener();
                clearShowState();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        mBtnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventReport.onEvent(getShowContext(), "liveroom_anchorreturnflower_open");
                OperateListener listener = getOperateListener();
                clearShowState();
                if (listener != null) {
                    listener.onOpen();
                }
            }
        });
    }

    /**
     * Avatar, nickname and message are left in place until the next startShow overwrites them.
     */
    private static void clearShowState() {
        mContext = null;
        mOperateListener = null;
        mInstance = null;
    }

    private void initView() {
        mIvAvatar = findViewById(R.id.iv_avatar);
        mIvClose = findViewById(R.id.iv_close);
        mTvNickname = findViewById(R.id.tv_nickname);
        mTvMsg = findViewById(R.id.tv_msg);
        mBtnOpen = findViewById(R.id.btn_open);

        // With no avatar URL, the image view keeps its layout default.
        if (!TextUtils.isEmpty(mAvatar)) {
            ImageLoader.get().loadAvatar(mIvAvatar, mAvatar, R.dimen.brivarix_px_100_w750, R.dimen.brivarix_px_100_w750);
        }
        // Null or empty text is shown as an empty string.
        mTvNickname.setText(TextUtils.isEmpty(mNickname) ? "" : mNickname);
        mTvMsg.setText(TextUtils.isEmpty(mMsg) ? "" : mMsg);
    }

    /**
     * Each call posts the same runnable once more. Two quick calls therefore run it twice: the
     * second run dismisses the first popup and shows a new one built from the second call's data.
     */
    public static void startShow(Context context, String avatar, String nickname, String msg, OperateListener operateListener) {
        mContext = context;
        mAvatar = avatar;
        mNickname = nickname;
        mMsg = msg;
        mOperateListener = operateListener;

        mHandler.postDelayed(mRunnable, mDelayTime);
    }

    static OperateListener getOperateListener() {
        return mOperateListener;
    }

    static Context getShowContext() {
        return mContext;
    }

    static void setInstance(AnchorReturnGiftDialog instance) {
        mInstance = instance;
    }

    static AnchorReturnGiftDialog getInstance() {
        return mInstance;
    }

    @Override
    public int windowWidth() {
        // Width comes from the static context that startShow stored, not from the dialog's own
        // context.
        return mContext.getResources().getDimensionPixelOffset(R.dimen.brivarix_px_512_w750);
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_DialogStyleBottom;
    }

    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_DialogStyleBottom;
    }

    /**
     * Exactly one of these is called per popup, after the shared state has been cleared.
     */
    public interface OperateListener {
        void onClose();

        void onOpen();
    }

}
