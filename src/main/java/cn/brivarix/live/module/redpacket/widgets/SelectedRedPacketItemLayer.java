/*
 * One selectable red packet option. After inflation it finds a checkbox, a diamond amount label
 * and a packet count label. bindData fills the labels from a RedPacketBean, and setChecked sets
 * the checkbox, so the caller decides which option is selected.
 */
package cn.brivarix.live.module.redpacket.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.module.redpacket.bean.RedPacketBean;

public class SelectedRedPacketItemLayer extends FrameLayout {

    /**
     *  选中状态
     */
    private CheckBox mCbState;
    /**
     * 可选择的爱钻数
     */
    private TextView mTvCount;
    /**
     * 红包个数
     */
    private TextView mTvNumber;
    public SelectedRedPacketItemLayer(@NonNull Context context) {
        super(context);
    }

    public SelectedRedPacketItemLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectedRedPacketItemLayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();
    }

    private void initViews(){
        mCbState = (CheckBox)findViewById(R.id.cb_state);
        mTvCount = (TextView)findViewById(R.id.tv_diamonds_count);
        mTvNumber = (TextView) findViewById(R.id.tv_diamonds_number);
    }

    public void bindData(RedPacketBean data){
        if(data != null){
            // Null data leaves the labels showing their previous values, which matters when a view
            // is reused.
            mTvCount.setText(String.valueOf(data.getDiamond()));
            // %d needs an integer value from getCnt. For example, 5 becomes "5个红包".
            mTvNumber.setText(String.format("%d个红包", data.getCnt()));
        }
    }

    public void setChecked(boolean checked){
        // Only reflects the state the caller passes in; no selection logic lives in this view.
        mCbState.setChecked(checked);
    }
}
