/*
 * Shows two pages of KTV songs in a ViewPager. Page 0 holds the room's song list, fetched by rid,
 * and page 1 holds the user's song history. Each page has a pull-to-refresh AutoRecyclerView and
 * its own MusicListAdapter, and the loaded items accumulate in listData or listDataHistory. After
 * each fetch, every item's download status is worked out from SongManager. Tapping a row's button
 * either starts a download, which writes progress back into the bean and redraws the row, or, once
 * the song is downloaded, posts the bean id on RxBus and closes the screen.
 */
package cn.brivarix.live.module.ktv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.SongFileDownloadCallback;
import cn.brivarix.live.SongManager;
import cn.brivarix.live.activity.Song;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.ktv.bean.KtvMusicBean;
import cn.brivarix.live.module.ktv.view.LoadView;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.util.HUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChooseMusicAct extends BaseTitleActivity {
    private static final String TAG = "ChooseMusicAct";

    /**
     * Builds the launch intent. The rid is used for the song-list request and is forwarded to
     * search, and ktvSupportSearch decides whether the search bar is shown.
     */
    public static Intent getIntent(Context context, long rid, boolean ktvSupportSearch) {
        return new Intent(context, ChooseMusicAct.class).putExtra(KEY_RID, rid).putExtra(KTV_SUPPORT_SEARCH, ktvSupportSearch);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the search screen returns RESULT_OK, this screen finishes too; any other result
        // leaves the list open.
        if (requestCode == GO_TO_SEARCH) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    public static final String KEY_RID = "KEY_RID";
    public static final String KTV_SUPPORT_SEARCH = "KTV_SUPPORT_SEARCH";
    /**
     * Room id read from the intent; it stays 0 when the extra is absent.
     */
    long rid;
    LinearLayout vgSearch;
    /**
     * The three arrays each have length 2 and share one index: 0 is the room song list and 1 is
     * the history page.
     */
    View[] vpViews;
    ViewPager vp_music;
    AutoRecyclerView[] rvLists;
    MusicListAdapter[] adapters;
    List<KtvMusicBean> listData = new ArrayList<>();
    List<KtvMusicBean> listDataHistory = new ArrayList<>();
    ViewGroup vgTab;
    private boolean mKtvSupportSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainTitle("点歌");
        setMainContent(R.layout.act_choose_music);
        rid = getIntent().getLongExtra(KEY_RID, 0);
        // Search is on unless the caller explicitly passes false.
        mKtvSupportSearch = getIntent().getBooleanExtra(KTV_SUPPORT_SEARCH, true);
        vgSearch = (LinearLayout) findViewById(R.id.vg_search);
        if (mKtvSupportSearch) {
            vgSearch.setVisibility(View.VISIBLE);
            vgSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(ChooseMusicAct.this, SearchMusicAct.class)
                            .putExtra(KEY_RID, rid), GO_TO_SEARCH);
                }
            });
        } else {
            vgSearch.setVisibility(View.GONE);
        }

        // onPageSelected expects each child of vgTab to be a FrameLayout whose child 0 is the
        // TextView label and child 1 the selection indicator.
        vgTab = findViewById(R.id.vg_tab);

        vp_music = (ViewPager) findViewById(R.id.vp_music);
        // Must run before the PagerAdapter is set, because instantiateItem reads vpViews.
        iniVpView();
        PagerAdapter vpAdp = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                super.destroyItem(container, position, object);
            }

            @Override
            public int getCount() {
                // Fixed at two pages to match the length-2 arrays.
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Page views are built once in iniVpView; destroyItem only detaches them, so
                // re-instantiating a page re-adds the same view with its list intact.
                container.addView(vpViews[position]);
                return vpViews[position];
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        vp_music.setAdapter(vpAdp);
        vp_music.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab gets the accent color and a visible indicator, and the other
                // tab is greyed with its indicator hidden; only tab indices 0 and 1 are handled.
                if (position == 1) {
                    ((TextView) ((FrameLayout) vgTab.getChildAt(1)).getChildAt(0)).setTextColor(ResUtils.getColorRes(lib.evvovo.common.R.color.color_FF3366));
                    ((FrameLayout) vgTab.getChildAt(1)).getChildAt(1).setVisibility(View.VISIBLE);

                    ((TextView) ((FrameLayout) vgTab.getChildAt(0)).getChildAt(0)).setTextColor(ResUtils.getColorRes(R.color.brivarix_555555));
                    ((FrameLayout) vgTab.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
                } else {
                    ((TextView) ((FrameLayout) vgTab.getChildAt(0)).getChildAt(0)).setTextColor(ResUtils.getColorRes(lib.evvovo.common.R.color.color_FF3366));
                    ((FrameLayout) vgTab.getChildAt(0)).getChildAt(1).setVisibility(View.VISIBLE);


                    ((TextView) ((FrameLayout) vgTab.getChildAt(1)).getChildAt(0)).setTextColor(ResUtils.getColorRes(R.color.brivarix_555555));
                    ((FrameLayout) vgTab.getChildAt(1)).getChildAt(1).setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
        });

        // The tab's child index doubles as the page index, so tapping tab i shows page i.
        for (int i = 0; i < vgTab.getChildCount(); i++) {
            final int index = i;
            vgTab.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vp_music.setCurrentItem(index);
                }
            });
        }

        // One dialog covers both requests, and whichever request reaches onFinish first dismisses
        // it.
        showProgressDialog();
        // Both pages fetch their first page (page_num 1) in parallel, with isPull false so nothing
        // is cleared first.
        ktvSongListHttp(0, false);
        ktvSongListHttp(1, false);


    }

    public static final int GO_TO_SEARCH = 101;

    /**
     * The arrays are allocated before getVpView runs, because getVpView writes rvLists[pos] and
     * adapters[pos] into them.
     */
    private void iniVpView() {
        vpViews = new View[2];
        adapters = new MusicListAdapter[2];
        rvLists = new AutoRecyclerView[2];

        vpViews[0] = getVpView(0);
        vpViews[1] = getVpView(1);
    }

    private View getVpView(final int pos) {
        View view = View.inflate(this, R.layout.view_choose_music_list, null);
        AutoRecyclerView rv = (AutoRecyclerView) view.findViewById(R.id.rv_music);
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        rvLists[pos] = rv;
        rv.setRefreshEnable(true);
        // Load-more starts disabled; onFinish turns it on only when the server reports hasMore.
        rv.setLoadEnable(false);
        rv.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is refused while any row on this page has status 1 (downloading),
                // because the download callbacks find their row by position and a reload would
                // shift it.
                if (pos == 0) {
                    if (checkAnyDownloading(ChooseMusicAct.this, listData)) {
                        rvLists[pos].onRefreshComplete();
                        return;
                    }
                } else {
                    if (checkAnyDownloading(ChooseMusicAct.this, listDataHistory)) {
                        rvLists[pos].onRefreshComplete();
                        return;
                    }
                }

                // Resets paging to page 1, then fetches with isPull true so the list is cleared
                // before the new items are added.
                adapters[pos].iniLoadData();
                loadSongList(ChooseMusicAct.this,pos, true);

            }
        });
        rv.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                MusicListAdapter adp = adapters[pos];
                // Fetches only while the last response reported more pages; onFinish resets
                // isPullMore.
                if (adp.hasMore) {
                    adp.isPullMore = true;
                    loadSongList(ChooseMusicAct.this, pos,false);
                }

            }
        });
        rv.setLayoutManager(new LinearLayoutManager(this));

        adapters[pos] = new MusicListAdapter(R.layout.choose_music_item);
        adapters[pos].bindToRecyclerView(rv);
        adapters[pos].setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // Time of the last accepted tap, shared by all rows of this page; any tap within 500
            // ms of it is ignored.
            long time;
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Adapter positions are one ahead of the list indices (the refresh header), so
                // position - 1 is the list index; the wrapper adds the header back on notify.
                position = position - 1;
                if ((System.currentTimeMillis() - time) < 500) {
                    return;
                }
                time = System.currentTimeMillis();
                if (view.getId() == R.id.tv_choose) {
                    KtvMusicBean ktvMusicBean = null;
                    if (pos == 0) {
                        ktvMusicBean = listData.get(position);
                    } else if (pos == 1) {
                        ktvMusicBean = listDataHistory.get(position);
                    }

                    if (ktvMusicBean != null) {
                        Song song = ktvMusicBean.getSong();
                        // Any status other than 2 (0 not downloaded, 3 failed) marks the row as
                        // downloading and starts the download, passing the list index and the page
                        // index.
                        if (ktvMusicBean.getDownloadStatus() != 2) {
                            ktvMusicBean.setDownloadStatus(1);
                            // 更改状态正在下载
                            adapters[pos].notifyItemChanged(position);

                            adapters[pos].downloadFile(song,position , pos);
                            return;
                        }
                        // 已下载过，直接排麦
                        ToastUtils.showDebug(song.getSongUrl() + "测试：歌曲文件已经下载过，直接排麦");

                        // The bean is looked up again by the same index, so its id is what gets
                        // posted.
                        KtvMusicBean ktvMusicBeanClick = null;
                        if (pos == 0) {
                            ktvMusicBeanClick = listData.get(position);
                        } else if (pos == 1) {
                            ktvMusicBeanClick = listDataHistory.get(position);
                        }
                        long id = ((ktvMusicBeanClick.getId()));
                        // Sends the bean's id (not the Song) on the "EVENT_KTV_INVITE_MIC" RxBus
                        // event, then closes this screen.
                        RxBus.get().post("EVENT_KTV_INVITE_MIC", id);
                        finish();

                    }
                }
            }
        });
        return view;
    }

