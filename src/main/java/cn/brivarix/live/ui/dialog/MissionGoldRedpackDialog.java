/*
 * Pops up a centered reward dialog for a task, showing a title chosen by type and a gold count,
 * with a button that opens the daily task web page. The type, the amount and the one live dialog
 * are static. This lets showInstance store a reward even when it cannot display it, and
 * showCacheDialog later shows that stored reward on an allowed activity. Both entry points update
 * a dialog that is already showing instead of creating another. Dismissing clears the amount and
 * the instance, and the host activity's destroy event dismisses the dialog through a lifecycle
 * observer.
 */
package cn.brivarix.live.ui.dialog;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.config.GlobalConfig;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.ui.activity.BaseActivity;
import cn.brivarix.live.ui.dialog.base.BaseDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.MapUtils;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import lib.evvovo.common.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MissionGoldRedpackDialog extends BaseDialog implements LifecycleObserver {

    /**
     * The single dialog currently created; it is cleared on dismiss and when the host is
     * destroyed.
     */
    public static MissionGoldRedpackDialog instance;

    /**
     * Reward kind and count kept across dialogs; an amount above 0 means a reward is waiting to be
     * shown.
     */
    private static int type;
    private static int amount;

    private static final int TYPE_COMPLETION = 0;//已完成
    private static final int TYPE_UNCOLLECTED = 1;//未领取

    private RelativeLayout bg;
    private Button btGrab;
    private RelativeLayout llCoin;
    private TextView tvGold;
    private TextView tvNotiy;
    private TextView tvTitle;
    private TextView tvMessage;

    private ImageView mIvClose;

    /**
     * Registers for the activity's lifecycle so that onDestroy runs with the host. The arguments
     * overwrite the shared static values.
     */
    public MissionGoldRedpackDialog(FragmentActivity activity,int type,int amount) {
        super(activity);
        activity.getLifecycle().addObserver(this);
        this.type = type;
        this.amount = amount;
    }

    /**
     * Matches on the exact simple class name; any activity not listed returns true.
     */
    private static boolean canshow(String activityClassSimpleName) {
        switch (activityClassSimpleName) {
            case "SplashActivity":
            case "LivePlayActivity":
            case "LivePushActivity":
            case "ChatDetailActivity":
            case "OneByOneMatchActivity":
            case "OneByOneChatActivity":
            case "PartyConfigActivity":
            case "VideoRecommendActivity":
            case "PreUserInfoActivity":
                return false;
            default:
                return true;
        }
    }

    /**
     * Zeroing the amount makes showCacheDialog do nothing until showInstance stores a new reward.
     */
    public static void clean() {
        amount = 0;
    }

    /**
     * Sizes the window to its content and centers it, then reports an event each time the dialog
     * is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.brivarix_dialog_mission_gold_redpack);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        initView();
        EventReport.onEvent(getContext(), "task_002");
    }


    /**
     * First pads the parent of the background container at the bottom by the status bar height.
     * The close button only dismisses. The grab button reports an event, opens the daily task URL
     * from the server config, then dismisses.
     */
    private void initView() {
        ((View)findViewById(R.id.fl_notopen).getParent()).setPadding(0,0,0, DensityUtil.getStatusBarHeight());
        bg = findViewById(R.id.fl_notopen);
        btGrab = findViewById(R.id.btn_grab);
        llCoin = findViewById(R.id.ll_coin);
        tvGold = findViewById(R.id.tv_gold);
        tvNotiy = findViewById(R.id.tv_notify_left);
        tvTitle = findViewById(R.id.tv_title);
        tvMessage = findViewById(R.id.tv_message);
        update(type, amount);
        mIvClose = findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btGrab.setOnClickListener(v ->
        {
            EventReport.onEvent(getContext(), "task_001");
            tryShowWebActivity(ConfigFromServer.get().dailyTask);
            dismiss();
        });

        // Runs on every dismissal, so a reward that was shown is not replayed by showCacheDialog
        // and the next call can build a new dialog.
        setOnDismissListener(dialog -> {
            amount = 0;
            instance = null;
        });
    }

    /**
     * Replays a stored reward on the given activity, for example after showInstance returned
     * early. With an amount of 0 nothing happens, and an existing dialog is only refreshed if it
     * is showing.
     */
    public static void showCacheDialog(FragmentActivity activity) {
        if (amount <= 0)
            return;
        if (instance != null) {
            if (instance .isShowing()) {
                instance.update(type, amount);
            }
            return;
        } else {
            String className = activity.getClass().getSimpleName();
            if (canshow(className))
                instance = new MissionGoldRedpackDialog(activity, type, amount);
            else
                return;
        }

        instance.show();
    }


    /**
     * Stores type and amount first, so even an early return leaves the reward for showCacheDialog.
     * The top activity comes from CacheActivityManager, and its exceptions are swallowed. The
     * attempt stops if there is no top activity, if that activity is blocked, or if
     * GlobalConfig.isRegister is set.
     */
    public static void showInstance(int type, int amount, boolean delay) {
        MissionGoldRedpackDialog.type = type;
        MissionGoldRedpackDialog.amount = amount;
        if (instance != null) {
            if (instance .isShowing())
                instance.update(type, amount);
            return;
        }
        BaseActivity top = null;
        try {
            top = CacheActivityManager.getAppManager().getLastActivity();
        } catch (Exception e) {
        }
        if (!Objects.nonNull(top)) {
            return;
        }
        String className = top.getClass().getSimpleName();
        if (!canshow(className))
            return;

        if (GlobalConfig.isRegister){
            return;
        }

        // 需要延迟时，在以下情况下1秒后再尝试显示
        if (delay && ((top.isFinishing() )
                || (top.getClass().getSimpleName().startsWith("UserInfoRecordActivity"))
                || (top.getClass().getSimpleName().startsWith("ChoosePicUploadActivity"))
                || (top.getClass().getSimpleName().startsWith("PostMsgActivity"))))
            {
            // Retries once after 1000 ms on the main thread with delay false, so the retry never
            // waits again; the error consumer ignores failures.
            Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        showInstance(type, amount, false);
                    }, e -> {});
            return;
        }

        instance = new MissionGoldRedpackDialog(top,type,amount);

        instance.show();
    }

    /**
     * Writes the static fields and refreshes the text. Type 0 gives the completion title and any
     * other value gives the unclaimed title. The gold count reads x followed by the amount, for
     * example x50 for 50.
     */
    private void update(int type, int amount) {
        this.type = type;
        this.amount = amount;
        if (type == TYPE_COMPLETION)
            tvTitle.setText("恭喜任务完成");
        else
            tvTitle.setText("您有奖励未领取");
        tvGold.setText("x" + amount);
    }

    //WEB跳转
    private void tryShowWebActivity(String url) {
        // Appends the local uid and the status bar height as a query, then reads two optional
        // flags back from the final URL. A URL without ? gets ?uid=…, and one that already has a
        // query gets &uid=…. hideNavigation defaults to true and fullScreen to false. A value of 1
        // turns a flag on, any other number turns it off, and a non-numeric value is caught and
        // keeps the default.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HashMap<String,Object> params = new HashMap<>();
        params.put("uid", User.getLocalUid());
        params.put("tabHeight", DensityUtil.getStatusBarHeight());
        String paramsStr = MapUtils.mapToQuery(params);

        if (!TextUtils.isEmpty(paramsStr)) {
            if(url.contains("?")){
                paramsStr = "&" + paramsStr;
            }else{
                paramsStr = "?" + paramsStr;
            }
        }

        // hideNavigation 隐藏顶部标题栏
        boolean hideNavigation = true;
        boolean fullScreen = false;
        url += paramsStr;
        Uri uri = Uri.parse(url);
        try {
            String hn = uri.getQueryParameter("hideNavigation");
            hideNavigation = hn != null ? Integer.valueOf(hn) == 1 : true;
        } catch (Exception e) {}

        try {
            String fs = uri.getQueryParameter("fullScreen");
            fullScreen = fs != null ? Integer.valueOf(fs) == 1 : false;
        } catch (Exception e) {}

        RouteUtils.toWebPage(url, hideNavigation, fullScreen, null);
    }

    /**
     * Runs when the host activity is destroyed. It clears the static reference only if that still
     * points to this dialog, so a newer dialog is kept.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (isShowing())
            dismiss();
        if (instance == this)
            instance = null;
    }

    /**
     * Width comes from a dimension resource; the theme and gravity below give a transparent dialog
     * centered in portrait.
     */
    @Override
    public int windowWidth() {
        return mContext.getResources().getDimensionPixelOffset(R.dimen.brivarix_px_512_w750);
    }

    @Override
    public int getPortraitTheme() {
        return R.style.transparent_Dialog;
    }

    @Override
    protected Object getPortraitGravity() {
        return Gravity.CENTER;
    }
}
