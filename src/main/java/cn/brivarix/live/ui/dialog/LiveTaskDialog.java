/*
 * Shows the live room's task list and a weekly-charts web page in one dialog, with radio tabs to
 * switch when the server config enables the charts. show() starts a quest-list request for the
 * given user. On success, showTaskList merges a free-gift watch task with the type-1 quests,
 * promotes finished quests to claimable and sorts them. It also updates two static "unclaimed"
 * flags, posts a reminder event on RxBus and refills the adapter. The response's rank URL is kept
 * and loaded into the web view only while the charts tab is showing and only when it changed.
 */
package cn.brivarix.live.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.LiveTaskAdapter;
import cn.brivarix.live.bean.FreeGiftRespItem;
import cn.brivarix.live.bean.FreeGiftTaskItem;
import cn.brivarix.live.bean.LiveTaskItem;
import cn.brivarix.live.bean.LiveTaskWatchLive;
import cn.brivarix.live.bean.TaskContentBaseBean;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.LiveTaskResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.live.manage.LiveTaskContract;
import cn.brivarix.live.module.live.manage.LiveTaskPresenter;
import cn.brivarix.live.ui.dialog.base.BottomWithLandScreenDialog;
import cn.brivarix.live.ui.widget.ExWebView;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LiveTaskDialog extends BottomWithLandScreenDialog implements LiveTaskContract.IView {
    /**
     * Rebuilt from scratch on each response and handed to the adapter.
     */
    List<LiveTaskItem> taskList = new ArrayList<>();
    private RecyclerView mRvTask;
    private LiveTaskAdapter mAdapter;
    private RadioGroup mRgTabs = null;
    private TextView mTvTitle = null;
    private ExWebView mExWebView = null;
    private LiveTaskPresenter mPresenter = null;
    /**
     * Last URL loaded into the web view; compared with mWebViewUrl so switching tabs does not
     * reload an unchanged page.
     */
    private String mLastWebViewUrl = null;
    private String mWebViewUrl = null;
    /**
     * Static, so shared by every instance; showTaskList sets the first from the free-gift stages
     * and the second from the quests on each response.
     */
    public static boolean WATCHTASKUNCLAIMED = false;
    public static boolean OTHERTASKUNCLAIMED = false;

    private Context mContext;
    private User mUser;

    public LiveTaskDialog(Context context, User user) {
        super(context);
        mContext = context;
        mUser=user;
    }

    /**
     * Tab currently shown; updateWebView loads a new URL only while this is WEEKLY_CHARTS.
     */
    private TabType mTabType = TabType.TASK;


    private enum TabType {
        TASK, WEEKLY_CHARTS
    }

    private void clearTaskData() {
        if (taskList != null) {
            taskList.clear();
        }
        if (mRvTask != null) {
            if (mAdapter != null) {
                // The adapter is cleared only once it is attached. Removing the child views and
                // clearing the recycled pool drops every cached row, so the next list is drawn
                // with fresh views.
                if (mRvTask.getAdapter() != null) {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
            mRvTask.removeAllViews();
            mRvTask.getRecycledViewPool().clear();
        }
    }

    private FreeGiftTaskItem getFreeGiftTaskByResp(FreeGiftRespItem respItem) {
        // Without both lists no free-gift item is made, and showTaskList leaves WATCHTASKUNCLAIMED
        // as it was.
        if (respItem.rewards == null || respItem.durations == null) {
            return null;
        }

        FreeGiftTaskItem item = new FreeGiftTaskItem();
        // 免费礼物任务的标记值
        item.qid = -1000;
        item.title = respItem.title;
        item.desc = respItem.desc;
        item.quest_type = -1000;
        item.watchLives = new ArrayList<>();
        // The stage count is the smallest of the two list sizes and dia_total_cnt; a total of zero
        // or less gives no stages. Example: 5 rewards, 4 durations and a total of 3 give 3 stages.
        int minDiaListSize = Math.min(respItem.rewards.size(), respItem.durations.size());
        minDiaListSize = Math.min(minDiaListSize, respItem.dia_total_cnt);
        //状态：1未到，2可领，3不可领  9999：已领
        for (int i = 0; i < minDiaListSize; i++) {
            LiveTaskWatchLive taskLive = new LiveTaskWatchLive();
            taskLive.duration = respItem.durations.get(i);
            taskLive.award = respItem.rewards.get(i);
            // Each stage compares dia_remain_cnt with the stages left from it (count minus index).
            // With 3 stages and dia_remain_cnt 2: stage 0 has 3 left, more than 2, so status 3.
            // Stage 1 has 2, equal, so status 1 with the remaining duration if dia_remain_dur is
            // above 0, else status 2. Stage 2 has 1, fewer than 2, so 9999.
            if (respItem.dia_remain_cnt > minDiaListSize - i) {
                taskLive.status = 9999;
            } else if (respItem.dia_remain_cnt < minDiaListSize - i) {
                taskLive.status = 3;
            } else {
                if (respItem.dia_remain_dur > 0) {
                    taskLive.status = 1;
                    taskLive.remain_dur = respItem.dia_remain_dur;
                } else {
                    taskLive.status = 2;
                    taskLive.remain_dur = 0;
                }
            }
            item.watchLives.add(taskLive);
        }
        return item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_dialog_livetask);
        initView();
        initListener();
        // initRecycleView needs mRvTask, so initView must run first.
        initRecycleView();
    }

    private void initListener() {
        mRgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The RadioGroup passes the id of the checked button; other ids do nothing.
                if (i == R.id.rb_truelove_task) {
                    checkTaskListView();
                } else if (i == R.id.rb_truelove_weekly_charts) {
                    checkWebview();
                }
            }
        });
    }

    private void initRecycleView() {
        mAdapter = new LiveTaskAdapter(mContext);
        mRvTask.setLayoutManager(new NpaLinearLayoutManager(mContext));
        mRvTask.setAdapter(mAdapter);
    }

    private void initView() {

        //任务列表
        mRvTask = findViewById(R.id.rv_task);
        mRgTabs = findViewById(R.id.rg_task);
        mExWebView = findViewById(R.id.exwebview);
        mTvTitle = findViewById(R.id.tv_title);
        // When the server config turns the charts off, the tabs are hidden and the plain title
        // shown instead.
        if (ConfigFromServer.get().isShowTrueLoveTask) {
            checkTaskListView();
        } else {
            checkDailyTask();
        }
    }

    private void resetDataListOrder(List<LiveTaskItem> taskList) {
        /*免费礼物任务最前，状态为2的次之，状态为3的最后面。*/
        Collections.sort(taskList, new Comparator<LiveTaskItem>() {
            @Override
            public int compare(LiveTaskItem lo, LiveTaskItem ro) {
                // Null entries compare equal to everything.
                if (lo == null || ro == null) {
                    return 0;
                }
                // Example: items with statuses 3, 1 and 2 plus the free-gift item end up as
                // free-gift, 2, 1, 3. Statuses other than 2 and 3 tie with each other, and
                // Collections.sort is stable, so tied items keep their incoming order.
                if (lo.quest_type == -1000) {
                    return -1;
                }
                if (ro.quest_type == -1000) {
                    return 1;
                }
                if (lo.status == ro.status) {
                    return 0;
                }

                if (lo.status == 3 || ro.status == 2) {
                    return 1;
                } else if (lo.status == 2 || ro.status == 3) {
                    return -1;
                } else {
                    //should never be here
                    return 0;
                }
            }
        });
    }

    private void showTaskList(LiveTaskResp resp) {
        // Cleared rather than appended to, so repeated responses do not duplicate entries.
        taskList.clear();
        boolean isHadTaskUnclaimed = false;
        if (resp.pick_dia_status != null) {
            FreeGiftTaskItem taskitem = getFreeGiftTaskByResp(resp.pick_dia_status);
            if (taskitem != null) {
                taskList.add(taskitem);
                boolean taskUnclaimed = false;
                // The free-gift item counts as unclaimed when any of its stages has status 2.
                if (taskitem.watchLives != null && taskitem.watchLives.size() > 0) {
                    for (int i = 0; i < taskitem.watchLives.size(); i++) {
                        if (taskitem.watchLives.get(i).status == 2) {
                            taskUnclaimed = true;
                        }
                    }
                }
                LiveTaskDialog.WATCHTASKUNCLAIMED = taskUnclaimed;
                isHadTaskUnclaimed = taskUnclaimed;
            }
        }

        boolean taskUnclaimed = false;
        // Only quest_type 1 quests are listed, but status 2 on any quest sets OTHERTASKUNCLAIMED.
        for (LiveTaskItem item : resp.quests) {
            if (item.quest_type == 1) {
                TaskContentBaseBean taskContent = item.object;
                // A quest whose progress has reached its target moves from status 1 to 2, e.g.
                // current 5 against value 5.
                if (taskContent.current >= taskContent.value) {
                    if (item.status == 1) {
                        item.status = 2;
                    }
                }
                taskList.add(item);
            }
            if (item.status == 2) {
                taskUnclaimed = true;
            }
        }
        LiveTaskDialog.OTHERTASKUNCLAIMED = taskUnclaimed;
        resetDataListOrder(taskList);

        // Checks each listed item's own status after the promotion above; the free-gift item's
        // unclaimed state was already taken from its stages.
        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).status == 2) {
                isHadTaskUnclaimed = true;
            }
        }
        // Posted on every response, true when anything in the dialog can be claimed.
        RxBus.get().post("EVENT_LIVEROOM_TASK_REMIND", Boolean.valueOf(isHadTaskUnclaimed));

        // mAdapter exists only after onCreate; before that the flags and list are updated but no
        // rows are.
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.addDataList(taskList);
            mAdapter.notifyDataSetChanged();
        }

        mWebViewUrl = resp.rank_url;
        // Loads the new rank URL now only if the charts tab is open; otherwise checkWebview loads
        // it on the next switch.
        updateWebView();
    }

    private void updateWebView() {
        if (ConfigFromServer.get().isShowTrueLoveTask) {
            if (mExWebView != null && mTabType == TabType.WEEKLY_CHARTS) {
                checkWebview();
            }
        }
    }

    @Override
    public void checkDailyTask() {
        // Used when the charts are turned off: shows the list under a plain title and hides the
        // tabs.
        mTabType = TabType.TASK;
        mExWebView.setVisibility(View.GONE);
        mRvTask.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mRgTabs.setVisibility(View.GONE);
    }

    @Override
    public void checkTaskListView() {
        mTabType = TabType.TASK;
        mExWebView.setVisibility(View.GONE);
        mRvTask.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.GONE);
        mRgTabs.setVisibility(View.VISIBLE);
    }

    @Override
    public void checkWebview() {
        mTabType = TabType.WEEKLY_CHARTS;
        mExWebView.setVisibility(View.VISIBLE);
        mRvTask.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.GONE);
        mRgTabs.setVisibility(View.VISIBLE);

        // Nothing loads until a rank URL has arrived, and an unchanged URL is not reloaded.
        if (!TextUtils.isEmpty(mWebViewUrl) && !mWebViewUrl.equals(mLastWebViewUrl)) {
            mExWebView.getWebView().loadUrl(mWebViewUrl);
            mLastWebViewUrl = mWebViewUrl;
        }
    }

    @Override
    public void dismiss() {
        clearTaskData();
        // Reset so the charts tab loads the page again after the next show, even when the URL is
        // the same.
        mLastWebViewUrl = null;
        super.dismiss();
    }

    public void fetchTaskData() {
        // The request uses the uid of the user given to the constructor; null responses are
        // ignored.
        NetWorkWarpper.fetchQuestList(new HttpHandler<LiveTaskResp>() {
            @Override
            public void onSuccess(ServerTip tip, LiveTaskResp resp) {
                if (resp == null) {
                    return;
                }
                showTaskList(resp);
            }
        }, mUser.uid);
    }

    public LiveTaskPresenter getLiveTaskPresenter() {
        // Created and attached to this view on first use, then reused.
        if (mPresenter == null) {
            mPresenter = new LiveTaskPresenter();
            mPresenter.attachView(this);
        }
        return mPresenter;
    }

    @Override
    public void show() {
        // The fetch starts on every show, before the dialog itself is displayed.
        fetchTaskData();
        super.show();
    }

    @Override
    protected Object getLandscapeGravity() {
        // In landscape the dialog is docked to the end edge with a fixed width and full height; in
        // portrait it is full width with a fixed height.
        return Gravity.END;
    }

    @Override
    public int getLandscapeTheme() {
        return lib.evvovo.share.R.style.brivarix_dialog_Right_white_lt_lb_cor25;
    }

    @Override
    public int getPortraitTheme() {
        return lib.evvovo.share.R.style.brivarix_DialogStyleBottom_white_tl_tr_cor25_transparent;
    }

    @Override
    public int windowWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int windowHeight() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_674_w750);
    }

    @Override
    public int landWindowWidth() {
        return DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_750_w750);
    }

    @Override
    public int landWindowHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
