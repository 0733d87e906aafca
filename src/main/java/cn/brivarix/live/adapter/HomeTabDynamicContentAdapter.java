/*
 * Binds a mixed RecyclerView feed of banner rows, hot-topic rows and post rows, choosing the
 * holder from each item's holderType. A post row shows author data, text with an optional tappable
 * topic, either a picture grid or a video cover, like/comment/share counts and at most two recent
 * comments. Taps open a detail screen, the topic page, video playback, a live room or a
 * report/delete dialog. Taps that must reach the host go through OnAttentionListener and
 * OnOperationListener. The setters setDynamicTab and setPos, and the public topicId field, change
 * what later binds show and do, so set them before rows are bound.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.DynamicDetailv17Activity;
import cn.brivarix.live.activity.ReportActivity;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.activity.usercenter.adapter.PostTopicItemAdapter;
import cn.brivarix.live.activity.usercenter.bean.PostTopicBean;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.adapter.remake.RemakeLiveAdapter;
import cn.brivarix.live.api.LiveLogin;
import cn.brivarix.live.bean.DynamicDetailPostCommentsBean;
import cn.brivarix.live.bean.DynamicDetailPostInfoListBean;
import cn.brivarix.live.bean.DynamicDeteleBean;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.Banner;
import cn.brivarix.live.bean.resp.DynamicDatasBean;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.VideoListBean;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.bigimg.DynamicActivityCoverLoader;
import cn.brivarix.live.module.dynamic.PostTopicActivity;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.user.UserInfoAct;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.ui.dialog.CustomTextWithCancelDialog;
import cn.brivarix.live.ui.dialog.ReportAndDynamicDeleteDialog;
import cn.brivarix.live.ui.widget.ExpandGridView;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.TimeUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import de.hdodenhof.circleimageview.CircleImageView;

import net.mikaelzero.mojito.Mojito;
import net.mikaelzero.mojito.MojitoBuilder;

import net.mikaelzero.mojito.interfaces.OnMojitoListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mikaelzero.mojito.MojitoView;

/**
 * Items are DynamicDatasBean objects whose holderType must be one of the three TYPE_ constants
 * below.
 */
public class HomeTabDynamicContentAdapter extends BaseRecyclerAdapter<DynamicDatasBean, RecyclerView.ViewHolder> {

    /**
     * When positive, a tap on a post's topic span does nothing if the post's topicId equals this
     * value; the default of -1 never blocks a tap.
     */
    public int topicId = -1;

    /**
     * This is a dimension resource id, not pixels; every use resolves it through
     * DensityUtil.getSize before using it as a grid gap or width term.
     */
    public static final int gapWH = lib.evvovo.common.R.dimen.brivarix_px_8_w750;

    /**
     * The three values are compared against each item's holderType in onCreateContentViewHolder.
     */
    public static final int TYPE_BANNER_DATA = 100;
    public static final int TYPE_LSIT_DATA = 101;
    public static final int TYPE_TOPIC = 102;
    /**
     * Line count above which the content is cut to three lines and the expand toggle is shown.
     */
    private final int MAXLINE = 3;
    /**
     * Separator between picture URLs inside pictureUrl.
     */
    private final String IMAGAPART = ";";
    /**
     * Number of comments kept in a post's commentList for the inline preview.
     */
    private final int COMMENTINLISTCOUNT = 2;
    /**
     * Width in pixels that getLineCount assumes a text line can use: the screen width minus a
     * 32-unit dimension.
     */
    private float mWidth;
    /**
     * Measures text for getLineCount; its text size is set once in the constructor from a 30-unit
     * dimension.
     */
    private Paint mPaint;
    private ReportAndDynamicDeleteDialog mReportDialog;
    /**
     * Set through setPos; a follow button is shown only when this is 0 or 3.
     */
    private int pos;
    /**
     * Created on the first report request for another user's post and reused after that, so its
     * one-item list is built only once.
     */
    private CustomTextWithCancelDialog choicePopWindow;
    /**
     * When true, avatar taps open the user page, review labels are not shown on videos, and the
     * flag is passed on to the detail screen.
     */
    private boolean dynamicTab;
    private OnAttentionListener onAttentionListener;
    private OnOperationListener onOperationListener;
    private Fragment mFragment;

