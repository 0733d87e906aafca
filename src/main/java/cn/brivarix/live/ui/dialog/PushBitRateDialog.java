/*
 * Bottom dialog that offers up to three push bitrates, labelled from PublishConfig's
 * bitrateConfig. onCreate first checks the config and dismisses before any layout if the list is
 * empty. Otherwise it binds the three TextViews, labels them, highlights the option that covers
 * the room's current bitrate, and wires the clicks. A click selects its option and posts that
 * entry's bitrate on RxBus under "CHANGE_VIDEO_BITRATE".
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.PublishConfig;
import cn.brivarix.live.bean.bitrateBean;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.manager.GlobalManager;
import cn.brivarix.live.ui.dialog.base.BottomDialog;
import cn.brivarix.live.util.ListUtils;

import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 设置推流码率
 */

public class PushBitRateDialog extends BottomDialog {
    private static final String TAG = "PushBitRateDialog";
    /**
     * The order SD, HD, super HD matches config indices 0 to 2 and is used both for labels and for
     * exclusive selection.
     */
    private ArrayList<TextView> listRate = new ArrayList<>();
    private List<bitrateBean> mBitrateConfig;
    private TextView mTvSd;
    private TextView mTvHd;
    private TextView mTvSuperHd;


    public PushBitRateDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no config the dialog dismisses itself and returns before setContentView, so no
        // other init runs.
        if (!initCheck()) {
            dismiss();
            return;
        }
        setContentView(R.layout.dialog_push_bit_rate);
        initView();
        initParam();
        initListener();
    }

    /**
     * Caches the list in mBitrateConfig, which initParam and onClick use, and returns true only
     * when it is non-empty.
     */
    private boolean initCheck() {
        mBitrateConfig = PublishConfig.get().bitrateConfig;
        String configjson = ConfigFromServer.get().bitrateConfig;
        Objects.toString(PublishConfig.get().bitrateConfig);
        if (ListUtils.isEmpty(mBitrateConfig)) {
            return false;
        } else {
            return true;
        }
    }

    private void initListener() {
        setClickListener(new int[]{R.id.dialog_push_bit_rate_adjust_sd, R.id.dialog_push_bit_rate_adjust_hd,
                R.id.dialog_push_bit_rate_adjust_super_hd});
    }

    /**
     * With bitrates 500, 1000 and 2000 and a current value of 800, index 0 fails 800<=500, index 1
     * passes 500<800<=1000 and selects HD, and index 2 fails. A current value of 3000 selects
     * nothing, and 400 selects SD. Only the first min(3, size) views get labels.
     */
    private void initParam() {
        listRate.add(mTvSd);
        listRate.add(mTvHd);
        listRate.add(mTvSuperHd);
        bitrateBean current = null;
        int curBitrate = GlobalManager.getInstance().getRoomBitRate();
        for (int i = 0; i < Math.min(3, mBitrateConfig.size()); i++) {
            bitrateBean bitrateBean = mBitrateConfig.get(i);
            TextView tv = listRate.get(i);
            tv.setText(bitrateBean.getTitle());
            tv.setVisibility(View.VISIBLE);
            if (current != null) {
                if (curBitrate > current.getBitrate() && curBitrate <= bitrateBean.getBitrate()) {
                    changeBitRateState(tv);
                }
            } else {
                if (curBitrate <= bitrateBean.getBitrate()) {
                    changeBitRateState(tv);
                }
            }
            current = bitrateBean;

        }
    }

    private void initView() {
        mTvSd = (TextView) findViewById(R.id.dialog_push_bit_rate_adjust_sd);
        mTvHd = (TextView) findViewById(R.id.dialog_push_bit_rate_adjust_hd);
        mTvSuperHd = (TextView) findViewById(R.id.dialog_push_bit_rate_adjust_super_hd);

    }

    @Override
    public int windowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.common.R.style.brivarix_DialogStyleBottom_transparent;
    }

    @Override
    public int getLandscapeTheme() {
        return lib.evvovo.common.R.style.brivarix_DialogStyleBottom_transparent;
    }

    /**
     * Each button posts the bitrate at its fixed index: 0 for SD, 1 for HD and 2 for super HD.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.dialog_push_bit_rate_adjust_sd) {
            changeBitRateState(mTvSd);
            RxBus.get().post("CHANGE_VIDEO_BITRATE", mBitrateConfig.get(0).getBitrate());

        } else if (i == R.id.dialog_push_bit_rate_adjust_hd) {
            changeBitRateState(mTvHd);
            RxBus.get().post("CHANGE_VIDEO_BITRATE", mBitrateConfig.get(1).getBitrate());

        } else if (i == R.id.dialog_push_bit_rate_adjust_super_hd) {
            changeBitRateState(mTvSuperHd);
            RxBus.get().post("CHANGE_VIDEO_BITRATE", mBitrateConfig.get(2).getBitrate());

        }
    }

    /**
     * A null view leaves the selection unchanged; otherwise exactly that view in listRate is
     * selected and the rest are cleared.
     */
    private void changeBitRateState(View v) {
        if (v != null) {
            for (View item : listRate) {
                if (item != v) {
                    item.setSelected(false);
                } else {
                    item.setSelected(true);
                }
            }
        }
    }
}
