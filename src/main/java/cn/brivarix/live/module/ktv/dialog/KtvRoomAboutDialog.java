/*
 * Centered dialog showing a room's name and notice, loaded from the server for the given room id.
 * The view is set and the request sent in the constructor, so loading starts as soon as the dialog
 * is created, whether or not it is ever shown. The reply fills the two text views, which are
 * captured as finals for the callback. Width and height come from fixed dimension resources.
 */
package cn.brivarix.live.module.ktv.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.HUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.network.HttpHandler;

import org.json.JSONObject;

public class KtvRoomAboutDialog extends BaseDialog {

    public KtvRoomAboutDialog(Context context, long mRid) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_ktv_room_about, null);
        final TextView tv_room_name = (TextView) view.findViewById(R.id.tv_room_name);
        final TextView tv_room_about = (TextView) view.findViewById(R.id.tv_room_about);


        setContentView(view);

        NetWorkWarpper.ktvGetAbout(mRid, new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip tip, String response) {
                JSONObject jsonObject = HUtils.paserJSON(response);
                JSONObject info = jsonObject.optJSONObject("info");
                // A reply without an "info" object leaves both texts as the layout defines them.
                if (info==null) {
                    return;
                }
                // optString returns empty text for a missing key, so an info object without a name
                // or notice blanks that field.
                tv_room_name.setText(info.optString("name"));
                tv_room_about.setText(info.optString("notice"));
            }
        });
    }

    @Override
    public int windowWidth() {
        return ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_600_w750);
    }

    @Override
    public int windowHeight() {
        return ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_992_w750);
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.common.R.style.brivarix_dialog_transparent;
    }
}
