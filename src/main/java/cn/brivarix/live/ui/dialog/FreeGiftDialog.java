/*
 * Shows a bottom-styled dialog about a free reward taken from a FreeGiftResp: an award line built
 * from dia_inrc, plus dia_total_cnt and dia_remain_cnt shown as plain numbers. The response can
 * arrive through the constructor, and onCreate then fills the views once they exist. It can also
 * arrive later through setShowInfo, which replaces the stored response and refreshes the views.
 * Only the close icon reacts to clicks, and it dismisses the dialog.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.resp.FreeGiftResp;
import cn.brivarix.live.ui.dialog.base.BaseDialog;

public class FreeGiftDialog extends BaseDialog implements View.OnClickListener{
    private TextView mTvAward;
    private TextView mTvTotal;
    private TextView  mTvLeft;
    private ImageView mIvClose;

    /**
     * Holds the last response given; when it is null the text views keep whatever the layout
     * defines.
     */
    private FreeGiftResp mGiftResp;

    public FreeGiftDialog(Context context,FreeGiftResp giftResp){
        super(context);
        mGiftResp = giftResp;
    }

    private void initView(){
        mIvClose = findViewById(R.id.iv_close);
        mTvAward = findViewById(R.id.tv_award);
        mTvTotal = findViewById(R.id.tv_total);
        mTvLeft = findViewById(R.id.tv_left);
        mIvClose.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_freegift);
        initView();
        // The constructor cannot fill views because the layout is only inflated here, so the
        // stored response is applied right after initView binds them.
        if (mGiftResp!=null){
            refreshShowInfo(mGiftResp);
        }
    }

    @Override
    public int getLandscapeTheme() {
        return lib.evvovo.common.R.style.brivarix_DialogStyleBottom;
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.common.R.style.brivarix_DialogStyleBottom;
    }

    @Override
    public int windowWidth() {
        return mContext.getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_480_w750);
    }

    /**
     * A null response is stored but changes nothing on screen. A non-null one is written straight
     * into the views, so this depends on onCreate having already bound them.
     */
    public void setShowInfo(FreeGiftResp giftResp){
        mGiftResp = giftResp;
        if (mGiftResp == null){
            return;
        }
        refreshShowInfo(mGiftResp);
    }

    private void refreshShowInfo(FreeGiftResp giftResp){
        // The %d placeholder takes dia_inrc, so a value of 50 puts 50 into the award line.
        mTvAward.setText(String.format("免费领取 %d 爱钻",giftResp.dia_inrc));
        mTvTotal.setText(String.valueOf(giftResp.dia_total_cnt));
        mTvLeft.setText(String.valueOf(giftResp.dia_remain_cnt));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close){
            dismiss();
        }
    }
}
