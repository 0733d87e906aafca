/*
 * Shows a non-cancelable summary dialog after a party mic session ends, filling four text views
 * from a PartyOffMicInfo bean. onCreate inflates the layout, then calls initView, initListener and
 * updateUI in that order, because the last two use the view fields that initView assigns. The
 * close icon only dismisses. The income button reports an event and opens the income web page,
 * first fetching the online config if its URL is still empty.
 */
package cn.brivarix.live.module.party.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.bean.call.Function1;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.party.bean.PartyOffMicResp;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.TimeUtils;

public class PartyOffMicResultDialog extends BaseDialog {

    private boolean useTransBg;
    private Button mBtnIncome;
    private ImageView mIvClose;
    private PartyOffMicResp.PartyOffMicInfo mResultBean;
    private TextView mTvAiDou;
    private TextView mTvAudience;
    private TextView mTvFans;
    private TextView mTvTime;

    public PartyOffMicResultDialog(Context context, PartyOffMicResp.PartyOffMicInfo resultBean) {
        this(context, resultBean, true);
    }

    /**
     * The theme is set on the context before onCreate runs: true picks the transparent style,
     * false the base class's portrait theme.
     */
    public PartyOffMicResultDialog(Context context, PartyOffMicResp.PartyOffMicInfo resultBean, boolean useTransBg) {
        super(context);
        this.mResultBean = resultBean;
        this.useTransBg = useTransBg;
        this.getContext().setTheme(useTransBg ? R.style.brivarix_transdialog : getPortraitTheme());
    }

    private void initListener() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mBtnIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReport.onEvent(mContext, "party_021");
                // When the URL is empty, the page opens and the dialog dismisses only inside the
                // fetch callback, so the dialog stays on screen until the fetch returns.
                if (TextUtils.isEmpty(ConfigFromServer.get().incomeUrl_full)) {
                    //从线上拉最新的配置
                    ConfigFromServer.get().fetchOnlineConfig(new Function1<ConfigFromServer>() {
                        @Override
                        public void call(ConfigFromServer configFromServer) {
                            // The URL is read again from ConfigFromServer.get() rather than from
                            // the callback argument, so it relies on the fetch having updated that
                            // same instance.
                            AppUtils.launchApp(getContext(), WebActivity.getStartIntent(getContext(),
                                    ConfigFromServer.get().incomeUrl_full, true, null));
                            dismiss();
                        }
                    });
                } else {
                    AppUtils.launchApp(getContext(), WebActivity.getStartIntent(getContext(),
                            ConfigFromServer.get().incomeUrl_full, true, null));
                    dismiss();
                }
            }
        });
    }

    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mTvAiDou = (TextView) findViewById(R.id.tv_aidou);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvAudience = (TextView) findViewById(R.id.tv_audience);
        mTvFans = (TextView) findViewById(R.id.tv_fans);
        mBtnIncome = (Button) findViewById(R.id.btn_income);
    }

    private void updateUI() {
        // With a null bean the four text views keep whatever text the layout gives them.
        if (mResultBean == null) return;

        mTvAiDou.setText(mResultBean.aidou);
        mTvTime.setText(TimeUtils.secToTime(mResultBean.micSeconds));
        mTvAudience.setText(mResultBean.userCount);
        mTvFans.setText(mResultBean.followCount);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_party_off_mic_result);
        // Back presses and outside taps do not close it, so only the close icon or the income
        // button dismisses it.
        setCancelable(false);

        initView();
        initListener();
        updateUI();
    }

    @Override
    public int windowHeight() {
        // Width and height are fixed pixel sizes taken from dimension resources.
        return ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_554_w750);
    }

    @Override
    public int windowWidth() {
        return ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }
}
