/*
 * Searches a room's song catalogue and lets the user pick a song. Every text change or search
 * action resets to page 1 and queries again; load-more appends further pages while the server
 * reports more. A sequence number drops replies from searches that have been replaced. Picking a
 * song that is not downloaded starts its download through the adapter; picking a downloaded one
 * posts its id on the event bus and finishes with RESULT_OK. Paging state lives on the shared
 * adapter: page_num, page_size, hasMore and isPullMore.
 */
package cn.brivarix.live.module.ktv;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.Song;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.module.ktv.bean.KtvMusicBean;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.util.HUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.SoftInputUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchMusicAct extends SuperActivity implements TextView.OnEditorActionListener {

    AutoRecyclerView rv_search_music;
    ChooseMusicAct.MusicListAdapter adapter;
    List<KtvMusicBean> listData = new ArrayList<>();

    public static final String KEY_RID = "KEY_RID";

    long rid;

    /**
     * Raised for each page-1 request and reused by load-more requests; typing "a" then "ab" sends
     * seq 1 and 2, so a late reply for 1 compares against 2 and is ignored.
     */
    private int mSearchSeq;

    private EditText mEtSearch;
    private ImageView mIvSearchClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rid = getIntent().getLongExtra(KEY_RID, 0);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.act_search_music);

        rv_search_music = (AutoRecyclerView) findViewById(R.id.rv_search_music);
        rv_search_music.setLayoutManager(new LinearLayoutManager(this));
        // Reuses the adapter from ChooseMusicAct, so row layout and download handling match that
        // screen.
        adapter = new ChooseMusicAct.MusicListAdapter(R.layout.choose_music_item);
        adapter.bindToRecyclerView(rv_search_music);
        ((SimpleItemAnimator) rv_search_music.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // Timestamp of the last accepted click; any click within 1000 ms of it is ignored,
            // across all rows, because one listener instance serves the whole list.
            long time;

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (System.currentTimeMillis() - time < 1000)
                    return;
                time = System.currentTimeMillis();
                switch (view.getId()) {
                    case R.id.tv_choose:
                        if (listData == null) {
                            return;
                        }
                        // Drops clicks whose position no longer maps to a loaded row, such as
                        // after the list was cleared by a new search.
                        if (position > listData.size() - 1) {
                            return;
                        }

                        KtvMusicBean item = listData.get(position);
                        if (item == null)
                            return;
                        Song song = item.getSong();
                        // Status 2 is treated as already downloaded; any other status is set to 1
                        // and the row redrawn before downloadFile receives the song and its
                        // position.
                        if (item.getDownloadStatus() != 2) {
                            item.setDownloadStatus(1);
                            SearchMusicAct.this.adapter.notifyItemChanged(position);
                            SearchMusicAct.this.adapter.downloadFile(song, position, 0);
                        } else {
                            ToastUtils.showDebug(song.getSongUrl() + "歌曲文件已经下载过，直接排麦");
                            long id = listData.get(position).getId();
                            // The result and the bus event are set before finish so the caller
                            // receives them when this screen closes.
                            setResult(RESULT_OK);
                            RxBus.get().post("EVENT_KTV_INVITE_MIC", id);
                            finish();
                        }
                        break;
                }
            }
        });

        // Refresh is never used here; load-more starts off and onFinish turns it on once a reply
        // reports hasMore.
        rv_search_music.setRefreshEnable(false);
        rv_search_music.setLoadEnable(false);
        rv_search_music.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                if (adapter.hasMore) {
                    // Marks the request as a load-more so onFinish knows to close the footer.
                    adapter.isPullMore = true;
                    ktvSearchSongHttp();
                }
            }
        });

        mIvSearchClear = findViewById(R.id.iv_search_clear);
        mEtSearch = findViewById(R.id.et_search);
        mEtSearch.requestFocus();
        mEtSearch.setOnEditorActionListener(this);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that leaves text starts a fresh page-1 search; emptying the field only
                // hides the clear button and keeps the old results.
                if (s.length() > 0) {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                    adapter.page_num = 1;
                    listData.clear();
                    adapter.notifyDataSetChanged();
                    adapter.setEnableLoadMore(false);
                    ktvSearchSongHttp();
                } else {
                    mIvSearchClear.setVisibility(View.GONE);
                }
            }
        });

        mIvSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs afterTextChanged with length 0, which hides this button.
                mEtSearch.setText("");
            }
        });

        TextView feedBack = (TextView) findViewById(R.id.tv_feed_back);
        feedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchMusicAct.this, FeedbackMusicAct.class));
            }
        });

        findViewById(R.id.tv_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //延迟弹出键盘
        SchedulerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SoftInputUtils.showSoftInput(SearchMusicAct.this);
            }
        }, 300);

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the keyboard search action or a hardware Enter key-down; event is null for plain
        // IME actions, so it is checked first.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {

            // Whitespace-only input is rejected with a toast, and returning false leaves the event
            // unconsumed.
            if (TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                ToastUtils.showShort("请输入搜索内容");
                return false;
            }
            adapter.page_num = 1;
            listData.clear();
            adapter.notifyDataSetChanged();
            adapter.setEnableLoadMore(false);
            ktvSearchSongHttp();

            SoftInputUtils.hideSoftInput(this);
            return true;
        }
        return false;
    }

    private void ktvSearchSongHttp() {
        String keyword = mEtSearch.getText().toString().trim();
        // Only page 1 starts a new search generation; load-more pages carry the current number so
        // they are kept unless a newer search began meanwhile.
        final int seq = adapter.page_num == 1 ? ++mSearchSeq : mSearchSeq;
        NetWorkWarpper.ktvSearchSong(rid, keyword
                , adapter.page_num, adapter.page_size, new HttpHandler<String>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs for stale replies too, so load-more enabling follows whatever
                        // hasMore the latest accepted reply left.
                        rv_search_music.setLoadEnable(adapter.hasMore);
                        if (adapter.isPullMore) {
                            rv_search_music.onLoadComplete(adapter.hasMore);
                        }
                        adapter.isPullMore = false;
                    }

                    @Override
                    public void onSuccess(ServerTip tip, String data) {
                        if (seq != mSearchSeq) {
                            return;
                        }
                        Log.e("xxx", data);
                        JSONObject jsonObject = HUtils.paserJSON(data);
                        String jsonList = jsonObject.optString("list");
                        // hasMore is written before the list is checked, so a reply whose list
                        // fails to parse still updates it while page_num stays put.
                        adapter.hasMore = jsonObject.optInt("hasMore") == 1;
                        List<KtvMusicBean> list = JsonUtils.parseArray(jsonList, KtvMusicBean.class);
                        if (list == null) {
                            return;
                        }
                        // page_num moves forward only when another page exists, so the next
                        // load-more asks for the right page.
                        if (adapter.hasMore) {
                            adapter.page_num++;
                        }
                        listData.addAll(list);
                        // The no-data and feedback views are shown together only when nothing has
                        // been loaded across all pages.
                        if (listData == null || listData.isEmpty()) {
                            findViewById(R.id.vg_feed_back).setVisibility(View.VISIBLE);
                            findViewById(R.id.vg_no_data).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.vg_feed_back).setVisibility(View.GONE);
                            findViewById(R.id.vg_no_data).setVisibility(View.GONE);
                        }
                        adapter.setNewData(listData);
                    }

                });
    }
}
