/*
 * Backs a home-page RecyclerView that mixes several module kinds: banners, ads, party rows, a
 * claw-machine cover, tag strips and small web cards. Each item's holderType picks the view type,
 * onCreateHolder builds the matching holder, and bindHolder picks a bind method by the data's
 * class, so the data and the view type must agree. Banner and ad taps go through jumpBannerOrAd,
 * tag taps go straight to JmpManager, and EventReport logs the taps. A single divider decoration
 * is shared by every party row's inner list. The host passes its RecyclerView to onPause and
 * onResume to stop or restart an on-screen banner's auto-turning.
 */
package cn.brivarix.live.adapter.remake;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.SearchTagLiveActivity;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.adapter.HotRoomPartyListAdapter;
import cn.brivarix.live.adapter.HotTagListAdapter;
import cn.brivarix.live.adapter.base.LiveRoomAdapter;
import cn.brivarix.live.bean.AdItem;
import cn.brivarix.live.bean.BaseType;
import cn.brivarix.live.bean.HotBanner;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.Banner;
import cn.brivarix.live.bean.resp.HotRoomPartyBean;
import cn.brivarix.live.bean.resp.HotRoomPartyHotPageBean;
import cn.brivarix.live.bean.resp.HotTagBean;
import cn.brivarix.live.bean.resp.SearchTagResponse;
import cn.brivarix.live.bean.resp.WaWaJiHotConfigBean;
import cn.brivarix.live.bean.resp.WebSmallSingleBean;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.module.ktv.KtvListAct;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.ui.widget.RecyclerAdapterWithHF;
import cn.brivarix.live.ui.widget.UntouchableWebView;
import cn.brivarix.live.ui.widget.divider.DividerItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.StringUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.UpdateDetectionUtils;
import cn.brivarix.live.util.loading.LoadingPicUtils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 重构功能的adapter
 */
public class RemakeLiveAdapter extends LiveRoomAdapter {
    /**
     * View-type values carried in each item's holderType. Value 1 has no constant here because
     * getItemViewType maps it through the column count.
     */
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_AD = 2;
    public static final int TYPE_PARTY = 3;
    public static final int TYPE_WAWAJI = 4;
    public static final int TYPE_TAG = 5;
    public static final int TYPE_WEB_SMALL_SINGLE = 6;

    /**
     * One instance is reused by every party row's inner list, so onBindLiveParty removes it before
     * adding it again.
     */
    private DividerItemDecoration dividerItemDecoration;
    private boolean mHasRecorded;

    public RemakeLiveAdapter(Fragment context) {
        super(context, -100, ConfigFromServer.get().hotColumn + 100, "热门");
        // The same px_10 dimen is used for both size arguments of the divider drawable.
        int margin = lib.evvovo.common.R.dimen.brivarix_px_10_w750;
        dividerItemDecoration = new DividerItemDecoration(DividerUtils.getDrawableByDimen(margin, margin));
    }

