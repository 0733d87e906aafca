/*
 * Feeds a RecyclerView with home-page live rooms, short videos and spacer rows, and turns taps
 * into a trip to the player, a user page or a deep link. Every item except a gap row gets the
 * adapter-wide currentType as its view type. onCreateContentViewHolder picks the layout and holder
 * from that type plus tabPageType. bindItemData then dispatches on the holder class, so each item
 * must be of the bean class its holder expects. Badges in the two-column card depend on the tab
 * type stored in each holder. A static set of loaded cover URLs is shared by every instance until
 * clean() empties it, and the paging state set through setMoreState is handed to the video player.
 */
package cn.brivarix.live.adapter.base;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.SearchTagLiveActivity;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.bean.BaseType;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LiveRoom;
import cn.brivarix.live.bean.RoomListGapBean;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.VideoListBean;
import cn.brivarix.live.bean.video.VideoPlayExtraParam;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.manager.GlideApp;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.shortvideo.recommend.ShortVideoRecommendHandler;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.ui.widget.LiveCountTextView;
import cn.brivarix.live.ui.widget.RoundImageView;
import cn.brivarix.live.util.CmUitls;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.FirebaseEventReport;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.UsersTagController;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import cn.brivarix.live.util.LogUtils;

/**
 * Items live in the base adapter's mDatas. Subclasses can add view types of their own through
 * onCreateHolder and bindHolder.
 */
public class LiveRoomAdapter extends BaseRecyclerAdapter<BaseType, RecyclerView.ViewHolder> {
    /**
     * View-type ids. TYPE_CUSTOM and TYPE_TWO_ROW build the same holder, and TYPE_ONE_ROW reuses
     * the two-column holder with a one-column layout.
     */
    public static final int TYPE_CUSTOM = 1;
    public static final int TYPE_ONE_ROW = 101;
    public static final int TYPE_TWO_ROW = 102;
    public static final int TYPE_THREE_ROW = 103;
    public static final int TYPE_EMPTY_GAP = 999;
    /**
     * Negative tab page types. They are compared against tabPageType and against each holder's
     * tabType to decide which badges and counters a room card shows.
     */
    public static final int HOT = -100;//热门
    public static final int ATTENTION = -101;//关注
    public static final int NEAR = -102;//附近
    public static final int RECOMMEND = -104;// 推荐
    public static final int LATEST = -103;// 最新
    public static final int VIDEO = -105;//短视频
    public static final int OTHER_TAG = -106;// 其它话题
    /**
     * Sized cover URLs whose image has finished loading at least once. The set is static, so it is
     * shared by all adapters and the white fade-in plays only on a URL's first load until clean()
     * runs.
     */
    private static final HashSet<String> headCache = new HashSet<>();
    public static final String RECOMMENDNAME = "RECOMMEND";
    /**
     * One of the negative tab constants; VIDEO switches two-column items to the short-video card.
     */
    public int tabPageType; // 页面类型
    /**
     * Returned as the view type for every non-gap item, so one adapter shows a single card style.
     */
    public int currentType; // ViewHolder类型
    protected Fragment mFragment;
    /**
     * Requested cover size in pixels; it is also baked into the headCache key.
     */
    private int headImagewidth; //头像宽高
    private int headImageHeight;
    private String currentTabName;
    /**
     * Tabs whose rooms always open the player. It is checked with String.contains, so any
     * substring of this text also matches, e.g. a tab named 最新 or just 热.
     */
    private String alwaysOnline = "热门,最新,关注,RECOMMEND";// 常驻tab
    /**
     * Paging cursor and has-more flag of the short-video feed, stored by setMoreState and passed
     * to the player in toVideoPlay.
     */
    private long mPageNum;
    private boolean mHasMore;
    private UsersTagController usersTagController;


