/*
 * A slide-in side panel for a live room. When it is about to become visible, it queries the
 * sidebar configuration for the stored room id. It flattens the response into one mixed list of
 * title strings, hot-activity groups, a live-activity banner and room entries, and InfoAdapter
 * picks each row's layout from the element's class and position. Each hot-activity group is one
 * row holding a nested list, whose HotActiveAdapter builds a web or image cell per item. Tapping
 * an activity or room first closes the panel and then dispatches that item's action or room link.
 */
package cn.brivarix.live.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.PushActivity;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.QuerySidebarWindow;
import cn.brivarix.live.bean.resp.QuerySuspensionWindowConf;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.manager.GlideApp;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.manager.LiveroomFloatViewManager;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.task.AppHeartBeatTask;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

import lib.evvovo.common.R.dimen;

public class LiveFloatMoreInfoSlideHelper extends BasicSlideHelper {

    /**
     * Room id sent with the sidebar query in onVisibilityChangeBefore; it stays 0 until attachRid
     * is called, and the query uses whatever value it holds when the panel opens.
     */
    private long rid;
    private InfoAdapter adapter;
    private RecyclerView mRv;
    /**
     * Latest query response; parseData reads it and does nothing while it is null.
     */
    private QuerySidebarWindow result;
    /**
     * Placeholder that parseData shows only when the flattened list comes out empty.
     */
    private View emptyView;

    /**
     * Horizontal offset the panel slides through; buildAnimation animates translationX between
     * this value and 0.
     */
    private final int animTransX = DensityUtil.getSize(dimen.brivarix_px_310_w750);
    /**
     * Optional external view whose visibility is the inverse of the panel's, updated after each
     * visibility change.
     */
    private View exitView;

    /**
     * The order of additions is the display order, and InfoAdapter decides row types from element
     * classes, so titles must be Strings and each hot group must be a List. For example, two hot
     * entries while living give [title, [conf, conf], footer], which renders as Title, Active_Hot
     * and End rows.
     */
    private void parseData() {
        if (result == null || adapter == null)
            return;
        ArrayList<Object> list = new ArrayList<>();
        //热门活动
        if (result.hasHotActivity()) {
            // A null title becomes an empty String, so a title row still precedes the group and
            // keeps the group off the last position.
            list.add(result.hotActivity.title == null ? "" : result.hotActivity.title);
            // Every hot entry is converted with buildConf, and the whole group is added as one
            // element so it renders as one nested-list row.
            ArrayList<QuerySuspensionWindowConf> conf = new ArrayList<>();
            for (int i = 0; i < result.hotActivity.list.size(); i++) {
                conf.add(result.hotActivity.list.get(i).buildConf());
            }
            list.add(conf);
        }

        // While PushActivity.isOnLiving is true, only the hot-activity section is listed and every
        // later section is skipped.
        if (!PushActivity.isOnLiving) {
            //直播活动
            if (result.liveActivity != null && !TextUtils.isEmpty(result.liveActivity.title)) {
                list.add(result.liveActivity.title);
            }
            if (result.hasLiveActivity()) {
                // Only the first live-activity entry is shown, even when the list holds more.
                list.add(result.liveActivity.list.get(0));
            }

            //精选大V
            if (result.hasFeaturedAnchors()) {
                // Anchors are added without a title row; their row type comes purely from their
                // class in getItemViewType.
                list.addAll(result.featuredAnchors);
            }


            //更多房间
            if (result.hasRecommendAnchor()) {
                if (!TextUtils.isEmpty(result.recommendAnchor.title))
                    list.add(result.recommendAnchor.title);
                list.addAll(result.recommendAnchor.list);
            }
        }

        // The footer string is appended last because getItemViewType treats the final position as
        // the End row whatever its content; with nothing listed, no footer is added and the empty
        // view appears instead.
        if (list.size() > 0)
            list.add("已经到底啦~");

        adapter.setNewData(list);
        emptyView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
    }

    public void attachExitView(View v) {
        exitView = v;
    }

    public void attachRid(long rid) {
        this.rid = rid;
    }


