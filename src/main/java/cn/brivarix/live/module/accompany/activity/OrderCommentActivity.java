/*
 * Lets the user rate an order with a star bar and submit the rating. startThisActivity packs the
 * order id, avatar URL and nickname into the intent, and onCreate reads them back to show the
 * counterpart's avatar and name. comment then sends the id and the whole-star rating to the
 * server, closing the screen on success.
 */
package cn.brivarix.live.module.accompany.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import de.hdodenhof.circleimageview.CircleImageView;


public class OrderCommentActivity extends SuperActivity {
    public static final String ID = "id";
    public static final String AVATAR = "avatar";
    public static final String NICK = "nick";

    private RatingBar mRatingBar;
    private CircleImageView mIvAvatar;
    private TextView mTvName;
    private int mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_activity_order_comment);
        EventReport.onEvent(mContext, "evaluation_show");

        mRatingBar = findViewById(R.id.rating_bar);
        mTvName = findViewById(R.id.tv_name);
        mIvAvatar = findViewById(R.id.iv_avatar);

        Intent intent = getIntent();
        mId = intent.getIntExtra(ID, -1);
        // -1 means the id extra was missing. finish() does not return from onCreate, so the
        // remaining setup still runs before the activity closes.
        if (mId == -1) {
            ToastUtils.showShort("订单id异常");
            finish();
        }
        String avatar = intent.getStringExtra(AVATAR);
        String nick = intent.getStringExtra(NICK);
        ImageLoader.get().loadImage(mIvAvatar, avatar, R.drawable.brivarix_icon_default_avatar);
        mTvName.setText(nick);

        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                EventReport.onEvent(mContext, "evaluation_star_click");
            }
        });
    }

    public static void startThisActivity(Context context, int id, String avatar, String nick) {
        Intent intent = new Intent(context, OrderCommentActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(AVATAR, avatar);
        intent.putExtra(NICK, nick);
        context.startActivity(intent);
    }

    public void comment(View view) {
        EventReport.onEvent(mContext, "evaluation_submit_click");
        // The cast drops the fraction, so a rating of 3.5 is sent as 3.
        int rating = (int) mRatingBar.getRating();
        showProgressDialog();
        NetWorkWarpper.commentOrder(mId, rating, new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip tip, String data) {
                // On success the server's tip text is shown and the screen closes. On failure the
                // base handler runs and only the progress dialog is dismissed, leaving the user on
                // the page to try again.
                dismissProgressDialog();
                ToastUtils.showShort(tip.desc);
                finish();
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                super.onFailure(serverTip);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Back presses do nothing, so within this class the screen closes only through finish() after
     * a successful submit or an invalid id.
     */
    @Override
    public void onBackPressed() {
        //直接防止点击返回键
    }

}
