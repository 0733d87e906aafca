/*
 * Runs a user search screen with a hot-tag area. On create it fetches hot tags and lays them out
 * as chips, and a tapped chip opens the tag page. The keyboard search action sends the typed words
 * as a first-page query, and reaching the end of the list asks for the next page using the seq of
 * the last row received. Each reply passes a generation check and is filtered to users with
 * userType 0. It then replaces or extends the adapter list and switches between the result list
 * and the no-user view. Follow-state events update matching rows in place.
 */
package cn.brivarix.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.adapter.SearchAdapter;
import cn.brivarix.live.bean.LivePlayFollows;
import cn.brivarix.live.bean.SearchUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.SearchResp;
import cn.brivarix.live.bean.resp.SearchTagResponse;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.config.GlobalConfig;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.AutoLayout;
import cn.brivarix.live.ui.TagTextView;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.ui.widget.divider.DividerItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.ArrayList;
import java.util.List;

import cn.brivarix.live.util.SoftInputUtils;

/**
 * The activity is its own editor-action and click listener, so onEditorAction serves the search
 * field and onClick serves both the clear icon and the cancel text.
 */
public class SearchActivity extends SuperActivity implements TextView.OnEditorActionListener, View.OnClickListener {

    private EditText mEtSearch;
    private ImageView mIvSearchClear;
    private TextView mTvSearchCancel;
    private LinearLayout mWordLinear;
    private TextView mTvHotTags;
    private AutoLayout mAutoLayout;
    private AppCompatImageView mIvImageNoData;
    private AutoRecyclerView mRvSearch;
    private SearchAdapter mSearchAdapter;
    private View mNoUserView;

    private User mUser;


    // 偏移量
    private int seq;

    // Bumped by each new search; replies from older requests are ignored.
    private int mSearchGeneration;

    /**
     * Holds the words of the last accepted search, so load-more repeats that query even if the
     * field text has changed since.
     */
    private String curSearchStr = "";

    /**
     * NEW_TASK lets a caller without an activity context start this screen.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Runs once from onCreate; a null reply leaves the hot-tag header and word area in their
     * layout state.
     */
    private void initData() {
        NetWorkWarpper.getSearchTags(new HttpHandler<SearchTagResponse>() {
            @Override
            public void onSuccess(ServerTip serverTip, SearchTagResponse response) {
                if (response == null) {
                    return;
                }
                loadData(response);
            }
        });

    }

