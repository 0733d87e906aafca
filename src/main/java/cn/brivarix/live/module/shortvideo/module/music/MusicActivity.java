/*
 * Background music picker with two tabs: an online list fetched page by page from the server, and
 * a local list read from the device through MusicManager. Both lists are inflated from the same
 * layout, stacked in one FrameLayout and switched by visibility when a tab is selected. Tapping an
 * item plays it through one reused MediaPlayer. Remote songs are marked as downloaded by matching
 * their checksum against the MD5s of files in MusicAdapter.PATH, and the remote adapter's download
 * progress drives the percentage ring through update and fail.
 */
package cn.brivarix.live.module.shortvideo.module.music;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.brivarix.live.bean.MusicBean;
import cn.brivarix.live.faceunity.DownloadProgressListener;
import cn.brivarix.live.module.shortvideo.adapter.MusicAdapter;
import cn.brivarix.live.module.shortvideo.bean.ListMusic;
import cn.brivarix.live.module.shortvideo.widgets.LineItemDecoration;
import cn.brivarix.live.module.shortvideo.widgets.MusicInfo;
import cn.brivarix.live.module.shortvideo.widgets.MusicManager;
import cn.brivarix.live.module.shortvideo.widgets.MusicUtils;
import cn.brivarix.live.module.shortvideo.widgets.OnVerticalScrollListener;
import cn.brivarix.live.ui.activity.BaseActivity;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.ui.widget.PercentageRing;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.MD5Utils;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.videopublish.R;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;

import io.reactivex.functions.Function;

import app.network.HttpApi;
import app.network.RequestParams2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import cn.brivarix.live.module.shortvideo.net.NetConfig;

public class MusicActivity extends BaseActivity implements DownloadProgressListener {

    private TabLayout mTabLayout;
    private AutoRecyclerView mLocalRecycle;
    private AutoRecyclerView mRemoteRecycle;
    private FrameLayout framelayout;
    private MusicAdapter mLocalAdapter;
    private TextView tvTitle;
    private MusicAdapter mRemoteAdapter;

    private View mLayoutProgress;
    private PercentageRing percentageRing;
    private View mLocalView;
    private View mRemoteView;

    private MediaPlayer mediaPlayer;
    /**
     * Tab titles double as tab identity: onTabSelected compares the selected tab's text to ONLINE,
     * so any tab other than the online one shows the local list.
     */
    private String ONLINE = "在线音乐";
    private String LOCAL = "本地音乐";
    private String NOTICE = "暂无数据";
    /**
     * Page of the online list to request, starting at 1. Page 1 means the result replaces the
     * list, later pages append to it, and a failed request rolls the page back.
     */
    private int pageNum = 1;