    public LiveRoomAdapter(Fragment fragment, int pageType, int type, String currentTabName) {
        // Falls back to the app context while the fragment has no context yet.
        super(fragment.getContext() == null ? LiveCore.getContext() : fragment.getContext());
        mFragment = fragment;
        tabPageType = pageType;
        this.currentTabName = currentTabName;
        currentType = type;
        headImagewidth = LiveCore.getContext().getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_375_w750);
        headImageHeight = LiveCore.getContext().getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_470_w750);
    }

    /**
     * Empties the shared loaded-URL set, so the next bind of any cover plays the fade again.
     */
    public static void clean() {
        headCache.clear();
    }

    @Override
    protected final void bindItemData(RecyclerView.ViewHolder holder, BaseType data, int position) {
        // Dispatch is by the holder class created in onCreateContentViewHolder. The cast expects a
        // matching item, e.g. a VideoViewHolder is only built when tabPageType is VIDEO. Any other
        // pairing throws ClassCastException.
        if (holder instanceof TwoRowRoomsViewHolder) {
            bindTwoRowItem((TwoRowRoomsViewHolder) holder, (LiveRoom) data, position);
        } else if (holder instanceof ThreeRowRoomsViewHolder) {
            bindThreeRowItem((ThreeRowRoomsViewHolder) holder, (LiveRoom) data, position);
        } else if (holder instanceof VideoViewHolder) {
            bindVideoHolder((VideoViewHolder) holder, (VideoListBean) data, position);

        } else if (holder instanceof EmptyGapViewHolder) {
            bindEmptyGapItem((EmptyGapViewHolder) holder, (RoomListGapBean) data);
        } else {
            bindHolder(holder, data, position);
        }
    }

    /**
     * Hook for subclasses that create their own holders; it does nothing here.
     */
    public void bindHolder(RecyclerView.ViewHolder holder, final BaseType data, int position) {

    }

    private void bindEmptyGapItem(EmptyGapViewHolder holder, RoomListGapBean data) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.gap.getLayoutParams();
        // After a two-column block the gap is a white strip of the 5-unit dimension. For any other
        // column value it collapses to zero height.
        if (data.column == 2) {
            params.height = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_5_w750);
            holder.gap.setBackgroundColor(Color.argb(0xff, 0xff, 0xff, 0xff));
        } else {
            params.height = 0;
            holder.gap.setBackgroundColor(Color.argb(0xff, 0xff, 0xff, 0xff));
        }
    }

    // 列数对应的ViewHolder类型
    public int getItemType(int column) {
        // Maps a column count to a view type: 2 gives TYPE_TWO_ROW, 3 gives TYPE_THREE_ROW and the
        // gap marker passes through. Anything else, e.g. 1 or 4, falls to TYPE_ONE_ROW.
        switch (column) {
            case 2:
                return TYPE_TWO_ROW;
            case 3:
                return TYPE_THREE_ROW;
            case TYPE_EMPTY_GAP:
                return TYPE_EMPTY_GAP;
            default:
                return TYPE_ONE_ROW;
        }
    }

    @Override
    public int getItemViewType(int position) {
        BaseType object = mDatas.get(position);
        // Only gap rows can override the adapter-wide currentType through the item's holderType.
        if (object.holderType == TYPE_EMPTY_GAP) {
            return TYPE_EMPTY_GAP;
        } else return currentType;
    }


    private void bindTwoRowItem(final TwoRowRoomsViewHolder holder, final LiveRoom bean, int position) {
        // A null item returns early and leaves the recycled holder as it was.
        if (bean == null) return;
        // The spinner stays visible until onResourceReady hides it, so a failed load leaves it on
        // screen.
        holder.ivLoading.setVisibility(View.VISIBLE);
        // The sized URL is rebuilt the same way inside the listener, so it matches the headCache
        // key.
        GlideApp.with(mFragment).load(SupperImageLoader.paramsSizeUrl(bean.head, headImagewidth, headImageHeight))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on with its own failure handling for the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.ivLoading.setVisibility(View.GONE);
                        String url = SupperImageLoader.paramsSizeUrl(bean.head, headImagewidth, headImageHeight);
                        // On the first successful load of this URL, the white overlay starts
                        // opaque and fades out over 250 ms. Later loads of the same URL skip the
                        // fade.
                        if (!headCache.contains(url)) {
                            headCache.add(url);
                            holder.mLivePhotoWhite.setAlpha(1f);
                            holder.mLivePhotoWhite.animate().alpha(0f).setDuration(250).start();
                        }
                        // False lets Glide still set the drawable into mLivePhoto.
                        return false;
                    }
                }).into(holder.mLivePhoto);

        if (holder.tabType == HOT) {
            // The frame is cleared for an empty URL, so a recycled card does not keep another
            // room's frame.
            if (TextUtils.isEmpty(bean.roomFrame)) {
                holder.ivFrame.setImageDrawable(null);
            } else {
                SupperImageLoader.with(mFragment).imageView(holder.ivFrame).url(bean.roomFrame)
                        .size(lib.evvovo.common.R.dimen.brivarix_px_375_w750).load();
            }
        }

        // Party rooms show the room title; other rooms show the host nickname.
        if (bean.isPartyRoom()) {
            holder.mTvLiveName.setText(bean.title);
        } else {
            holder.mTvLiveName.setText(bean.nickname);
        }
        // These views are hidden first because holders are recycled. The tab branches below
        // re-show only what applies to this room.
        holder.restLayout.setVisibility(View.GONE);
        holder.liveLayout.setVisibility(View.GONE);
        holder.liveTogether.setVisibility(View.GONE);
        holder.mIvOnlineTag.setVisibility(View.GONE);
        //粉丝勋章
        if (holder.tabType == HOT || holder.tabType == ATTENTION) {
            // The medal shows on HOT and ATTENTION only when a badge URL is present, with a
            // default placeholder while it loads.
            if (!TextUtils.isEmpty(bean.badgePictureUrl)) {
                SupperImageLoader.with(mFragment).imageView(holder.mIvLiveMedal).url(bean.badgePictureUrl)
                        .size(lib.evvovo.common.R.dimen.brivarix_px_40_w750).placeholder(R.drawable.medal_defaut).load();
                holder.mIvLiveMedal.setVisibility(View.VISIBLE);
            } else {
                holder.mIvLiveMedal.setVisibility(View.GONE);
            }

        }

        // The first matching room state wins: party, PK, two-host, three-way line, four-way line,
        // three-way PK, four-way PK, VIP, then mic link. Only when none of these match do the star
        // and live tags decide the online tag.
        if (holder.tabType == HOT || holder.tabType == RECOMMEND) {
            if (bean.isPartyRoom()) {
                holder.liveTogether.setImageResource(R.drawable.icon_home_live_chat);
                holder.liveTogether.setVisibility(View.VISIBLE);
            } else if (bean.pkStatue()) {
                holder.liveTogether.setImageResource(R.drawable.brivarix_icon_home_live_pk);
                holder.liveTogether.setVisibility(View.VISIBLE);
            } else if (bean.liveTogetherStatue()) {
                holder.liveTogether.setImageResource(R.drawable.brivarix_icon_home_live_double);
                holder.liveTogether.setVisibility(View.VISIBLE);
            } else if (bean.liveThreeRoomLining()) {
                holder.liveTogether.setImageResource(R.drawable.brivarix_icon_home_live_line_three);
                holder.liveTogether.setVisibility(View.VISIBLE);
            } else if (bean.liveFourRoomLining()) {
                holder.liveTogether.setImageResource(R.drawable.brivarix_icon_home_live_line_four);
                holder.liveTogether.setVisibility(View.VISIBLE);
            } else if (bean.liveThreeRoomPKing()) {
                holder.liveTogether.setImageResource(R.drawable.brivarix_icon_home_live_pk_three);
                holder.liveTogether.setVisibility(View.VISIBLE);
            } else if (bean.liveFourRoomPKing()) {
                holder.liveTogether.setImageResource(R.drawable.brivarix_icon_home_live_pk_four);
                holder.liveTogether.setVisibility(View.VISIBLE);
            } else if (bean.liveVipRoomStatus()) {
                holder.liveTogether.setImageResource(R.drawable.icon_home_live_vip_s);
                holder.liveTogether.setVisibility(View.VISIBLE);
            } else if (bean.liveConnectMicStatue()) {
                holder.liveTogether.setImageResource(R.drawable.icon_home_live_connectmicro);
                holder.liveTogether.setVisibility(View.VISIBLE);
            } else if (TextUtils.isEmpty(bean.starTag) && TextUtils.isEmpty(bean.liveTag)) {
                if (holder.tabType == HOT) {
                    if ("直播中".equals(bean.status_msg)) {
                        holder.mIvOnlineTag.setVisibility(View.VISIBLE);
                        holder.mIvOnlineTag.setImageResource(R.drawable.brivarix_label_default);
                    } else {
                        holder.mIvOnlineTag.setVisibility(View.GONE);
                        holder.restLayout.setText(bean.status_msg);
                        holder.restLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // At least one tag is set here, and getStarOrLiveTagRes picks the icon.
                holder.mIvOnlineTag.setVisibility(View.VISIBLE);
                holder.mIvOnlineTag.setImageResource(getStarOrLiveTagRes(bean.starTag, bean.liveTag));
            }
        }

        // Nearby and other-topic tabs show the viewer count while the room is live, and the rest
        // text otherwise.
        if (holder.tabType == NEAR || holder.tabType == OTHER_TAG) {
            if (bean.isLiving()) {
                // abs shows a negative online value as its magnitude, e.g. -120 as 120.
                holder.mTvLiveCount.setCount(Math.abs(bean.online));
                holder.liveLayout.setVisibility(View.VISIBLE);
                holder.restLayout.setVisibility(View.GONE);
            } else {
                holder.restLayout.setText(mContext.getString(R.string.brivarix_home_room_statue_rest));
                holder.restLayout.setVisibility(View.VISIBLE);
                holder.liveLayout.setVisibility(View.GONE);
            }
        }
        if (holder.tabType == RECOMMEND) {
            holder.mTvLocation.setVisibility(View.GONE);
            holder.mTvOnlineCount.setVisibility(View.GONE);
            // hasfollow 0 shows the follow button; any other value hides it.
            if (bean.hasfollow == 0) {
                holder.recommendAttention.setVisibility(View.VISIBLE);
            } else {
                holder.recommendAttention.setVisibility(View.GONE);
            }

            // A throwaway User carries only uid and follow state for the follow helper. The same
            // view is passed as both view arguments.
            final User user = new User();
            user.uid = bean.uid;
            user.hasfollow = bean.hasfollow;
            CmUitls.follow(holder.recommendAttention, holder.recommendAttention, user, new CmUitls.OnFollowCallback() {
                @Override
                public boolean onClick() {
                    return false;
                }

                @Override
                public void onFollow(int code) {
                    // Code 1 is taken as success. The bean is marked as followed, so a later
                    // rebind keeps the button hidden.
                    if (code == 1) {
                        bean.hasfollow = 1;
                        holder.recommendAttention.setVisibility(View.GONE);
                    }
                }
            });
        }
        // The nearby tab swaps the online count for the room's location text.
        if (holder.tabType == NEAR) {
            holder.mTvOnlineCount.setVisibility(View.GONE);
            holder.mTvLocation.setVisibility(View.VISIBLE);
            holder.mTvLocation.setText(bean.location);
        }
        // HOT and ATTENTION show the online count instead of the location.
        if (holder.tabType == HOT || holder.tabType == ATTENTION) {//热门和关注共用adapter
            holder.mTvOnlineCount.setVisibility(View.VISIBLE);
            holder.mTvLocation.setVisibility(View.GONE);
            holder.mTvOnlineCount.setCount(Math.abs(bean.online));
        }

        // Category badge for four tabs. tagSpace follows its visibility, so the spacing collapses
        // along with it.
        if (holder.tabType == HOT || holder.tabType == NEAR || holder.tabType == OTHER_TAG || holder.tabType == ATTENTION) {
            if (!StringUtils.isEmpty(bean.category_url)) {
                holder.mIvLiveTagPic.setVisibility(View.VISIBLE);
                holder.tagSpace.setVisibility(View.VISIBLE);
                SupperImageLoader.with(mFragment).imageView(holder.mIvLiveTagPic).url(bean.category_url)
                        .size(lib.evvovo.common.R.dimen.brivarix_px_375_w750).load();
            } else {
                // The bitmap is cleared so a recycled card does not flash the old category.
                holder.mIvLiveTagPic.setImageBitmap(null);
                holder.mIvLiveTagPic.setVisibility(View.GONE);
                holder.tagSpace.setVisibility(View.GONE);
            }
        }

        if (holder.tabType == HOT) {
            // The animated webp is loaded only when the room has a red packet; otherwise the view
            // is just hidden.
            holder.ivRedPacket.setVisibility(bean.hasRedPacket() ? View.VISIBLE : View.GONE);
            if (bean.hasRedPacket()) {
                SupperImageLoader.with(mFragment).imageView(holder.ivRedPacket)
                        .resoucesId(R.drawable.brivarix_home_hongbao_anim).webp(true).load();
            }
        }

        if (holder.tabType == LATEST) {
            // auth 0 hides the badge. A non-empty tagurl replaces the default level icon.
            holder.ivAuth.setVisibility(bean.auth == 0 ? View.GONE : View.VISIBLE);
            if (!StringUtils.isEmpty(bean.tagurl)) {
                SupperImageLoader.with(mFragment).imageView(holder.ivAuth).url(bean.tagurl).loadAuth();
            } else {
                holder.ivAuth.setImageResource(R.drawable.brivarix_icon_level);
            }
        }

        // The listener is rebuilt on every bind so it captures this bind's bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(bean);
            }
        });

    }

    /**
     * starTag wins over liveTag, but only for its two known values. E.g. starTag 跳舞 with liveTag
     * 户外 gives the dance-star label, while starTag 户外 falls through to liveTag. Null or unknown
     * tags give the default label.
     */
    private int getStarOrLiveTagRes(String starTag, String liveTag) {
        if (starTag != null) {
            if (starTag.equals("唱歌"))
                return R.drawable.brivarix_label_sing_star;
            if (starTag.equals("跳舞"))
                return R.drawable.brivarix_label_dance_star;
        }
        if (liveTag != null) {
            switch (liveTag) {
                case "唱歌":
                    return R.drawable.brivarix_label_sing;
                case "聊天":
                    return R.drawable.brivarix_label_chat;
                case "跳舞":
                    return R.drawable.brivarix_label_dance;
                case "户外":
                    return R.drawable.brivarix_label_outdoors;
                case "音乐":
                    return R.drawable.brivarix_label_music;
                default:
                    break;
            }
        }

        return R.drawable.brivarix_label_default;
    }

    /**
     * Three-column cells show only the avatar, the name and the auth badge. The avatar is sized by
     * height and loadRoom receives the position.
     */
    private void bindThreeRowItem(final ThreeRowRoomsViewHolder holder, final LiveRoom liveRoom, int position) {
        if (liveRoom == null) return;
        SupperImageLoader.with(mFragment).imageView(holder.ivAvatar).url(liveRoom.head)
                .height(lib.evvovo.common.R.dimen.brivarix_px_280_w750).loadRoom(position);
        if (liveRoom.isPartyRoom()) {
            holder.tvNickName.setText(liveRoom.title);
        } else {
            holder.tvNickName.setText(liveRoom.nickname);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(liveRoom);
            }
        });
        //达人标签
        holder.mIvLiveAuth.setVisibility(liveRoom.auth == 0 ? View.GONE : View.VISIBLE);
        // Visibility follows auth. A non-empty tagurl replaces the default level icon.
        if (!StringUtils.isEmpty(liveRoom.tagurl)) {
            SupperImageLoader.with(mFragment).imageView(holder.mIvLiveAuth).url(liveRoom.tagurl).loadAuth();
        } else {
            holder.mIvLiveAuth.setImageResource(R.drawable.brivarix_icon_level);
        }
    }

    private boolean nearBy() {
        return "附近".equals(currentTabName);
    }

    /**
     * Decided by the tab name, not by tabPageType.
     */
    private boolean hotPage() {
        return "热门".equals(currentTabName);
    }

    private void onItemClicked(final LiveRoom bean) {
        // Rooms on always-on tabs, or with isliving 1, open the player and log an entry event
        // chosen by the host screen. Other rooms open the host's user page instead.
        if (alwaysOnline.contains(currentTabName) || bean.isliving == 1) {
            if (mContext instanceof SearchTagLiveActivity) {
                LogUtils.i("LiveRoomAdapter", "某一专题进入的直播");
                EventReport.onEvent(mContext, "home_010");
            } else if (mContext instanceof MainActivity) {
                LogUtils.i("LiveRoomAdapter", "首页里点击任一直播");
                EventReport.onEvent(mContext, "home_015");
            }
            jumpToLiveRoom(bean);
        } else {
            // true selects the resting-click event name in jumpUserPage.
            jumpUserPage(bean.uid, true);
        }
    }

    private void jumpUserPage(long uid, boolean statue) {
        // -1 is treated as no user, so nothing is logged or opened.
        if (uid == -1) {
            return;
        }
        EventReport.onEvent(mContext, statue ? "acquirement_resting_click" : "acquirement_head_click", currentTabName);
        UserPageActivity.intentStart(mContext, uid);
    }

    private void jumpToLiveRoom(final LiveRoom bean) {
        // Builds the swipe list from every LiveRoom that would itself open the player, in list
        // order, and points the cursor at the tapped room by rid. E.g. items [gap, A living, B
        // resting, C living] with C tapped on a tab outside the always-on list give [A, C] and
        // cursor 1. If no rid matches, the cursor stays 0; with duplicate rids the last match
        // wins.
        ArrayList<LivePlayExtras> args = new ArrayList<>();
        int cursor = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            final BaseType bt = mDatas.get(i);
            if (bt instanceof LiveRoom) {
                LiveRoom room = (LiveRoom) bt;
                if (room.isliving == 1 || alwaysOnline.contains(currentTabName)) {
                    args.add(new LivePlayExtras(room));
                    if (bean.rid == room.rid) {
                        cursor = args.size() - 1;
                    }
                }
            }
        }

        LivePlayActivity.intentStart(mContext, args, cursor, 1, currentTabName);
        EventReport.onEvent(mContext, "acquirement_click_liveroom", currentTabName);
        // The hot tab sends one more entry event, to both the app event log and Firebase.
        if (hotPage()) {
            EventReport.onEvent(mContext, "main_enter_live_room");
            FirebaseEventReport.onEvent(mContext, "main_enter_live_room");
        }

        // Common report that tags this join as coming from the home list.
        HashMap<String, String> params = new HashMap<>();
        params.put("tag", "join_liveroom_type");
        params.put("type", "首页的列表");
        NetWorkWarpper.commonReport(params);

    }

    private void bindVideoHolder(final VideoViewHolder holder, final VideoListBean data, final int position) {
        if (data == null) return;

        // The first flagged video gets a square card and the rest a 1:1.333 portrait card.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.cvVideo.getLayoutParams();
        // A view without layout params gets MATCH_PARENT by WRAP_CONTENT, so the ratio still has
        // params to live on.
        if (params == null) {
            params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
        }
        if (data.first) {
            params.dimensionRatio = "1:1";
        } else {
            params.dimensionRatio = "1:1.333";
        }
        holder.cvVideo.setLayoutParams(params);

        SupperImageLoader.with(mFragment).imageView(holder.mImgbackg).url(data.coverUrl)
                .width(lib.evvovo.common.R.dimen.brivarix_px_375_w750).loadRoom(position);
        SupperImageLoader.with(mFragment).imageView(holder.mImgHead).url(data.headurl)
                .size(lib.evvovo.common.R.dimen.brivarix_px_44_w750).loadAvastar();

        holder.mTvContent.setText(data.content);
        holder.mTvName.setText(data.nickname);
        holder.mTvLove.setText(String.valueOf(data.likeCount));

        // Type 2 items are links dispatched through JmpManager. All other types open the player at
        // this adapter position.
        holder.mImgbackg.setOnClickListener(v -> {
            if (ShortVideoRecommendHandler.getInstance().isRecommendUser()) {
                EventReport.onEvent(mContext, "home_girlstab_openvideo");
            }
            if (data.getType() == 2) {
                JmpManager.dispatchEvent(mContext, Uri.parse(data.getLink()));
            } else {
                toVideoPlay(position);
            }
        });
        holder.mImgHead.setOnClickListener(v ->
                // 跳转到个人主页
                UserPageActivity.intentStart(mContext, data.uid));
    }

    private void toVideoPlay(int position) {
        // The player list holds only type-1 videos, so the tapped position is shifted down by the
        // number of non-type-1 videos before it. E.g. with [v1, link, v2] and v2 tapped at
        // position 2, the list is [v1, v2], offset is 1 and index is 1.
        ArrayList<VideoListBean> list = new ArrayList<>();
        int offset = 0;
        int total = getDataCount();
        for (int i = 0; i < total; i++) {
            final BaseType type = getItem(i);
            if (type instanceof VideoListBean) {
                VideoListBean videoBean = (VideoListBean) type;
                if (videoBean.getType() == 1) {
                    list.add(videoBean);
                } else {
                    if (i < position) {
                        offset++;
                    }
                }
            }
        }
        VideoPlayExtraParam playExtras = new VideoPlayExtraParam(list);
        playExtras.setIndex(position - offset);
        // The paging state lets the player keep loading past the current list.
        playExtras.setHasMore(mHasMore);
        playExtras.setPageNum(mPageNum);
        RouteUtils.toVideoPlay(mContext, playExtras);
        EventReport.onEvent(mContext, "homepage_shortVideo_playVideo_click", "短视频tab");
    }

    public long getPageNum() {
        return mPageNum;
    }

    public boolean hasMore() {
        return mHasMore;
    }

    /**
     * Both values are set together and read again only by toVideoPlay and the getters.
     */
    public void setMoreState(long pageNum, boolean hasMore) {
        mPageNum = pageNum;
        mHasMore = hasMore;
    }

    public void setUsersTagsController(UsersTagController tagsController, int currentType) {
        // The parameter shadows the field: only type 1 keeps the controller, and any other value
        // clears it.
        this.usersTagController = (currentType == 1) ? tagsController : null;
    }

    /**
     * Returns the adapter position of the first type-1 video whose id equals roomId, or -1. Link
     * items never match.
     */
    public int getVideoListBeanById(int roomId) {
        if (getDataList() != null) {
            int total = getDataCount();
            for (int i = 0; i < total; i++) {
                BaseType type = getItem(i);
                if (type instanceof VideoListBean) {
                    VideoListBean bean = (VideoListBean) type;
                    if (bean.getType() == 1) {
                        if (bean.id == roomId) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Collects up to count LiveRoom rids, walking back from the end of the list, so the latest
     * rooms come first. E.g. rooms with rid 5, 6, 7 and count 2 give [7, 6]. Count 0 or less, or
     * an empty list, gives an empty array. Non-room items are skipped and not counted.
     */
    public JSONArray getFilterRids(int count) {
        List<Long> filterRids = new ArrayList<>();

        if (count > 0) {
            // This local shadows the mDatas field.
            List<BaseType> mDatas = getDataList();
            if (mDatas != null && mDatas.size() > 0) {
                for (int i = mDatas.size() - 1; i >= 0; i--) {
                    BaseType object = mDatas.get(i);
                    if (object instanceof LiveRoom) {
                        filterRids.add(((LiveRoom) object).rid);
                    }
                    if (filterRids.size() == count) {
                        break;
                    }
                }
            }
        }

        // Round-trips through a JSON string to produce a fastjson2 JSONArray.
        return JSON.parseArray(JsonUtils.toJSONString(filterRids.toArray()));
    }


    @Override
    public final RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // TYPE_CUSTOM and TYPE_TWO_ROW share a case and give the video card only on the VIDEO
        // page. Unknown types go to onCreateHolder.
        switch (viewType) {
            case TYPE_EMPTY_GAP:
                // Inflated with no parent, so the attach flag has no effect and the inflated root
                // view is returned.
                View view = mLayoutInflater.inflate(R.layout.brivarix_item_empty_gap, null, true);
                viewHolder = new EmptyGapViewHolder(view);
                break;
            case TYPE_ONE_ROW:
                View view0 = mLayoutInflater.inflate(R.layout.brivarix_item_one_column, null, true);
                viewHolder = new TwoRowRoomsViewHolder(view0, currentTabName, tabPageType);
                break;
            case TYPE_CUSTOM:
            case TYPE_TWO_ROW:
                if (tabPageType == VIDEO) {
                    View view1 = mLayoutInflater.inflate(R.layout.brivarix_video_item_layout, null, true);
                    viewHolder = new VideoViewHolder(view1);
                } else {
                    View view1 = mLayoutInflater.inflate(R.layout.brivarix_item_two_column, null, true);
                    viewHolder = new TwoRowRoomsViewHolder(view1, currentTabName, tabPageType);
                }
                break;
            case TYPE_THREE_ROW:
                View view2 = mLayoutInflater.inflate(R.layout.brivarix_item_three_column, null, true);
                viewHolder = new ThreeRowRoomsViewHolder(view2);
                break;
            default:
                viewHolder = onCreateHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

    /**
     * Hook for subclass view types; it returns null here.
     */
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return null;
    }

    private class EmptyGapViewHolder extends BaseViewHolder {
        /**
         * Field initializers run after super(view) returns, so the lookup happens once the base
         * holder is built.
         */
        public View gap = findViewById(R.id.empty_gap);

        public EmptyGapViewHolder(View view) {
            super(view);
        }
    }

    private class TwoRowRoomsViewHolder extends BaseViewHolder {
        TextView mTvLiveName;
        ImageView mIvLiveMedal;
        LiveCountTextView mTvLiveCount;
        LiveCountTextView mTvOnlineCount;
        ImageView mIvOnlineTag;

        View mTvOnlineLine;
        ImageView mLivePhoto;
        View mLivePhotoWhite;
        ImageView ivLoading;
        ImageView ivFrame;
        ImageView ivAuth;
        TextView mTvLocation;
        TextView recommendAttention;
        LottieAnimationView mIvLivingStaute;
        ImageView mIvLiveTagPic;
        TextView restLayout;
        View liveLayout;
        ImageView liveTogether;
        SimpleDraweeView ivRedPacket;
        Space space;
        Space tagSpace;

        /**
         * Page type copied from the adapter at creation. bindTwoRowItem reads it to pick the
         * tab-specific badges.
         */
        public int tabType;//tab 类型

        TwoRowRoomsViewHolder(View itemView, String tabName, int tabType) {
            super(itemView);
            mTvLiveName = itemView.findViewById(R.id.tv_nick);
            mIvLiveMedal = itemView.findViewById(R.id.iv_medal);
            mTvLiveCount = itemView.findViewById(R.id.tv_count);
            mTvOnlineCount = itemView.findViewById(R.id.tv_online_count);
            mIvOnlineTag = itemView.findViewById(R.id.tv_online_tag);
            mTvOnlineLine = itemView.findViewById(R.id.tv_online_line);
            mLivePhoto = itemView.findViewById(R.id.iv_live_photo);
            mLivePhotoWhite = itemView.findViewById(R.id.iv_live_photo_white);
            ivLoading = itemView.findViewById(R.id.iv_loading);
            ivFrame = itemView.findViewById(R.id.iv_frame);
            ivAuth = itemView.findViewById(R.id.iv_auth);
            mTvLocation = itemView.findViewById(R.id.tv_location);
            recommendAttention = itemView.findViewById(R.id.recommend_attention);
            mIvLivingStaute = itemView.findViewById(R.id.statue);
            mIvLiveTagPic = itemView.findViewById(R.id.iv_live_tag_pic);
            restLayout = itemView.findViewById(R.id.rest_layout);
            liveLayout = itemView.findViewById(R.id.live_layout);
            liveTogether = itemView.findViewById(R.id.live_together_layout);
            ivRedPacket = itemView.findViewById(R.id.iv_red_packet);
            space = itemView.findViewById(R.id.space);
            tagSpace = itemView.findViewById(R.id.space_live_tag_pic);
            this.tabType = tabType;
            // Tabs named in the server config get no living-dot animation. Others loop
            // icon_dot.json forever.
            boolean animHide = ConfigFromServer.get().getHideAnimTabName().contains(tabName);
            if (animHide) {
                mIvLivingStaute.setVisibility(View.GONE);
            } else {
                mIvLivingStaute.setAnimation("icon_dot.json");
                mIvLivingStaute.loop(true);
                mIvLivingStaute.playAnimation();
                mIvLivingStaute.setVisibility(View.VISIBLE);
            }
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) mTvLiveCount.getLayoutParams();
            // The first margin, applied on the left, is 16 units only when the dot is hidden and 0
            // otherwise. The right margin is always 16 units.
            int rightMargin = animHide ? DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_16_w750) : 0;
            layout.setMargins(rightMargin, 0, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_16_w750), 0);
            mTvLiveCount.setLayoutParams(layout);
        }
    }

    private class VideoViewHolder extends BaseViewHolder {
        /**
         * Views are looked up in field initializers, which run after super(itemView).
         */
        public ImageView mImgbackg = findViewById(R.id.item_video_backg_id);
        public ImageView mImgHead = findViewById(R.id.item_video_iv_head_id);
        public ImageView mImgLove = findViewById(R.id.item_video_iv_love_id);
        public TextView mTvContent = findViewById(R.id.item_video_tv_content_id);
        public TextView mTvLove = findViewById(R.id.item_video_tv_love_id);
        public View cvVideo = findViewById(R.id.item_cv_video);
        public TextView mTvName = findViewById(R.id.item_video_tv_name_id);

        public VideoViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class ThreeRowRoomsViewHolder extends BaseViewHolder {

        /**
         * Lookups run in field initializers after super(v), as in the other holders.
         */
        RoundImageView ivAvatar = findViewById(R.id.iv_avatar);
        TextView tvNickName = findViewById(R.id.tv_nickname);
        ImageView mIvLiveAuth = findViewById(R.id.iv_auth);

        ThreeRowRoomsViewHolder(View v) {
            super(v);
        }
    }
}
