/*
 * Header for a level store page showing the user's avatar, nickname, level badge and progress
 * toward the next level. Child views are found in onFinishInflate, so setUserInfo only works on a
 * view inflated from layout. setUserInfo fills every view from one User object.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.LogUtils;

/**
 * desc   : 等级商城头部
 */
public class MarketHeadView extends RelativeLayout {

    /**
     * Log tag built from the simple class name.
     */
    private static final String TAG = "App/" + MarketHeadView.class.getSimpleName();

    private NewLevelViewControl mLTvLevel;
    private ImageView mIvHeaderAvatar;
    private TextView mTvNickName;
    private TextView mTvLevel;
    private TextView mTvCurrentLevel;
    private TextView mTvNextLevel;
    private ProgressBar mPbLevel;

    public MarketHeadView(Context context) {
        this(context, null);
    }

    public MarketHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initListener();
    }

    private void initListener() {

    }

    private void initView() {

        mIvHeaderAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvNickName = (TextView) findViewById(R.id.tv_nickname);
        mLTvLevel = (NewLevelViewControl) findViewById(R.id.ltv_level);
        mTvLevel = (TextView) findViewById(R.id.tv_level_rate);
        mTvCurrentLevel = (TextView) findViewById(R.id.tv_current_level);
        mTvNextLevel = (TextView) findViewById(R.id.tv_next_level);
        mPbLevel = (ProgressBar) findViewById(R.id.pb_level);
    }


    /**
     * Any failure, such as a null user or a missing view, is caught and logged; views already
     * updated keep their new values and the rest stay as they were.
     */
    public void setUserInfo(User user) {
        try {
            mTvNickName.setText(user.nickname);
            mLTvLevel.setLevel(user.level);
            ImageLoader.get().loadImage(mIvHeaderAvatar, user.head);
            mTvCurrentLevel.setText("Lv"+user.level);
            mTvNextLevel.setText("Lv"+user.nextlevel);
            // Integer percentage: sendexp 300 and nextexp 1200 give 300 * 100 / 1200 = 25. A zero
            // nextexp throws here and ends up in the catch below.
            mPbLevel.setProgress(user.sendexp *100 /user.nextexp);
            String total = user.sendexp +"/"+user.nextexp;
            SpannableString spannableString = new SpannableString( total);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.brivarix_color_cccccc));
            // Colours only the text after the slash: in "300/1200" the "1200" turns grey while
            // "300/" keeps the default colour.
            spannableString.setSpan(span, total.indexOf('/') + 1,  total.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvLevel.setText(spannableString);
        } catch (Throwable e) {
            LogUtils.e(TAG , e);
        }
    }
}
