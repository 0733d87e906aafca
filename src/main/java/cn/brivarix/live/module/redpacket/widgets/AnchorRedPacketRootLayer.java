/*
 * Builds the anchor's red packet form. After inflation it looks up its child views, caps the
 * blessing text and watches the diamond amount field. Each edit parses the amount into
 * mTotalDiamonds and mirrors the raw text into a display view. A value outside 100..5000 shows a
 * reminder and disables the send button in RedPacketBottomLayer, while a value inside the range
 * hides the reminder and enables it. setParams fills the avatar, nickname and room id, and
 * getRedPacketParams packs the latest amount, message and room id into a request object.
 */
package cn.brivarix.live.module.redpacket.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.redpacket.bean.AnchorRedPacketInfo;
import cn.brivarix.live.module.redpacket.bean.RedPacketParams;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.text.NameLengthFilter;

public class AnchorRedPacketRootLayer extends RelativeLayout {

    /**
     * Both bounds are inclusive: 100 and 5000 pass, while 99 and 5001 show a reminder.
     */
    private final int MULTI_CHARGE_MIN_NUM = 100;
    private final int MULTI_CHARGE_MAX_NUM = 5000;

    /**
     * 头像
     */
    private ImageView mIvHead;
    /**
     * 昵称
     */
    private TextView mTvNickName;
    /**
     * 爱钻数
     */
    private EditText mEtRechargeNum;
    /**
     * 爱钻数显示
     */
    private TextView mTvDiamonds;
    /**
     * 祝福语
     */
    private EditText mEtContent;
    /**
     * 错误提示信息
     */
    private TextView mTvRemindInfo;
    /**
     * 底部发送栏
     */
    private RedPacketBottomLayer mRedPacketBottomLayer;
    /**
     * 房间Id
     */
    private long mRoomId;
    /**
     * 当前所有爱钻数
     */
    private int mTotalDiamonds;


    public AnchorRedPacketRootLayer(Context context) {
        super(context);
    }

    public AnchorRedPacketRootLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorRedPacketRootLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // initViews must run before initListeners, because the watcher is attached to the
        // mEtRechargeNum field that initViews fills.
        initViews();
        initListeners();
    }


    private void initListeners(){
        mEtRechargeNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, deletions included, so the reminder and the send state
                // always follow the field's current text.
                updateRemindNotify(editable.toString());
            }
        });
    }
    private void initViews(){
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mTvNickName = (TextView) findViewById(R.id.tv_nick);
        mEtRechargeNum = (EditText) findViewById(R.id.tv_chargenum);
        mTvDiamonds = (TextView) findViewById(R.id.tv_aizuan);
        mEtContent = (EditText) findViewById(R.id.tv_leavemsg);
        mTvRemindInfo = (TextView) findViewById(R.id.tv_remind_info);

        // The limit of 50 is measured however NameLengthFilter counts length, not necessarily in
        // chars.
        mEtContent.setFilters(new InputFilter[] {new NameLengthFilter(50)});

        mRedPacketBottomLayer = (RedPacketBottomLayer) findViewById(R.id.redpacket_bottom_layer);
    }

    /**
     * 设置底部的notify
     */
    private void setRemindNotify(String info){
        mTvRemindInfo.setText(info);
        // Null or empty info means the amount is valid: the reminder is hidden and sending is
        // enabled. Any other text shows the reminder and disables sending.
        boolean validate = TextUtils.isEmpty(info);
        ViewUtils.showOrGoneView(mTvRemindInfo, !validate);
        mRedPacketBottomLayer.enableSendRedPacket(validate);
    }
    /**
     * 更新底部的notify信息
     */
    private void updateRemindNotify(String diamonds){
        // Text that does not parse, such as an empty field, sets mTotalDiamonds to 0, so the
        // range check below shows a reminder and disables sending.
        try {
            mTotalDiamonds = Integer.valueOf(diamonds);
        }catch (Exception e){
            e.printStackTrace();
            mTotalDiamonds = 0;
        }
        // Shows the raw text, not the parsed number. For example, "0120" is displayed as typed,
        // while mTotalDiamonds becomes 120 and passes the check.
        mTvDiamonds.setText(diamonds);
        // For example, 50 gives the toast_1 reminder, 6000 gives the toast_2 reminder, and 300
        // clears the reminder.
        if (mTotalDiamonds < MULTI_CHARGE_MIN_NUM){
            setRemindNotify(ResUtils.getStringRes(R.string.brivarix_live_redpacket_toast_1));
        }else if (mTotalDiamonds > MULTI_CHARGE_MAX_NUM){
            setRemindNotify(ResUtils.getStringRes(R.string.brivarix_live_redpacket_toast_2));
        }else {
            setRemindNotify(null);
        }
    }

    /**
     *  可发送的条件
     */
    public void enableSendRedPacket(boolean enable){
        // The null check lets this be called before onFinishInflate has found the bottom layer.
        if (mRedPacketBottomLayer != null){
            mRedPacketBottomLayer.enableSendRedPacket(enable);
        }
    }

    public void setParams(AnchorRedPacketInfo info){
        if (info != null){
            // A null info leaves the room id, avatar and nickname unchanged.
            mRoomId = info.getRoomId();

            ImageLoader.get().loadImage(mIvHead, info.getHead());
            mTvNickName.setText(info.getNickname());
        }
    }


    public RedPacketParams getRedPacketParams(){
        RedPacketParams params = new RedPacketParams();

        // This is the last parsed value, or 0 if the field never parsed. No range check happens
        // here; the range is enforced only through the send button's enabled state.
        params.setDiamonds(mTotalDiamonds);
        String content = mEtContent.getText().toString();
        String orign = "小爱红包，大吉大利!";
        // An empty blessing falls back to the fixed default message.
        params.setMessage(TextUtils.isEmpty(content) ? orign: content);
        // This form always sends a single packet of type 0.
        params.setNumber(1);
        params.setType(0);
        params.setRid(mRoomId);
        return params;
    }

    /**
     *  设置发送红包事件的监听
     */
    public void setOnRedPacketClickListener(View.OnClickListener l){
        // Must be called after inflation, since mRedPacketBottomLayer is only set in
        // onFinishInflate and is used here without a check.
        mRedPacketBottomLayer.setOnRedPacketClickListener(l);
    }
}
