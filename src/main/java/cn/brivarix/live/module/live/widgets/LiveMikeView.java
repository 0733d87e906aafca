/*
 * Displays one connected-mic seat: avatar, badge, nickname, a status line and, for multi-mic
 * seats, a close button. Child views are looked up in onFinishInflate, so every bind and update
 * call needs an inflated layout, and the getters return null before that. Each bind method loads
 * the avatar through ImageLoader at the same size dimen and sets the nickname. The status line
 * then comes either from the brivarix_connect_mic_scale string array, through
 * switchConnMikeScreen, or from the seat's own status text. clear empties the images and texts.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.resp.ConnectMic;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.multimike.MultiConnMicStatus;
import cn.brivarix.live.module.multimike.bean.MultiConnMicInfoBean;
import cn.brivarix.live.util.LiveRoomUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ViewUtils;

import com.facebook.drawee.view.SimpleDraweeView;

public class LiveMikeView extends RelativeLayout {
    private ImageView mMicHeadImage;    // 麦位头像
    private SimpleDraweeView mMicHeadAuth;   //认证图标
    private TextView mMicUserNickText;
    private TextView mMicUserInfoText;
    private ImageView mIvClose;

    /**
     * Uid of the seat last bound by bindMultiConnMicInfoBean, taken from the bean's uid; it stays
     * 0 until that method runs.
     */
    private long mUid;

    public LiveMikeView(Context context) {
        super(context);
    }

    public LiveMikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveMikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void loadViews() {
        mMicHeadImage = (ImageView) findViewById(R.id.iv_micavatar);
        mMicHeadAuth = (SimpleDraweeView) findViewById(R.id.iv_micmark);
        mMicUserNickText = (TextView) findViewById(R.id.tv_micnickname);
        mMicUserInfoText = (TextView) findViewById(R.id.tv_micinfo);
        mIvClose = (ImageView) findViewById(R.id.iv_close_mic);
    }

    /**
     * connectMic must not be null; connected chooses which string-array entry becomes the status
     * line.
     */
    public void bindConnectMike(ConnectMic connectMic, boolean connected) {
        ImageLoader.get().loadAvatar(getMikePhoto(), connectMic.head, lib.evvovo.common.R.dimen.brivarix_px_70_w750, lib.evvovo.common.R.dimen.brivarix_px_70_w750);
        getMikeNickname().setText(connectMic.nick);

        switchConnMikeScreen(connected);
    }

    public void bindMultiConnMicInfoBean(MultiConnMicInfoBean connMicInfoBean, long uid, View.OnClickListener closeListener) {
        mUid = connMicInfoBean.uid;

        ImageLoader.get().loadAvatar(getMikePhoto(), connMicInfoBean.head, lib.evvovo.common.R.dimen.brivarix_px_70_w750, lib.evvovo.common.R.dimen.brivarix_px_70_w750);
        getMikeNickname().setText(connMicInfoBean.nickname);

        // Only the CONNECTED status uses the string-array text; every other status shows the
        // bean's statusText.
        if (connMicInfoBean.status == MultiConnMicStatus.CONNECTED) {
            switchConnMikeScreen(true);
        } else {
            mMicUserInfoText.setText(connMicInfoBean.statusText);
        }

        // Close is visible when the bean says the seat is closable or the seat belongs to the
        // local user. The listener is set either way, but a gone view receives no clicks.
        ViewUtils.showOrGoneView(mIvClose, connMicInfoBean.closable() || LocalUser.isMySelf(connMicInfoBean.uid));

        mIvClose.setOnClickListener(closeListener);
    }

    public void bindNickname(String name) {
        getMikeNickname().setText(name);
    }

    /**
     * The null checks let clear run before inflation without failing.
     */
    public void clear() {
        if (mMicHeadImage != null) mMicHeadImage.setImageBitmap(null);
        if (mMicHeadAuth != null) mMicHeadAuth.setImageBitmap(null);
        if (mMicUserNickText != null) mMicUserNickText.setText("");
        if (mMicUserInfoText != null) mMicUserInfoText.setText("");
    }

    public ImageView getMikeMark() {
        return mMicHeadAuth;
    }

    public TextView getMikeNickname() {
        return mMicUserNickText;
    }

    public ImageView getMikePhoto() {
        return mMicHeadImage;
    }

    public long getUid() {
        return mUid;
    }

    public void loadHeadImage(String icon) {
        ImageLoader.get().loadAvatar(getMikePhoto(), icon, lib.evvovo.common.R.dimen.brivarix_px_70_w750, lib.evvovo.common.R.dimen.brivarix_px_70_w750);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadViews();
    }

    public void switchConnMikeScreen(boolean connected) {
        // Connected selects entry 0 and disconnected selects entry 1, so the array needs at least
        // two entries.
        int index = !connected ? 1 : 0;

        String[] strings = ResUtils.getStringArrayRes(R.array.brivarix_connect_mic_scale);
        mMicUserInfoText.setText(strings[index]);
    }

    /**
     * With authType 1 the badge is shown with the given icon URL, or with the brivarix_icon_level
     * drawable when the icon is null or empty, and level is ignored. Any other authType lets
     * LiveRoomUtils fill the badge from level.
     */
    public void updateConnMike(int level, int authType, String icon) {
        if (authType == 1) {
            ViewUtils.showOrGoneView(mMicHeadAuth, true);
            if (TextUtils.isEmpty(icon)) {
                mMicHeadAuth.setImageResource(R.drawable.brivarix_icon_level);
            } else {
                SupperImageLoader.with(getContext()).imageView(mMicHeadAuth).url(icon).loadAuth();
            }
        } else {
            LiveRoomUtils.loadLevelIcon(getContext(), mMicHeadAuth, level);
        }
    }
}
