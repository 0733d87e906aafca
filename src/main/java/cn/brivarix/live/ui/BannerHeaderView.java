/*
 * Shows a screen-wide paging image banner built on ConvenientBanner and routes a tap on a page to
 * a web page, an APK download or the in-app dispatcher. The constructor chain always reaches
 * initView, which inflates the layout, sizes the banner once and installs the click listener.
 * setData refills the shared mBannerList, which both the pager and the click listener read, so a
 * tapped position indexes the same list the pages were built from. Auto-turning and a visible
 * indicator are turned on only when more than one banner is present.
 */
package cn.brivarix.live.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.adapter.remake.RemakeLiveAdapter;
import cn.brivarix.live.bean.resp.Banner;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.UpdateDetectionUtils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import lib.evvovo.common.R.dimen;

/**
 * banner view
 */

public class BannerHeaderView extends FrameLayout {

    private ConvenientBanner mBanner;

    /**
     * Owned by this view. setData clears and refills it rather than replacing it, so this same
     * list object is what setPages receives and what the click listener reads.
     */
    private List<Banner> mBannerList = new ArrayList<>();

    public BannerHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public BannerHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.brivarix_item_live_banner, this);

        mBanner = findViewById(R.id.cb_banner);
        // The cast requires cb_banner's parent in brivarix_item_live_banner to be a
        // RelativeLayout. Any other parent throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBanner.getLayoutParams();
        // Width is the full screen width from DensityUtil, and the left and right margins are
        // added on top of it.
        params.width = DensityUtil.width();
        // Fixed aspect ratio: on a 1080 px wide screen the height is 1080 / 3.57 ≈ 302.5,
        // truncated by the int cast to 302 px.
        params.height = (int) (DensityUtil.width() / 3.57f);
        params.leftMargin = params.rightMargin = DensityUtil.getSize(dimen.brivarix_px_14_w750);
        mBanner.setLayoutParams(params);

        mBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click is reported before the item is looked up, so it is logged even when
                // the item is null or its url is empty.
                EventReport.onEvent(getContext(), "accompany_banner_click", "banner position:" + position);
                // The position indexes mBannerList directly and relies on it matching the list
                // handed to setPages in setData.
                Banner item = mBannerList.get(position);
                if (item != null) {
                    jumpBannerOrAd(getContext(), item.jump, item.getTarget());
                }
            }
        });
    }

    /**
     * An empty or null url only shows a debug toast and returns. A url starting with "brivarix"
     * goes to JmpManager whatever mType says. Any other url is routed by mType, and unknown types
     * open the web page like type 0.
     */
    private void jumpBannerOrAd(Context context, int mType, String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showDebug("url is empty");
            return;
        }

        if (url.startsWith("brivarix")) {
            JmpManager.dispatchEvent(context, Uri.parse(url));
        } else {
            // 跳转类型 0：webView，1：下载，2：分发跳转
            switch (mType) {
                case 0:
                    AppUtils.launchApp(context, WebActivity.getStartIntent(context, url));
                    break;
                case 1:
                    // The third argument is the current time in milliseconds as a string, so
                    // repeated taps pass different values.
                    UpdateDetectionUtils.downAPK(context, url, String.valueOf(System.currentTimeMillis()));
                    break;
                case 2:
                    JmpManager.dispatchEvent(context, Uri.parse(url));
                    break;
                default:
                    AppUtils.launchApp(context, WebActivity.getStartIntent(context, url));
                    break;
            }
        }
    }

    /**
     * data must be non-null, because addAll throws NullPointerException on null. An empty list
     * builds no pages and falls into the single-banner branch.
     */
    public void setData(List<Banner> data) {
        mBannerList.clear();
        mBannerList.addAll(data);
        mBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                // Every page is rendered by RemakeLiveAdapter's LocalImageHolderView, inflated
                // from the layout returned below.
                return new RemakeLiveAdapter.LocalImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.live_adapter_holde_layout;
            }
        }, mBannerList);

        if (mBannerList.size() > 1) {
            // Turning is stopped first so that after the pages are replaced it restarts from a
            // fresh 5000 ms interval.
            mBanner.stopTurning();
            mBanner.setCanLoop(true);
            mBanner.setPageIndicator(new int[]{R.drawable.brivarix_icon_change_white_normal, R.drawable.brivarix_icon_change_white_selected});
            mBanner.startTurning(5000);
        } else {
            // With zero or one banner, looping is off and both indicator states use a transparent
            // color, so no dots are drawn.
            mBanner.setCanLoop(false);
            mBanner.setPageIndicator(new int[]{R.color.brivarix_transparent, R.color.brivarix_transparent});
        }
    }
}
