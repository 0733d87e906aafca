/*
 * Lets a user report a target by choosing one of six reason items, optionally attaching a photo
 * and typing a description. The "REPORT_TYPE" extra, a string "1" to "8", picks the target and the
 * network call. The static helpers build or launch the intent that carries the extras. onCreate
 * reads the extras, binds the views and registers the listeners. Tapping an item sets reportType
 * and highlights only that item. The submit button runs report(), which uploads any picked photo
 * first and then hands its server url to beforeSumbit, which dispatches to one per-target request;
 * each request logs an analytics event on success and on failure and dismisses the progress
 * dialog, and success also closes the screen.
 */
package cn.brivarix.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ApplyImageResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.TakePhotoManager;
import cn.brivarix.live.manager.UploadImageManager;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/main/report")
public class ReportActivity extends BaseTitleActivity implements View.OnClickListener, TakePhotoManager.OnPhotoUpdateImpl {

    private TextView item1;
    private TextView item2;
    private TextView item3;
    private TextView item4;
    private TextView item5;
    private TextView item6;

    private ImageView reportPic;
    private EditText reportText;
    private Button reportButton;

    /**
     * Read from "REPORT_TUID", 0 when the extra is absent, and passed to every report request
     * except reportMystery.
     */
    private long tuid;
    /**
     * Read from "REPORT_RID", 0 when absent, and used only by reportLiveroom.
     */
    private long rid;
    /**
     * Read from "REPORT_PID", 0 when absent, and used only by reportPost.
     */
    private int pid;
    /**
     * Target code read from "REPORT_TYPE"; it must be non-null by the time of submit or analytics,
     * because a switch on a null String throws NullPointerException.
     */
    private String type;
    /**
     * Read from "REPORT_MYSTERY_ID" and sent only for type "6".
     */
    private String mysteryId;

    /**
     * -1 means no reason is chosen yet, and report() refuses to submit in that state. item1 to
     * item5 set 1 to 5, and item6 sets 0, which eventReport logs under its default label.
     */
    private int reportType = -1;

    /**
     * Image location set by onUpdateUrl; when it is empty, report() submits with an empty url and
     * skips the upload.
     */
    private String reportUrl;

    private TakePhotoManager mTakePhotoManager;

    /**
     * Types "2" and "5" both go to reportPost, which tells them apart by a flag. A type outside
     * "1" to "8" makes no request, so the progress dialog opened by report() stays shown.
     */
    private void beforeSumbit(String url) {
        String content = reportText.getText().toString();
        switch (type) {
            case "1":
                reportLiveroom(url, content);
                break;
            case "2":
                reportPost(url, content);
                break;
            case "3":
                reportUser(url, content);
                break;
            case "4":
                reportMsg(url, content);
                break;
            case "5":
                reportPost(url, content);
                break;
            case "6":
                reportMystery(url, content);
                break;
            case "7":
                reportOrder(url, content);
                break;
            case "8":
                reportGroup(url, content);
                break;

        }
    }

    //更改Item状态
    private void changeState(int id) {
        // Resets all six items to unselected with the gray text colour before marking the tapped
        // one, so at most one item looks selected at a time.
        item1.setSelected(false);
        item1.setTextColor(mContext.getResources().getColor(R.color.brivarix_484444));
        item2.setSelected(false);
        item2.setTextColor(mContext.getResources().getColor(R.color.brivarix_484444));
        item3.setSelected(false);
        item3.setTextColor(mContext.getResources().getColor(R.color.brivarix_484444));
        item4.setSelected(false);
        item4.setTextColor(mContext.getResources().getColor(R.color.brivarix_484444));
        item5.setSelected(false);
        item5.setTextColor(mContext.getResources().getColor(R.color.brivarix_484444));
        item6.setSelected(false);
        item6.setTextColor(mContext.getResources().getColor(R.color.brivarix_484444));

        // id must belong to one of the six item TextViews, because the next line casts the same
        // lookup to TextView.
        findViewById(id).setSelected(true);
        ((TextView) findViewById(id)).setTextColor(mContext.getResources().getColor(R.color.white));
    }

    /**
     * Builds three analytics keys: result, where (the target label from type) and reporttype (the
     * reason label). For example, type "3" with item2 chosen logs result success or fail, where
     * set to the user label, and reporttype set to the second reason label.
     */
    private void eventReport(boolean isSuccess) {
        Map<String, String> map = new HashMap<>();
        map.put("result", isSuccess ? "success" : "fail");
        String where = "";
        switch (type) {
            case "1":
                where = "直播间";
                break;
            case "2":
                where = "动态";
                break;
            case "3":
                where = "用户";
                break;
            case "4":
                where = "私信";
                break;
            case "5":
                where = "短视频";
                break;
            case "6":
                where = "神秘人";
                break;
            case "7":
                where = "订单详情";
                break;
            case "8":
                where = "团嗨聊";
                break;
        }
        map.put("where", where);
        // This local variable shadows the field, which is why the switch below reads
        // this.reportType.
        String reportType = "";
        switch (this.reportType) {
            case 1:
                reportType = "私信骚扰";
                break;
            case 2:
                reportType = "发言违规";
                break;
            case 3:
                reportType = "恶意广告";
                break;
            case 4:
                reportType = "污秽色情";
                break;
            case 5:
                reportType = "反动政治";
                break;
            // Catches 0 from item6 and any other value, including -1.
            default:
                reportType = "其他";
                break;
        }
        map.put("reporttype", reportType);
        EventReport.onEvent(mContext, "live_report_option_result", map);
    }

