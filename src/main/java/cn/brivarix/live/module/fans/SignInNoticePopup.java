/*
 * Lazily built popup that shows a sign-in tip on the home screen. Tapping the tip logs an event,
 * posts false to EVENT_MINE_TAB_UNREAD, closes the popup and opens the server-configured daily
 * task page with the user's uid added.
 */
package cn.brivarix.live.module.fans;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.util.config.ConfigFromServerHandler;

import com.hwangjr.rxbus.RxBus;

import java.util.Map;

import razerdp.basepopup.BaseLazyPopupWindow;

/**
 * 首页签到Popup
 */
public class SignInNoticePopup extends BaseLazyPopupWindow {
    private static final String TAG = SignInNoticePopup.class.getName();
    private TextView mTvTip;
    private String mTip;

    /**
     * The tip is kept until onCreateContentView runs, because the lazy popup builds its view
     * later.
     */
    public SignInNoticePopup(Context context, String tip) {
        super(context);
        mTip = tip;
        // 去掉背景色
        setBackground(0);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.brivarix_popup_sign_in_notice);
        mTvTip = view.findViewById(R.id.tv_tip);
        mTvTip.setText(mTip);
        mTvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Event id home_sign_002 marks a tap on this tip.
                EventReport.onEvent(getContext(), "home_sign_002");
                RxBus.get().post("EVENT_MINE_TAB_UNREAD", false);
                // The popup is dismissed before the web page opens, so it is not left showing
                // behind the new screen.
                dismiss();
                ConfigFromServerHandler.showWebAcivity(getContext(), true, new ConfigFromServerHandler.IConfigWebActivityCallback() {
                    @Override
                    public void addParam(Map<String, Object> param) {
                        // Adds the local uid to the request parameters for the daily task page.
                        param.put("uid", User.getLocalUid());
                    }

                    @Override
                    public String getPath(ConfigFromServer server) {
                        // The page path comes from the server config's dailyTask field.
                        return server.dailyTask;
                    }
                });
            }
        });
        return view;
    }

}
