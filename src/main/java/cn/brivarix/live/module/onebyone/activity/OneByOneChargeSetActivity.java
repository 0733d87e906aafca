/*
 * Lets the user set one-to-one charges for text, voice and video, and turn voice and video calls
 * on or off. Two independent requests load the saved settings and the price options, and each sets
 * its own loaded flag only on success. Until both flags are set, every click retries the missing
 * loads instead of acting. Price picks and switch taps update the screen at once and write to
 * settings only after the server accepts them. On failure the screen is rebuilt from settings,
 * which still holds the last saved state.
 */
package cn.brivarix.live.module.onebyone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.onebyone.bean.OneByOneChargeListResponse;
import cn.brivarix.live.module.onebyone.bean.OneByOneChargeSetResponse;
import cn.brivarix.live.ui.dialog.BottomItemPickerDialog;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OneByOneChargeSetActivity extends BaseTitleActivity {

    private TextView mTvMsgCharge;
    private TextView mTvVoiceCharge;
    private TextView mTvVideoCharge;
    private ImageView mIvVoiceSwitch;
    private ImageView mIvVideoSwitch;

    /**
     * The last state confirmed by the server. It changes only in success callbacks, so it is the
     * source for restoring the UI.
     */
    private OneByOneChargeSetResponse.OneByOneChargeSettings settings;
    /**
     * Price options for each channel, taken from the list response. They are read by
     * showPriceListDialog.
     */
    private List<OneByOneChargeListResponse.OneByOneChargeBean> text;
    private List<OneByOneChargeListResponse.OneByOneChargeBean> video;
    private List<OneByOneChargeListResponse.OneByOneChargeBean> voice;
    private io.reactivex.subjects.PublishSubject switchSub;
    private io.reactivex.disposables.Disposable switchDisp;
    /**
     * This flag and loadSetting are set only in success handlers, so a failed load is attempted
     * again on the next click.
     */
    private boolean loadList = false;
    private boolean loadSetting = false;


    /**
     * Sends only the requests whose flags are still false. Only the settings response refreshes
     * the UI. The list response just stores the options, because they matter only once a picker
     * opens.
     */
    private void initData() {

        if(!loadSetting) {
            NetWorkWarpper.onebyoneUserChargeSet(new HttpHandler<OneByOneChargeSetResponse>() {
                @Override
                public void onSuccess(ServerTip tip, OneByOneChargeSetResponse response) {
                    loadSetting = true;
                    settings = response.settings;
                    updataUI();
                }
            });
        }
        if(!loadList) {
            NetWorkWarpper.onebyoneChargeList(new HttpHandler<OneByOneChargeListResponse>() {
                @Override
                public void onSuccess(ServerTip tip, OneByOneChargeListResponse response) {
                    loadList = true;
                    text = response.price.text;
                    video = response.price.video;
                    voice = response.price.voice;
                }
            });
        }

    }

    private void initView() {

        setClickListener(R.id.ll_message_charge, R.id.ll_voice_switch, R.id.ll_voice_charge, R.id.ll_video_switch, R.id.ll_video_charge);
        mTvMsgCharge = (TextView) findViewById(R.id.tv_message_charge);
        mTvVoiceCharge = (TextView) findViewById(R.id.tv_voice_charge);
        mTvVideoCharge = (TextView) findViewById(R.id.tv_video_charge);
        mIvVoiceSwitch = (ImageView) findViewById(R.id.iv_switch_voice);
        mIvVideoSwitch = (ImageView) findViewById(R.id.iv_switch_video);

        // throttle rapid switch taps, only the last one within 500ms is sent
        switchSub = io.reactivex.subjects.PublishSubject.create();
        // Results are moved to the main thread because setSwitch changes views. The emitted value
        // is the channel id, 1 or 2. Voice and video taps share this subject, so within one window
        // only the last tap of either kind reaches setSwitch. Errors are swallowed by the empty
        // consumer.
        switchDisp = switchSub.throttleLast(500, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(val -> {
            setSwitch((Integer) val);
        }, err -> {
        });

        // When the server config value is 1, the message charge row is hidden and the tip is
        // replaced.
        if (ConfigFromServer.get().privateMsgChargeSwitch == 1) {
            findViewById(R.id.ll_message_charge).setVisibility(View.GONE);
            TextView tvTip = (TextView) findViewById(R.id.tv_tip);
            tvTip.setText("别人语音视频呼叫你、收费多少，都遵从本页的设置。");
        }

    }

    /**
     * view_id 1 selects voice, and any other value selects video. The icon flips at once and the
     * new state is sent to the server.
     */
    private void setSwitch(int view_id) {
        OneByOneChargeSetResponse.OneByOneChargeSetBean mBean;
        ImageView mIv;
        if (view_id == 1) {
            mBean = settings.voice;
            mIv = mIvVoiceSwitch;
        } else {
            mBean = settings.video;
            mIv = mIvVideoSwitch;
        }

        // The new state is the inverse of what the icon shows, not of the bean, so repeated taps
        // keep toggling the displayed state.
        boolean toSwitch = !mIv.isSelected();
        mIv.setSelected(toSwitch);
        final OneByOneChargeSetResponse.OneByOneChargeSetBean nowSet = mBean;
        final ImageView switchView = mIv;
        NetWorkWarpper.onebyoneSetSwitch(view_id, toSwitch, new HttpHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ServerTip tip, Object response) {
                // The bean is updated only after the server confirms, which keeps it as the saved
                // state for the failure reset.
                nowSet.setSwitch(toSwitch);
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                // On failure the icon is reset from the bean, which holds the last saved state.
                switchView.setSelected(nowSet.isSwitch());
            }
        });
    }

    /**
     * 0 selects text, 1 voice, and 2 or any other value video. onClick opens this only after both
     * settings and lists are loaded.
     */
    private void showPriceListDialog(int view_id) {
        OneByOneChargeSetResponse.OneByOneChargeSetBean bean;
        List<OneByOneChargeListResponse.OneByOneChargeBean> list;
        switch (view_id) {
            case 0:
                bean = settings.text;
                list = text;
                break;
            case 1:
                bean = settings.voice;
                list = voice;
                break;
            case 2:
            default:
                bean = settings.video;
                list = video;
                break;
        }

        ArrayList<String> mPrices = new ArrayList<>();
        // Preselects the option whose pid matches the saved one. For example, pids [5, 8, 12] with
        // a saved pid of 8 give nowSelect = 1. With no match it stays 0, the first option.
        int nowSelect = 0;
        for (int index = 0; index < list.size(); index++) {
            mPrices.add(list.get(index).showPrice);
            if (bean.pid == list.get(index).pid) {
                nowSelect = index;
            }
        }

        BottomItemPickerDialog mDialog = new BottomItemPickerDialog(this, mPrices, nowSelect);
        final List<OneByOneChargeListResponse.OneByOneChargeBean> finalList = list;
        final int finalId = view_id;
        final OneByOneChargeSetResponse.OneByOneChargeSetBean finalBean = bean;
        // The chosen price is shown right away, before the server answers.
        mDialog.setValueConfimListener((value, position) -> {
            switch (finalId) {
                case 0:
                    mTvMsgCharge.setText(finalList.get(position).showPrice);
                    break;
                case 1:
                    mTvVoiceCharge.setText(finalList.get(position).showPrice);
                    break;
                case 2:
                default:
                    mTvVideoCharge.setText(finalList.get(position).showPrice);
                    break;
            }
            NetWorkWarpper.onebyoneSetPrice(finalList.get(position).pid, new HttpHandler() {
                @Override
                public void onFailure(ServerTip tip) {
                    super.onFailure(tip);
                    // Because finalBean changes only on success, updataUI puts back the last saved
                    // price for every row.
                    updataUI();
                }

                @Override
                public void onSuccess(ServerTip tip, Object response) {
                    // Saving both pid and showPrice means the next picker preselects this option
                    // and later restores show it.
                    finalBean.pid = finalList.get(position).pid;
                    finalBean.showPrice = finalList.get(position).showPrice;
                }
            });
        });

        mDialog.show();
    }

    /**
     * Returns early until the settings response arrives. After that it rewrites all three prices
     * and both switch icons from settings.
     */
    private void updataUI() {
        if(settings == null) {
            return;
        }
        mTvMsgCharge.setText(settings.text.showPrice);

        mTvVoiceCharge.setText(settings.voice.showPrice);
        mIvVoiceSwitch.setSelected(settings.voice.isSwitch());

        mTvVideoCharge.setText(settings.video.showPrice);
        mIvVideoSwitch.setSelected(settings.video.isSwitch());

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click before both loads succeed only retries the requests that are still missing.
        if(!loadSetting || !loadList) {
            initData();
            return;
        }
        if (v.getId() == R.id.ll_message_charge) {
            showPriceListDialog(0);
        } else if (v.getId() == R.id.ll_voice_charge) {
            showPriceListDialog(1);
        } else if (v.getId() == R.id.ll_video_charge) {
            showPriceListDialog(2);
        } else if (v.getId() == R.id.ll_voice_switch) {
            // Switch taps go through the throttled subject rather than calling setSwitch directly.
            switchSub.onNext(1);
        } else if (v.getId() == R.id.ll_video_switch) {
            switchSub.onNext(2);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainTitle("收费设置");
        setMainContent(R.layout.brivarix_activity_onebyone_charge);
        // initView runs before initData, so the views and the subject exist before any response
        // calls updataUI.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops throttled taps from reaching setSwitch after destroy.
        if (switchDisp != null) {
            switchDisp.dispose();
        }
    }
}
