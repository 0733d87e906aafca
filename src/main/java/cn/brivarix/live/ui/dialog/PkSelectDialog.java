/*
 * Bottom dialog where the host picks a PK mode and starts a friend PK or a random PK, and turns a
 * saved random-PK switch on or off. The constructors build every view through iniView. The two-,
 * three- and four-person buttons set pkModeType, and that value drives the highlight and whether
 * the random entry is visible. The friend path loads the push-together setting and then opens
 * PkFriendDialog; the random path calls pKRandom and then opens PkRandomDialog with the server's
 * wait time. The static pkStatua records which path opened a dialog and is read by isNewPk.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.enumerate.PkModeType;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.live.push.pushtogether.PushTogetherControl;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.ui.widget.ShapeView;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.google.gson.JsonParser;

import java.util.HashMap;

/**
 * 选择PK方式弹窗
 */
public class PkSelectDialog extends BottomWithLandScreenDialog {
    /**
     * Preference key that is saved as true on the first random-PK tap; while it is unset, the
     * "new" badge is shown.
     */
    private static final String SP_IS_FIRST_RPK = "SP_IS_FIRST_RPK";
    /**
     * Mirrors the random-PK switch: it is loaded from SP_RANDOM_PK_SWITCH in iniView and flipped
     * on each tap.
     */
    boolean openPk = false;
    private ImageView iv_pk_switch;
    /**
     * An empty value means no existing line; a non-empty value makes THREE the default mode and
     * hides the two-person option.
     */
    private String sourceLineId = "";
    private PkModeType pkModeType = PkModeType.TWO;
    private View randomActionView;
    private ShapeView spvTwo;
    private ShapeView spvThree;
    private ShapeView spvFour;
    /**
     * Static, so it is shared by all instances; it stays 0 until a dialog opens, becomes 1 after
     * the friend path and 2 after the random path, and is never reset here.
     */
    public static int pkStatua;

    public PkSelectDialog(Context context) {
        super(context);
        iniView();
    }

    public PkSelectDialog(Context context, String sourceLineId) {
        super(context);
        this.sourceLineId = sourceLineId;
        // The mode must be set before iniView, because iniView ends with updatePkModeUI, which
        // paints the selection from pkModeType.
        if (!sourceLineId.isEmpty()) {
            pkModeType = PkModeType.THREE;
        }
        iniView();
        // spvTwo is only bound inside iniView, so it can only be hidden after that call.
        if (!sourceLineId.isEmpty()) {
            spvTwo.setVisibility(View.GONE);
        }
    }

