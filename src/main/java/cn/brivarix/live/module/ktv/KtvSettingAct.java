/*
 * Lets a room owner edit a room's name and notice. On open it reads the room id from the intent,
 * fetches the published info and any pending audit info, and fills both fields, preferring values
 * still under audit. The save button sends a settings request only when either field differs from
 * the loaded values, then closes after success. oldName and oldAbout link the loader to the save
 * handler.
 */
package cn.brivarix.live.module.ktv;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.util.HUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import org.json.JSONObject;

public class KtvSettingAct extends BaseTitleActivity {

    /**
     * Baselines for change detection; they stay null until the fetch succeeds, and
     * TextUtils.equals(null, "") is false, so saving before then always sends a request.
     */
    String oldName;
    String oldAbout;

    EditText et_ktv_name;
    EditText et_ktv_about;
    /**
     * Set to true when auditInfo carries a non-empty name or notice, otherwise false.
     */
    boolean isAudit;
    long rid;

    public static final String KEY_RID = "KEY_RID";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0, which is treated as invalid input.
        rid = getIntent().getLongExtra(KEY_RID, 0);
        if (rid == 0) {
            ToastUtils.showShort("参数错误");
            finish();
        }

        EventReport.onEvent(mContext, "houseowner_manage_room");

        setMainTitle("管理房间");
        setMainContent(R.layout.act_ktv_setting);
        setMainNext("保存");
        setMainNextBack(R.color.color_transparent);
        setMainNextTextColor(ResUtils.getColorRes(R.color.brivarix_555555));
        setMainNextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReport.onEvent(mContext, "houseowner_manage_room_save");

                String newName = et_ktv_name.getText().toString();
                String newAbout = et_ktv_about.getText().toString();
                // Both fields are always sent together; for example, with name "A" and notice "B"
                // loaded, editing only the notice sends "A" plus the new notice. If neither field
                // changed, the click does nothing and shows no toast.
                if (!(TextUtils.equals(newName, oldName) && TextUtils.equals(newAbout, oldAbout))) {
                    NetWorkWarpper.ktvRoomSetting(rid, newName, newAbout, new HttpHandler<String>() {
                        @Override
                        public void onSuccess(ServerTip tip, String data) {
                            ToastUtils.showShort("保存成功，审核通过后生效哦");
                            finish();
                        }
                    });
                }
            }
        });
        et_ktv_name = (EditText) findViewById(R.id.et_ktv_name);
        et_ktv_about = (EditText) findViewById(R.id.et_ktv_about);

        NetWorkWarpper.ktvGetAbout(rid, new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip tip, String data) {
                JSONObject json = HUtils.paserJSON(data);
                // info holds the published name and notice, used when nothing is pending.
                JSONObject blueInfo = json.optJSONObject("info");
                if (blueInfo != null) {
                    oldName = blueInfo.optString("name");
                    oldAbout = blueInfo.optString("notice");
                    et_ktv_name.setText(oldName);
                    et_ktv_about.setText(oldAbout);
                }

                JSONObject auditInfo = json.optJSONObject("auditInfo");
                if (auditInfo != null) {
                    // Audit counts as pending if either name or notice is non-empty, and each
                    // non-empty one overrides its field and baseline separately, so a pending name
                    // with an empty notice keeps the published notice.
                    if (!(TextUtils.isEmpty(auditInfo.optString("name")) && TextUtils.isEmpty(auditInfo.optString("notice")))) {
                        isAudit = true;
                        findViewById(R.id.tv_audit).setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(auditInfo.optString("name"))) {
                            oldName = auditInfo.optString("name");
                            et_ktv_name.setText(oldName);
                        }

                        if (!TextUtils.isEmpty(auditInfo.optString("notice"))) {
                            oldAbout = auditInfo.optString("notice");
                            et_ktv_about.setText(auditInfo.optString("notice"));
                        }
                        // Returning here keeps the audit hint visible instead of falling through
                        // to hide it.
                        return;
                    }

                }
                // Reached when auditInfo is absent or both of its fields are empty.
                findViewById(R.id.tv_audit).setVisibility(View.GONE);
                isAudit = false;
            }
        });
    }

}