/**
 * Static entry point used by the HTTP success handler to recompute statuses on a freshly parsed
 * batch.
 */
static void refreshDownloadStatus(ChooseMusicAct chooseMusicAct, List<KtvMusicBean> listData) {
        chooseMusicAct.checkDownloadStatus(listData);
        }

/**
 * Returns true as soon as any item has status 1, and false for an empty list.
 */
private boolean hasDown(List<KtvMusicBean> list) {
    for (int i = 0; i < list.size(); i++) {
        KtvMusicBean bean = list.get(i);
        if (bean.getDownloadStatus() == 1) {
            return true;
        }
    }
    return false;
}

    static boolean checkAnyDownloading(ChooseMusicAct chooseMusicAct, List<KtvMusicBean> listData) {
        return chooseMusicAct.hasDown(listData);
    }


    /**
     * Only beans with an accompaniment URL are updated: they get 2 if SongManager reports the song
     * downloaded for type 1, otherwise 0. Beans without a URL keep their parsed status.
     */
    private void checkDownloadStatus(List<KtvMusicBean> listData) {
        for (KtvMusicBean bean : listData) {
            if (bean.getAccompanyUrl() != null) {
                bean.setDownloadStatus(SongManager.hasDownloaded(1, bean.getSong()) ? 2 : 0);
            }
        }

    }

    /**
     * Holds the paging state for one page: page_num is the next page to request, page_size is
     * fixed at 20, and hasMore comes from the last response.
     */
    public static class MusicListAdapter extends BaseQuickAdapter<KtvMusicBean, BaseViewHolder> {
        public int page_num = 1;
        public int page_size = 20;
        public boolean isPullMore = false;
        public boolean hasMore = false;

        public MusicListAdapter(int layoutResId) {
            super(layoutResId);
        }

        /**
         * pos is the index into this adapter's data and type is the page index; the callbacks
         * update the bean at pos and redraw that row.
         */
        public void downloadFile(final Song song, final int pos, final int type) {
            SongManager.downloadFile(1, song, new SongFileDownloadCallback() {

                // Last progress redraw time, starting at 500. Because currentTimeMillis minus 500
                // is far above 200, the first progress event always redraws.
                long time = 500;

                @Override
                public void onStart(String rid) {
                    LogUtils.d(TAG, "onStart.." + rid);
                }

                @Override
                public void onError(String rid, String errorMessage) {
                    LogUtils.d(TAG, "onError.." + rid + "-" + errorMessage);
                    // Ignores the event if the data has shrunk below pos since the download
                    // started.
                    if (pos >= getData().size()) {
                        return;
                    }
                    KtvMusicBean bean = getData().get(pos);
                    // Status 3 makes convert show the retry button.
                    bean.setDownloadStatus(3);
                    notifyItemChanged(pos);
                }

                @Override
                public void onProgress(String rid, int current, int total) {
                    LogUtils.d(TAG, "onProgress.." + rid + "," + current + "," + total);
                    if (pos >= getData().size()) {
                        return;
                    }
                    KtvMusicBean bean = getData().get(pos);
                    // Stores the raw counts; for example, current 512 and total 2048 is drawn as
                    // 25% on the next redraw.
                    bean.setDownloadStatus(1);
                    bean.setDownloadCurrent(current);
                    bean.setDownloadTotal(total);

                    // Redraws at most once every 200 ms. Skipped updates are still stored in the
                    // bean, and onComplete sets the final state regardless.
                    if ((System.currentTimeMillis() - time) > 200) {

                        notifyItemChanged(pos);
                        time = System.currentTimeMillis();
                    }


                }

                @Override
                public void onComplete(String rid, String filePath) {
                    LogUtils.d(TAG, "onComplete.." + rid + "-" + filePath);
                    if (pos >= getData().size()) {
                        return;
                    }

                    KtvMusicBean ktvMusicBean = getData().get(pos);
                    // Status 2 makes convert show the queue button, so the next tap posts the id
                    // instead of downloading.
                    ktvMusicBean.setDownloadStatus(2);
                    notifyItemChanged(pos);

                }
            });
        }

        /**
         * Returns paging to its initial state; called before a pull-to-refresh.
         */
        public void iniLoadData() {
            page_num = 1;
            page_size = 20;
            isPullMore = false;
            hasMore = false;
        }

        @Override
        protected void convert(BaseViewHolder helper, KtvMusicBean item) {
            // Registers tv_choose so its taps reach the page's OnItemChildClickListener.
            helper.addOnClickListener(R.id.tv_choose);
            TextView tvMusicName = helper.getView(R.id.tv_music_name);
            helper.setText(R.id.tv_music_name, item.getName());
            ImageLoader.get().loadImage((ImageView) helper.getView(R.id.riv_user_icon), item.coverUrl, R.drawable.ktv_icon_song_img);
            helper.setText(R.id.tv_ahor, item.singer);
            helper.setText(R.id.tv_time, HUtils.getSeconds(item.getSongSeconds()));
            boolean hasScore = item.hasScore == 1;
            helper.setVisible(R.id.tv_pingfen, hasScore);
            // Rows are recycled, so the loader is hidden and the button shown first, and each
            // status then adjusts them.
            int status = item.getDownloadStatus();
            LoadView loadView = helper.getView(R.id.loadview);
            loadView.setVisibility(View.GONE);
            helper.setVisible(R.id.tv_choose, true);
            switch (status) {
                case 0:
                    // 未下载，设置点击状态
                    helper.setText(R.id.tv_choose, "点歌");
                    helper.setBackgroundRes(R.id.tv_choose, R.drawable.ktv_choose_music_bt);
                    helper.setTextColor(R.id.tv_choose, ResUtils.getColorRes(lib.evvovo.common.R.color.color_FF3366));
                    break;
                case 1:
                    getRecyclerView();
                    // 下载中，显示进度
                    int current = item.getDownloadCurrent();
                    int total = item.getDownloadTotal();
                    helper.setVisible(R.id.tv_choose, false);
                    loadView.setVisibility(View.VISIBLE);
                    // When total is 0 (no division possible) or current exceeds total, the method
                    // returns with the loader visible and not updated.
                    if (current > total || total == 0) return;
                    // For example, current 300 and total 1200 gives 25.0, drawn as progress 25.
                    double v = 100 * (current * 1.0 / total);
                    int progress = (int) v;
                    loadView.update(progress);
                    break;
                case 2:
                    // 已下载，设置排麦状态
                    helper.setText(R.id.tv_choose, "排麦");
                    helper.setBackgroundRes(R.id.tv_choose, R.drawable.bg_ff7563_ff3366_solid_radus_22);
                    helper.setTextColor(R.id.tv_choose, ResUtils.getColorRes(lib.evvovo.common.R.color.color_white));
                    break;
                case 3:
                    // 下载失败，设置重试状态
                    loadView.update(0);
                    loadView.setVisibility(View.GONE);
                    helper.setText(R.id.tv_choose, "重试");
                    helper.setBackgroundRes(R.id.tv_choose, R.drawable.ktv_choose_music_bt);
                    helper.setTextColor(R.id.tv_choose, ResUtils.getColorRes(lib.evvovo.common.R.color.color_FF3366));
                    break;
            }

        }

    }

    /**
     * Fetches one page for page index pos using that adapter's page_num and page_size, then merges
     * the result into the matching list.
     */
    private void ktvSongListHttp(final int pos, boolean isPull) {
        HttpHandler handler = new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip serverTip, String body) {
                JSONObject jsonObject = HUtils.paserJSON(body);
                // The body carries "list" as a JSON array string and "hasMore" as an int, where 1
                // means more pages exist.
                String list = jsonObject.optString("list");
                int hasMoreInt = jsonObject.optInt("hasMore");
                adapters[pos].hasMore = hasMoreInt == 1;
                List<KtvMusicBean> ktvMusicBeans = null;
                if (pos == 0) {
                    ktvMusicBeans = JsonUtils.parseArray(list, KtvMusicBean.class);
                } else if (pos == 1) {
                    ktvMusicBeans = JsonUtils.parseArray(list, KtvMusicBean.class);
                }

                // With isPull true the list is replaced; with false the new page is appended to
                // what is already loaded.
                if (isPull) {
                    if (pos == 0) {
                        listData.clear();
                    } else {
                        listDataHistory.clear();
                    }
                }
                // A missing or unparsable list becomes an empty batch, so only paging and status
                // handling run.
                if (ktvMusicBeans == null) {
                    ktvMusicBeans = new ArrayList<>();
                }

                // page_num advances only when more pages exist, so the next load requests the
                // following page.
                if (adapters[pos].hasMore) {
                    adapters[pos].page_num++;
                }

                // Statuses are computed on the new batch only, before it joins the shown list.
                refreshDownloadStatus(ChooseMusicAct.this, ktvMusicBeans);

                if (pos == 0) {
                    listData.addAll(ktvMusicBeans);
                    // The whole accumulated list is handed to the adapter, so it shows every page
                    // loaded so far.
                    adapters[pos].setNewData(listData);
                } else if (pos == 1) {
                    listDataHistory.addAll(ktvMusicBeans);
                    adapters[pos].setNewData(listDataHistory);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Load-more stays enabled only while hasMore is true; both pull indicators are
                // then ended and isPullMore is cleared.
                rvLists[pos].setLoadEnable(adapters[pos].hasMore);
                rvLists[pos].onLoadComplete(adapters[pos].hasMore);
                rvLists[pos].onRefreshComplete();
                adapters[pos].isPullMore = false;
                dismissProgressDialog();
                if (pos == 0) {
                    // The empty-state view appears only when the page's list is empty, with text
                    // specific to that page.
                    vpViews[pos].findViewById(R.id.vg_no_data).setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
                    ((TextView) (vpViews[pos].findViewById(R.id.tv_no_data))).setText("歌曲获取失败，请下拉重试~");
                } else {
                    vpViews[pos].findViewById(R.id.vg_no_data).setVisibility(listDataHistory.isEmpty() ? View.VISIBLE : View.GONE);
                    ((TextView) (vpViews[pos].findViewById(R.id.tv_no_data))).setText("你还没唱过歌哦~");
                }

            }
        };


        // The request is started on an IO thread; page_num and page_size are read when it runs.
        SchedulerUtils.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if (pos == 0) {
                    NetWorkWarpper.ktvSongList(rid, adapters[pos].page_num, adapters[pos].page_size, handler);

                } else if (pos == 1) {
                    NetWorkWarpper.ktvSongHistory(adapters[pos].page_num, adapters[pos].page_size, handler);

                }
            }
        });
        
    }

    /**
     * The isLoad argument is passed as isPull, so true replaces the page's list and false appends
     * to it.
     */
    static void loadSongList(ChooseMusicAct chooseMusicAct, int pos, boolean isLoad) {
        chooseMusicAct.ktvSongListHttp(pos,isLoad);
    }


}
