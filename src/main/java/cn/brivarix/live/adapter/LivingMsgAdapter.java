/*
 * Turns a list of live-room chat messages into rows for a LiveMsgView. The list holds at most 100
 * messages, and each row has one inflated layout whose holder is bound again on every getView
 * call. The constructor reads colours and sizes once. getView reuses a row unless setBigger has
 * flagged a font-size change, and skips binding while the parent is measuring. Binding resets
 * visibility, applies a speech skin, picks an action button or overlay layer from button_style and
 * passes the message to LivingMsgGroupView. Taps on action views go through actionClick, which may
 * follow the message's link with jumpButton and then notify the registered listener.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.adapter.base.SuperAdapter;
import cn.brivarix.live.bean.BaseMessage;
import cn.brivarix.live.bean.Message;
import cn.brivarix.live.bean.TwoSize;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.live.base.BaseLiveFragment;
import cn.brivarix.live.service.SkinManager;
import cn.brivarix.live.service.bean.SkinResultEntity;
import cn.brivarix.live.ui.widget.LiveMsgView;
import cn.brivarix.live.ui.widget.LivingMsgGroupView;
import cn.brivarix.live.ui.widget.MyClickableSpan;
import cn.brivarix.live.ui.widget.SkinBackgroundView;
import cn.brivarix.live.ui.widget.onMessageScrollToBottomListener;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ToastUtils;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public class LivingMsgAdapter extends SuperAdapter<BaseMessage> {

    private static final String TAG = "LivingMsgAdapter";
    /**
     * Enforced in addData, which removes the oldest message before appending once the size reaches
     * this value.
     */
    private final int MSG_LIMIT = 100;//最多保存消息
    public boolean isKtv;
    public long ktvMasterUid = 0;//直播间主持人id
    private int COLOR_BLACK_70;
    private int COLOR_FD645F;
    private int COLOR_BLUE;
    private int mSystemMsgColor;
    private int mNameColor;
    private int mGiftTextColor; // 礼物文案字体颜色
    private final int mStealtTextColor; // 隐藏的礼物文案字体颜色
    private int mNormalTextColor = Color.WHITE; // 普通文案字体颜色
    private OnMsgClikListener mOnMsgClikListener;
    private OnTextPartClickListener mOnTextPartClickListener;
    private int PX_2;

    private Paint paint;
    private int screenWidth;
    private int magicImageHeight;
    private int msgMaxWidth;
    /**
     * 魔法表情宽高比
     */
    private HashMap<Integer, TwoSize> imageRatioMap;
    private int textLineHeight;
    private BaseLiveFragment baseLiveFragment;
    private OnMsgItemClickListener mOnMsgItemClickListener;
    private boolean showPotential;//是否显示潜力值

    public LivingMsgAdapter(Context context) {
        super(context);
        Resources res = context.getResources();
        COLOR_BLACK_70 = res.getColor(R.color.brivarix_black_70);
        COLOR_FD645F = res.getColor(R.color.brivarix_nim_system_message_red);
        COLOR_BLUE = res.getColor(R.color.brivarix_5d82dc);
        mSystemMsgColor = res.getColor(R.color.color_FF80FC);
        mNameColor = res.getColor(R.color.color_FEDF87);
        mGiftTextColor = res.getColor(R.color.color_FFEC48);
        mStealtTextColor = res.getColor(R.color.color_FEDF87);
        // A 2px spacing in the 750-wide design scale, converted to pixels for this device.
        PX_2 = res.getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_2_w750);

        paint = new Paint();
        screenWidth = DensityUtil.width();
        magicImageHeight = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_48_w750);
        msgMaxWidth = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_476_w750);
        imageRatioMap = new HashMap<>();
        // A separate local Paint, not the field, is sized to the 32px design text so its font
        // metrics can be read.
        Paint paint = new Paint();
        paint.setTextSize(DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_32_w750));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The line height is the span from the font's top to its descent, rounded up, plus 2px of
        // slack. For example, top -30.5 and descent 8.2 give ceil(38.7) = 39, then 41.
        textLineHeight = (int) (Math.ceil(metrics.descent - metrics.top) + 2);
    }

    private void jumpButton(BaseMessage message) {
        String url = message.target;
        // The announcement click is reported even when target is empty. Only a non-empty target
        // also reports the system-notify click and gets logged.
        EventReport.onEvent(mContext, "liveroom_announcement_btn_click", url);
        if (!TextUtils.isEmpty(url)) {
            EventReport.onEvent(mContext, "live_click_systemnotify");
            LogUtils.e(TAG, "url = " + url);
            // Links with the brivarix: scheme go to the in-app dispatcher with source code 7.
            // http/https links open WebActivity with the click parameter appended. Any other
            // scheme, or an empty target, opens nothing. Parse and launch failures are only
            // printed.
            if (url.startsWith("brivarix:")) {
                try {
                    Uri uri = Uri.parse(url);
                    JmpManager.dispatchEvent(mContext, uri, 7);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                try {
                    url = getResultString(url, message.auth_clickable);
                    AppUtils.launchApp(mContext, WebActivity.getStartIntent(mContext, url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void bindBaseLiveFragment(BaseLiveFragment baseLiveFragment) {
        this.baseLiveFragment = baseLiveFragment;
    }

    public void clearRedpack(int seq) {

    }

    @Override
    public int getItemViewType(int position) {
        // 兼容添加位置message还没来之前的报错
        if (mItems.size() <= position) {
            return 0;
        }
        BaseMessage message = mItems.get(position);
        return message.viewType;
    }

    /**
     * Appends the click type as a query parameter. With clickType 2, a url with no '?' gets
     * "?click=2" and one that already contains '?' gets "&click=2".
     */
    public String getResultString(String url, int clickType) {
        String result;
        if (url.contains("?")) {
            result = url + "&click=" + clickType;
        } else {
            result = url + "?click=" + clickType;
        }
        return result;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        ViewHolder holder;
        // A fresh row is inflated when none can be reused or when setBigger has set changed. The
        // flag is cleared by the first such inflation.
        if (convertView == null || changed) {
            convertView = mLayoutInflater.inflate(R.layout.brivarix_item_live_chat_message, parent, false);
            changed = false;
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // parent is cast to LiveMsgView, so this adapter can only serve that view. While it
        // measures, the row comes back with whatever it last showed, unbound.
        if (!((LiveMsgView) parent).isOnMeasure) {
            holder.setIndex(position, type);
        }
        return convertView;
    }

    public boolean isBigger() {
        return bigger;
    }

    private boolean bigger;//是否加大字号

    /**
     * Also sets changed, so the next getView inflates a new row instead of reusing one laid out
     * for the old size.
     */
    public void setBigger(boolean bigger) {
        this.bigger = bigger;
        changed = true;
    }

    public void setOnMsgClikListener(OnMsgClikListener listener) {
        this.mOnMsgClikListener = listener;
    }

    public void setOnMsgItemClickListener(OnMsgItemClickListener listener) {
        this.mOnMsgItemClickListener = listener;
    }

    public void setOnTextPartClickListener(OnTextPartClickListener listener) {
        this.mOnTextPartClickListener = listener;
    }

    /**
     * Read when each row is bound, so it only affects rows bound after this call.
     */
    public void setShowPotential(boolean showPotential) {
        this.showPotential = showPotential;
    }

    /**
     * Called from actionClick after jumpButton has run for action 1 messages, and only if it is
     * registered.
     */
    public interface OnMsgClikListener {
        void onClikMsgButton(BaseMessage message);
    }

    /**
     * Handed to each row's LivingMsgGroupView every time the row is bound.
     */
    public interface OnMsgItemClickListener {
        void onClick(BaseMessage message);
    }

    public interface OnTextPartClickListener {
        void onClickNickName(Message message);

        void onClickMsgContent(Message message);
    }

    /**
     * For example, with 100 messages held, adding one removes position 0 first. The size stays 100
     * and every older message moves up one position.
     */
    @Override
    public void addData(BaseMessage message) {
        if (mItems.size() >= MSG_LIMIT) {
            mItems.remove(0);
        }
        super.addData(message);
    }

    private boolean changed;//字号改变后需要重新创建item视图
    /**
     * Holds the views of one inflated row. It is stored as the row's tag and rebound through
     * setIndex on each getView call.
     */
    private class ViewHolder {
        public Runnable mOnLayout;
        private View itemView;
        private ImageView mIvKtvRedpack;
        private SkinBackgroundView vg_msg;
        private View bodyView;
        private LinearLayout ll_action;
        private TextView tv_action;
        private final FrameLayout mFlContainerLayer;
        private LivingMsgGroupView livingMsgGroupView;

        public ViewHolder(View view) {
            itemView = view;
            mIvKtvRedpack = view.findViewById(R.id.iv_ktv_redpack);
            vg_msg = view.findViewById(R.id.vg_msg);
            bodyView = view.findViewById(R.id.ll_body);
            ll_action = (LinearLayout) view.findViewById(R.id.ll_action);
            tv_action = (TextView) view.findViewById(R.id.tv_action);
            mFlContainerLayer = view.findViewById(R.id.fl_container_layer);
            livingMsgGroupView = view.findViewById(R.id.msg_group);
        }

        /**
         * Without an OnMsgClikListener nothing happens, not even jumpButton. With one, action 1
         * first follows the message's target, then the listener is told whatever the action.
         */
        private void actionClick(BaseMessage message) {
            ToastUtils.showDebug("链接=" + message.toTwoString());
            if (mOnMsgClikListener != null) {
                if (message.action == 1) {
                    jumpButton(message);
                }
                mOnMsgClikListener.onClikMsgButton(message);
            }
        }

        /**
         * Builds a four-character "icon" string whose whole range is drawn as a drawable scaled to
         * the 32px design size. Its bounds come from the drawable's intrinsic size.
         */
        private SpannableString getEmptyString(int id) {
            Drawable drawable = DividerUtils.getDrawable(id, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_32_w750));
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable);
            SpannableString spanString = new SpannableString("icon");
            spanString.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanString;
        }

        private void initFreeGiftTipView(View view, BaseMessage msg) {
            ImageView iv_avatar = view.findViewById(R.id.iv_avatar);
            ImageLoader.get().loadImage(iv_avatar, msg.head, lib.evvovo.common.R.drawable.icon_default_service_avatar);
            TextView tv_action = view.findViewById(R.id.tv_message);
            tv_action.setText(msg.content);
            TextView actionView = view.findViewById(R.id.spv_action);
            // The empty listener makes the whole layer clickable, so taps stop there and only the
            // action view reaches actionClick.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionClick(msg);
                }
            });
        }

        /**
         * The whole inflated layer is the tap target. It shows button_text, and each tap reports
         * Fan_group_guide_4 before going through actionClick.
         */
        private void initOpenFansView(View view, BaseMessage msg) {
            ImageView iv_avatar = view.findViewById(R.id.iv_layer_live_message_open_fans_avatar);
            ImageLoader.get().loadImage(iv_avatar, msg.head, lib.evvovo.common.R.drawable.icon_default_service_avatar);
            TextView tv_action = view.findViewById(R.id.tv_layer_live_message_open_fans_content);
            tv_action.setText(msg.button_text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReport.onEvent(mContext, "Fan_group_guide_4");
                    actionClick(msg);
                }
            });
        }

        /**
         * Holders are recycled, so visibility state is reset before binding. The container layer
         * and the ktv red packet image are always cleared. vg_msg is always shown again and the
         * action button is always hidden.
         */
        private synchronized void setIndex(final int index, int viewType) {
            if (mFlContainerLayer != null) {
                mFlContainerLayer.removeAllViews();
                mFlContainerLayer.setVisibility(View.GONE);
            }
            mIvKtvRedpack.setVisibility(View.GONE);
            if (vg_msg != null) {
                vg_msg.setVisibility(View.VISIBLE);
            }
            ll_action.setVisibility(View.GONE);
            // An index past the list, for example after trimming, leaves the row reset and returns
            // before any listener is attached.
            if (index >= mItems.size()) {
                return;
            }
            final BaseMessage msg = mItems.get(index);

            // Trims the shared message object in place, so every later bind and listener sees the
            // trimmed name.
            if (msg.name != null) {
                msg.name = msg.name.trim();
            }
            // A positive skin id asks SkinManager for the skin and applies the first result to
            // both the bubble and the group view. Zero or less clears both, so a reused row drops
            // the previous message's skin.
            if (msg.speak_skin_id > 0) {
                SkinManager.INSTANCE.getSkin(msg.speak_skin_id, new Function2<SkinResultEntity, SkinResultEntity, Unit>() {
                    @Override
                    public Unit invoke(SkinResultEntity skinResultEntity, SkinResultEntity skinResultEntity2) {
                        vg_msg.setSkin(msg.speak_skin_id, skinResultEntity);
                        livingMsgGroupView.setSkin(skinResultEntity);
                        return null;
                    }
                });
            } else {
                vg_msg.clearSkin();
                livingMsgGroupView.clearSkin();
            }
            // In normal font size, a ktv red packet row shows only the image and returns before
            // any click listener or group update is set. In bigger mode, mIvKtvRedpack stays
            // hidden.
            if (!bigger) {
                if (msg.isKtvRedpack) {
                    vg_msg.setVisibility(View.GONE);
                    mIvKtvRedpack.setVisibility(View.VISIBLE);
                    return;
                }
                mIvKtvRedpack.setVisibility(View.GONE);
            }

            // Style -10 enters the switch even when hasAction() is false. Styles 0-2 show the
            // action pill with button_text, a style-specific background and a show event.
            if (msg.hasAction() || msg.button_style == -10) {
                switch (msg.button_style) {
                    case 0:
                    case 1:
                    case 2:
                        ll_action.setVisibility(View.VISIBLE);
                        tv_action.setText(msg.button_text);
                        if (msg.button_style == 0) {
                            EventReport.onEvent(mContext, "liveroom_announcement_btn_show");
                            ll_action.setBackgroundResource(R.drawable.bg_ef34ff_771fff_solid_radus_26);
                        } else if (msg.button_style == 1) {
                            EventReport.onEvent(mContext, "liveroom_Iwantfollow_btn_show");
                            ll_action.setBackgroundResource(R.drawable.bg_ff7563_ff006a_solid_radus_26);
                        } else if (msg.button_style == 2) {
                            EventReport.onEvent(mContext, "liveroom_Iwantshare_btn_show");
                            ll_action.setBackgroundResource(R.drawable.bg_ffcb00_ff4900_solid_radus_26);
                        }
                        break;
                    case 11:
                        // The open-fans layer replaces the bubble only at normal font size and
                        // when the layout has a layer container. In bigger mode the message keeps
                        // the normal bubble.
                        if (!bigger && mFlContainerLayer != null) {
                            vg_msg.setVisibility(View.GONE);
                            mFlContainerLayer.setVisibility(View.VISIBLE);
                            // With attachToRoot true, inflate returns the container itself, so the
                            // find-by-id calls in initOpenFansView search mFlContainerLayer.
                            View view = mLayoutInflater.inflate(R.layout.layer_live_message_open_fans, mFlContainerLayer, true);
                            initOpenFansView(view, msg);
                            EventReport.onEvent(mContext, "Fan_group_guide_3");
                        }
                        break;
                    case -10:
                        // The free-gift layer follows the same rule as style 11. The case then
                        // drops into the empty default.
                        if (!bigger && mFlContainerLayer != null) {
                            vg_msg.setVisibility(View.GONE);
                            mFlContainerLayer.setVisibility(View.VISIBLE);
                            View view = mLayoutInflater.inflate(R.layout.layer_live_message_free_gift_tip, mFlContainerLayer, true);
                            initFreeGiftTipView(view, msg);
                        }
                    default:

                }

            }

            // Set on every bind, even while hidden, so a tap always acts on the message currently
            // bound to this row.
            ll_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionClick(msg);
                }
            });
            // Exceptions while binding the group view are only printed, so a failing message
            // leaves the row partly bound and getView still returns it.
            try {
                livingMsgGroupView.setVisibility(View.VISIBLE);
                livingMsgGroupView.setMOnMsgItemClickListener(mOnMsgItemClickListener);
                livingMsgGroupView.setMOnTextPartClickListener(mOnTextPartClickListener);
                livingMsgGroupView.setScrollToFixBottomListener(new onMessageScrollToBottomListener() {
                    @Override
                    public void onScroll(@NotNull BaseMessage message) {
                        if (baseLiveFragment != null) {
                            // index is the position captured at bind time. It is compared with the
                            // current count when the callback fires, and only the last row asks
                            // the fragment to pin the list to the bottom.
                            if (index == getCount() - 1) {//最后一条信息
                                baseLiveFragment.scrollToFixBottom();
                            }
                        }
                    }
                });
                livingMsgGroupView.setShowPotential(showPotential);
                livingMsgGroupView.update(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void setOpenFansMsg(Message msg) {
        }

        /**
         * Places an image after a text layout. The line height is the total height divided by the
         * line count. If the last line plus paddingLeft is wider than msgMaxWidth, the image
         * starts a new line at x 0. Otherwise it sits right after the last character. For example,
         * 3 lines in 120px give a line height of 40: overflow yields (0, 120) and a fit yields
         * (right, 80).
         */
        private TwoSize textLayoutToImageSize(Layout layout, int paddingLeft) {
            int linecount = layout.getLineCount();
            int lastLine = linecount - 1;
            int lastLineEnd = layout.getLineEnd(lastLine);//最后一行的结束位置
            float lineWidth = layout.getLineWidth(lastLine);//最后一行的文本宽度
            int lineHeight = layout.getHeight() / layout.getLineCount();//行高
            // The horizontal position of the offset just past the last character, used as the
            // image's left margin when it fits on that line.
            int right = (int) layout.getSecondaryHorizontal(lastLineEnd);

            if (lineWidth + paddingLeft > msgMaxWidth) {//一行放不下
                int topMargin = lineHeight * linecount;
                LogUtils.e("magicLoad", "一行放不下:" + topMargin);
                return new TwoSize(0, topMargin);
            } else {
                int topMargin = lineHeight * lastLine;
                LogUtils.e("magicLoad", "lastLineRight:" + right + "," + topMargin);
                return new TwoSize(right, topMargin);
            }
        }

        /**
         * The cast requires the image to sit in a RelativeLayout. Only the left and top margins
         * are set, and a null size leaves the layout untouched.
         */
        private void setMagicImageSize(ImageView imageView, TwoSize twoSize) {
            if (twoSize != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView
                        .getLayoutParams();
                LogUtils.e("magicLoad", "margins=" + twoSize.x + ":" + twoSize.y);
                layoutParams.setMargins(twoSize.x, twoSize.y, 0, 0);
                imageView.setLayoutParams(layoutParams);
            }
        }

        /**
         * urlSpan must already be attached to the string, because its start, end and flags are
         * read before it is removed. The replacement span covers the same range with the same
         * flags.
         */
        private void setLinkClickable(SpannableString clickableHtmlBuilder, final URLSpan urlSpan, int
                length) {
            int start = clickableHtmlBuilder.getSpanStart(urlSpan);
            int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
            int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
            String url = urlSpan.getURL();
            MyClickableSpan clickableSpan = new MyClickableSpan(mContext, url, length);
            clickableHtmlBuilder.removeSpan(urlSpan);
            clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        }

        public void setOnLayout(Runnable onLayout) {
            this.mOnLayout = onLayout;
        }

    }
}