    public static void intentStart(Activity activity) {
        Intent intent = new Intent(activity, MusicActivity.class);
        // Started for a result with request code 101, which the calling activity must match when
        // it handles the result.
        AppUtils.startActivityForResult(activity, intent, 101);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_music);
        init();
        // Loading runs after init because both loaders write to the views and adapters that init
        // creates.
        loadData();
    }

    @Override
    public void update(long length, float max) {
        mLayoutProgress.setVisibility(View.VISIBLE);
        // The percentage is computed in float because max is a float: a length of 512 against a
        // max of 2048 gives 51200 / 2048 = 25. The int cast drops any fraction.
        percentageRing.setTargetPercent((int) (((length * 100) / max)));
        // The ring is shown on every call and is hidden only when the reported length equals max.
        if (length == max) {
            mLayoutProgress.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        loadRemote();
        loadLocal();
    }

    private void init() {
        pageNum = 1;
        mTabLayout = (TabLayout) findViewById(R.id.music_tab_id);
        framelayout = (FrameLayout) findViewById(R.id.frame_content_id);
        tvTitle = (TextView) findViewById(R.id.tv_base_title);
        mLayoutProgress = findViewById(R.id.frame_progress_id);
        percentageRing = (PercentageRing) findViewById(R.id.parcent_circle);
        tvTitle.setText("背景音乐");

        initReomteView();
        initLocalView();

        framelayout.addView(mLocalView);
        // The remote view is added last, so it sits on top; the local view starts hidden, so the
        // online tab's list shows first.
        framelayout.addView(mRemoteView);

        mLocalView.setVisibility(View.GONE);

        initTabs();
        // Tab 0 is selected before the listener is registered, so this selection fires no callback
        // and the visibility set above stands.
        mTabLayout.getTabAt(0).select();

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (ONLINE.equals(tab.getText())) {
                    mLocalView.setVisibility(View.GONE);
                    mRemoteView.setVisibility(View.VISIBLE);
                } else {
                    mLocalView.setVisibility(View.VISIBLE);
                    mRemoteView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mLocalRecycle.addOnScrollListener(new OnVerticalScrollListener() {


            @Override
            public void onScrolledToBottom() {

            }

            @Override
            public void onScrolling(boolean b) {

            }
        });

        findViewById(R.id.tv_base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initReomteView() {
        // Views and adapter are created only once, so repeated calls reuse them and only reattach
        // the adapter and listeners.
        if (mRemoteRecycle == null) {
            mRemoteView = getLayoutInflater().inflate(R.layout.recycle_layout, null);
            mRemoteRecycle = (AutoRecyclerView) mRemoteView.findViewById(R.id.recycleview_id);
            mRemoteRecycle.setLayoutManager(new LinearLayoutManager(this));
            mRemoteRecycle.addItemDecoration(new LineItemDecoration(getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_2_w750)));
        }
        if (mRemoteAdapter == null) {
            // The remote adapter is built with false where the local one uses true, and it reports
            // download progress to this activity's update and fail.
            mRemoteAdapter = new MusicAdapter(this, false);
            mRemoteAdapter.setDownloadlistener(this);
        }
        mRemoteRecycle.setAdapter(mRemoteAdapter);
        mRemoteAdapter.setItemClickListener(new MusicAdapter.OnItemClickListener<MusicBean>() {
            @Override
            public void onItemClick(MusicBean data) {
                if (data == null) {
                    return;
                }
                handleAdapterClick(data, false);
            }
        });
        mRemoteRecycle.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page 1, so the result replaces the current items in onNext.
                pageNum = 1;
                loadRemote();
            }
        });
        mRemoteRecycle.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more requests the next page; onError steps pageNum back if that request
                // fails.
                pageNum += 1;
                loadRemote();
            }
        });
    }

    private void initLocalView() {
        if (mLocalRecycle == null) {
            mLocalView = getLayoutInflater().inflate(R.layout.recycle_layout, null);
            mLocalRecycle = (AutoRecyclerView) mLocalView.findViewById(R.id.recycleview_id);
            mLocalRecycle.setLayoutManager(new LinearLayoutManager(this));
            mLocalRecycle.addItemDecoration(new LineItemDecoration(getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_2_w750)));
        }
        if (mLocalAdapter == null) {
            mLocalAdapter = new MusicAdapter(this, true);
        }
        mLocalRecycle.setAdapter(mLocalAdapter);
        mLocalAdapter.setItemClickListener(new MusicAdapter.OnItemClickListener<MusicBean>() {
            @Override
            public void onItemClick(MusicBean data) {
                if (data == null) {
                    return;
                }
                handleAdapterClick(data, true);
            }
        });
        // The local list is loaded once in full, so pull-to-refresh and load-more are turned off.
        mLocalRecycle.setLoadEnable(false);
        mLocalRecycle.setRefreshEnable(false);
    }

    private void initTabs() {
        mTabLayout.removeAllTabs();
        mTabLayout.addTab(mTabLayout.newTab().setText(ONLINE));//在线音乐
        mTabLayout.addTab(mTabLayout.newTab().setText(LOCAL));//本地音乐
        // Posted so it runs after layout, when each tab view has the measured width that
        // setIndicatorWidth uses.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicatorWidth(mTabLayout);
            }
        });
    }

    private void handleAdapterClick(MusicBean musicBean, boolean isLocal) {
        if (isFinishing()) {
            return;
        }
        // Local items play from url, which loadLocal fills with the file path. Online items play
        // from localPath, which matchLocal fills only for songs whose checksum matches a
        // downloaded file.
        String url = isLocal ? musicBean.url : musicBean.localPath;
        playMusic(url);
    }

    private void playMusic(String url) {
        // getMusicPlayer resets the shared player to its idle state, which setDataSource requires
        // before a reused player takes a new source.
        MediaPlayer mediaPlayer = getMusicPlayer();
        try {
            mediaPlayer.setDataSource(url);
            // prepare is synchronous and blocks the calling thread until the source is ready; on
            // an IOException playback is abandoned without start.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mediaPlayer.start();
    }

    private MediaPlayer getMusicPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.reset();
        return mediaPlayer;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mLocalAdapter != null) {
            mLocalAdapter.release();
        }

        if (mediaPlayer != null) {
            // The player is paused, reset and released, then cleared so that no later call touches
            // a released player.
            mediaPlayer.pause();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 更换原生TabLayout指示线宽度
     */
    private void setIndicatorWidth(TabLayout tabLayout) {
        // Reads the TabLayout's private mTabStrip field by reflection. getDeclaredField only sees
        // fields declared on the runtime class itself, so if that class doesn't declare it the
        // method logs the error and returns with the tabs unchanged.
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        if (tabStrip != null) {
            tabStrip.setAccessible(true);
        }

        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (llTab == null) {
            return;
        }

        // Each tab is given half the window width: its measured width plus equal left and right
        // margins.
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Each side's margin is half of what the tab leaves of half the window: a 1080 px
            // window and a 200 px tab give (540 − 200) / 2 = 170 px per side. A tab wider than 540
            // px gets negative margins.
            params.leftMargin = (windowWidth() / 2 - child.getMeasuredWidth()) / 2;
            params.rightMargin = (windowWidth() / 2 - child.getMeasuredWidth()) / 2;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    public int windowWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public void loadLocal() {
        // MusicManager's scan runs on an IO thread. setNoData posts its own UI work to the main
        // thread, and the adapter update is posted separately.
        SchedulerUtils.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                MusicManager musicManager = MusicManager.getInstance(MusicActivity.this);
                List<MusicInfo> data = musicManager.getAllMusic();
                final List<MusicBean> musicBeans = new ArrayList<>();
                if (data == null || data.size() == 0) {
                    setNoData(mLocalView, NOTICE);//暂无数据
                } else {
                    setNoData(mLocalView, null);
                    for(MusicInfo datum : data) {
                        MusicBean musicBean = new MusicBean();
                        musicBean.url = datum.getPath();
                        musicBean.name = datum.getSongName();
                        musicBean.length = MusicUtils.duration(datum.getDuration());
                        musicBeans.add(musicBean);
                    }
                    SchedulerUtils.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            // addItems appends to whatever the adapter already holds; loadLocal
                            // runs once, from loadData.
                            mLocalAdapter.addItems(musicBeans);
                            mLocalAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    public void loadRemote() {
        String url = NetConfig.getApi() + "v1/post/video/get_online_music";
        RequestParams2 params = new RequestParams2();
        params.add("page_num", pageNum);
        HttpApi.doPost(url, params, ListMusic.class)
                .map(new Function<ListMusic, ListMusic>() {
                    @Override
                    public ListMusic apply(ListMusic music) throws Exception {
                        if (music.list == null || music.list.size() == 0) {
                            return music;
                        }
                        return matchLocal(music);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ListMusic>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        registerSub(d);
                    }

                    @Override
                    public void onNext(ListMusic data) {
                        // An empty page shows the no-data notice and leaves the existing items and
                        // the load-more state untouched.
                        if (data.list == null || data.list.size() == 0) {
                            setNoData(mRemoteView, NOTICE);//暂无数据
                        } else {
                            setNoData(mRemoteView, null);
                            // Page 1 replaces the items; later pages append straight into the
                            // adapter's list before a single notifyDataSetChanged.
                            if (isRefresh()) {
                                mRemoteAdapter.setItems(data.list);
                            } else {
                                mRemoteAdapter.getItems().addAll(data.list);
                            }
                            mRemoteAdapter.notifyDataSetChanged();
                            // Load-more stays enabled only while the response reports more pages.
                            mRemoteRecycle.setLoadEnable(data.hasMore());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolling back a failed page means the next load-more asks for the same
                        // page again; page 1 is never decremented.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        if (mRemoteRecycle != null) {
                            mRemoteRecycle.onLoadComplete();
                            mRemoteRecycle.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mRemoteRecycle != null) {
                            mRemoteRecycle.onLoadComplete();
                            mRemoteRecycle.onRefreshComplete();
                        }
                    }
                });
    }

    private boolean isRefresh() {
        // True for the first page, which decides whether onNext replaces or appends.
        return pageNum == 1;
    }

    private ListMusic matchLocal(ListMusic musics) {
        List<MusicBean> musicBeans = musics.list;
        // Matches remote songs to files already in MusicAdapter.PATH; a missing path, or one that
        // isn't a directory, returns the list unchanged.
        File file = new File(MusicAdapter.PATH);
        if (!file.exists() || !file.isDirectory()) {
            return musics;
        }
        File[] files = file.listFiles();
        Map<String, String> checkSumMap = new HashMap<>();
        try {
            for (File f : files) {
                // Every file is MD5-hashed into a checksum-to-absolute-path map. Two files with
                // identical content keep the later one's path, and any hashing failure abandons
                // matching for the whole list.
                String checkSum = MD5Utils.getFileMD5String(f);
                checkSumMap.put(checkSum, f.getAbsolutePath());
            }
        } catch (Exception e) {
            return musics;
        }
        // A song whose checksum is in the map gets its localPath and hasDownload set; songs with
        // no match stay as they came from the server.
        for (MusicBean musicBean : musicBeans) {
            String path = checkSumMap.get(musicBean.checksum);
            if (!TextUtils.isEmpty(path)) {
                musicBean.localPath = path;
                musicBean.hasDownload = true;
            }
        }
        return musics;
    }

    @Override
    public void fail(String msg) {
        // A failed download hides the progress ring.
        mLayoutProgress.setVisibility(View.GONE);
    }

    public void setNoData(final View parent, final String notifition){
        // Runs on the main thread whichever thread calls it. A null or empty text hides the notice
        // and any other text shows it; a parent without a base_notify view is ignored.
        SchedulerUtils.runInMain(new Runnable() {
            @Override
            public void run() {
                TextView notify = (TextView)parent.findViewById(R.id.base_notify);
                if(notify != null){
                    notify.setVisibility(TextUtils.isEmpty(notifition)? View.GONE : View.VISIBLE);
                    notify.setText(notifition);
                }
            }
        });
    }
}
