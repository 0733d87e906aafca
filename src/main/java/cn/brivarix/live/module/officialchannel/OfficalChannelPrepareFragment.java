/*
 * Shows a loading layer with a waiting message while the channel host prepares, and offers exit or
 * refresh if the wait runs too long. Each onResume schedules a 70-second task through
 * SchedulerUtils, and onPause disposes it and dismisses any open dialog. The timeout therefore
 * counts only an unbroken stretch in the foreground. When the task fires while the fragment is
 * visible, timeOutDialog builds a dialog whose exit button finishes the activity and whose refresh
 * button posts EVENT_RECREATE on RxBus.
 */
package cn.brivarix.live.module.officialchannel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.module.live.widgets.LiveRoomLoadingLayer;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.util.SchedulerUtils;

import com.hwangjr.rxbus.RxBus;

import io.reactivex.disposables.Disposable;

public class OfficalChannelPrepareFragment extends Fragment {

    private LiveRoomLoadingLayer mLoadingLayer;
    private MAlertDialog mNetErrorDialog = null;
    private Disposable mTimeoutDisposable = null;
    /**
     * 70 * 1000 gives 70000 ms between a resume and the timeout dialog.
     */
    private static final long TIME_OUT = 70 * 1000l;

    private void initViews(View root) {
        mLoadingLayer = (LiveRoomLoadingLayer) root.findViewById(R.id.view_loading);
        mLoadingLayer.setVisibility(View.VISIBLE);
        TextView tvTips = (TextView) root.findViewById(R.id.tv_loading);
        // Sets the two-line waiting message in the layout's tip view.
        tvTips.setText("主播正在准备中\n请耐心等待");
    }

    public static OfficalChannelPrepareFragment newInstance(LiveChannelStatus channelStatus,
                                                            long uid) {
        Bundle bundle = new Bundle();
        OfficalChannelPrepareFragment fragment = new OfficalChannelPrepareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private void timeOutDialog() {
        if (getContext() != null) {
            // A new dialog is built each time the timeout fires. Touches outside cannot dismiss
            // it, so the user must pick a button.
            mNetErrorDialog = new MAlertDialog(getContext());
            mNetErrorDialog.setCanceledOnTouchOutside(false);
            mNetErrorDialog.setMessage(R.string.brivarix_live_error_wait);
            mNetErrorDialog.setPositiveButton(R.string.brivarix_live_error_exit, new View
                    .OnClickListener
                    () {
                @Override
                public void onClick(View v) {
                    if (mNetErrorDialog != null) {
                        mNetErrorDialog.dismiss();
                        // Exit finishes the whole host activity, not only this fragment.
                        getActivity().finish();
                    }
                }
            });
            mNetErrorDialog.setNegativeButton(R.string.brivarix_live_error_refresh, new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNetErrorDialog != null) {
                        mNetErrorDialog.dismiss();
                        // Refresh leaves recovery to whatever subscriber handles EVENT_RECREATE;
                        // this fragment itself stays as it is.
                        RxBus.get().post("EVENT_RECREATE", 1);
                    }
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.offical_channel_prepare_layout, null);
        initViews(view);
        return view;
    }

    /**
     * Dismisses the dialog once it has been built, and disposes the pending timeout; onResume
     * schedules a fresh one.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mNetErrorDialog != null) {
            mNetErrorDialog.dismiss();
        }
        SchedulerUtils.dispose(mTimeoutDisposable);
    }

    @Override
    public void onResume() {
        super.onResume();
        mTimeoutDisposable = SchedulerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the dialog if the fragment is hidden or no longer added when the timeout
                // fires.
                if (isVisible()) {
                    timeOutDialog();
                    mNetErrorDialog.show();
                }
            }
        }, TIME_OUT);
    }
}
