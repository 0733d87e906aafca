/*
 * Bottom sheet where the singer sets vocal and accompaniment volume, toggles ear return, resets to
 * defaults, opens feedback or leaves the mic. The three settings are stored through SPConfigUtil
 * and read back when the view is built. Volume changes reach the optional OnSetListener on every
 * progress step, but are stored only when a drag ends. Call setId before the feedback or leave-mic
 * buttons are used, since sid and micId are read from fields at click time.
 */
package cn.brivarix.live.module.ktv.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

public class KtvSettingDialog extends BottomWithLandScreenDialog {

    /**
     * Storage keys for the ear return flag, vocal volume and accompaniment volume.
     */
    public static final String SP_KEY_KTV_EAR_RETURN = "sp_key_ktv_ear_return";
    public static final String SP_KEY_KTV_VOICE = "sp_key_ktv_voice";
    public static final String SP_KEY_KTV_ACCOMPANY = "sp_key_ktv_accompany";

    /**
     * Used both by the reset button and as the fallback when nothing is stored yet.
     */
    public static final int NOR_VOICE = 75;
    public static final int NOR_ACCOMPANY = 95;
    public int sid;
    private ImageView iv_ear_return;
    private TextView tv_ear_msg;
    private SeekBar sb_voice;
    private SeekBar sb_accompany;
    private OnSetListener listener;
    public long mRid;
    public int micId;


    /**
     * The view is built here, so every widget exists before any setter is called. The listener is
     * still null at this point.
     */
    public KtvSettingDialog(Context context, long rid) {
        super(context);
        mRid = rid;
        initView();
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25_transparent;
    }
    /**
     * On confirm, sends mRid and the current micId to the leave-mic request. The dialog closes
     * only when the request succeeds.
     */
    private void delelteMic() {
        new ReadyMicDialog(mContext, "确认下麦", "取消", "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReport.onEvent(mContext, "finishsing_popup_confirm");
                NetWorkWarpper.ktvLeaveMic(mRid, micId, new HttpHandler<String>() {
                    @Override
                    public void onSuccess(ServerTip tip, String data) {
                        dismiss();
                        ToastUtils.showShort("下麦成功");

                    }
                });
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReport.onEvent(mContext, "finishsing_popup_cancel");

            }
        }).show();
    }

    private void initView() {
        setContentView(R.layout.dialog_ktv_setting);
        // setProgress reaches the listener through KtvSetImpl only when the value actually
        // changes. The values are stored explicitly below because onStopTrackingTouch runs only
        // for user drags.
        findViewById(R.id.tv_set_nor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置默认
                sb_voice.setProgress(NOR_VOICE);
                sb_accompany.setProgress(NOR_ACCOMPANY);
                iv_ear_return.setSelected(false);
                if (listener != null) {
                    listener.onSetEarReturn(false);
                }
                SPConfigUtil.save(SP_KEY_KTV_EAR_RETURN, false);
                SPConfigUtil.save(SP_KEY_KTV_VOICE, NOR_VOICE);
                SPConfigUtil.save(SP_KEY_KTV_ACCOMPANY, NOR_ACCOMPANY);
            }
        });
        findViewById(R.id.tv_back_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KtvFeedbackDialog ktvFeedbackDialog = new KtvFeedbackDialog(mContext, sid);
                ktvFeedbackDialog.show();
            }
        });

        iv_ear_return = (ImageView) findViewById(R.id.iv_ear_return);
        tv_ear_msg = (TextView) findViewById(R.id.tv_ear_msg);
        sb_voice = (SeekBar) findViewById(R.id.sb_voice);
        sb_accompany = (SeekBar) findViewById(R.id.sb_accompany);
        // Ear return defaults to off when nothing has been stored.
        boolean single = SPConfigUtil.loadBoolean(SP_KEY_KTV_EAR_RETURN, false);

        tv_ear_msg.setText(single?"佩戴耳机就能听到自己的声音啦":"耳返已关闭");
        iv_ear_return.setSelected(single);
        iv_ear_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current selected state is negated once, and that one value drives the text,
                // the icon, storage and the listener, so they stay in step.
                boolean se = iv_ear_return.isSelected();
                tv_ear_msg.setText(!se?"佩戴耳机就能听到自己的声音啦":"耳返已关闭");
                iv_ear_return.setSelected(!se);
                SPConfigUtil.save(SP_KEY_KTV_EAR_RETURN, !se);
                if (listener != null) {
                    listener.onSetEarReturn(!se);
                }
            }
        });
        // The listener is attached before the stored value is restored, so the restore passes
        // through KtvSetImpl. Because the listener is null during construction, no volume callback
        // is sent here. Type 0 is vocal and type 1 is accompaniment.
        sb_voice.setOnSeekBarChangeListener(new KtvSetImpl(0));
        sb_voice.setProgress(SPConfigUtil.loadIntValue(SP_KEY_KTV_VOICE, NOR_VOICE));
        sb_accompany.setOnSeekBarChangeListener(new KtvSetImpl(1));
        sb_accompany.setProgress(SPConfigUtil.loadIntValue(SP_KEY_KTV_ACCOMPANY,NOR_ACCOMPANY));

        findViewById(R.id.tv_delete_mic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delelteMic();
            }
        });

    }

    /**
     * Changes only the icon state. The message text and the stored flag are left as they are.
     */
    public void setEarReturn(boolean isEnable) {
        iv_ear_return.setSelected(isEnable);
    }

    /**
     * setType picks the target: 0 is vocal, 1 is accompaniment, and any other value does nothing.
     */
    class KtvSetImpl implements SeekBar.OnSeekBarChangeListener {

        private int setType;

        public KtvSetImpl(int setType) {
            this.setType = setType;
        }

        /**
         * Forwards every change, whether from the user or from setProgress, but only when a
         * listener is set.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (listener != null) {
                if (setType == 0) {
                    //调节人声
                    listener.onSetVoice(progress);
                } else if (setType == 1) {
                    //调节伴唱
                    listener.onSetAccompany(progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * Writes once at the end of a drag instead of on every progress step, so the stored value
         * is the final one.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (setType == 0) {
                //记住人声的值
                SPConfigUtil.save(SP_KEY_KTV_VOICE, seekBar.getProgress());
            } else if (setType == 1) {
                //记住伴唱的值
                SPConfigUtil.save(SP_KEY_KTV_ACCOMPANY, seekBar.getProgress());
            }
        }
    }

    /**
     * sid goes to the feedback dialog, and micId goes to the leave-mic request.
     */
    public void setId(int sid, int micId) {
        this.sid = sid;
        this.micId = micId;
    }

    public interface OnSetListener {
        void onSetVoice(int change);
        void onSetAccompany(int change);
        void onSetEarReturn(boolean isEnable);
    }

    public void setOnSetListener(OnSetListener listener) {
        this.listener = listener;
    }
}
