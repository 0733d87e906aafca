/*
 * Shows the address for pushing a live stream from another device, and lets the user copy it, open
 * a tutorial page, choose landscape or portrait, and start either a normal live or a commerce-show
 * live. onCreate sets the layout, then initView binds the views and the orientation toggles, then
 * initListener fills in the texts and wires the buttons; initListener relies on the views bound by
 * initView, so that order must stay. The isOutDeviceHorizontal flag is written by the two
 * orientation labels and read by both start buttons, which pass it to the listener given through
 * setOnStartLiveListener.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.bean.resp.OutsideLiveResponse;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.Utils;
import cn.brivarix.live.util.ViewUtils;

public class OtherDeviceInfoDialog extends BaseDialog {

    private OutsideLiveResponse info;
    private AppCompatTextView address;
    private AppCompatButton copyLink;
    private AppCompatTextView teach;
    private AppCompatButton startLive;
    private onStartLiveListener onStartLiveListener;
    private AppCompatButton btnCommerceShow;
    private boolean hadCommerceShow;

    private TextView mTvHorizontal;
    private TextView mTvVertical;

    /**
     * Defaults to landscape; initView calls changeOutDeviceHorizontal once, so the icons match
     * this default before any tap.
     */
    private boolean isOutDeviceHorizontal = true;

    public OtherDeviceInfoDialog(Context context, OutsideLiveResponse info, boolean hadCommerceShow) {
        super(context);
        this.info = info;
        this.hadCommerceShow = hadCommerceShow;
    }

    /**
     * Mirrors isOutDeviceHorizontal onto the two labels: the chosen one gets the "on" left
     * drawable and the other gets "off". The zeros clear any top, right and bottom drawables.
     */
    private void changeOutDeviceHorizontal() {
        if (isOutDeviceHorizontal) {
            mTvHorizontal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.brivarix_icon_out_device_on, 0, 0, 0);
            mTvVertical.setCompoundDrawablesWithIntrinsicBounds(R.drawable.brivarix_icon_out_device_off, 0, 0, 0);
        } else {
            mTvHorizontal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.brivarix_icon_out_device_off, 0, 0, 0);
            mTvVertical.setCompoundDrawablesWithIntrinsicBounds(R.drawable.brivarix_icon_out_device_on, 0, 0, 0);
        }
    }

    private void initListener() {
        // The label joins the prefix, fms and stream with no separator, while the copied text
        // below puts four spaces between fms and stream.
        String addressText = mContext.getString(R.string.other_device_info_address) + info.fms + info.stream;
        address.setText(addressText);

        copyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null) {
                    Utils.copyToClipBoard(info.fms + "    " + info.stream);
                    ToastUtils.showShort(ResUtils.getStringRes(R.string.other_device_info_address_copyed));
                }
            }
        });

        // Paint.setFlags replaces every paint flag with underline alone, so anti-aliasing has to
        // be switched back on afterwards.
        teach.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        teach.getPaint().setAntiAlias(true);
        teach.setText(mContext.getString(R.string.other_device_info_obs));
        teach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tutorial page opens only when a URL is present; otherwise the tap does
                // nothing.
                if (info != null && !TextUtils.isEmpty(info.tutorial_url)) {
                    AppUtils.launchApp(mContext, WebActivity.getStartIntent(mContext, info.tutorial_url));
                }
            }
        });

        startLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onStartLiveListener != null) {
                    // false marks a normal live, and the orientation is whatever label was last
                    // chosen.
                    onStartLiveListener.startLive(false, isOutDeviceHorizontal);
                }
            }
        });

        btnCommerceShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is reported even when no listener is set.
                EventReport.onEvent(OtherDeviceInfoDialog.this.getContext(), "e-commerce 003");
                if (onStartLiveListener != null) {
                    onStartLiveListener.startLive(true, isOutDeviceHorizontal);
                }
            }
        });

    }

    private void initView() {
        address = (AppCompatTextView) findViewById(R.id.address);
        teach = (AppCompatTextView) findViewById(R.id.teach);
        copyLink = (AppCompatButton) findViewById(R.id.copy);
        startLive = (AppCompatButton) findViewById(R.id.start_live);
        btnCommerceShow = (AppCompatButton) findViewById(R.id.btn_commerce_show);

        // 横竖屏切换
        mTvHorizontal = findViewById(R.id.tv_horizontal);
        mTvVertical = findViewById(R.id.tv_vertical);
        mTvHorizontal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOutDeviceHorizontal = true;
                changeOutDeviceHorizontal();
            }
        });
        mTvVertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOutDeviceHorizontal = false;
                changeOutDeviceHorizontal();
            }
        });
        changeOutDeviceHorizontal();

        // The commerce button is visible only when the constructor got hadCommerceShow = true.
        ViewUtils.showOrGoneView(btnCommerceShow, hadCommerceShow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_other_device_info);
        initView();
        initListener();
    }

    public void setOnStartLiveListener(OtherDeviceInfoDialog.onStartLiveListener onStartLiveListener) {
        this.onStartLiveListener = onStartLiveListener;
    }

    /**
     * Receives which start button was pressed and the chosen orientation.
     */
    public interface onStartLiveListener {
        void startLive(boolean isCommerceShow, boolean isHorizontal);
    }
}