    /**
     * Builds a type "6" intent; tuid, rid and pid are not set, so they read as 0 in initExtra.
     */
    public static Intent getMysteryIntent(Context context, String mysteryId) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("REPORT_MYSTERY_ID", mysteryId);
        intent.putExtra("REPORT_TYPE", "6");
        return intent;
    }

    /**
     * 举报直播间
     */
    @Deprecated
    public static Intent getStartActIntent(Context context, long tuid, long rid) {
        // Carries the same extras as intentStart, but returns the intent to the caller instead of
        // launching it.
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("REPORT_TUID", tuid);
        intent.putExtra("REPORT_RID", rid);
        intent.putExtra("REPORT_TYPE", "1");
        return intent;
    }

    /**
     * Number extras fall back to 0 and the String extras to null when missing, so callers must
     * always supply REPORT_TYPE.
     */
    private void initExtra() {
        Intent intent = getIntent();
        tuid = intent.getLongExtra("REPORT_TUID", 0);
        rid = intent.getLongExtra("REPORT_RID", 0);
        pid = intent.getIntExtra("REPORT_PID", 0);
        type = intent.getStringExtra("REPORT_TYPE");
        mysteryId = intent.getStringExtra("REPORT_MYSTERY_ID");
    }

    /**
     * Must run after initView and after mTakePhotoManager is created, otherwise these calls hit
     * null; onCreate keeps that order.
     */
    private void initListenter() {
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        item5.setOnClickListener(this);
        item6.setOnClickListener(this);
        reportPic.setOnClickListener(this);
        reportButton.setOnClickListener(this);

        mTakePhotoManager.setOnPhotoUpdateListener(this);
    }

    private void initView() {
        item1 = (TextView) findViewById(R.id.item1);
        item2 = (TextView) findViewById(R.id.item2);
        item3 = (TextView) findViewById(R.id.item3);
        item4 = (TextView) findViewById(R.id.item4);
        item5 = (TextView) findViewById(R.id.item5);
        item6 = (TextView) findViewById(R.id.item6);

        reportPic = (ImageView) findViewById(R.id.report_pic);
        reportText = (EditText) findViewById(R.id.report_text);
        reportButton = (Button) findViewById(R.id.report);
    }

    /**
     * 举报直播间
     */
    public static void intentStart(Context context, long tuid, long rid) {
        // Same type "1" extras as the deprecated builder, but it launches through
        // AppUtils.launchApp rather than returning the intent.
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("REPORT_TUID", tuid);
        intent.putExtra("REPORT_RID", rid);
        intent.putExtra("REPORT_TYPE", "1");
        AppUtils.launchApp(context, intent);
    }

    /**
     * Submit flow: check that a reason is chosen, show the dialog, and then either submit without
     * an image or run the two-step image upload before submitting.
     */
    private void report() {
        if (reportType == -1) {
            ToastUtils.showShort(R.string.brivarix_report_tip1);
            return;
        }
        // The dialog is shown once here and is dismissed in the upload and request callbacks
        // further down.
        showProgressDialog();
        if (StringUtils.isEmpty(reportUrl)) {
            beforeSumbit("");
        } else {
            // upload the picked image first, then submit the report with its url
            NetWorkWarpper.applyImageUploadWith501Size(reportUrl, new HttpHandler<ApplyImageResp>() {
                @Override
                public void onSuccess(ServerTip tip, final ApplyImageResp applyImageResp) {
                    // Uploads the local file under the name the server assigned; on success the
                    // submitted url is applyImageResp.getUrl(), not the local reportUrl.
                    UploadImageManager.uploadImage(applyImageResp.name, reportUrl, applyImageResp,
                            new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    beforeSumbit(applyImageResp.getUrl());
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientException,
                                                      ServiceException serviceException) {
                                    // An upload failure shows a toast and stops here, so
                                    // beforeSumbit never runs and no analytics event is logged.
                                    ToastUtils.showShort(mContext.getString(R.string.brivarix_postMsg_report_fail));
                                    dismissProgressDialog();
                                }
                            });
                }

                @Override
                public void onFailure(ServerTip tip) {
                    // A failure to get an upload slot is passed to the base handler, then the
                    // dialog is closed; no report is sent.
                    super.onFailure(tip);
                    dismissProgressDialog();
                }
            });
        }
    }

    private void reportGroup(final String url, String des) {
        // Sends tuid with the chosen reason; a success closes the screen through reportSuccess,
        // and a failure leaves it open so the user can retry.
        NetWorkWarpper.reportGroup(tuid, reportType, url, des, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object o) {
                eventReport(true);
                reportSuccess();
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                dismissProgressDialog();
                eventReport(false);
            }
        });
    }

    private void reportLiveroom(final String url, String des) {
        // The image url goes into two argument positions of this request, with rid between them.
        NetWorkWarpper.report(tuid, reportType, url, rid, url, des, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object o) {
                eventReport(true);
                reportSuccess();
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                dismissProgressDialog();
                eventReport(false);
            }
        });
    }

    private void reportMsg(final String url, String des) {
        // Same pattern as the others: the analytics event is logged before reportSuccess finishes
        // the activity.
        NetWorkWarpper.reportMsg(tuid, reportType, url, des, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object o) {
                eventReport(true);
                reportSuccess();
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                dismissProgressDialog();
                eventReport(false);
            }
        });
    }

    private void reportMystery(final String url, String des) {
        // Uses mysteryId instead of tuid as the identifier.
        NetWorkWarpper.reportMyster(mysteryId, reportType, url, des, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object o) {
                eventReport(true);
                reportSuccess();
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                dismissProgressDialog();
                eventReport(false);
            }
        });
    }

    private void reportOrder(final String url, String des) {
        // Sends tuid as the identifier, with the same success and failure handling as the other
        // targets.
        NetWorkWarpper.reportOrder(tuid, reportType, url, des, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object o) {
                eventReport(true);
                reportSuccess();
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                dismissProgressDialog();
                eventReport(false);
            }
        });
    }

    private void reportPost(String url, String des) {
        // Sends 1 for type "5" and 0 for type "2". The literal-first equals also gives 0 when type
        // is null.
        NetWorkWarpper.reportReasonPosts(pid, tuid, reportType, url, des, "5".equals(type) ? 1 : 0, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object o) {
                eventReport(true);
                reportSuccess();
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                dismissProgressDialog();
                eventReport(false);
            }
        });
    }

    /**
     * The only path that closes the screen, and it is reached only from a request success
     * callback.
     */
    private void reportSuccess() {
        ToastUtils.showShort(mContext.getString(R.string.brivarix_user_report_success));
        dismissProgressDialog();
        finish();
    }

    private void reportUser(final String url, String des) {
        // Sends tuid with the chosen reason, handled the same way as the other targets.
        NetWorkWarpper.reportUser(tuid, reportType, url, des, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object o) {
                eventReport(true);
                reportSuccess();
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                dismissProgressDialog();
                eventReport(false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The guard is needed because onDestroy sets the manager to null.
        if (mTakePhotoManager != null)
            mTakePhotoManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.report_pic) {
            // Hands photo picking to the manager, which receives results through onActivityResult
            // and reports back through onUpdateUrl, the listener registered in initListenter.
            mTakePhotoManager.onSelectItem(3);
        } else if (id == R.id.report) {
            report();
        } else if (id == R.id.item1) {
            reportType = 1;
            changeState(id);
        } else if (id == R.id.item2) {
            reportType = 2;
            changeState(id);
        } else if (id == R.id.item3) {
            reportType = 3;
            changeState(id);
        } else if (id == R.id.item4) {
            reportType = 4;
            changeState(id);
        } else if (id == R.id.item5) {
            reportType = 5;
            changeState(id);
        } else if (id == R.id.item6) {
            // item6 maps to 0, not 6, and it needs no separate check in report(), which rejects
            // only -1.
            reportType = 0;
            changeState(id);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The manager is created before initListenter, which registers on it, and initView runs
        // before it as well.
        super.onCreate(savedInstanceState);
        setMainTitle(R.string.brivarix_report_report_text);
        setMainContent(R.layout.brivarix_activity_report);
        mTakePhotoManager = TakePhotoManager.newInstance(this);
        initExtra();
        initView();
        initListenter();
    }

    @Override
    public void onDestroy() {
        // Releases the manager and nulls it, so a late onActivityResult skips it.
        super.onDestroy();
        if (mTakePhotoManager != null) {
            mTakePhotoManager.onDestroy();
            mTakePhotoManager = null;
        }
    }

    @Override
    public void onUpdateUrl(String url) {
        // Each pick replaces the previous one, so only the most recent image is uploaded on
        // submit.
        reportUrl = url;
        ImageLoader.get().loadImage(reportPic, reportUrl, lib.evvovo.common.R.dimen.brivarix_px_160_w750,
                lib.evvovo.common.R.dimen.brivarix_px_160_w750, R.drawable.friend_icon_add);
    }

    public static Intent getStartActIntent(Context context, long tuid, int pid, String type) {
        // For the post types ("2" or "5") that need pid; rid stays 0.
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("REPORT_TUID", tuid);
        intent.putExtra("REPORT_PID", pid);
        intent.putExtra("REPORT_TYPE", type);
        return intent;
    }

    public static Intent getStartActIntent(Context context, long tuid, String type) {
        // Without pid, so reportPost would send pid 0 if this builder is used with type "2" or
        // "5".
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("REPORT_TUID", tuid);
        intent.putExtra("REPORT_TYPE", type);
        return intent;
    }
}
