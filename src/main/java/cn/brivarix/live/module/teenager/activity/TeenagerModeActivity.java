/*
 * Hosts the teenager-mode screen, a two-column grid of videos fetched through NetWorkWarpper, with
 * the request callbacks swapping in empty and error layouts. Back is disabled. The exit button
 * opens TeenagerModeInputPwdActivity in exit mode, which closes this page by posting a
 * CloseActivityEvent that closeActivity matches by class. A 40-minute timer, and at night a short
 * timer started at launch, open the same password page in verify-only mode.
 */
package cn.brivarix.live.module.teenager.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.event.CloseActivityEvent;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.teenager.adapter.TeenagerVideoListAdapter;
import cn.brivarix.live.module.teenager.bean.TeenagerVideoEntity;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.TimeUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

//青少年模式页面
public class TeenagerModeActivity extends SuperActivity {

    private static final String TAG = TeenagerModeActivity.class.getSimpleName();

    private TextView mTvId;
    private TextView mTvExit;
    private RecyclerView mRvList;
    private LinearLayout mLlEmpty;
    private LinearLayout mLlError;

    private TeenagerVideoListAdapter mAdapter;
    private List<TeenagerVideoEntity.Video> mVideoList = new ArrayList<>();
    /**
     * Handle for the 40-minute password timer, kept so onDestroy can cancel it.
     */
    private Disposable mDisposable;

    /**
     * Returning true enables the RxBus subscription that closeActivity depends on.
     */
    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenager_mode);

        // initView must run first, because initData uses the layouts it finds and initListener
        // uses the adapter it creates.
        initView();
        initData();
        initListener();

        //40分钟后弹监护密码
        mDisposable = SchedulerUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // false selects verify-only mode, so a correct password only returns to this page.
                // The task fires once, 40 minutes after onCreate, unless it is disposed first.
                TeenagerModeInputPwdActivity.startThisActivity(TeenagerModeActivity.this,false);
            }
        }, 40, TimeUnit.MINUTES);
    }

    private void initView(){
        mTvId = (TextView) findViewById(R.id.tv_id);
        mTvExit = (TextView) findViewById(R.id.tv_exit);
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mLlEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        mLlError = (LinearLayout) findViewById(R.id.ll_error);

        mTvId.setText("ID："+ User.getLocalUid());
        mRvList.setHasFixedSize(true);
        // Two spans per row, so even positions form the left column and odd positions the right
        // one, which the decoration below relies on.
        mRvList.setLayoutManager(new GridLayoutManager(this,2));
        mAdapter = new TeenagerVideoListAdapter(mVideoList);
        mRvList.setAdapter(mAdapter);

        mRvList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every cell gets the same top gap.
                outRect.top = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_10_w750);

                int position = parent.getChildAdapterPosition(view);
                // Odd positions, e.g. 3, are in the right column and get a left gap that separates
                // the two columns.
                if(position % 2 != 0){
                    outRect.left = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_6_w750);
                }

                outRect.bottom = 0;
                // Only the final row gets a bottom gap, so it has space below it. With 5 items,
                // only position 4 gets it; with 6, positions 4 and 5. With fewer than 2 items, none does.
                if(mVideoList.size() >= 2 && position >= mVideoList.size() - 2 + mVideoList.size() % 2){
                    outRect.bottom = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_10_w750);
                }
            }
        });
    }

    private void initData(){
        // Both callbacks dismiss the progress dialog, so each retry from the error layout shows
        // and hides it once.
        showProgressDialog();
        NetWorkWarpper.getTeenagerModeData(new HttpHandler<TeenagerVideoEntity>() {
            @Override
            public void onFailure(ServerTip serverTip) {
                dismissProgressDialog();
                mLlError.setVisibility(View.VISIBLE);
                mLlEmpty.setVisibility(View.GONE);
                mRvList.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ServerTip serverTip, TeenagerVideoEntity data) {
                dismissProgressDialog();

                // An empty result shows the empty layout and leaves the list and adapter
                // untouched.
                if(ListUtils.isEmpty(data.videoList)){
                    mLlEmpty.setVisibility(View.VISIBLE);
                    mRvList.setVisibility(View.GONE);
                    mLlError.setVisibility(View.GONE);

                    return;
                }else{
                    mRvList.setVisibility(View.VISIBLE);
                    mLlEmpty.setVisibility(View.GONE);
                    mLlError.setVisibility(View.GONE);
                }

                // Items are appended to the list handed to the adapter, and notifyDataSetChanged
                // redraws the grid.
                mVideoList.addAll(data.videoList);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initListener(){
        mTvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true selects exit mode, where a correct password clears the stored password and
                // closes this page through CloseActivityEvent.
                TeenagerModeInputPwdActivity.startThisActivity(TeenagerModeActivity.this,true);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position indexes mVideoList directly, so that list must match what
                // the adapter displays.
                TeenagerVideoEntity.Video video = mVideoList.get(position);
                RouteUtils.toNormalVideoPlayActivity(TeenagerModeActivity.this,video.videoUrl);
            }
        });

        // The error layout doubles as a retry button that reruns the request.
        mLlError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    public static void startThisActivity(Context activity){
        activity.startActivity(new Intent(activity, TeenagerModeActivity.class));

        if(isBetweenTime()){
            //先跳转页面，稍后再打开监护密码输入页面
            SchedulerUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // getStartIntent fixes exit mode to false, so this night-time launch only
                    // verifies the password.
                    activity.startActivity(TeenagerModeInputPwdActivity.getStartIntent(activity));
                }
            }, 500, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 判断时间是否在0-6点 以及 22点-次日6点之间
     */
    private static boolean isBetweenTime(){
        // Calendar.getInstance() uses the device's default time zone and locale, so the hours
        // below are local time.
        Date beginTime, endTime, now = new Date();
        Calendar calendar = Calendar.getInstance();

        //判断是否0-6点
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        beginTime = calendar.getTime();
        // Example: at 03:00, now is before 06:00:00 today, so the method returns true straight
        // away.
        if(now.before(beginTime)){
            LogUtils.i(TAG, "0-6点");
            return true;
        }

        //判断是否在22-次日6点
        //设置开始时间
        Date date = new Date();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        beginTime = calendar.getTime();

        //设置结束时间
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        endTime = calendar.getTime();

        //当前时间
        now = new Date(System.currentTimeMillis());

        LogUtils.i(TAG,"begindTime: " + TimeUtils.getDateTimeString(beginTime.getTime(),"yyyy-MM-dd HH:mm:ss"));
        LogUtils.i(TAG,"endTime: " + TimeUtils.getDateTimeString(endTime.getTime(),"yyyy-MM-dd HH:mm:ss"));
        LogUtils.i(TAG,"now: " + TimeUtils.getDateTimeString(now.getTime(),"yyyy-MM-dd HH:mm:ss"));

        // Both bounds are exclusive. At 12:00 neither check matches and the result is false.
        boolean isBetween = now.after(beginTime) && now.before(endTime);
        LogUtils.i(TAG, "isBetweenTime: " + isBetween);
        return isBetween;
    }

    /**
     * Left empty so Back does nothing; the page can only be closed by closeActivity.
     */
    @Override
    public void onBackPressed() {

    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void closeActivity(CloseActivityEvent event) {
        // Exact class comparison, so only an event posted for TeenagerModeActivity finishes this
        // page.
        if (event.clazz == this.getClass()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the 40-minute timer so it cannot open the password page after this page is gone.
        SchedulerUtils.dispose(mDisposable);
    }
}
