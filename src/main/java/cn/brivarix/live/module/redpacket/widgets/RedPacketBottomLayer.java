/*
 * Bottom bar of the red packet form, holding a send button, a recharge link and a notice line, all
 * looked up after inflation. The recharge link opens the recharge route. The enclosing layer
 * drives the send button's enabled state and click listener, and setNotify shows HTML text with
 * clickable links. Each public method does nothing if called before inflation has found its view.
 */
package cn.brivarix.live.module.redpacket.widgets;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.route.RouteUtils;

public class RedPacketBottomLayer extends LinearLayout {
    private TextView mTvSendRedPacket;
    private TextView mTvRecharge;
    private TextView mTvNotify;
    public RedPacketBottomLayer(Context context) {
        super(context);
    }

    public RedPacketBottomLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPacketBottomLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews(){
        mTvSendRedPacket = (TextView) findViewById(R.id.btn_send);
        mTvNotify = (TextView) findViewById(R.id.tv_notify);
        mTvRecharge = (TextView) findViewById(R.id.tv_recharge );

        mTvRecharge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses this view's context to open the recharge page.
                RouteUtils.toRecharge(getContext());
            }
        });
    }

    /**
     *  可发送的条件
     */
    public void enableSendRedPacket(boolean enable){
        if(mTvSendRedPacket != null) {
            // While disabled, the button does not deliver clicks to the listener set through
            // setOnRedPacketClickListener.
            mTvSendRedPacket.setEnabled(enable);
        }
    }

    /**
     *  设置提示信息
     */
    public void setNotify(String info){
        if(mTvNotify != null){
            // info is parsed as HTML, and LinkMovementMethod makes its links tappable. Nothing
            // here hides the notice again once it is shown.
            mTvNotify.setText(Html.fromHtml(info));
            mTvNotify.setMovementMethod(LinkMovementMethod.getInstance());

            mTvNotify.setVisibility(VISIBLE);

        }
    }
    /**
     *  设置发送红包事件的监听
     */
    public void setOnRedPacketClickListener(View.OnClickListener l){
        if(mTvSendRedPacket != null){
            mTvSendRedPacket.setOnClickListener(l);
        }
    }
}
