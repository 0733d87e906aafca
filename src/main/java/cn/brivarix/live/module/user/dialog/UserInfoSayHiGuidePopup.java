/*
 * Builds a guide popup from a fixed layout, with no background drawable.
 */
package cn.brivarix.live.module.user.dialog;

import android.content.Context;
import android.view.View;

import cn.brivarix.live.R;

import razerdp.basepopup.BasePopupWindow;

public class UserInfoSayHiGuidePopup extends BasePopupWindow {

    public UserInfoSayHiGuidePopup(Context context) {
        super(context);
        setBackground(0);
        // Taps outside leave the popup open, while touches outside it stay enabled.
        setOutSideDismiss(false);
        setOutSideTouchable(true);
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.brivarix_popup_userinfo_say_hi_guide);
    }

}