    private void initListener() {
        mTvSearchCancel.setOnClickListener(this);
        mIvSearchClear.setOnClickListener(this);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field holds text; clearing it through
                // onClick lands here again with length 0 and hides it.
                if (s.length() > 0) {
                    // has input
                    mIvSearchClear.setVisibility(View.VISIBLE);
                } else {
                    mIvSearchClear.setVisibility(View.GONE);
                }
            }
        });
        mRvSearch.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                // seq is 0 until updateUsers has applied a page, so load-more before any results
                // sends no request.
                if (seq != 0) {
                    updateData(seq, curSearchStr, false);
                }
            }
        });
    }

    private void initView() {
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.setOnEditorActionListener(this);
        mTvSearchCancel = (TextView) findViewById(R.id.tv_search_cancel);
        mTvHotTags = (TextView) findViewById(R.id.tv_hot_tags);
        mIvSearchClear = (ImageView) findViewById(R.id.iv_search_clear);
        mRvSearch = (AutoRecyclerView) findViewById(R.id.rv_search_content);
        mNoUserView = findViewById(R.id.fl_nodata_search);
        mIvImageNoData = (AppCompatImageView) findViewById(R.id.list_no_data_img);
        mAutoLayout = (AutoLayout) findViewById(R.id.auto_layout_id);
        mWordLinear = (LinearLayout) findViewById(R.id.brivarix_linear_auto_content);
        mSearchAdapter = new SearchAdapter(this);
        mRvSearch.setAdapter(mSearchAdapter);
        // Pull-to-refresh is off; a new search comes only from the keyboard action.
        mRvSearch.setRefreshEnable(false);
        mRvSearch.setLayoutManager(new NpaLinearLayoutManager(this));
        mRvSearch.addItemDecoration(new DividerItemDecoration(DividerUtils.getHorizontalLine()));
        // In green mode the hot words stay hidden, and every later place that shows them checks
        // the mode again.
        if (GlobalConfig.isGreenMode()) {
            mWordLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one chip per tag in list order, so a chip's position in mAutoLayout matches its index
     * in response.list, which the click listener below uses to find the tag.
     */
    private void loadData(SearchTagResponse response) {
        if (response.list == null) {
            return;
        }
        // This is one dp in pixels, and paddings below multiply it before converting to whole
        // pixels: at density 1.5, a 10 dp padding becomes 15 px.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        List<SearchTagResponse.ListBean> list = response.list;
        // The header and word area become visible only when the list has at least one entry.
        if (list != null && list.size() > 0) {
            mTvHotTags.setVisibility(View.VISIBLE);
            if (!GlobalConfig.isGreenMode()) {
                mWordLinear.setVisibility(View.VISIBLE);
            }
        }
        for (SearchTagResponse.ListBean listBean : response.list) {

            String tname = listBean.tname;
            TagTextView textView = new TagTextView(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(lp);
            textView.setText(tname);
            textView.setPadding((int) (dp*10), (int) (dp*8), (int) (dp*10), (int) (dp*8));
            textView.setTextSize(12);
            textView.setSelected(true);
            textView.setTextColor(getResources().getColor(R.color.brivarix_484444));
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.brivarix_tag_search_bg_shape));

            mAutoLayout.addView(textView);
        }
        mAutoLayout.setOnItemClickListener(new AutoLayout.OnItemClickListener() {

            @Override
            public void onClick(View v, int position) {
                if (position > response.list.size()) {
                    return;
                }
                final SearchTagResponse.ListBean listBean = response.list.get(position);
                SearchTagLiveActivity.intentStart(mContext, listBean);
                EventReport.onEvent(SearchActivity.this, "search_labelClick", listBean.tname);
            }
        });
    }

    /**
     * Fires on the IME search action or a hardware Enter press. The ACTION_DOWN check keeps the
     * matching key-up from starting a second search. Empty text shows a toast, clears the results
     * and returns false. Otherwise it hides the hot words, hands the words to the adapter and
     * curSearchStr, and asks for page 0 as a new search.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            String keyWords = mEtSearch.getText().toString();
            if (TextUtils.isEmpty(keyWords)) {
                ToastUtils.showShort(this, R.string.brivarix_act_search_et_error);
                if (mSearchAdapter != null) {
                    mSearchAdapter.clear();
                    mSearchAdapter.notifyDataSetChanged();
                }
                return false;
            }
            mWordLinear.setVisibility(View.GONE);
            mSearchAdapter.setKeyWords(keyWords);
            curSearchStr = keyWords;
            EventReport.onEvent(mContext, "search_content", keyWords);
            updateData(0, keyWords, true);
            return true;
        }
        return false;
    }

    /**
     * Copies hasfollow from the event onto every listed row with the same uid, then redraws the
     * whole list; an event for a user not in the list changes nothing.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = @Tag("EVENT_UP_FOLLOW"))
    public void onFollowChange(User users) {
        if (users == null) {
            return;
        }
        if (mSearchAdapter!=null) {
            for (User user : mSearchAdapter.getDataList()) {
                if (user.uid == users.uid) {
                    user.hasfollow = users.hasfollow;
                }
            }
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same update for LivePlayFollows, with its boolean mapped to 1 or 0 before it is stored in
     * hasfollow.
     */
    @Subscribe
    public void onFollowChange(LivePlayFollows follows) {
        if (follows == null) {
            return;
        }
        if (mSearchAdapter != null) {
            for (User user : mSearchAdapter.getDataList()) {
                if (user.uid == follows.uid) {
                    user.hasfollow = follows.hasFollow ? 1 : 0;
                }
            }
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    public void onSearchCancel() {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_search_clear) {
            mEtSearch.setText("");
        } else if (id == R.id.tv_search_cancel) {
            onSearchCancel();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_activity_search);
        mUser = User.getLocalUser();
        initView();
        initListener();
        initData();
    }

    /**
     * pullDown true means a new search from the start and bumps the generation. Load-more reuses
     * the current one, so its reply is dropped if a new search starts meanwhile. Example: search A
     * gets generation 1, search B then gets 2, and A's late reply sees 1 != 2 and returns.
     */
    public void updateData(int seq, String keyWords, final boolean pullDown) {
        SoftInputUtils.hideSoftInput(this);
        final int generation = pullDown ? ++mSearchGeneration : mSearchGeneration;
        NetWorkWarpper.searchByKeys(seq, keyWords, new HttpHandler<SearchResp>() {

            @Override
            public void onFailure(ServerTip errorTip) {
                if (generation != mSearchGeneration) {
                    return;
                }
                // Error 103 is treated like an empty result: on a first page the no-user view and
                // hot words appear instead of the default failure handling.
                if (errorTip.errno == 103) {
                    // A load-more that gets error 103 only ends the loading state and keeps the
                    // rows already shown.
                    if (!pullDown) {
                        mRvSearch.onLoadComplete();
                        return;
                    }
                    showNoUser(true);
                    if (!GlobalConfig.isGreenMode()) {
                        mWordLinear.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // Other errors end a pending load-more before the default handling runs.
                if (!pullDown) {
                    mRvSearch.onLoadComplete();
                }
                super.onFailure(errorTip);
            }

            @Override
            public void onSuccess(ServerTip st, SearchResp searchResp) {
                if (generation != mSearchGeneration) {
                    return;
                }
                // An empty reply to a new search shows the no-user view and, outside green mode,
                // the hot words; on a later page it only ends loading.
                if (searchResp == null || searchResp.users == null || searchResp.users.size() == 0) {
                    if (pullDown) {
                        showNoUser(true);
                        if (!GlobalConfig.isGreenMode()) {
                            mWordLinear.setVisibility(View.VISIBLE);

                        }
                    } else {
                        mRvSearch.onLoadComplete();
                    }
                    return;
                }
                // Keeps only users with userType 0; a page whose types are 0, 1, 0 yields two
                // rows.
                List<SearchUser> sUser = new ArrayList<>();
                for (SearchUser su : searchResp.users) {
                    if (su.userType == 0) {
                        sUser.add(su);
                    }
                }
                // If filtering removes every user, the no-user view replaces the list, even on a
                // load-more page.
                if (sUser.isEmpty()) {
                    showNoUser(true);
                    mRvSearch.onLoadComplete();
                    return;
                }
                showNoUser(false);
                updateUsers(sUser, pullDown, searchResp.hasmore);
            }
        });
    }

    /**
     * Exactly one of the result list and the no-user view is visible after each call.
     */
    private void showNoUser(boolean isShown) {
        if (!isShown) {
            mRvSearch.setVisibility(View.VISIBLE);
            mNoUserView.setVisibility(View.GONE);
        } else {
            mRvSearch.setVisibility(View.GONE);
            mNoUserView.setVisibility(View.VISIBLE);
        }
    }

    private void updateUsers(List<SearchUser> users, boolean isPullDown, int hasMore) {
        if (users == null || users.size() == 0) {
            ToastUtils.showShort(this, R.string.brivarix_parser_error);
            return;
        }
        // Recreates the adapter only if it is missing; initView normally sets it first.
        if (mSearchAdapter == null) {
            mSearchAdapter = new SearchAdapter(this);
            mRvSearch.setAdapter(mSearchAdapter);
        }
        // A new search replaces the rows, and load-more appends to them.
        if (isPullDown) {
            mSearchAdapter.clear();
        }
        mSearchAdapter.addDataList(users);
        mSearchAdapter.notifyDataSetChanged();
        // The seq of the last kept row becomes the offset for the next page. With kept rows whose
        // seq is 11 and 12, and a dropped row with seq 13, the next request starts from 12.
        seq = users.get(users.size() - 1).seq;
        // Only hasmore equal to 1 passes true here, and any other value passes false.
        mRvSearch.onLoadComplete(hasMore == 1);
        if (isPullDown) {
            scrollToFristPostion();
        }
    }

    /**
     * Scrolls only when the adapter has rows, so an empty list is left alone.
     */
    private void scrollToFristPostion() {
        if (mSearchAdapter != null && mSearchAdapter.getItemCount() > 0) {
            mRvSearch.scrollToPosition(0);
        }
    }
}