    /**
     * Both measuring values are fixed here, so getLineCount keeps using the screen width read at
     * construction time.
     */
    public HomeTabDynamicContentAdapter(Context mContext, Fragment fragment) {
        super(mContext);
        mWidth = DensityUtil.width() - DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_32_w750);
        mPaint = new Paint();
        mPaint.setTextSize(DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_30_w750));
        this.mFragment = fragment;
    }

    /**
     * Splits pictureUrl into a URL list, gives the grid an image adapter whose taps open the
     * Mojito viewer, and sizes the grid by picture count. A tap on grid space with no image opens
     * the detail screen with flag 0.
     */
    private void bindDynamicPics(final ExpandGridView gridView,
                                final DynamicDatasBean bean,
                                final int position) {
        ArrayList<String> listUrls = new ArrayList<String>();
        final String urls = bean.pictureUrl;
        // With no picture URLs, the grid is hidden, so an adapter and click listener left from its
        // last bind cannot be seen or tapped.
        if (TextUtils.isEmpty(urls)) {
            gridView.setVisibility(View.GONE);
            return;
        }
        // String.split drops trailing empty parts, so "a;b;" gives two URLs; a string with no
        // separator becomes a single-item list.
        if (urls.contains(IMAGAPART)) {
            String[] u = urls.split(IMAGAPART);
            for (String url : u) {
                listUrls.add(url);
            }
        } else {
            listUrls.add(urls);
        }

        final ArrayList<String> list = listUrls;
        DynamicImageShowInGridViewAdapter imgShowAdapter = new DynamicImageShowInGridViewAdapter(mContext, list);
        // The lambda receives the tapped image view and its index u; the index sets the viewer's
        // start page and is handed to the cover loader.
        imgShowAdapter.setImageClickLisenter((imageView, u, imgUrl) ->
                Mojito.Companion.start(mContext, (MojitoBuilder mConfig) -> {
                    // The grid's current children become the source views for the viewer's open
                    // and close animation, matched to URLs by index.
                    View[] mImageViews = new View[gridView.getChildCount()];
                    for (int i = 0; i < gridView.getChildCount(); i++) {
                        mImageViews[i] = gridView.getChildAt(i);
                    }
                    List<String> urls1 = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // Each URL is rewritten by paramsSizeUrl with the tapped view's width and
                        // height, so all thumbnails are requested at the tapped cell's size. The
                        // unmodified list is passed to urls() as well.
                        urls1.add(SupperImageLoader.paramsSizeUrl(list.get(i), imageView.getWidth(), imageView.getHeight()));
                    }
                    DynamicActivityCoverLoader dacl = new DynamicActivityCoverLoader(bean.uid, u, list);

                    mConfig.views(mImageViews)
                            .autoLoadTarget(true)
                            .position(u)
                            .setActivityCoverLoader(dacl)
                            .setOnMojitoListener(new OnMojitoListener() {

                                @Override
                                public void onStartAnim(int i) {

                                }

                                @Override
                                public void onClick(@NonNull View v, float x, float y, int position) {

                                }

                                @Override
                                public void onDrag(@NonNull MojitoView v, float dragOffsetX, float dragOffsetY) {

                                }

                                @Override
                                public void onLongImageMove(float moveY) {

                                }

                                @Override
                                public void onMojitoViewFinish(int m) {

                                }

                                @Override
                                public void onViewPageSelected(int position) {

                                }

                                @Override
                                public void onLongClick(@Nullable FragmentActivity context, @NonNull View view, float x, float y, int position) {
                                    // A long press in the viewer opens the cover loader's menu on
                                    // that loader's own activity.
                                    dacl.showMoreDialog(dacl.getFragmentActivity());
                                }

                                @Override
                                public void onShowFinish(@NonNull MojitoView v, boolean fromLongImage) {

                                }
                            }).urls(urls1, list);
                    // Mojito is a Kotlin API whose builder block returns Unit, so the Java lambda
                    // must return a value, and null is accepted.
                    return null;
                }));
        // Cast requires the grid's parent to be a LinearLayout, since the params are read as
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        // Width is cells times cell width plus gaps between cells. One picture: one column of
        // oneW. Four pictures: 2x2 with one gap. Any other count, two for example, uses three
        // columns of threeW and two gaps, so two pictures fill two of three cells.
        if (list.size() == 1) {
            gridView.setNumColumns(1);
            lp.width = DensityUtil.getSize(DynamicImageShowInGridViewAdapter.oneW);
        } else if (list.size() == 4) {
            gridView.setNumColumns(2);
            lp.width = DensityUtil.getSize(DynamicImageShowInGridViewAdapter.towW) * 2 + DensityUtil.getSize(gapWH);
        } else {
            gridView.setNumColumns(3);
            lp.width = DensityUtil.getSize(DynamicImageShowInGridViewAdapter.threeW) * 3 + DensityUtil.getSize(gapWH) * 2;
        }
        gridView.setLayoutParams(lp);
        gridView.setAdapter(imgShowAdapter);

        gridView.setOnEmptyClickListener(new ExpandGridView.OnEmptyClickListener() {
            @Override
            public void onclick() {
                gotoDynamicDetail(bean, position, 0);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the bean's own holderType as the view type, so each item's type is chosen when
        // the list is built, not from its position.
        return mDatas.get(position).holderType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // A holderType that matches none of the three constants makes this method return null.
        if (viewType == TYPE_LSIT_DATA) {
            View view = mLayoutInflater.inflate(R.layout.brivarix_item_new_dynamic, parent, false);
            return new DynamicViewHolder(view);
        } else if (viewType == TYPE_BANNER_DATA) {
            View view = mLayoutInflater.inflate(R.layout.brivarix_item_live_banner, parent, false);
            // The banner holder type is reused from RemakeLiveAdapter and marked as the dynamic
            // variant.
            return new RemakeLiveAdapter.BannerViewHolder(view, RemakeLiveAdapter.BannerViewHolder.TYPE_DYNAMIC);
        } else if (viewType == TYPE_TOPIC) {
            View view = mLayoutInflater.inflate(R.layout.brivarix_item_dynamic_pager_topic, parent, false);
            return new TopicViewHolder(view);
        }
        return null;
    }

    @Override
    public void setDataList(List<DynamicDatasBean> list) {
        // Redraws the whole list after the swap.
        super.setDataList(list);
        super.notifyDataSetChanged();
    }

    /**
     * Replaces the whole list but notifies only the given position; other rows whose data changed
     * keep their old views until they are bound again.
     */
    public void setDataListWithNotifyItem(List<DynamicDatasBean> list, int position) {
        super.setDataList(list);
        notifyItemChanged(position);
    }

    @Override
    protected void bindItemData(RecyclerView.ViewHolder holder, final DynamicDatasBean bean, final int position) {

        // Dispatch is by holder class, which matches the view type picked in
        // onCreateContentViewHolder.
        if (holder instanceof DynamicViewHolder) {
            onBindDynamic((DynamicViewHolder) holder, bean, position);
        } else if (holder instanceof RemakeLiveAdapter.BannerViewHolder) {
            List<Banner> banners = bean.banners;
            onBindHotBanner((RemakeLiveAdapter.BannerViewHolder) holder, banners);
        } else if (holder instanceof TopicViewHolder) {
            onBindTopic((TopicViewHolder) holder, bean.topics);
        }
    }

    /**
     * banner 数据
     */
    private void onBindHotBanner(RemakeLiveAdapter.BannerViewHolder holder, final List<Banner> banners) {
        // Pages are rebuilt from the given banner list on every bind, using RemakeLiveAdapter's
        // image holder and a fixed page layout.
        holder.mConvenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new RemakeLiveAdapter.LocalImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.live_adapter_holde_layout;
            }

        }, banners);

        // With two or more banners the pages loop and show the indicator drawables. Turning is
        // stopped here and not restarted in this method. A single banner does not loop and shows
        // transparent indicators.
        if (banners.size() > 1) {
            holder.mConvenientBanner.stopTurning();
            holder.mConvenientBanner.setCanLoop(true);
            holder.mConvenientBanner.setPageIndicator(new int[]{R.drawable.brivarix_icon_change_white_normal, R.drawable.brivarix_icon_change_white_selected});
        } else {
            holder.mConvenientBanner.setCanLoop(false);
            holder.mConvenientBanner.setPageIndicator(new int[]{R.color.brivarix_transparent, R.color.brivarix_transparent});
        }
        holder.mConvenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click is logged with its position before the jump; the position indexes into
                // the same banners list the pages were built from.
                EventReport.onEvent(mContext, "hotroom_list_banner_click", "banner position:" + position);
                Banner banner = banners.get(position);

                if (banner != null) {
                    RemakeLiveAdapter.jumpBannerOrAd(mContext, banner.jump, banner.getTarget());
                }

            }
        });
    }

    /**
     * Fills every view in a post row and attaches its click handlers. Holders are recycled, so
     * each branch sets visibility both ways. Handlers capture this bean and position, and both are
     * passed on to the detail screen.
     */
    private void onBindDynamic(final DynamicViewHolder viewHolder, final DynamicDatasBean bean, final int position) {
        viewHolder.name.setText(bean.cnickName);
        ImageLoader.get().loadAvatar(viewHolder.avatar, bean.headurl, lib.evvovo.common.R.dimen.brivarix_px_64_w750, lib.evvovo.common.R.dimen.brivarix_px_64_w750);
        // The frame overlay above the avatar is loaded only when head_icon is set, and is hidden
        // otherwise.
        if (TextUtils.isEmpty(bean.head_icon)) {
            viewHolder.ivVipKuang.setVisibility(View.GONE);
        } else {
            viewHolder.ivVipKuang.setVisibility(View.VISIBLE);
            SupperImageLoader.with(mFragment).imageView(viewHolder.ivVipKuang).url(bean.head_icon)
                    .size(lib.evvovo.common.R.dimen.brivarix_px_88_w750, lib.evvovo.common.R.dimen.brivarix_px_100_w750).load();
        }

        // Authentication 1 loads the tag image. Any other value makes the mark INVISIBLE, not
        // GONE, so its layout space is kept.
        if (bean.authentication == 1) {
            SupperImageLoader.with(mFragment).imageView(viewHolder.cornerMark).url(bean.tagurl).loadAuth();
            viewHolder.cornerMark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cornerMark.setVisibility(View.INVISIBLE);
        }

        // An empty location shows the no-location string instead of a blank field.
        viewHolder.location.setText(TextUtils.isEmpty(bean.location) ? mContext.getString(R.string.brivarix_postMsg_no_location) : bean.location);

        viewHolder.time.setText(TimeUtils.getTimeShowString(bean.ctime, true));

        // With no content both the text and the expand toggle are hidden; the toggle text is still
        // reset so the toggle starts in its collapsed state.
        if (TextUtils.isEmpty(bean.content)) {
            viewHolder.content.setVisibility(View.GONE);
            viewHolder.more.setText(mContext.getString(R.string.brivarix_dynamic_detail_more_visiable));
            viewHolder.more.setVisibility(View.GONE);
        } else {
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.content.setText(bean.content);

            // getLineCount estimates wrapped lines from text width; only more than three lines
            // shows the toggle and caps the view at three lines.
            if (getLineCount(bean.content) > MAXLINE) {
                viewHolder.more.setText(mContext.getString(R.string.brivarix_dynamic_detail_more_visiable));
                viewHolder.more.setVisibility(View.VISIBLE);
                viewHolder.content.setMaxLines(3);
            } else {
                viewHolder.more.setText(mContext.getString(R.string.brivarix_dynamic_detail_more_visiable));
                viewHolder.more.setVisibility(View.GONE);
            }

            // Only the first occurrence of the topic text in the content gets color and click
            // spans; if it does not occur, the plain text set above stays.
            if (!TextUtils.isEmpty(bean.topic)) {

                int index = bean.content.indexOf(bean.topic);
                if (index >= 0) {
                    SpannableString ss = new SpannableString(bean.content);
                    ss.setSpan(new ForegroundColorSpan(0xFFFF3366), index, index + bean.topic.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
                    ss.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(@NonNull View widget) {
                            // A tap opens the topic page built from the post's topic and topicId,
                            // unless the adapter's topicId is positive and equal to the post's.
                            if (topicId > 0) {
                                if (topicId == bean.topicId) {
                                    return;
                                }
                            }
                            PostTopicBean topicBean = new PostTopicBean();
                            topicBean.topic = bean.topic;
                            topicBean.id = bean.topicId;
                            PostTopicActivity.startActivity(mContext, topicBean);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(0xFFFF3366);
                            ds.setUnderlineText(false);
                        }
                    }, index, index + bean.topic.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    // ClickableSpan only receives taps when the TextView has a LinkMovementMethod.
                    viewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
                    viewHolder.content.setText(ss);

                }
            }
        }

        // The toggle knows its state by comparing its current text with the "more" string.
        // Expanding sets the limit to 100 lines, and collapsing goes back to MAXLINE.
        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext.getString(R.string.brivarix_dynamic_detail_more_visiable).equals(viewHolder.more.getText())) {
                    viewHolder.more.setText(mContext.getString(R.string.brivarix_dynamic_detail_more_hint));
                    viewHolder.content.setMaxLines(100);
                } else {
                    viewHolder.content.setMaxLines(MAXLINE);
                    viewHolder.more.setText(mContext.getString(R.string.brivarix_dynamic_detail_more_visiable));
                }
            }
        });

        // Logged-out users are sent to login; logged-in users get the delete dialog for their own
        // post or the report dialog for others.
        viewHolder.operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LocalUser.isYuntuLogin()) {
                    popupSelectDialog(position, bean.uid, bean.id);
                } else {
                    LiveLogin.startLoginPage(mContext);
                    return;
                }
            }
        });

        // The follow button is hidden for followed authors, authors who are live, and the viewer's
        // own posts. It is also hidden on the two user profile screens. Otherwise it shows only
        // when pos is 0 or 3.
        if (bean.followed() || bean.isLive == 1 || (bean.uid == User.getLocalUid())) {
            viewHolder.attention.setVisibility(View.GONE);
        } else {
            Context context = mContext;
            if (context instanceof UserPageActivity
                    || context instanceof UserInfoAct) {
                viewHolder.attention.setVisibility(View.GONE);
            } else {
                if (pos == 0 || pos == 3) {
                    viewHolder.attention.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.attention.setVisibility(View.GONE);
                }
            }
        }

        // The live badge shows only for live authors and only when the adapter's context is
        // MainActivity.
        if (bean.isLive == 1 && mContext instanceof MainActivity) {
            viewHolder.livingView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.livingView.setVisibility(View.GONE);
        }

        // Outside the dynamic tab no avatar listener is set here.
        if (dynamicTab) {
            viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoAct.intentStart(mContext, bean.uid);
                }
            });
        }

        // The follow callback fires only for a logged-in viewer, a post whose isFollow is not 1,
        // and an author who is not the viewer.
        viewHolder.attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LocalUser.isYuntuLogin()) {
                    if (bean.isFollow != 1 && bean.uid != User.getLocalUid()) {
                        if (onAttentionListener != null) {
                            onAttentionListener.attention(bean.uid, position);
                        }
                    }
                } else {
                    LiveLogin.startLoginPage(mContext);
                    return;
                }
            }
        });

        // Opens the author's live room from the post's head URL, room id and nickname.
        viewHolder.livingView.setOnClickListener(view -> {
            LivePlayExtras extras = new LivePlayExtras(bean.headurl, bean.rid);
            extras.nickname = bean.cnickName;
            LivePlayActivity.intentStart(mContext, extras, 5);
        });

        // A tap on the row body opens the detail screen with flag 0, the same flag used by empty
        // grid space.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoDynamicDetail(bean, position, 0);
            }
        });

        // Hidden first so a recycled holder does not keep a label from an earlier post; the video
        // branch may show it again.
        ViewUtils.showOrGoneView(viewHolder.mTvReview, false);

        // Video posts show the cover frame and hide the picture grid. All other posts hide the
        // frame and show the grid.
        if (bean.isVideo()) {
            viewHolder.mFrameLayoutVideoPlayer.setVisibility(View.VISIBLE);
            SupperImageLoader.with(mFragment).imageView(viewHolder.mIvPlayBg).height(lib.evvovo.common.R.dimen.brivarix_px_400_w750).url(bean.coverUrl).load();
            viewHolder.mTvVideoTime.setText(bean.duration);
            viewHolder.imageShow.setVisibility(View.GONE);
            viewHolder.mVideoLookCount.setText(ResUtils.getStringRes(R.string.dynamic_look_count_like, bean.watched));
            // Review labels appear only outside the dynamic tab. If a post is both refused and
            // checking, the checking text and background are applied last and win.
            if (!dynamicTab) {
                if (bean.refused()) {
                    ViewUtils.showOrGoneView(viewHolder.mTvReview, true);
                    viewHolder.mTvReview.setText(mContext.getString(R.string.brivarix_dynamic_video_refused));
                    viewHolder.mTvReview.setBackgroundResource(R.drawable.brivarix_bg_user_video_dynamic_refused);

                }
                if (bean.checking()) {
                    ViewUtils.showOrGoneView(viewHolder.mTvReview, true);
                    viewHolder.mTvReview.setText(mContext.getString(R.string.brivarix_dynamic_video_checking));
                    viewHolder.mTvReview.setBackgroundResource(R.drawable.brivarix_user_page_review);
                }
            }

            viewHolder.mFrameLayoutVideoPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler checks the type again before building the play request
                    // from the post's uid, id, vid and cover.
                    if (bean.isVideo()) {
                        EventReport.onEvent(mContext, "homepage_shortVideo_playVideo_click", dynamicTab ? "动态" : "个人主页");
                        VideoListBean dataBean = new VideoListBean();
                        dataBean.setUid(bean.uid);
                        dataBean.setId(bean.id);
                        dataBean.setVid(bean.vid);
                        dataBean.setCoverUrl(bean.coverUrl);
                        RouteUtils.toVideoPlay(mContext, dataBean, true);
                    }
                }
            });
        } else {
            viewHolder.mFrameLayoutVideoPlayer.setVisibility(View.GONE);
            viewHolder.imageShow.setVisibility(View.VISIBLE);
            bindDynamicPics(viewHolder.imageShow, bean, position);
        }

        // A zero count shows the label text in the 26-unit size instead of the number in the
        // 28-unit size.
        if (bean.likeCount == 0) {
            viewHolder.like.setText(mContext.getString(R.string.dynamic_item_like));
            viewHolder.like.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_26_w750));
        } else {
            viewHolder.like.setText(String.valueOf(bean.likeCount));
            viewHolder.like.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_28_w750));
        }
        if (bean.liked()) {
            viewHolder.mIvLike.setImageResource(R.drawable.brivarix_icon_dongtai_like_achieve);
        } else {
            viewHolder.mIvLike.setImageResource(R.drawable.brivarix_icon_dongtai_like_normal);
        }
        // 爱心点击事件
        viewHolder.likeCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Liking is one-way here: it needs login, a registered operation listener and a
                // post not yet liked.
                if (LocalUser.isYuntuLogin()) {
                    if ((onOperationListener != null) && !bean.liked()) {
                        // An id of 0 means the post has no server id yet, so only the uploading
                        // toast is shown.
                        if (bean.id != 0) {
                            // The bean and views are updated before star() is called, so the row
                            // shows the like before the host handles it. The host gets only the
                            // position.
                            bean.like = 1;
                            bean.likeCount++;
                            viewHolder.mIvLike.setImageResource(R.drawable.brivarix_icon_dongtai_like_achieve);
                            viewHolder.like.setText(String.valueOf(bean.likeCount));
                            onOperationListener.star(position);
                        } else {
                            ToastUtils.showShort(mContext.getString(R.string.brivarix_dynamic_uploading));
                        }

                    }
                } else {
                    LiveLogin.startLoginPage(mContext);
                    return;
                }
            }
        });

        // Same zero-versus-number rule and text sizes as the like count.
        if (bean.commentCount == 0) {
            viewHolder.comment.setText(mContext.getString(R.string.dynamic_item_comment));
            viewHolder.comment.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_26_w750));
        } else {
            viewHolder.comment.setText(String.valueOf(bean.commentCount));
            viewHolder.comment.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_28_w750));
        }

        viewHolder.commentCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 1 tells the detail screen the tap came from the comment button.
                gotoDynamicDetail(bean, position, 1);
            }
        });

        viewHolder.shareCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share is blocked with a toast for refused or checking posts, using the same
                // checks as the video detail path.
                if (bean.refused()) {
                    ToastUtils.showShort(mContext.getString(R.string.brivarix_dynamic_video_refused_toast));
                    return;
                }
                if (bean.checking()) {
                    ToastUtils.showShort(mContext.getString(R.string.brivarix_dynamic_video_checking_toast));
                    return;
                }
                if (onOperationListener != null) {
                    onOperationListener.share(position);
                }
            }
        });

        viewHolder.lastCommentList.setVisibility(View.VISIBLE);
        viewHolder.lastCommentList.setFocusable(false);
        // A new layout manager and comment adapter are set on every bind, so a recycled holder
        // never shows the previous post's comments.
        viewHolder.lastCommentList.setLayoutManager(new NpaLinearLayoutManager(mContext));
        LastCommentAdapter sca = new LastCommentAdapter(mContext);
        List<DynamicDetailPostCommentsBean> comments = bean.commentList;
        if (comments != null && comments.size() > 0) {
            // Removes entries from the bean's own commentList until two remain, so the shortened
            // list is also what later binds and other holders of this bean see.
            while (bean.commentList.size() > COMMENTINLISTCOUNT) {
                bean.commentList.remove(COMMENTINLISTCOUNT);
            }
            sca.setDataList(bean.commentList);
            sca.setOnItemClickListen(new LastCommentAdapter.OnItemClickListen() {
                @Override
                public void onClick() {
                    // Flag 2 tells the detail screen the tap came from the comment preview.
                    gotoDynamicDetail(bean, position, 2);
                }
            });
        }
        // The adapter is set even when there are no comments, which leaves the list empty but
        // visible.
        viewHolder.lastCommentList.setAdapter(sca);
    }

    /**
     * 动态热门话题
     */
    private void onBindTopic(TopicViewHolder holder, List<PostTopicBean> topics) {
        // Delegates to the holder, which refills its topic data and redraws its row.
        holder.upData(topics);
    }

    /**
     * Routes by post type. Text-and-picture and video posts fetch post info and open the detail
     * screen with the click flag. Video posts are first blocked while refused or checking. Party
     * or ad posts dispatch their webUrl. Any other type only shows a debug toast.
     */
    private void gotoDynamicDetail(final DynamicDatasBean bean, final int position, final int flag) {
        if (bean.isTextPic()) {
            NetWorkWarpper.getPostInfo(User.getLocalUid(), bean.id, bean.uid,
                    1, new HttpHandler<DynamicDetailPostInfoListBean>() {
                        @Override
                        public void onSuccess(ServerTip tip, DynamicDetailPostInfoListBean list) {
                            // A null reply or reply list is treated as a deleted post and only a
                            // toast is shown.
                            if (list != null && list.list != null) {
                                list.dynamicClickFlag = flag;
                                mContext.startActivity(DynamicDetailv17Activity.getIntance(mContext, list.list.uid, bean.id, position, dynamicTab, list));
                            } else {
                                ToastUtils.showShort(mContext.getString(R.string.brivarix_dynamic_has_delete));
                            }
                        }
                    });
        } else if (bean.isVideo()) {
            if (bean.refused()) {
                ToastUtils.showShort(mContext.getString(R.string.brivarix_dynamic_video_refused_toast));
                return;
            }
            if (bean.checking()) {
                ToastUtils.showShort(mContext.getString(R.string.brivarix_dynamic_video_checking_toast));
                return;
            }
            NetWorkWarpper.getPostInfo(User.getLocalUid(), bean.id, bean.uid,
                    1, new HttpHandler<DynamicDetailPostInfoListBean>() {
                        @Override
                        public void onSuccess(ServerTip tip, DynamicDetailPostInfoListBean list) {
                            if (list != null && list.list != null) {
                                list.dynamicClickFlag = flag;
                                mContext.startActivity(DynamicDetailv17Activity.getIntance(mContext, list.list.uid, bean.id, position, dynamicTab, list));
                            } else {
                                ToastUtils.showShort(mContext.getString(R.string.brivarix_dynamic_has_delete));
                            }
                        }
                    });
        } else if (bean.isPartyOrAd()) {
            String u = bean.webUrl;
            // An empty webUrl only shows a debug toast, so nothing opens.
            if (StringUtils.isNotEmpty(u)) {
                Uri mUri = Uri.parse(u);
                JmpManager.dispatchEvent(mContext, mUri);
            } else {
                ToastUtils.showDebug("weburl is empty");
            }
        } else {
            ToastUtils.showDebug("动态flag配置错误  or  点击了短视频不可跳转的地方");
        }
    }

    /**
     * Builds a new dialog for each call, even when one already exists, and shows it. Results from
     * the dialog are forwarded to the operation listener.
     */
    private void showReportDialog(int pos, long id, String text) {
        if (mReportDialog != null) {
            mReportDialog = null;
        }
        mReportDialog = new ReportAndDynamicDeleteDialog(mContext, id, pos, text);
        if (!mReportDialog.isShowing()) {
            mReportDialog.show();
        }
        // The listener is attached after show(), which works only if the dialog reads it on a
        // later user action and not while it is being shown.
        mReportDialog.setOperationLisitener(new ReportAndDynamicDeleteDialog.OperationLisitener() {
            @Override
            public void operation(DynamicDeteleBean bean) {
                if (onOperationListener != null) {
                    onOperationListener.operation(bean);
                }
            }

        });
    }

    private int getLineCount(String content) {
        int i = 0;
        if (!TextUtils.isEmpty(content)) {
            // (?m) makes ^ and $ match at every newline, so each text line is found and measured
            // separately.
            Pattern p = Pattern.compile("(?m)^.*$");
            Matcher m = p.matcher(content);
            while (m.find()) {
                i += mPaint.measureText(m.group()) % mWidth == 0 ?
                        mPaint.measureText(m.group()) / mWidth :
                        mPaint.measureText(m.group()) / mWidth + 1;
            }
        }
        return i;
    }

    /**
     * Own posts open the report/delete dialog with id 0 and the delete label. Other users' posts
     * reuse a single-item report dialog.
     */
    private void popupSelectDialog(int pos, final long uid, final int pid) {
        if (uid == User.getLocalUid()) {
            showReportDialog(pos, 0, mContext.getString(R.string.brivarix_postMsg_list_delete));
        } else {
            String report = mContext.getString(R.string.brivarix_postMsg_list_report);
            if (choicePopWindow == null) {
                List<String> mList = new ArrayList<>();
                mList.add(report);
                choicePopWindow = new CustomTextWithCancelDialog(mContext, mList);
            }
            if (!choicePopWindow.isShowing()) {
                choicePopWindow.show();
            }
            // The listener is replaced on each call so the reused dialog reports the current
            // post's uid and pid, not those of the post first shown.
            choicePopWindow.setOnItemOnClickListener(new CustomTextWithCancelDialog.OnItemOnClickListener() {
                @Override
                public void onItemClick(int position, String text) {
                    if (position == 0) {
                        // Only item 0, the report entry, launches the report screen; any tap then
                        // dismisses the dialog.
                        AppUtils.launchApp(mContext, ReportActivity.getStartActIntent(mContext, uid, pid, "2"));
                    }
                    choicePopWindow.dismiss();
                }
            });
        }
    }

    /**
     * Does not notify the adapter, so rows that are already bound keep the old behaviour until
     * they are bound again.
     */
    public void setDynamicTab(boolean dynamicTab) {
        this.dynamicTab = dynamicTab;
    }

    public void setOnAttentionListener(OnAttentionListener listener) {
        this.onAttentionListener = listener;
    }

    public void setOnOperationListener(OnOperationListener listener) {
        this.onOperationListener = listener;
    }

    /**
     * Like setDynamicTab, affects only rows bound after the call.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * Called from the follow button with the author's uid and the row position; the adapter does
     * not change follow state itself.
     */
    public interface OnAttentionListener {
        void attention(long userId, int position);
    }

    /**
     * operation() relays results from the report/delete dialog. star() follows a like already
     * applied to the row. share() is called only for posts that are not refused or checking.
     */
    public interface OnOperationListener {
        void operation(DynamicDeteleBean bean);

        void star(int position);

        void share(int position);
    }

    /**
     * Holds the views of one post row; all lookups happen once at creation and onBindDynamic fills
     * them on each bind.
     */
    public class DynamicViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        TextView more;
        TextView name;
        TextView time;
        TextView location;
        ImageView operation;
        TextView comment;
        View commentCon;
        TextView share;
        View shareCon;
        View likeCon;
        TextView like;
        ImageView mIvLike;
        CircleImageView avatar;
        ImageView cornerMark;
        TextView attention;
        View layout;

        RecyclerView lastCommentList;

        TextView mVideoLookCount;
        ExpandGridView imageShow;
        View mFrameLayoutVideoPlayer;
        ImageView mIvPlayBg;
        ImageView ivVipKuang;
        View mViewBottom;
        TextView mTvVideoTime;
        TextView mTvReview;
        View livingView;

        DynamicViewHolder(View view) {
            super(view);
            content = (TextView) view.findViewById(R.id.dynamic_item_tv_content);
            more = (TextView) view.findViewById(R.id.dynamic_item_tv_more);
            name = (TextView) view.findViewById(R.id.dynamic_item_nickname);
            time = (TextView) view.findViewById(R.id.dynamic_item_time);
            location = (TextView) view.findViewById(R.id.dynamic_item_location);
            operation = (ImageView) view.findViewById(R.id.dynamic_item_operation);
            comment = (TextView) view.findViewById(R.id.tv_dynamic_item_comment);
            commentCon = view.findViewById(R.id.dynamic_item_comment);
            share = (TextView) view.findViewById(R.id.tv_dynamic_item_share);
            shareCon = view.findViewById(R.id.dynamic_item_share);
            likeCon = view.findViewById(R.id.dynamic_item_like);
            like = (TextView) view.findViewById(R.id.tv_dynamic_item_like);
            mIvLike = (ImageView) view.findViewById(R.id.iv_dynamic_item_like);
            avatar = (CircleImageView) view.findViewById(R.id.dynamic_item_avatar);
            cornerMark = (ImageView) view.findViewById(R.id.dynamic_item_corner_mark);
            attention = (TextView) view.findViewById(R.id.dynamic_item_attention);
            layout = view.findViewById(R.id.dynamic_item_layout);
            lastCommentList = (RecyclerView) view.findViewById(R.id.last_comment_list);
            mVideoLookCount = (TextView) view.findViewById(R.id.item_video_tv_view_count_id);
            imageShow = (ExpandGridView) view.findViewById(R.id.images_show);
            mFrameLayoutVideoPlayer = view.findViewById(R.id.item_dynamic_play_frame_id);
            mIvPlayBg = (ImageView) view.findViewById(R.id.item_video_iv_play_bg_id);
            ivVipKuang = (ImageView) view.findViewById(R.id.iv_vip_kuang);
            mViewBottom = view.findViewById(R.id.dynamic_item_bottom);
            mTvVideoTime = (TextView) view.findViewById(R.id.item_video_tv_time_id);
            mTvReview = (TextView) view.findViewById(R.id.dynamic_item_review);
            livingView = view.findViewById(R.id.iv_onlive);
            // Setup that every post row needs the same way is done once here: the gap view is
            // shown, the grid gets gapWH spacing both ways, and content ends with an ellipsis when
            // cut.
            view.findViewById(R.id.dynamic_list_gap).setVisibility(View.VISIBLE);
            imageShow.setFocusable(false);
            imageShow.setVisibility(View.VISIBLE);
            imageShow.setHorizontalSpacing(DensityUtil.getSize(gapWH));
            imageShow.setVerticalSpacing(DensityUtil.getSize(gapWH));
            attention.setVisibility(View.VISIBLE);
            content.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Holds a horizontal strip of hot topics built once at creation; upData refills it on each
     * bind.
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView rvTopic;
        public PostTopicItemAdapter adapter;
        /**
         * Filled by upData; the click handler below reads the tapped topic from this list by
         * position.
         */
        List<PostTopicBean> data = new ArrayList<>();

        public TopicViewHolder(View itemView) {
            super(itemView);
            rvTopic = itemView.findViewById(R.id.rv_topic);
            rvTopic.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            adapter = new PostTopicItemAdapter(data, 2);
            rvTopic.setAdapter(adapter);
            // The tap copies only the topic text and id into a new bean before opening the topic
            // page.
            adapter.setOnItemClickListener((adapter, view, position) -> {
                PostTopicBean bean = new PostTopicBean();
                bean.topic = data.get(position).topic;
                bean.id = data.get(position).id;
                PostTopicActivity.startActivity(mContext, bean);
            });
        }

        /**
         * Clears and refills the holder's list, then redraws the whole strip. A null topics list
         * fails at addAll.
         */
        public void upData(List<PostTopicBean> topics) {
            data.clear();
            data.addAll(topics);
            adapter.notifyDataSetChanged();
        }
    }

}
