/*
 * Opens a web page dialog built from LiveWebParams, with a transparent theme in both portrait and
 * landscape, and closes it when an RxBus event tagged DISMISS_PARTY_BIND_PHONE_DIALOG is posted.
 */
package cn.brivarix.live.module.party.dialog;

import lib.evvovo.common.R;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.brivarix.live.module.live.bean.LiveWebParams;
import cn.brivarix.live.module.live.dialog.WebCornerThemeDialog;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;


public class PartyBindPhoneDialog extends WebCornerThemeDialog {

    /**
     * The tag string the dismiss subscriber listens on; a poster must use this exact value.
     */
    public static final String DISMISS_PARTY_BIND_PHONE_DIALOG = "DISMISS_PARTY_BIND_PHONE_DIALOG";

    public PartyBindPhoneDialog(@NonNull Context context, LiveWebParams mLiveWebParams) {
        super(context, mLiveWebParams);
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    public int getPortraitTheme() {
        return R.style.brivarix_dialog_transparent;
    }

    @Override
    public int getLandscapeTheme() {
        return R.style.brivarix_dialog_transparent;
    }

    /**
     * The payload is ignored: any object posted under this tag closes the dialog.
     */
    @Subscribe(tags = {@Tag(DISMISS_PARTY_BIND_PHONE_DIALOG)})
    public void dismissDialog(Object event) {
        dismiss();
    }
}
