/*
 * Shows a fan group's summary header and routes taps on it to rules, editing, member, ranking and
 * treasury screens. After inflation, onFinishInflate builds the child views, loads the action URLs
 * and registers click targets. Callers then pass group details to updateUI and the anchor id and
 * live flag to setExtraParam. updateUI fills the texts and picks level colours into
 * progressDrawables. It also posts a task that reads those drawables and draws the progress bar.
 * The edit dialog shares the stored FansGroupDetailInfo object and writes accepted name and notice
 * changes back into it.
 */
package cn.brivarix.live.module.fans;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.fans.entity.FansGroupActionUrls;
import cn.brivarix.live.module.fans.entity.FansGroupDetailInfo;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.ui.widget.RoundTextView;
import cn.brivarix.live.util.BigDecimalUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.config.ConfigFromServerHandler;

import java.text.MessageFormat;
import java.util.Map;

/**
 * 粉丝团头部
 */
public class FansGroupHeaderView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = FansGroupHeaderView.class.getName();

    private FansInfoEditDialog mFansInfoEditDialog;// 编辑dialog

    private FansAvatarViewCompat mFvAvatar;// 头像

    private FanGroupInfoViewCompat mFgInfo;//粉丝团名字 等级

    private ImageView mIvEditView;// 编辑edit

    private RoundTextView mTvLevel;// 等级信息

    private TextView mTvProgress;// 进度条信息

    private TextView mTvNotice;// 公告

    private TextView mTvMemberNumber;// 成员数量

    private TextView mTvRankingNumber;// 排名信息

    private TextView mTvTreasuryNumber;// 金库信息

    /**
     * Stays 0 until setExtraParam supplies an id, and onClick skips the ranking and treasury pages
     * while it is 0.
     */
    private long tuid;// 主播id
    /**
     * -1 means setExtraParam has not run yet, and the treasury page opens only once this holds
     * another value.
     */
    private int inLive = -1;// 是否直播

    private FansGroupActionUrls fansGroupActionUrls;// 配置信息
    /**
     * Holds the track drawable at [0] and the fill drawable at [1]. It is null until a known level
     * arrives, and an unknown level leaves the previous pair in place.
     */
    private Drawable[] progressDrawables;// 背景数组信息
    private FansGroupDetailInfo mFansGroupDetailInfo;

    public FansGroupHeaderView(Context context) {
        this(context, null);
    }

    public FansGroupHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansGroupHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Maps the four level keys to badge and bar colours and rebuilds progressDrawables. A null or
     * unknown level leaves bar_solid_color at 0, so nothing is changed.
     */
    private void changeThemeByLevel(String level) {
        int bar_solid_color = 0, bar_stroke_color = 0, text_color = 0;
        int[] bar_color_array = null, bg_array = null;
        if ("zhizun".equals(level)) {
            // 至尊
            bar_solid_color = ResUtils.getColorRes(R.color.color_B119FF);
            bar_stroke_color = ResUtils.getColorRes(R.color.color_B119FF_20);
            text_color = ResUtils.getColorRes(R.color.color_B119FF_40);
            bar_color_array = new int[]{ResUtils.getColorRes(R.color.color_FF50C7), bar_solid_color};
        } else if ("gaoji".equals(level)) {
            // 高级粉丝团
            bar_solid_color = ResUtils.getColorRes(R.color.color_A700FF);
            bar_stroke_color = ResUtils.getColorRes(R.color.color_A700FF_20);
            text_color = ResUtils.getColorRes(R.color.color_A700FF_40);
            bar_color_array = new int[]{ResUtils.getColorRes(R.color.color_CC5EFF), bar_solid_color};
        } else if ("putong".equals(level)) {
            // 普通粉丝团
            bar_solid_color = ResUtils.getColorRes(R.color.color_A98EEE);
            bar_stroke_color = ResUtils.getColorRes(R.color.color_A98EEE_20);
            text_color = ResUtils.getColorRes(R.color.color_A98EEE_40);
            bar_color_array = new int[]{ResUtils.getColorRes(R.color.color_C9B3FF), bar_solid_color};
        } else if ("wangzhe".equals(level)) {
            // 王者
            bar_solid_color = ResUtils.getColorRes(R.color.color_D100BC);
            bar_stroke_color = ResUtils.getColorRes(R.color.color_C619FF_20);
            // With text_color 0, the track below gets the two-stop bg_array gradient instead of a
            // solid fill.
            text_color = 0;
            bar_color_array = new int[]{ResUtils.getColorRes(R.color.color_FFC900), ResUtils.getColorRes(R.color.color_FF0074), ResUtils.getColorRes(R.color.color_A500FF)};
            bg_array = new int[]{ResUtils.getColorRes(R.color.color_FFD100_40), ResUtils.getColorRes(R.color.color_C619FF_40)};
        }

        // A zero solid colour marks an unrecognised level.
        if (bar_solid_color != 0) {
            GradientDrawable bar_drawable = (GradientDrawable) ResUtils.getDrawableRes(R.drawable.bg_fans_progress_bar_item_first);// 背景drawable
            GradientDrawable right_drawable = (GradientDrawable) ResUtils.getDrawableRes(R.drawable.bg_fans_progress_bar_item_second);// 第二个drawable
            mTvLevel.setTextColor(bar_solid_color);// 等级的颜色
            // The badge border takes the same colour as its text.
            mTvLevel.setStroke(ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_2_w750), bar_solid_color);
            bar_drawable.setStroke(ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_2_w750), bar_stroke_color);
            // A solid track fill is used when a tint exists; otherwise the gradient is used, which
            // only the top tier defines.
            if (text_color != 0) {
                bar_drawable.setColor(text_color);
            } else if (bg_array != null) {
                bar_drawable.setColors(bg_array);
            }
            bar_drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            // The fill gradient has three stops for the top tier and two for the others, each
            // ending in the tier's main colour.
            right_drawable.setColors(bar_color_array);
            right_drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            progressDrawables = new Drawable[]{bar_drawable, right_drawable};
        }
    }

    /**
     * init the listener
     */
    private void initListener() {
        // Ids absent from the inflated layout are skipped by setClickListener.
        setClickListener(R.id.avatar, R.id.fans_group, R.id.iv_edit, R.id.rule, R.id.level, R.id.progress, R.id.notice, R.id.fans_member, R.id.fans_ranking, R.id.fans_treasury);
    }

    private void initParam() {
        // These URLs feed the ranking and treasury pages opened in onClick.
        fansGroupActionUrls = FansGroupActionUrls.getInstance();
    }

    /**
     * init the view
     */
    private void initView() {
        mFvAvatar = (FansAvatarViewCompat) findViewById(R.id.avatar);
        mFgInfo = (FanGroupInfoViewCompat) findViewById(R.id.fans_group);
        mIvEditView = (ImageView) findViewById(R.id.iv_edit);
        mTvLevel = (RoundTextView) findViewById(R.id.level);
        mTvProgress = (TextView) findViewById(R.id.progress);
        mTvNotice = (TextView) findViewById(R.id.notice);
        mTvMemberNumber = (TextView) findViewById(R.id.fans_member_number);
        mTvRankingNumber = (TextView) findViewById(R.id.fans_ranking_number);
        mTvTreasuryNumber = (TextView) findViewById(R.id.fans_treasury_number);
    }

    /**
     * Draws the bar as a full-width track with the fill inset from the right in proportion to the
     * missing share, and shows "real/all" as text.
     */
    private void setProgress(final long realValue, final long alllValue) {
        // Posting delays the work until the view is laid out, so getWidth is real. Called from
        // updateUI on the UI thread, it also runs after that call's changeThemeByLevel has set
        // progressDrawables.
        mTvProgress.post(new Runnable() {
            @Override
            public void run() {
                int stroke_width = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_2_w750);// stroke宽度
                // The ratio is rounded to two decimals, e.g. 30 and 120 give 0.25.
                double realValueD = BigDecimalUtils.div(String.valueOf(realValue), String.valueOf(alllValue), 2);
                // With a width of 400 px and a ratio of 0.25, the right inset is 300, so the fill
                // covers the left 100 px.
                int right_margin = (int) ((1 - realValueD) * mTvProgress.getWidth());
                LayerDrawable mLayerDrawable = null;
                if (progressDrawables != null && progressDrawables.length >= 2) {
                    Drawable bar_drawable = progressDrawables[0];
                    Drawable right_drawable = progressDrawables[1];
                    // Insetting by the stroke width on the left, top and bottom keeps the fill
                    // inside the track's border.
                    InsetDrawable mInsetDrawable = new InsetDrawable(right_drawable, stroke_width, stroke_width, right_margin, stroke_width);
                    mLayerDrawable = new LayerDrawable(new Drawable[]{bar_drawable, mInsetDrawable});
                }
                // With no theme yet, the background is cleared to null.
                mTvProgress.setBackground(mLayerDrawable);
                // setBackground adopts the layer's padding from the insets, which would shift the
                // text, so the padding is reset.
                mTvProgress.setPadding(0, 0, 0, 0);
                mTvProgress.setText(realValue + "/" + alllValue);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The first two branches always act. The blocks after them are separate checks that can
        // also run for the same id.
        if (id == R.id.rule) {
            // 粉丝团信息介绍
            ConfigFromServerHandler.showFansGroupRule(getContext());
        } else if (id == R.id.iv_edit) {
            // 弹出修改信息面板
            showEditFansDialog();
        }

        // The member page needs the loaded group's tuid.
        if (mFansGroupDetailInfo != null) {
            if (id == R.id.fans_member || id == R.id.fans_member_number) {
                //成员
                EventReport.onEvent(getContext(), "fans_002");
                RouteUtils.toFansGroupDetail(getContext(), mFansGroupDetailInfo.tuid);
            }
        }

        // Both web pages need the anchor id and the URLs.
        if (tuid != 0 && fansGroupActionUrls != null) {
            if (id == R.id.fans_ranking || id == R.id.fans_ranking_number) {
                //排名
                EventReport.onEvent(getContext(), "fans_003");
                ConfigFromServerHandler.showWebAcivity(getContext(), true, new ConfigFromServerHandler.IConfigWebActivityCallback() {
                    @Override
                    public String getPath(ConfigFromServer configFromServer) {
                        return fansGroupActionUrls.rankUrl;
                    }

                    @Override
                    public void addParam(Map<String, Object> params) {
                        // The anchor id and live flag are sent as request parameters of the
                        // ranking page.
                        params.put("tuid", tuid);
                        params.put("inLive", inLive);
                    }
                });
            } else if (id == R.id.fans_treasury || id == R.id.fans_treasury_number) {
                //金库
                EventReport.onEvent(getContext(), "fans_004");
                // The treasury also needs loaded details and a live flag set by setExtraParam.
                if (mFansGroupDetailInfo != null && inLive != -1) {
                    ConfigFromServerHandler.showWebAcivity(getContext(), false, new ConfigFromServerHandler.IConfigWebActivityCallback() {
                        @Override
                        public String getPath(ConfigFromServer configFromServer) {
                            return fansGroupActionUrls.cofferUrl;
                        }

                        @Override
                        public void addParam(Map<String, Object> params) {
                            params.put("tuid", tuid);
                            params.put("inLive", inLive);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must be inflated into this frame before any findViewById below can find the
        // children.
        View.inflate(getContext(), R.layout.fans_head_info, this);
        initView();//init the view
        initParam();
        initListener();//init the click listener
    }

    /**
     * set the click listener
     */
    protected void setClickListener(@IdRes int... ids) {
        // An empty id list does nothing.
        if (null == ids || ids.length <= 0) {
            return;
        }
        for (int id : ids) {
            View clickView = findViewById(id);
            if (null != clickView) {
                clickView.setOnClickListener(this);
            }
        }
    }

    /**
     * set the extra param
     */
    public void setExtraParam(long tuid, int inLive) {
        // Must be called after inflation because mIvEditView is used here.
        this.inLive = inLive;
        this.tuid = tuid;
        boolean local = User.isLocal(tuid);
        // The edit icon shows only when tuid is the local user according to User.isLocal.
        mIvEditView.setVisibility(local ? VISIBLE : GONE);
    }

    public void showEditFansDialog() {
        // The dialog is created on first use and reused afterwards.
        if (mFansInfoEditDialog == null) {
            mFansInfoEditDialog = new FansInfoEditDialog(getContext(), new FansInfoEditDialog.OnGroupUpdateResultListener() {
                @Override
                public void updateFail() {

                }

                @Override
                public void updateSuccess(String name, String noitce) {
                    // The shared info object is updated in place so that the header and later
                    // dialog opens see the new text.
                    if (mFansGroupDetailInfo != null) {
                        mFansGroupDetailInfo.notice = noitce;
                        mFansGroupDetailInfo.name = name;
                        updateEditUI(mFansGroupDetailInfo);
                    }
                }
            });
        }

        // The current info, possibly null, is handed over before every show.
        mFansInfoEditDialog.updateFansGroupDetailInfo(mFansGroupDetailInfo);
        if (!mFansInfoEditDialog.isShowing()) {
            mFansInfoEditDialog.show();
        }
    }

    /**
     * 修改完公告
     */
    public void updateEditUI(FansGroupDetailInfo info) {
        // Only the name and notice are refreshed, and an empty notice shows a placeholder prompt.
        if (info != null) {
            String noticeDesc = info.notice;
            String noticeShowInfo = TextUtils.isEmpty(noticeDesc) ? "你没有填写公告喔~" : noticeDesc;
            mFgInfo.setGroupInfo(info.level, info.name);
            mTvNotice.setText(String.format("公告：%s", noticeShowInfo));
        }
    }

    /**
     * update the view
     */
    public void updateUI(FansGroupDetailInfo fansGroupDetailInfo) {
        if (fansGroupDetailInfo != null) {

            // Kept for click handling and the edit dialog.
            mFansGroupDetailInfo = fansGroupDetailInfo;

            String noticeDesc = fansGroupDetailInfo.notice;
            String noticeShowInfo = TextUtils.isEmpty(noticeDesc) ? "你没有填写公告喔~" : noticeDesc;
            String vault = String.valueOf(fansGroupDetailInfo.vault);
            // Values of 10000 and above are divided by 10000 to two decimals with a "w" suffix,
            // e.g. 25000 becomes 2.5 followed by "w". Smaller values are shown raw.
            String showVaultStr = fansGroupDetailInfo.vault / 10000 > 0 ? BigDecimalUtils.div(1, fansGroupDetailInfo.vault, 10000.00, 2) + "w" : vault;

            mFvAvatar.setHeaderInfo(fansGroupDetailInfo.level, fansGroupDetailInfo.headurl);
            mFgInfo.setGroupInfo(fansGroupDetailInfo.level, fansGroupDetailInfo.name);
            mTvLevel.setText(MessageFormat.format("Lv.{0}", fansGroupDetailInfo.groupLevel));
            // The bar is drawn later from the posted task, using the colours chosen by
            // changeThemeByLevel below.
            setProgress(fansGroupDetailInfo.realLoveValue, fansGroupDetailInfo.needRealValue);
            mTvNotice.setText(String.format("公告：%s", noticeShowInfo));
            mTvMemberNumber.setText(String.valueOf(fansGroupDetailInfo.member));
            mTvRankingNumber.setText(String.valueOf(fansGroupDetailInfo.rank));
            mTvTreasuryNumber.setText(showVaultStr);
            changeThemeByLevel(fansGroupDetailInfo.level);
        }
    }

}