    @Override
    protected void buildAnimation(boolean flag) {
        super.buildAnimation(flag);
        // With flag true this runs from animTransX to 0, and with flag false from 0 to animTransX,
        // so one call covers both sliding directions on rootView.
        PropertyValuesHolder nowAnim = PropertyValuesHolder.ofFloat("translationX", flag ? animTransX : 0, !flag ? animTransX : 0);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(rootView, nowAnim);

        // animatorSet comes from the base class; the slide always lasts 100 ms at constant speed.
        animatorSet.setDuration(100);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animator);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        emptyView = rootView.findViewById(R.id.tv_float_more_empty);
        // A tap on the panel's root view closes it, but taps are ignored while the slide animation
        // is still running.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!animatorSet.isRunning())
                    switchVisibility(false, true);
            }
        });
        view.findViewById(R.id.iv_float_more_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchVisibility();
            }
        });
        // The outer list is vertical with overscroll glow disabled; nested hot-activity lists use
        // the same settings in onCreateViewHolder.
        mRv = view.findViewById(R.id.rv_float_more_info);
        mRv.setLayoutManager(new LinearLayoutManager(mRv.getContext()));
        mRv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The adapter exists only after initView, so a response arriving earlier would be dropped
        // by parseData's null check.
        adapter = new InfoAdapter(mRv.getContext());
        mRv.setAdapter(adapter);
    }

    @Override
    protected void onVisibilityChangeAfter(boolean visible) {
        super.onVisibilityChangeAfter(visible);
        // Runs after the change, so exitView reappears only once the panel is hidden and
        // disappears once it is shown.
        if (exitView != null)
            exitView.setVisibility(!visible ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void onVisibilityChangeBefore(boolean visible) {
        super.onVisibilityChangeBefore(visible);
        // Each time the panel is about to open, the data is fetched again. Only onSuccess is
        // handled, so on failure the previous list stays; on success the result is replaced and
        // the list rebuilt.
        if (visible) {
            NetWorkWarpper.querySidebarWindowConf(rid, 0, new HttpHandler<QuerySidebarWindow>() {
                @Override
                public void onSuccess(ServerTip tip, QuerySidebarWindow res) {
                    result = res;
                    parseData();
                }
            });
        }
    }

    /**
     * Renders the flat list built by parseData, creating views in code for each row type except
     * rooms, which inflate a layout.
     */
    class InfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private ArrayList<Object> datas = new ArrayList<>();

        public InfoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        /**
         * Title shares value 0 with RecyclerView's default view type, so the fallback in
         * getItemViewType also yields a title row.
         */
        private final int ItemType_Title = 0;
        private final int ItemType_Active_Hot = 1;
        private final int ItemType_Active_Live = 2;
        private final int ItemType_Active_Room = 3;
        private final int ItemType_End = 4;


        @Override
        public int getItemViewType(int position) {
            Object data = datas.get(position);
            // Checked before any class test, so the last element is always the End row; for a
            // three-element list, position 2 is End even if it is not the footer string.
            if (position == datas.size() - 1)
                return ItemType_End;
            if (data instanceof String)
                return ItemType_Title;
            // Any List counts as a hot-activity group, and onBindViewHolder later casts it to a
            // list of QuerySuspensionWindowConf.
            if (data instanceof List)
                return ItemType_Active_Hot;
            if (data instanceof QuerySidebarWindow.LiveActivityEntity)
                return ItemType_Active_Live;
            if (data instanceof QuerySidebarWindow.LiveRoomEntity)
                return ItemType_Active_Room;
            // The base adapter returns 0 here, so an element of an unmatched class is created as a
            // title row and bound through toString.
            return super.getItemViewType(position);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Object data = datas.get(position);
            if (holder instanceof EndMoreViewHolder) {
                ((EndMoreViewHolder) holder).mTv.setText(data.toString());
            } else if (holder instanceof TitleViewHolder) {
                ((TitleViewHolder) holder).mTv.setText(data.toString());
            } else if (holder instanceof ActiveHotViewHolder) {
                ActiveHotViewHolder vh = (ActiveHotViewHolder) holder;
                ArrayList<QuerySuspensionWindowConf> more = (ArrayList<QuerySuspensionWindowConf>) data;
                // The desired height is the per-item size times the item count. With more than
                // three outer rows, it is capped at the 640 size so the nested list scrolls; with
                // three or fewer, for example [title, group, footer], the row wraps its content.
                int height = DensityUtil.getSize(dimen.brivarix_px_182_w750) * more.size();
                ViewGroup.LayoutParams layout = vh.mRv.getLayoutParams();
                if (getItemCount() <= 3) {
                    layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    layout.height = Math.min(height, DensityUtil.getSize(dimen.brivarix_px_640_w750));
                }

                // The nested adapter is created once per holder and reused on rebinding, and only
                // its data is swapped.
                HotActiveAdapter adapterHot = (HotActiveAdapter) vh.mRv.getAdapter();
                if (adapterHot == null) {
                    adapterHot = new HotActiveAdapter(context);
                    vh.mRv.setAdapter(adapterHot);
                }
                adapterHot.setNewData(more);
            } else if (holder instanceof ActiveLiveViewHolder) {
                ActiveLiveViewHolder vh = (ActiveLiveViewHolder) holder;
                final QuerySidebarWindow.LiveActivityEntity entity = (QuerySidebarWindow.LiveActivityEntity) data;
                // The banner image fills a rounded card whose height is fixed in
                // onCreateViewHolder.
                SupperImageLoader.with(context).imageView(vh.mIv).url(entity.imgUrl).load();
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty action makes the banner tap do nothing; otherwise the panel
                        // closes before the jump is dispatched.
                        if (!TextUtils.isEmpty(entity.action)) {
                            LiveFloatMoreInfoSlideHelper.this.switchVisibility(false, true);//先关闭
                            JmpManager.tryDispatchEvent(context, entity.action);
                        }
                    }
                });
            } else if (holder instanceof RoomViewHolder) {
                RoomViewHolder vh = (RoomViewHolder) holder;
                final QuerySidebarWindow.LiveRoomEntity bean = (QuerySidebarWindow.LiveRoomEntity) data;

                GlideApp.with(context).load(bean.headurl).into(vh.mLivePhoto);
                vh.mTvLiveName.setText(bean.nick);

                // Holders are recycled, so every status view is hidden first and at most one is
                // re-enabled below; otherwise a previous room's badge could linger.
                vh.restLayout.setVisibility(View.GONE);
                vh.liveLayout.setVisibility(View.GONE);
                vh.liveTogether.setVisibility(View.GONE);
                vh.mIvOnlineTag.setVisibility(View.GONE);

                // The medal is loaded at a fixed size with a placeholder image, and it is hidden
                // when the room has no badge URL.
                if (!TextUtils.isEmpty(bean.badgePictureUrl)) {
                    SupperImageLoader.with(context).imageView(vh.mIvLiveMedal).url(bean.badgePictureUrl).size(dimen.brivarix_px_40_w750).placeholder(R.drawable.medal_defaut).load();
                    vh.mIvLiveMedal.setVisibility(View.VISIBLE);
                } else {
                    vh.mIvLiveMedal.setVisibility(View.GONE);
                }
                //是否在PK状态
                if (bean.pkStatue()) {
                    vh.liveTogether.setImageResource(R.drawable.brivarix_icon_home_live_pk);
                    vh.liveTogether.setVisibility(View.VISIBLE);
                } else if (bean.liveTogetherStatue()) {//连麦
                    vh.liveTogether.setImageResource(R.drawable.brivarix_icon_home_live_double);
                    vh.liveTogether.setVisibility(View.VISIBLE);
                } else if (bean.liveVipRoomStatus()) {//VIP专享
                    vh.liveTogether.setImageResource(R.drawable.icon_home_live_vip_s);
                    vh.liveTogether.setVisibility(View.VISIBLE);
                } else if (bean.liveConnectMicStatue()) {//聊天
                    vh.liveTogether.setImageResource(R.drawable.icon_home_live_connectmicro);
                    vh.liveTogether.setVisibility(View.VISIBLE);
                } else {//在线
                    // A status equal to this literal shows the default label icon; any other
                    // status_msg is shown as text in restLayout instead.
                    if ("直播中".equals(bean.status_msg)) {
                        vh.mIvOnlineTag.setVisibility(View.VISIBLE);
                        vh.mIvOnlineTag.setImageResource(R.drawable.brivarix_label_default);
                    } else {
                        vh.mIvOnlineTag.setVisibility(View.GONE);
                        vh.restLayout.setText(bean.status_msg);
                        vh.restLayout.setVisibility(View.VISIBLE);
                    }
                }
                // The viewer count is shown as an absolute value, and the empty-string
                // concatenation turns the number into text.
                vh.mTvLiveCount.setText("" + Math.abs(bean.online));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LiveFloatMoreInfoSlideHelper.this.switchVisibility(false, true);//先关闭
                        // Rooms open through a deep link built from the room's rid, after the
                        // panel is closed.
                        JmpManager.tryDispatchEvent(context, "brivarix://room?rid=" + bean.rid);
                    }
                });

            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            //底部已经到底了啦~
            if (viewType == ItemType_End) {
                // The footer is a centered white 12sp TextView; its text comes from the footer
                // string at bind time.
                TextView item = new TextView(context);
                item.setTextSize(12);
                item.setTextColor(Color.WHITE);
                item.setGravity(Gravity.CENTER);
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = DensityUtil.getSize(dimen.brivarix_px_18_w750);
                lp.bottomMargin = DensityUtil.getSize(dimen.brivarix_px_6_w750);
                item.setLayoutParams(lp);
                return new EndMoreViewHolder(item);
            }
            //标题
            if (viewType == ItemType_Title) {
                // Title rows are left-indented white 14sp TextViews with top and bottom margins.
                TextView item = new TextView(context);
                item.setTextSize(14);
                item.setTextColor(Color.WHITE);
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = DensityUtil.getSize(dimen.brivarix_px_18_w750);
                lp.leftMargin = DensityUtil.getSize(dimen.brivarix_px_24_w750);
                lp.bottomMargin = DensityUtil.getSize(dimen.brivarix_px_6_w750);
                item.setLayoutParams(lp);
                return new TitleViewHolder(item);
            }

            //热门活动
            if (viewType == ItemType_Active_Hot) {
                // A nested vertical list for hot activities, created with the 640 size as its
                // starting height, which onBindViewHolder adjusts for each group.
                FloatMoreChildRecyclerView rv = new FloatMoreChildRecyclerView(context);
                rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
                rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(-1, DensityUtil.getSize(dimen.brivarix_px_640_w750));
                int v1 = DensityUtil.getSize(dimen.brivarix_px_6_w750);
                int h1 = DensityUtil.getSize(dimen.brivarix_px_16_w750);
                lp.setMargins(h1, v1, h1, v1);
                rv.setLayoutParams(lp);
                return new ActiveHotViewHolder(rv);
            }

            if (viewType == ItemType_Active_Live) {
                //直播活动
                CardView mCard = new CardView(context);
                //设置图片圆角角度
                mCard.setRadius(DensityUtil.getSize(dimen.brivarix_px_6_w750));

                // The image is added inside a CardView so the card's corner radius clips it.
                ImageView iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mCard.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(-1, DensityUtil.getSize(dimen.brivarix_px_222_w750));
                lp.rightMargin = lp.leftMargin = DensityUtil.getSize(dimen.brivarix_px_16_w750);
                lp.topMargin = lp.bottomMargin = DensityUtil.getSize(dimen.brivarix_px_6_w750);

                mCard.setLayoutParams(lp);

                return new ActiveLiveViewHolder(mCard, iv);
            }

            if (viewType == ItemType_Active_Room) {
                //直播间
                View v = LayoutInflater.from(context).inflate(R.layout.brivarix_item_float_more_room, null, true);
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = lp.rightMargin = DensityUtil.getSize(dimen.brivarix_px_16_w750);
                lp.topMargin = lp.bottomMargin = DensityUtil.getSize(dimen.brivarix_px_6_w750);
                v.setLayoutParams(lp);
                return new RoomViewHolder(v);
            }
            return null;
        }

        /**
         * Keeps the given list itself rather than a copy and redraws every row.
         */
        public void setNewData(ArrayList<Object> list) {
            this.datas = list;
            notifyDataSetChanged();
        }

        class EndMoreViewHolder extends RecyclerView.ViewHolder {
            TextView mTv;

            public EndMoreViewHolder(@NonNull TextView itemView) {
                super(itemView);
                this.mTv = itemView;
            }
        }

        class TitleViewHolder extends RecyclerView.ViewHolder {
            TextView mTv;

            public TitleViewHolder(@NonNull TextView itemView) {
                super(itemView);
                this.mTv = itemView;
            }
        }

        class ActiveHotViewHolder extends RecyclerView.ViewHolder {
            RecyclerView mRv;

            public ActiveHotViewHolder(@NonNull RecyclerView itemView) {
                super(itemView);
                this.mRv = itemView;
            }
        }

        class ActiveLiveViewHolder extends RecyclerView.ViewHolder {
            ImageView mIv;

            public ActiveLiveViewHolder(@NonNull View itemView, ImageView iv) {
                super(itemView);
                this.mIv = iv;
            }
        }

        /**
         * Caches the room layout's views once per holder so binding needs no repeated lookups.
         */
        class RoomViewHolder extends RecyclerView.ViewHolder {

            TextView mTvLiveName;
            ImageView mIvLiveMedal;
            TextView mTvLiveCount;
            ImageView mIvOnlineTag;
            View mTvOnlineLine;
            ImageView mLivePhoto;

            LottieAnimationView mIvLivingStaute;

            TextView restLayout;
            View liveLayout;
            ImageView liveTogether;

            public RoomViewHolder(@NonNull View itemView) {
                super(itemView);
                mTvLiveName = (TextView) itemView.findViewById(R.id.tv_nick);
                mIvLiveMedal = (ImageView) itemView.findViewById(R.id.iv_medal);
                mTvLiveCount = (TextView) itemView.findViewById(R.id.livecount_tv_count);
                mIvOnlineTag = (ImageView) itemView.findViewById(R.id.tv_online_tag);
                mTvOnlineLine = itemView.findViewById(R.id.tv_online_line);
                mLivePhoto = (ImageView) itemView.findViewById(R.id.iv_live_photo);

                mIvLivingStaute = (LottieAnimationView) itemView.findViewById(R.id.statue);
                restLayout = (TextView) itemView.findViewById(R.id.rest_layout);
                liveLayout = itemView.findViewById(R.id.live_layout);
                liveTogether = (ImageView) itemView.findViewById(R.id.live_together_layout);
            }
        }

    }

    /**
     * Renders one hot-activity group; each conf's viewType chooses a web cell when it is 1 and an
     * image cell otherwise.
     */
    class HotActiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<QuerySuspensionWindowConf> datas = new ArrayList<>();
        private Context context;

        public HotActiveAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        @Override
        public int getItemViewType(int position) {
            return datas.get(position).viewType();
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final QuerySuspensionWindowConf item = datas.get(position);
            // Web cells show the configured H5 page and image cells load the same imageH5 field as
            // an image URL.
            if (holder instanceof LiveroomFloatViewManager.WebViewHodler) {
                //h5
                LiveroomFloatViewManager.WebViewHodler hodler = (LiveroomFloatViewManager.WebViewHodler) holder;
                hodler.webview.setDetachedGone(false);
                hodler.webview.setUnionId(item.getUnionId());

                // When H5 clicks are enabled, the item view is marked non-clickable, and the web
                // view's touch handling is enabled to match.
                if (item.windowConf.enableH5Click)
                    hodler.itemView.setClickable(false);
                hodler.webview.enableTouch(item.windowConf.enableH5Click);
                String url = item.windowConf.imageH5;
                // The room id from AppHeartBeatTask is added as a query parameter. For example,
                // "page?a=1" becomes "page?a=1&rid=N" and "page" becomes "page?rid=N"; a "?" only
                // at index 0 counts as absent.
                url = url.indexOf("?") > 0 ? url + "&rid=" + AppHeartBeatTask.getRid() : url + "?rid=" + AppHeartBeatTask.getRid();
                // The whole conf is serialized to JSON and passed to the web view together with
                // the final URL.
                hodler.webview.updateMonsterState(2, JsonUtils.toJSONString(item), url);
            } else if (holder instanceof LiveroomFloatViewManager.ImageViewHodler) {
                //image
                LiveroomFloatViewManager.ImageViewHodler hodler = (LiveroomFloatViewManager.ImageViewHodler) holder;
                SupperImageLoader.with(context).imageView(hodler.iv).url(item.windowConf.imageH5).load();
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel is closed before the conf's own click handling runs.
                    LiveFloatMoreInfoSlideHelper.this.switchVisibility(false, true);//先关闭
                    item.windowConf.dispatchClick(context);
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every cell has the same fixed width and height inside a rounded, translucent grey
            // ShapeLayout; the content view fills it.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(DensityUtil.getSize(dimen.brivarix_px_222_w750), DensityUtil.getSize(dimen.brivarix_px_170_w750));
            lp.topMargin = lp.bottomMargin = DensityUtil.getSize(dimen.brivarix_px_6_w750);
            ShapeLayout layout = new ShapeLayout(context);
            layout.setLayoutParams(lp);
            layout.setSolidColor(Color.parseColor("#40A1A1A1"));
            layout.setRadius(DensityUtil.getSize(dimen.brivarix_px_12_w750)).show();

            FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            if (viewType == 1) {
                // The web view is built on the application context rather than the list's context,
                // unlike the image cell below.
                UntouchableWebView view = new UntouchableWebView(LiveCore.getApplication().getApplicationContext());
                view.setLayoutParams(lp1);
                layout.addView(view);
                return new LiveroomFloatViewManager.WebViewHodler(layout, view);
            } else {
                ImageView view = new ImageView(parent.getContext());
                view.setLayoutParams(lp1);
                layout.addView(view);
                return new LiveroomFloatViewManager.ImageViewHodler(layout, view);
            }
        }

        public void setNewData(ArrayList<QuerySuspensionWindowConf> more) {
            this.datas = more;
            notifyDataSetChanged();
        }
    }
}