    private void iniView() {
        setContentView(R.layout.dialog_pk_select);
        findViewById(R.id.friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReport.onEvent(mContext, "friendspk_click");
                friendHttp();
            }
        });
        randomActionView = findViewById(R.id.random);
        randomActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReport.onEvent(mContext, "randompk_click");
                randomHttp();
                // Hides the badge and saves the flag, so the check in iniView keeps the badge
                // hidden in later dialogs.
                findViewById(R.id.item_iv_new).setVisibility(View.GONE);
                SPConfigUtil.save(SP_IS_FIRST_RPK, true);
            }
        });

        iv_pk_switch = findViewById(R.id.iv_pk_switch);
        iv_pk_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPk = !openPk;
                // The icon flips before the request, but the preference is written only in
                // onSuccess, so a failed request leaves the stored value at its old state.
                iv_pk_switch.setImageResource(openPk
                        ? R.drawable.icon_on_s : R.drawable.icon_off_s);
                NetWorkWarpper.switchRandomPk(openPk ? 1 : 0, new HttpHandler<String>() {
                    @Override
                    public void onSuccess(ServerTip tip, String data) {
                        LogUtils.e("设置成功。" + (openPk ? 1 : 0));
                        SPConfigUtil.save("SP_RANDOM_PK_SWITCH", openPk);
                    }
                });
                // Reports the tap with the new state as "true" or "false" and the time in
                // milliseconds.
                HashMap<String, String> map = new HashMap<>();
                map.put("tag", "click_random_pk_switch");
                map.put("uid", User.getLocalUid() + "");
                map.put("type", openPk + "");
                map.put("ctime", System.currentTimeMillis() + "");
                NetWorkWarpper.commonReport(map);
            }
        });
        // Restores the last switch state that was saved successfully.
        openPk = SPConfigUtil.loadBoolean("SP_RANDOM_PK_SWITCH");
        updatePkSwitch();

        if (!SPConfigUtil.loadBoolean(SP_IS_FIRST_RPK, false)) {
            findViewById(R.id.item_iv_new).setVisibility(View.VISIBLE);
        }

        spvTwo = findViewById(R.id.spv_two);
        spvThree = findViewById(R.id.spv_three);
        spvFour = findViewById(R.id.spv_four);
        spvTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pkModeType = PkModeType.TWO;
                updatePkModeUI();
            }
        });
        spvThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pkModeType = PkModeType.THREE;
                updatePkModeUI();
            }
        });
        spvFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pkModeType = PkModeType.FOUR;
                updatePkModeUI();
            }
        });
        updatePkModeUI();
    }

    /**
     * The selected button gets a solid 0xffff3366 fill and white text, and the others go
     * transparent with grey text; choosing THREE or FOUR also hides the random entry.
     */
    private void updatePkModeUI() {
        spvTwo.setSolidColor(pkModeType == PkModeType.TWO ? 0xffff3366 : 0x00000000);
        spvThree.setSolidColor(pkModeType == PkModeType.THREE ? 0xffff3366 : 0x00000000);
        spvFour.setSolidColor(pkModeType == PkModeType.FOUR ? 0xffff3366 : 0x00000000);
        spvTwo.setTextColor(pkModeType == PkModeType.TWO ? 0xffffffff : 0xff999999);
        spvThree.setTextColor(pkModeType == PkModeType.THREE ? 0xffffffff : 0xff999999);
        spvFour.setTextColor(pkModeType == PkModeType.FOUR ? 0xffffffff : 0xff999999);
        if (pkModeType == PkModeType.TWO) {
            randomActionView.setVisibility(View.VISIBLE);
        } else {
            randomActionView.setVisibility(View.GONE);
        }
    }

    private void updatePkSwitch() {
        iv_pk_switch.setImageResource(openPk ? R.drawable.icon_on_s : R.drawable.icon_off_s);
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.share.R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25_transparent;
    }

    /**
     * A new control is made on each tap, and the listener is set before getPushTogetherSetting so
     * the callback can be delivered; isOpenPkFunction is not checked.
     */
    private void friendHttp() {
        PushTogetherControl pushTogetherControl = new PushTogetherControl();
        pushTogetherControl.setPushTogetherListener(new PushTogetherControl.PushTogetherListener() {
            @Override
            public void showDialog(boolean isOpenPkFunction) {
                PkFriendDialog.showPkFriendDialog(mContext, pkModeType, sourceLineId);
                dismiss();
                pkStatua = 1;
            }
        });
        pushTogetherControl.getPushTogetherSetting();

    }

    /**
     * Returns true only when the integer field "jsonStr" equals 1: {"jsonStr":1} gives true, while
     * {"jsonStr":0}, a missing field or text that cannot be parsed gives false.
     */
    public static boolean ignoredPk(String data) {
        boolean ignored = false;
        try {
            JsonParser parser = new JsonParser();
            int ignorePk = parser.parse(data).getAsJsonObject().get("jsonStr").getAsInt();
            if (1 == ignorePk) {
                ignored = true;
            }
        } catch (Exception e) {
            // unparsable data counts as not ignored
        }
        return ignored;
    }

    /**
     * True once either path has set pkStatua to a nonzero value.
     */
    public static boolean isNewPk() {
        if (pkStatua == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Has three outcomes: if a random match is already running (status 1) it reshows that dialog,
     * if the mode is not TWO it shows a toast and stops, otherwise it sends the request.
     */
    private void randomHttp() {
        if (PkRandomDialog.status == 1) {
            PkRandomDialog.showPkRandomDialog();
            return;
        }
        if (pkModeType != PkModeType.TWO) {
            ToastUtils.showShort("随机PK暂不支持多人");
            return;
        }
        NetWorkWarpper.pKRandom("", new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip tip, String data) {
                // Any successful response closes this dialog; waitSeconds (for example 30) becomes
                // the random dialog's limit, and pkStatua becomes 2 only if parsing succeeds.
                dismiss();
                try {
                    JsonParser parser = new JsonParser();
                    int limitTime = parser.parse(data).getAsJsonObject().get("waitSeconds").getAsInt();
                    PkRandomDialog.showPkRandomDialog(mContext, limitTime);
                    pkStatua = 2;
                } catch (Exception e) {
                    LogUtils.e("解析异常");
                }
            }
        });
    }
}
