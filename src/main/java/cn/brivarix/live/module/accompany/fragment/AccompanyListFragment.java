/*
 * Shows a pull-to-refresh list of accompany items loaded from the network and plays each item's
 * voice introduction through one shared MediaPlayer. initData, reached through forceLoadData while
 * the fragment is active, shows a loading page and requests the first page. For the non-attention
 * list it also asks for users to greet. Each list response goes through updateUI, which on its
 * first success picks the anchor or user adapter and wires the click and load-more listeners. Each
 * item's voiceState (0 idle, 1 preparing, 2 playing) and mPrePosition track which row owns the
 * player. Pausing stops playback, and destroying releases the player.
 */
package cn.brivarix.live.module.accompany.fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.accompany.AccompanyListAnchorAdapter;
import cn.brivarix.live.adapter.accompany.AccompanyListUserAdapter;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.AccompanyHelloUsersResp;
import cn.brivarix.live.bean.resp.AccompanyItem;
import cn.brivarix.live.bean.resp.AccompanyListResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.fragment.base.BasePullDownRefreshFragment;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.accompany.AccompanyGreetDialog;
import cn.brivarix.live.module.user.UserInfoAct;
import cn.brivarix.live.ui.BannerHeaderView;
import cn.brivarix.live.util.HUtils;
import cn.brivarix.live.util.ListUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AccompanyListFragment extends BasePullDownRefreshFragment {

    /**
     * Fixed by the first successful response. It selects the adapter class and the empty-view
     * hint, and it suppresses the voice guide.
     */
    private boolean isAnchor;
    private BannerHeaderView mBannerHeaderView;
    private View mEmptyView;
    private BaseQuickAdapter mAdapter;
    /**
     * Handed to the adapter by reference, so updateUI and the click handlers mutate this same list
     * and then notify the adapter.
     */
    private List<AccompanyItem> mAccompanyList = new ArrayList<>();
    /**
     * Cursor for the non-attention list: the seq of the last item loaded, sent on load-more. A
     * refresh sends 0 instead.
     */
    private long mPullSeq = 0;
    private static final String TAG = "AccompanyListFragment";
    private MediaPlayer mMediaPlayer;
    /**
     * Index of the row last clicked for voice, or -1 if there is none. A refresh can shrink the
     * list, so every use is bounds-checked.
     */
    private int mPrePosition = -1;

    /**
     * Next page number for the attention list. It is set to 1 on a pull-down and incremented after
     * each non-empty page.
     */
    private int mPage = 1;


    public AccompanyListFragment() {

    }

    @Override
    protected void onRefresh() {
        // Always restarts from page 1 with seq 0 as a pull-down, so the response replaces the list
        // instead of appending.
        getAccompanyList(1, 0, true);
    }

    @Override
    public void onRefreshCompleted() {
        if (!isAttentionList()) {
            showUserGuide();
        }
    }

    private void getAccompanyList(int page, long seq, boolean isPullDown) {
        // The attention list pages by number. The other list ignores page and sends the seq
        // cursor; for example, after rows ending with seq 57, load-more sends 57.
        if (isAttentionList()) {
            NetWorkWarpper.accompanyFollowList(page, getHttpHandler(isPullDown));
        } else {
            NetWorkWarpper.getAccompanyList(0, seq, getHttpHandler(isPullDown));
        }
    }

    private View getEmptyView() {
        View noDataLayout = View.inflate(mContext, R.layout.brivarix_list_no_data_layout, null);
        noDataLayout.setVisibility(View.VISIBLE);
        TextView tvHint = (TextView) noDataLayout.findViewById(R.id.tv_no_data);
        // isAnchor is already set here, because this is only reached from updateUI after the
        // adapter exists.
        String desc = isAnchor ? "暂时没有用户哦，去聊天看看吧" : "小姐姐还没有上线哦，去热门看看吧~";
        tvHint.setText(desc);
        return noDataLayout;
    }

    private HttpHandler<AccompanyListResp> getHttpHandler(boolean isPullDown) {
        return new HttpHandler<AccompanyListResp>() {
            @Override
            public void onFailure(ServerTip serverTip) {
                super.onFailure(serverTip);
                // A failed refresh stops the spinner but keeps old rows. The network error page
                // appears only when there is nothing to show.
                if (isPullDown) {
                    mPullView.onPullDownRefreshComplete();
                    if (ListUtils.isEmpty(mAccompanyList)) {
                        showNetError();
                    }
                } else {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(ServerTip tip, AccompanyListResp accompanyListResp) {
                updateUI(accompanyListResp, isPullDown);
            }
        };
    }

    /**
     * Called once, from the first updateUI. The adapter wraps mAccompanyList, so later list
     * changes only need a notify.
     */
    private void setListener() {

        if (isAnchor) {
            mAdapter = new AccompanyListAnchorAdapter(mAccompanyList);
        } else {
            mAdapter = new AccompanyListUserAdapter(mAccompanyList);
        }
        mRvList.setAdapter(mAdapter);
        // Lets the banner header and the empty view be displayed at the same time.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reuses mPage and mPullSeq as the last successful updateUI left them.
                getAccompanyList(mPage, mPullSeq, false);
            }
        }, mRvList);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                AccompanyItem accompanyItem = mAccompanyList.get(position);
                // The audio area toggles the voice, the chat button opens a P2P chat by netid, and
                // any other child opens the profile by uid.
                if (id == R.id.ll_audio) {
                    EventReport.onEvent(mContext, "accompanyhomepage_hostvoice_click");
                    dealVoiceClick(position, accompanyItem);

                } else if (id == R.id.iv_chat) {

                    EventReport.onEvent(mContext, "accompanyhomepage_chat_click");
                    JmpManager.gotoP2PMsgDetail(mContext, accompanyItem.netid,0);

                } else {
                    if (isAnchor) {
                        EventReport.onEvent(mContext, "accompanyhomepage_host_click");
                    } else {
                        EventReport.onEvent(mContext, "accompanyhomepage_user_click");

                    }
                    UserInfoAct.intentStart(mContext, accompanyItem.uid);
                }
            }
        });
    }

    /**
     * Same row: idle starts playback, and preparing or playing stops it. New row: the previous row
     * is reset and stopped before this one plays. Example: row 2 is playing and row 5 is clicked,
     * so row 2 goes to 0, row 5 goes to 1 and then to 2 once prepared, and mPrePosition becomes 5.
     */
    private void dealVoiceClick(int position, AccompanyItem accompanyItem) {
        if (position == mPrePosition) {
            if (accompanyItem.voiceState == 0) {
                playAudio(position, accompanyItem);
            } else {
                stopPlay();
                accompanyItem.voiceState = 0;
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // The old index may exceed the list size after a refresh replaced the list.
            if (mPrePosition != -1 && mPrePosition < mAccompanyList.size()) {
                mAccompanyList.get(mPrePosition).voiceState = 0;
                stopPlay();
                mAdapter.notifyItemChanged(mPrePosition);
            }
            playAudio(position, accompanyItem);
        }
        mPrePosition = position;
    }

    private void playAudio(int position, AccompanyItem accompanyItem) {
        try {
            String voiceUrl = accompanyItem.voiceIntroduction;
            // Without a URL the row stays idle and only a debug toast is shown.
            if (TextUtils.isEmpty(voiceUrl)) {
                ToastUtils.showDebug("语音播放出错，原因音频地址为空");
                accompanyItem.voiceState = 0;
                mAdapter.notifyDataSetChanged();
                return;
            }
            LogUtils.e(TAG, "voice url: " + accompanyItem.voiceIntroduction);
            accompanyItem.voiceState = 1;
            mAdapter.notifyDataSetChanged();
            // The player is created lazily and reused. stopPlay resets it so a new data source can
            // be set.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            } else {
                stopPlay();

            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mMediaPlayer.setDataSource(voiceUrl);
            // Preparation is asynchronous; playback only starts in onPrepared, which marks the row
            // as playing.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtils.e(TAG, "onPrepared");
                    mMediaPlayer.start();
                    // Each listener captures this item, so its callbacks update the row that
                    // started playback.
                    accompanyItem.voiceState = 2;
                    mAdapter.notifyDataSetChanged();
                }
            });

            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    ToastUtils.showShort("播放失败");
                    LogUtils.e(TAG, "onPlayError");
                    accompanyItem.voiceState = 0;
                    mAdapter.notifyDataSetChanged();
                    // Returning false makes MediaPlayer also call onCompletion, which resets the
                    // row to idle again.
                    return false;
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtils.e(TAG, "onCompletion");
                    accompanyItem.voiceState = 0;
                    mAdapter.notifyDataSetChanged();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initSetup() {
        super.initSetup();
        // Returns false here, so setup alone never loads; an override returning true loads as soon
        // as setup finishes.
        if (loadDataIfInitOver()) {
            forceLoadData();
        }
    }

    /**
     * Returns false here, giving the online list. Returning true switches to the follow list:
     * page-number paging, no banners, no greeting and no guide.
     */
    public boolean isAttentionList() {
        return false;
    }

    @Override
    public void forceLoadData() {
        // Loads only while active, clearing the base class's forceLoad and firstLoad flags first.
        if (actived) {
            forceLoad = false;
            firstLoad = false;
            initData();
        }
    }

    @Override
    public void initData() {
        showLoadingPage();
        getAccompanyList(1, 0, true);
        if (!isAttentionList()) {
            // The greeting request runs alongside the list request, only for the non-attention
            // list.
            sayHello();
        }
    }

    private void sayHello() {
        NetWorkWarpper.getHelloUsers(new HttpHandler<AccompanyHelloUsersResp>() {
            @Override
            public void onSuccess(ServerTip serverTip, AccompanyHelloUsersResp accompanyHelloUserResp) {
                // The dialog and its event report fire only when the response carries a non-empty
                // list.
                if (accompanyHelloUserResp == null || !ListUtils.isNotEmpty(accompanyHelloUserResp.getList())) {
                    return;
                }
                new AccompanyGreetDialog(mContext, accompanyHelloUserResp.getList()).show();
                EventReport.onEvent(getContext(),"onlinesayhello_popup");
            }
        });
    }

    private void showUserGuide() {
        // Shown at most once per install through the saved flag, and never to anchors.
        if (isAnchor || SPConfigUtil.loadBoolean("SP_HAD_SHOWED_GUIDE_CLICK_VOICE", false)) {
            return;
        }
        View view;
        // The first list row is child 0, or child 1 when the banner header sits above it.
        if (mBannerHeaderView == null) {
            view = mRvList.getChildAt(0);
        } else {
            view = mRvList.getChildAt(1);
        }
        if (view == null) {
            return;
        }
        View viewVoice = view.findViewById(R.id.ll_audio);
        // Returns without saving the flag, so the guide is tried again after the next refresh.
        if (viewVoice == null || viewVoice.getVisibility() == View.GONE) {
            return;
        }
        View view1 = View.inflate(mContext, R.layout.ppw_accompany_guide1, null);
        HUtils.showPPw(mContext, viewVoice, view1, false, null);
        SPConfigUtil.save("SP_HAD_SHOWED_GUIDE_CLICK_VOICE", true);
    }

    public boolean loadDataIfInitOver() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            stopPlay();
            // Leaving the screen stops playback and returns the last clicked row to idle. Any
            // exception is printed and swallowed.
            if (mPrePosition != -1 && ListUtils.isNotEmpty(mAccompanyList) && mPrePosition <= mAccompanyList.size() - 1) {
                AccompanyItem accompanyItem = mAccompanyList.get(mPrePosition);
                if (accompanyItem != null) {
                    if (accompanyItem.voiceState != 0) {
                        accompanyItem.voiceState = 0;
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void stopPlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            // stop then reset returns the player to its idle state, ready for setDataSource in
            // playAudio.
            mMediaPlayer.reset();
        }
    }

    private void updateUI(AccompanyListResp resp, boolean isPullDown) {
        mPullView.onPullDownRefreshComplete();
        showContent();
        if (mAdapter == null) {
            // Anchor mode needs both the non-attention list and resp.type equal to 1.
            isAnchor = !isAttentionList() && resp.type == 1;
            setListener();
        }
        List<AccompanyItem> list = resp.list;
        if (isPullDown) {
            // A pull-down clears the rows. The attention list resets mPage; the other list adds,
            // updates or removes the banner header according to resp.banners.
            mAccompanyList.clear();
            if (isAttentionList()) {
                mPage = 1;
            }else if (!ListUtils.isEmpty(resp.banners)) {
                if (mBannerHeaderView == null) {
                    mBannerHeaderView = new BannerHeaderView(mContext);
                    mAdapter.addHeaderView(mBannerHeaderView);
                }
                mBannerHeaderView.setData(resp.banners);
            } else {
                if (mBannerHeaderView != null) {
                    mAdapter.removeHeaderView(mBannerHeaderView);
                    // Removed header must be recreated and re-added when banners come back
                    mBannerHeaderView = null;
                }
            }
        }
        // An empty page creates the empty view once, only if no rows are shown. On load-more it
        // also ends paging.
        if (ListUtils.isEmpty(list)) {
            if (ListUtils.isEmpty(mAccompanyList) && mEmptyView==null) {
                mEmptyView = getEmptyView();
                mAdapter.setEmptyView(mEmptyView);
            }
            mAdapter.notifyDataSetChanged();
            if (!isPullDown) {
                mAdapter.loadMoreEnd();
            }
            return;
        }
        mAccompanyList.addAll(list);
        mAdapter.notifyDataSetChanged();
        // Example: an attention refresh sets mPage to 1 and a non-empty result raises it to 2, so
        // the next load-more asks for page 2.
        mPage++;
        // The last item's seq becomes the cursor for the next load-more.
        mPullSeq = list.get(list.size() - 1).seq;
        // hasMore equal to 1 keeps load-more available; any other value ends it.
        if (resp.hasMore == 1) {
            mAdapter.loadMoreComplete();
        } else {
            mAdapter.loadMoreEnd();
        }

    }


}
