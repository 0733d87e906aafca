/*
 * Shows a bottom sheet for a viewer whose identity is hidden. It styles the name, avatar,
 * background and action button according to one of three type constants. The constructor stores
 * its arguments and calls init, which inflates the layout and applies that styling at once;
 * onCreate later applies the stored background alpha. The action button either opens a
 * block/report menu, when the viewer is the anchor, or goes straight to the report screen.
 * Blocking asks for confirmation, sends a network request and, on success, closes every dialog it
 * opened.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.ReportActivity;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.dialog.BaseItemDialog;
import cn.brivarix.live.dialog.TipItemDialog;
import cn.brivarix.live.module.live.manage.bean.ManageStatusBean;
import cn.brivarix.live.module.live.manage.bean.ManageStatusResp;
import cn.brivarix.live.module.user.bean.BlackIdResp;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.LinkedList;

import drawable.DrawableTintUtils;

public class MysterDialog extends BottomWithLandScreenDialog implements View.OnClickListener {
    /**
     * The three type values select a branch in init, and they are sent to the server as type + 1
     * when blocking.
     */
    public static final int TYPE_MYSTERY_TUHAO = 0;
    public static final int TYPE_MYSTERY_HUMEN = 1;
    public static final int TYPE_STEALTH = 2;
    private int type;
    /**
     * Passed to the block request and the report intent. When it is empty, the action button is
     * hidden for TYPE_MYSTERY_HUMEN and the report path shows an error toast instead.
     */
    private String mysteryId;
    private View viewBg;
    private TextView tvName;
    private TextView tvAction;
    private ImageView ivAction;
    private View llAction;
    private ImageView ivHead;
    private ImageView ivBg;
    /**
     * Held until onCreate, which passes it to setBackgroundAlpha. The four-argument constructor
     * supplies 0.0F.
     */
    private float alpha;
    /**
     * Decides both the action label (manage or report) and whether a click opens the management
     * menu or the report screen directly.
     */
    private boolean isAnchor;

    /**
     * In landscape the sheet sits at the bottom centre, and its height wraps its content.
     */
    @Override
    protected Object getLandscapeGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int landWindowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public MysterDialog(Context context, int type, String mysteryId, boolean isAnchor) {
        this(context, type, mysteryId, 0.0F, isAnchor);
    }

    public MysterDialog(Context context, int type, String mysteryId, float alpha, boolean isAnchor) {
        super(context);
        this.mysteryId = mysteryId;
        this.type = type;
        this.alpha = alpha;
        this.isAnchor = isAnchor;
        // init must run after the fields are assigned, because its switch reads type, isAnchor and
        // mysteryId.
        init();
    }

    private void init() {
        setContentView(R.layout.brivarix_dialog_myster);
        findViewById(R.id.ll_action).setOnClickListener(this);
        viewBg = findViewById(R.id.info_layout);
        tvName = findViewById(R.id.tv_name);
        tvAction = findViewById(R.id.tv_action);
        ivAction = findViewById(R.id.iv_action);
        llAction = findViewById(R.id.ll_action);
        ivHead = findViewById(R.id.iv_head);
        ivBg = findViewById(R.id.iv_bg);
        // A type value outside the three constants matches no case, so the layout keeps its XML
        // defaults.
        switch (type) {
            case TYPE_MYSTERY_TUHAO:
                // The anchor sees the "管理" label with the icon hidden; everyone else sees the "举报"
                // label with the icon shown.
                if (isAnchor) {
                    ivAction.setVisibility(View.GONE);
                    tvAction.setText("管理");
                } else {
                    ivAction.setVisibility(View.VISIBLE);
                    tvAction.setText("举报");
                }
                tvName.setText("神秘土豪");
                tvName.setTextColor(Color.DKGRAY);
                tvAction.setTextColor(Color.DKGRAY);
                // The button is shown for this type even when mysteryId is empty; a click then
                // ends in the error toast from showReportDialog.
                llAction.setVisibility(View.VISIBLE);
                viewBg.setBackgroundResource(lib.evvovo.common.R.drawable.brivarix_live_user_info_dialog);
                ivHead.setImageResource(R.drawable.vip_mystery_icon);
                ivBg.setVisibility(View.GONE);
                DrawableTintUtils.setTint(ivAction.getDrawable(), Color.parseColor("#999999"));
                break;
            case TYPE_MYSTERY_HUMEN:
                if (isAnchor) {
                    ivAction.setVisibility(View.GONE);
                    tvAction.setText("管理");
                } else {
                    ivAction.setVisibility(View.VISIBLE);
                    tvAction.setText("举报");
                }
                tvName.setText("神秘人");
                tvName.setTextColor(0xffd4bfff);
                tvAction.setTextColor(0xffffffff);
                // The action is hidden when there is no id to block or report.
                llAction.setVisibility(TextUtils.isEmpty(mysteryId) ? View.GONE : View.VISIBLE);
                viewBg.setBackgroundResource(R.drawable.brivarix_live_user_info_dialog_smr);
                ivHead.setImageResource(R.drawable.brivarix_shenmiren_touxiang);
                ivBg.setVisibility(View.VISIBLE);
                DrawableTintUtils.setTint(ivAction.getDrawable(), 0xffffffff);
                break;
            case TYPE_STEALTH:
                tvName.setText("隐身用户");
                tvName.setTextColor(Color.DKGRAY);
                tvAction.setTextColor(Color.DKGRAY);
                // A stealth user gets no action at all. onClick also excludes this type from the
                // anchor menu.
                llAction.setVisibility(View.GONE);
                viewBg.setBackgroundResource(lib.evvovo.common.R.drawable.brivarix_live_user_info_dialog);
                ivHead.setImageResource(R.drawable.brivarix_yinshenyonghu_touxiang);
                ivBg.setVisibility(View.GONE);
                DrawableTintUtils.setTint(ivAction.getDrawable(), 0xff999999);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_action) {
            // The management menu is only for the anchor on a non-stealth type; every other click
            // goes to reporting.
            if (isAnchor && TYPE_STEALTH != type) {
                LiveManageDialog mLiveManageDialog = new LiveManageDialog(mContext);
                mLiveManageDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // The menu entries are built each time the dialog is shown. Their keys
                        // "mblock" and "mreport" must match the strings checked by the item
                        // listener below.
                        LinkedList<ManageStatusBean> list = new LinkedList<>();
                        ManageStatusBean manageStatusBean = new ManageStatusBean();
                        manageStatusBean.key = "mblock";
                        manageStatusBean.title = "拉黑";
                        list.add(manageStatusBean);
                        manageStatusBean = new ManageStatusBean();
                        manageStatusBean.key = "mreport";
                        manageStatusBean.title = "举报";
                        list.add(manageStatusBean);
                        ManageStatusResp resp = new ManageStatusResp();
                        resp.list = list;
                        mLiveManageDialog.updatePrivileges(resp);
                    }
                });
                mLiveManageDialog.setOnPrivileteItemClickListener((item) -> {
                    if (item.key.equals("mblock")) {
                        showBlockDialog();
                    } else if (item.key.equals("mreport")) {
                        showReportDialog();
                    }
                });
                mLiveManageDialog.show();
            } else {
                showReportDialog();
            }
        }
    }

    private void showBlockDialog() {
        // Confirmation uses a fragment dialog, so a context that is not a FragmentActivity makes
        // blocking return silently.
        FragmentManager fragmentManager = null;
        if (mContext instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
        }
        if (fragmentManager == null) {
            return;
        }
        // The confirmation offers a single item, so the click handler ignores which item was
        // chosen.
        new TipItemDialog("拉黑后，你将不再收到对方的消息，\n对方也无法进入你的直播间",
                new String[]{"拉黑"},
                new int[]{1}
        ).setItemClickListener((BaseItemDialog dialog, int parent) -> {
            showProgressDialog();
            // The type is shifted by one for the request; for example, TYPE_MYSTERY_HUMEN (1) is
            // sent as 2. The progress dialog opened above is closed by both callbacks.
            NetWorkWarpper.blackMysteryUser(mysteryId, type + 1, new HttpHandler<BlackIdResp>() {
                @Override
                public void onFailure(ServerTip tip) {
                    super.onFailure(tip);
                    MysterDialog.this.dismissProgressDialog();
                }

                @Override
                public void onSuccess(ServerTip tip, BlackIdResp resp) {
                    // On success the progress dialog, the confirmation and this sheet are all
                    // dismissed, in that order.
                    MysterDialog.this.dismissProgressDialog();
                    dialog.dismiss();
                    MysterDialog.this.dismiss();
                }
            });
        }).show(fragmentManager, "TipItemDialog");
    }

    private void showReportDialog() {
        // Reporting needs the id; without it the user only gets a parameter-error toast.
        if (!TextUtils.isEmpty(mysteryId)) {
            AppUtils.launchApp(mContext, ReportActivity.getMysteryIntent(mContext, mysteryId));
        } else {
            ToastUtils.showShort(R.string.brivarix_paramer_error);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The alpha is applied after super.onCreate, once the base dialog has set up its window.
        setBackgroundAlpha(alpha);
    }
}