    @Override
    public int getItemViewType(int position) {
        // Any other holderType is returned unchanged, so it must equal one of the TYPE_ constants
        // for onCreateHolder to build a holder; any other view type gets null there.
        int holderType = mDatas.get(position).holderType;
        // holder type 1 is laid out by the configured hot column count
        if (holderType == 1) {
            return getItemType(ConfigFromServer.get().hotColumn);
        } else {
            return holderType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BANNER) {
            View bannerView = mLayoutInflater.inflate(R.layout.brivarix_item_live_banner, null, true);
            // TYPE_HOT makes the holder drop the card's side and bottom margins.
            return new RemakeLiveAdapter.BannerViewHolder(bannerView, RemakeLiveAdapter.BannerViewHolder.TYPE_HOT);
        } else if (viewType == TYPE_AD) {
            View bannerAD = mLayoutInflater.inflate(R.layout.brivarix_item_live_ad, null, true);
            return new AdViewHolder(bannerAD);
        } else if (viewType == TYPE_PARTY) {
            View partyView = mLayoutInflater.inflate(R.layout.brivarix_item_hot_room_party, null, true);
            return new PartyHolder(partyView);
        } else if (viewType == TYPE_WAWAJI) {
            View waWaJiView = mLayoutInflater.inflate(R.layout.brivarix_item_wawaji, null, true);
            return new WaWaJiHolder(waWaJiView);
        } else if (viewType == TYPE_TAG) {
            View tagView = mLayoutInflater.inflate(R.layout.brivarix_item_hot_tag, null, true);
            return new TagHolder(tagView);
        } else if (viewType == TYPE_WEB_SMALL_SINGLE) {
            // The web card is built in code rather than inflated: a CardView with rounded corners
            // and no elevation that wraps a full-size web view.
            CardView cardView = new CardView(mContext);
            cardView.setRadius(DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_10_w750));
            cardView.setElevation(0);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            // The fixed px_128 height replaces WRAP_CONTENT, so the card's height does not depend
            // on what the page renders.
            lp.height = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_128_w750);
            cardView.setLayoutParams(lp);
            UntouchableWebView webView = new UntouchableWebView(mContext);
            webView.enableTouch(true);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            cardView.addView(webView, flp);
            return new SingleWebSmallHolder(cardView, webView);
        } else {
            return null;
        }
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, BaseType data, int realPosition) {
        // A null holder or null data leaves the view as it was.
        if (holder == null || data == null) return;

        // Dispatch is by the data's class, not the view type. Each cast expects the holder that
        // onCreateHolder made for that type, and a mismatch throws ClassCastException. Data of any
        // other class is left unbound.
        if (data instanceof HotBanner) {
            List<Banner> banners = ((HotBanner) data).banners;
            onBindHotBanner((BannerViewHolder) holder, banners);
        } else if (data instanceof AdItem) {
            AdItem ad = (AdItem) data;
            onBindLiveAd((AdViewHolder) holder, ad);
        } else if (data instanceof HotRoomPartyBean) {
            HotRoomPartyBean party = (HotRoomPartyBean) data;
            onBindLiveParty((PartyHolder) holder, party);
        } else if (data instanceof WaWaJiHotConfigBean) {
            WaWaJiHotConfigBean config = (WaWaJiHotConfigBean) data;
            onBIndWaWaJi((WaWaJiHolder) holder, config);
        } else if (data instanceof HotTagBean) {
            HotTagBean hotTagBean = (HotTagBean) data;
            onBindHotTag((TagHolder) holder, hotTagBean);
        } else if (data instanceof WebSmallSingleBean) {
            WebSmallSingleBean bean = (WebSmallSingleBean) data;
            onBindSingleWebSmall((SingleWebSmallHolder) holder, bean);
        }
    }

    private void onBindHotBanner(BannerViewHolder holder, final List<Banner> banners) {
        // Replaces the pages with one LocalImageHolderView per banner, each inflated from
        // live_adapter_holde_layout.
        holder.mConvenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public RemakeLiveAdapter.LocalImageHolderView createHolder(View itemView) {
                return new RemakeLiveAdapter.LocalImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.live_adapter_holde_layout;
            }
        }, banners);
        if (banners.size() > 1) {
            // With two or more banners, any turning left over from an earlier bind is stopped
            // before looping is enabled and turning restarts every 5000 ms.
            holder.mConvenientBanner.stopTurning();
            holder.mConvenientBanner.setCanLoop(true);
            holder.mConvenientBanner.setPageIndicator2(new int[]{
                            R.drawable.brivarix_icon_change_white_normal,
                            R.drawable.brivarix_icon_change_white_selected},
                    7
            );
            holder.mConvenientBanner.startTurning(5000);
        } else {
            // Zero or one banner neither loops nor shows visible dots, because both indicator
            // states are transparent.
            holder.mConvenientBanner.setCanLoop(false);
            holder.mConvenientBanner.setPageIndicator(new int[]{R.color.brivarix_transparent, R.color.brivarix_transparent});
        }

        holder.mConvenientBanner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                EventReport.onEvent(mContext, "hotroom_list_banner_click", "banner position:" + position);
                // The position indexes the same list passed to setPages. A title report is sent
                // only when the banner has a non-empty title.
                Banner banner = banners.get(position);
                if (banner != null) {
                    jumpBannerOrAd(mContext, banner.jump, banner.getTarget());
                    if (!TextUtils.isEmpty(banner.title)) {
                        HashMap<String, String> orderDetailMap = new HashMap<>();
                        orderDetailMap.put("tag", "click_hot_page_banner");
                        orderDetailMap.put("title", banner.title);
                        NetWorkWarpper.commonReport(orderDetailMap);
                    }
                }
            }
        });
    }

    private void onBindHotTag(TagHolder viewHolder, final HotTagBean bean) {
        // A fresh layout manager and HotTagListAdapter are created on every bind, so a recycled
        // holder shows only this bean's tags.
        NpaLinearLayoutManager lm = new NpaLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        final HotTagListAdapter hotTagAdapter = new HotTagListAdapter(mContext);
        viewHolder.hotTagList.setLayoutManager(lm);
        viewHolder.hotTagList.setAdapter(hotTagAdapter);
        hotTagAdapter.addDataList(bean.hotTagConfigBeanList);
        hotTagAdapter.notifyDataSetChanged();
        hotTagAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The event title comes from the bean's list, while the link comes from the
                // adapter's item at the same position. This relies on the adapter holding that
                // list in the same order.
                EventReport.onEvent(mContext, "xiaoai_sub_tag_click", bean.hotTagConfigBeanList.get(position).title);
                String realHref = hotTagAdapter.getItem(position).realHref;
                JmpManager.dispatchEvent(mContext, Uri.parse(realHref));
            }
        });
    }

    private void onBindLiveAd(AdViewHolder holder, final AdItem item) {
        // The loading placeholder is chosen from the holder's adapter position.
        ImageLoader.get().loadImage(holder.mIvAd, item.getImg(), LoadingPicUtils.getLiveRoomLoadingPic(holder.getAdapterPosition()));
        holder.mIvAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with an empty target is ignored before any jump or event report.
                if (StringUtils.isEmpty(item.getTarget())) {
                    return;
                }
                String target = item.getTarget();
                if (item != null) {
                    jumpBannerOrAd(mContext, item.getJump(), target);
                }
                EventReport.onEvent(mContext, "hotroom_list_ad_click", "position:" + item.getPos());
            }
        });
    }

    private void onBindLiveParty(PartyHolder holder, final HotRoomPartyBean bean) {
        NpaLinearLayoutManager lm = new NpaLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        // Removing the shared decoration first keeps a recycled holder from collecting duplicate
        // copies, which would stack the spacing.
        holder.patryList.removeItemDecoration(dividerItemDecoration);
        holder.patryList.addItemDecoration(dividerItemDecoration);
        holder.patryList.setLayoutManager(lm);
        // The KTV flag, ktv_room equal to 1, is passed to the inner adapter and also drives the
        // branch below.
        HotRoomPartyListAdapter partyAdapter = new HotRoomPartyListAdapter(mFragment, bean.hot_page.ktv_room == 1);
        holder.patryList.setAdapter(partyAdapter);
        HotRoomPartyHotPageBean pageBean = bean.hot_page;
        SupperImageLoader.with(mFragment)
                .imageView(holder.patryPic)
                .url(pageBean.logo)
                .size(lib.evvovo.common.R.dimen.brivarix_px_100_w750)
                .loadAvastar();

        holder.patryTitle.setText(pageBean.title);
        holder.patryDes.setText(pageBean.intro);
        // For KTV pages the "go KTV" view opens KtvListAct, the description set just above is
        // replaced by content, and the red-packet gif is loaded.
        if (bean.hot_page.ktv_room == 1) {
            holder.view_go_ktv.setVisibility(View.VISIBLE);
            holder.view_go_ktv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.hot_page.ktv_room == 1) {
                        EventReport.onEvent(mContext, "home_KTV_more");
                        mContext.startActivity(new Intent(mContext, KtvListAct.class));
                    }
                }
            });
            holder.patryDes.setText(pageBean.content);

            ImageLoader.get().loadGifImage(holder.iv_ktv_redpack, R.drawable.ktv_hongbao);
        } else {
            holder.view_go_ktv.setVisibility(View.GONE);
            // Non-KTV pages hide the KTV entry and pass null instead of the gif.
            ImageLoader.get().loadGifImage(holder.iv_ktv_redpack, null);
        }


        partyAdapter.addDataList(bean.rooms);
        partyAdapter.notifyDataSetChanged();
        holder.patryNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next arrow does nothing on KTV pages. On other pages it opens a tag search
                // built from hot_page's ttype, tname and tid, then logs the tag name.
                if (bean.hot_page.ktv_room == 1) {
                    return;
                }
                SearchTagResponse.ListBean bean1 = new SearchTagResponse.ListBean();
                bean1.type = bean.hot_page.ttype;
                bean1.tname = bean.hot_page.tname;
                bean1.tid = bean.hot_page.tid;
                SearchTagLiveActivity.intentStart(mContext, bean1);
                EventReport.onEvent(mContext, "hotroom_list_party_roomlist_enter", "" + bean1.tname);
            }
        });
    }

    private void onBIndWaWaJi(WaWaJiHolder holder, final WaWaJiHotConfigBean bean) {
        // The placeholder is chosen by adapter position, and a tap anywhere on the item opens the
        // claw-machine room list.
        ImageLoader.get().loadImage(holder.cover, bean.cover, LoadingPicUtils.getLiveRoomLoadingPic(holder.getAdapterPosition()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteUtils.toWaWaJiRoomList(mContext);
            }
        });
    }

    private void onBindSingleWebSmall(SingleWebSmallHolder holder, WebSmallSingleBean bean) {
        // The page reloads only when the web view's original URL differs from the bean's h5Url, so
        // rebinding the same bean keeps the loaded page. Objects.equals also covers a null URL. If
        // getWebView returns null, nothing is loaded.
        if (holder.webView.getWebView() != null) {
            String originalUrl = holder.webView.getWebView().getOriginalUrl();
            if (!Objects.equals(originalUrl, bean.notification.h5Url)) {
                holder.webView.loadUrl(bean.notification.h5Url);
            }
        }
    }

    private class TagHolder extends RecyclerView.ViewHolder {
        private RecyclerView hotTagList;

        private TagHolder(View view) {
            super(view);
            hotTagList = (RecyclerView) view.findViewById(R.id.hot_tag_list);
        }
    }

    /**
     * Sizes the banner card when it is constructed. Both types use the same height, and only the
     * margins differ. TYPE_HOT zeroes the left, right and bottom margins, while any other type
     * sets the left, right and top margins to the px_12 dimen.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public static int TYPE_HOT = 0;
        public static int TYPE_DYNAMIC = 1;
        public ConvenientBanner mConvenientBanner;

        public BannerViewHolder(View itemView, int type) {
            super(itemView);
            mConvenientBanner = (ConvenientBanner) itemView.findViewById(R.id.cb_banner);
            CardView cardView = (CardView) itemView.findViewById(R.id.cv_banner);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
            if (type == TYPE_HOT) {
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                lp.bottomMargin = 0;
                // Height is one third of the screen width minus the px_24 dimen. For example, with
                // a 1080 px screen and a 36 px dimen, the height is (1080 - 36) / 3 = 348 after
                // truncation.
                lp.height = (int) ((DensityUtil.width() - ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_24_w750)) / 3f);
            } else {
                lp.height = (int) ((DensityUtil.width() - ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_24_w750)) / 3f);
                lp.leftMargin = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_12_w750);
                lp.rightMargin = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_12_w750);
                lp.topMargin = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_12_w750);
            }
            cardView.setLayoutParams(lp);
        }

        /**
         * Called from the adapter's onPause(RecyclerView) to stop auto-turning. onResume restarts
         * it through the library's no-argument startTurning.
         */
        public void onPause() {
            mConvenientBanner.stopTurning();
        }

        public void onResume() {
            mConvenientBanner.startTurning();
        }
    }

    /**
     * Renders one banner page. The constructor only passes the view up, and both image fields are
     * looked up in initView.
     */
    public static class LocalImageHolderView extends Holder<Banner> {
        public ImageView imageView;
        public ImageView ivBorder;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.live_adapter_img_id);
            ivBorder = (ImageView) itemView.findViewById(R.id.iv_border);
        }

        @Override
        public void updateUI(Banner data) {
            // The main image goes through loadRoom with this holder's adapter position. The border
            // overlay is a second, separate load into ivBorder at the same px_750 width.
            SupperImageLoader.with(imageView.getContext())
                    .imageView(imageView)
                    .url(data.getImg())
                    .width(lib.evvovo.common.R.dimen.brivarix_px_750_w750)
                    .loadRoom(getAdapterPosition());

            SupperImageLoader.with(ivBorder.getContext())
                    .imageView(ivBorder)
                    .url(data.getBorder())
                    .width(lib.evvovo.common.R.dimen.brivarix_px_750_w750)
                    .load();
        }
    }

    /**
     * An empty or null target shows only a debug toast. A target starting with "brivarix" is
     * dispatched in-app whatever the type. Otherwise: 0 and unknown types open WebActivity, 1
     * downloads an APK with the current time in ms as the third argument, and 2 dispatches the
     * URI.
     */
    public static void jumpBannerOrAd(Context context, int type, String target) {
        if (TextUtils.isEmpty(target)) {
            ToastUtils.showDebug("url is empty");
            return;
        }
        if (target.startsWith("brivarix")) {
            JmpManager.dispatchEvent(context, Uri.parse(target));
        } else {
            switch (type) {
                case 0:
                    AppUtils.launchApp(context, WebActivity.getStartIntent(context, target));
                    break;
                case 1:
                    UpdateDetectionUtils.downAPK(context, target, String.valueOf(System.currentTimeMillis()));
                    break;
                case 2:
                    JmpManager.dispatchEvent(context, Uri.parse(target));
                    break;
                default:
                    AppUtils.launchApp(context, WebActivity.getStartIntent(context, target));
            }
        }
    }

    private class PartyHolder extends RecyclerView.ViewHolder {
        private ImageView patryPic;
        private TextView patryTitle;
        private TextView patryDes;
        private ImageView patryNext;
        private RecyclerView patryList;
        private View view_go_ktv;
        private ImageView iv_ktv_redpack;

        private PartyHolder(View view) {
            super(view);
            patryPic = (ImageView) view.findViewById(R.id.party_pic);
            patryTitle = (TextView) view.findViewById(R.id.party_title);
            patryDes = (TextView) view.findViewById(R.id.party_des);
            patryNext = (ImageView) view.findViewById(R.id.party_next);
            patryList = (RecyclerView) view.findViewById(R.id.party_list);
            view_go_ktv = view.findViewById(R.id.view_go_ktv);
            iv_ktv_redpack = (ImageView) view.findViewById(R.id.iv_ktv_redpack);
        }
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvAd;

        private AdViewHolder(View view) {
            super(view);
            mIvAd = (ImageView) view.findViewById(R.id.iv_ad);
        }
    }

    private class WaWaJiHolder extends RecyclerView.ViewHolder {
        private ImageView cover;

        private WaWaJiHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.wawaji_cover);
        }
    }


    /**
     * Keeps a direct reference to the web view created in onCreateHolder, because the item view
     * itself is the wrapping CardView.
     */
    private class SingleWebSmallHolder extends RecyclerView.ViewHolder {
        private UntouchableWebView webView;

        private SingleWebSmallHolder(View view, UntouchableWebView webView) {
            super(view);
            webView.setDetachedGone(false);
            this.webView = webView;
        }
    }

    /**
     * Stops the banner's auto-turning, but only when this adapter is attached directly or wrapped
     * in a RecyclerAdapterWithHF. Any other adapter, a missing view or a missing layout manager
     * returns early.
     */
    public void onPause(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (this != (adapter instanceof RecyclerAdapterWithHF ? ((RecyclerAdapterWithHF) adapter).getAdapter() : adapter)) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) {
            return;
        }
        // Only children currently attached to the layout manager are searched. The first
        // BannerViewHolder found is paused and the loop ends, so any later banner is not touched.
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            if (child != null) {
                RecyclerView.ViewHolder rvHolder = recyclerView.getChildViewHolder(child);
                if (rvHolder instanceof BannerViewHolder) {
                    ((BannerViewHolder) rvHolder).onPause();
                    return;
                }
            }
        }
    }

    /**
     * Mirrors onPause with the same guards, restarting the first attached banner's turning and
     * leaving later banners alone.
     */
    public void onResume(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (this != (adapter instanceof RecyclerAdapterWithHF ? ((RecyclerAdapterWithHF) adapter).getAdapter() : adapter)) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) {
            return;
        }
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            if (child != null) {
                RecyclerView.ViewHolder rvHolder = recyclerView.getChildViewHolder(child);
                if (rvHolder instanceof BannerViewHolder) {
                    ((BannerViewHolder) rvHolder).onResume();
                    return;
                }
            }
        }
    }
}
