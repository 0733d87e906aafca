/*
 * Fills one row of a chat message list from a message's data. The constructor looks up every
 * optional sub-view once, and callers then invoke the setters that fit the row's message kind:
 * text, image, card, gift, greeting, call, post, tip, red packet, send state and timestamp. Most
 * setters return early when their views are null, because an id absent from the inflated layout
 * leaves its field null. Text bodies pass through parseBodyMsgClick so URL tokens become clickable
 * spans. Those spans and tip links both report clicks through the listener stored by
 * setOnUrlClickLisenter.
 */
package cn.brivarix.live.module.chat.adapter;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.database.ChatMessage;
import cn.brivarix.live.database.chatext.ChatMsgDongtaiBean;
import cn.brivarix.live.database.chatext.ChatMsgGiftBean;
import cn.brivarix.live.database.chatext.ChatMsgGreetBean;
import cn.brivarix.live.database.chatext.ChatMsgOboBean;
import cn.brivarix.live.database.chatext.ChatMsgTipBean;
import cn.brivarix.live.manager.SupperImageLoader;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.ui.text.HtmlTextView;
import cn.brivarix.live.ui.widget.ShapeView;
import cn.brivarix.live.util.network.HttpHandler;

import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.Calendar;

public class ChatMsgListViewHolder extends BaseViewHolder {
    /**
     * 显示时间的间隔5分钟
     */
    private static final long TIME_CD = 5 * 60 * 1000;
    /**
     * One day in milliseconds (86,400,000), used to step back from today's midnight to yesterday's
     * and then to the day before's.
     */
    private static final long TIME_ONEDAY = 24 * 60 * 60 * 1000;

    /**
     * Day boundaries are computed on each showTime call, in the device's default time zone.
     */
    private long todayStartTime;
    private long yesterdayStartTime;
    private long beforYesterdayStartTime;


    public TextView tvSimpleTip;
    public HtmlTextView tvTip;
    public ImageView ivTip;

    private TextView tvBodyMsg;
    private ImageView ivHead;
    private ImageView ivBody;
    private TextView tvTime;
    private View viewCardImage;
    private ImageView ivCard;
    private TextView tvCard;
    private ImageView ivGift;
    private TextView tvGiftName;
    private TextView tvGiftType;
    private TextView tvHello;
    private ImageView ivHello1;
    private ImageView ivHello2;
    private ImageView ivHello3;
    public TextView tvBonus;
    public View viewBonus;

    public TextView tvOboType;
    public TextView tvOboTime;
    public ImageView ivOboHead;
    public ImageView ivOboShadow;

    public View tvStateSending;
    public TextView tvStateResend;

    /**
     * Bounds for the body image box, in pixels, read from dimension resources in the constructor;
     * each axis shares the same min and max dimension.
     */
    private int imageMaxWidth = 0;
    private int imageMaxHeight = 0;
    private int imageMinWidth = 0;
    private int imageMinHeight = 0;

    public ImageView selectBox;

    private ImageView ivRedPack;

    public ImageView iv_dongtai_head;
    public ImageView iv_dongtai_play;
    public TextView tv_dongtai_content;
    public TextView tv_dongtai_time;

    public ImageView ivVipKuang;

    public TextView tvRecvName;
    public ShapeView spvAction;

    /**
     * Binds every possible sub-view once; findViewById returns null for ids the row's layout
     * lacks, which is why nearly every setter below checks its views before use.
     */
    public ChatMsgListViewHolder(@NonNull final View itemView) {
        super(itemView);

        tvBodyMsg = itemView.findViewById(R.id.tv_msg);
        ivHead = itemView.findViewById(R.id.iv_head);
        ivBody = itemView.findViewById(R.id.iv_image);

        tvTime = itemView.findViewById(R.id.tv_time);
        viewCardImage = itemView.findViewById(R.id.fl_iv_card);
        ivCard = itemView.findViewById(R.id.iv_card);
        tvCard = itemView.findViewById(R.id.tv_card_content);
        ivGift = itemView.findViewById(R.id.iv_gift);
        tvGiftName = itemView.findViewById(R.id.tv_gift_name);
        tvGiftType = itemView.findViewById(R.id.tv_gift_type);
        tvHello = itemView.findViewById(R.id.tv_hello);
        ivHello1 = itemView.findViewById(R.id.iv_hello1);
        ivHello2 = itemView.findViewById(R.id.iv_hello2);
        ivHello3 = itemView.findViewById(R.id.iv_hello3);
        tvBonus = itemView.findViewById(R.id.tv_bonus);
        viewBonus = itemView.findViewById(R.id.ll_bonus);
        tvOboType = itemView.findViewById(R.id.tv_obo_type);
        tvOboTime = itemView.findViewById(R.id.tv_obo_time);
        ivOboHead = itemView.findViewById(R.id.iv_obo_head);
        ivOboShadow = itemView.findViewById(R.id.iv_obo_shadow);

        tvStateSending = itemView.findViewById(R.id.bt_state_sending);
        tvStateResend = itemView.findViewById(R.id.bt_state_resend);

        ivTip = itemView.findViewById(R.id.iv_tip);
        tvTip = itemView.findViewById(R.id.tv_tip);
        tvSimpleTip = itemView.findViewById(R.id.tv_simple_tip);

        selectBox = itemView.findViewById(R.id.checkbox);

        ivRedPack = itemView.findViewById(R.id.iv_red_packet);

        iv_dongtai_head = itemView.findViewById(R.id.iv_dongtai_head);
        iv_dongtai_play = itemView.findViewById(R.id.iv_dongtai_play);
        tv_dongtai_content = itemView.findViewById(R.id.tv_dongtai_content);
        tv_dongtai_time = itemView.findViewById(R.id.tv_dongtai_time);

        ivVipKuang = itemView.findViewById(R.id.iv_vip_kuang);

        spvAction = itemView.findViewById(R.id.spv_action);
        tvRecvName = itemView.findViewById(R.id.tv_recv_name);

        // The image bounds are read once per holder from the app context's resources, so
        // loadBodyImage needs no context of its own.
        imageMaxWidth = LiveCore.getContext().getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_336_w750);
        imageMaxHeight = LiveCore.getContext().getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_336_w750);
        imageMinWidth = LiveCore.getContext().getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_112_w750);
        imageMinHeight = LiveCore.getContext().getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_112_w750);

    }

    /**
     * Stores the local midnight of today, yesterday and the day before, which showTime uses as its
     * label boundaries.
     */
    private void resetDayStartTimes() {
        Calendar calendar = Calendar.getInstance();
        // Clearing hour, minute, second and millisecond on the current instant gives today's local
        // midnight; Calendar recomputes only at getTimeInMillis, so the order of these set calls
        // does not matter.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        todayStartTime = calendar.getTimeInMillis();
        // Earlier boundaries are found by subtracting a fixed 24 hours from today's midnight
        // instead of by calendar arithmetic.
        yesterdayStartTime = todayStartTime - TIME_ONEDAY;
        beforYesterdayStartTime = yesterdayStartTime - TIME_ONEDAY;

    }

    /**
     * Read when a span or tip link is clicked, not when the span is built, so a listener set after
     * binding still receives clicks.
     */
    private ChatMsgListAdapter.OnUrlClickLisenter mOnUrlClickLisenter;

    /**
     * 文本信息是否是url加高亮
     */
    private SpannableString parseBodyMsgClick(String bodyMsg) {
        // A null body becomes an empty spannable, so setBodyMsg always sets non-null text.
        SpannableString clickMsg = new SpannableString(bodyMsg == null ? "" : bodyMsg);
        if (bodyMsg == null || bodyMsg.isEmpty()) {
            return clickMsg;
        }
        // Tokens are split on single spaces, so a URL ends at the next space; consecutive spaces
        // yield empty tokens that still advance the offset by one and keep span positions aligned.
        String[] spaceSplits = bodyMsg.split(" ");

        int posOffset = 0;
        for (String split : spaceSplits) {
            // Schemes are tried in order http, https, brivarix, matched case-insensitively. Only
            // the first scheme found in a token is used.
            int startOfUrl = split.toLowerCase().indexOf("http://");
            if (startOfUrl == -1) {
                startOfUrl = split.toLowerCase().indexOf("https://");
            }

            if (startOfUrl == -1) {
                startOfUrl = split.toLowerCase().indexOf("brivarix://");
            }

            if (startOfUrl != -1) {
                // Copy into an effectively final local so the anonymous span can capture it.
                int finalStartOf = startOfUrl;
                clickMsg.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@androidx.annotation.NonNull TextPaint paint) {
                        super.updateDrawState(paint);
                        // Link color applied on top of the default link drawing state, which also
                        // underlines the text.
                        paint.setColor(Color.parseColor("#4B6B9D"));
                    }

                    @Override
                    public void onClick(View widget) {
                        if (mOnUrlClickLisenter != null) {
                            mOnUrlClickLisenter.click(split.substring(finalStartOf));
                        }
                    }
                }, startOfUrl + posOffset, split.length() + posOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            posOffset += split.length() + 1;
        }

        return clickMsg;
    }

    /**
     * 是否显示爱豆
     */
    private void showBonus(double bonus) {
        if (viewBonus == null && tvBonus == null) {
            return;
        }
        // Only positive amounts show the row; loadSendBodyImage passes -1 so sent images never
        // show it.
        if (bonus > 0) {
            viewBonus.setVisibility(View.VISIBLE);
            // Concatenating a double keeps Java's decimal form, so 2 shows as "+2.0爱豆" and 1.5 as
            // "+1.5爱豆".
            tvBonus.setText("+" + bonus + "爱豆");
        } else {
            viewBonus.setVisibility(View.GONE);
        }

    }

    /**
     * Only toggles the selected state; visibility and enabled state come from showSelect.
     */
    public void checkSelect(boolean isSelect) {
        if (selectBox == null) {
            return;
        }
        selectBox.setSelected(isSelect);
    }

    /**
     * Hides both the resend and the sending indicator, the same result as showMsgState with any
     * state other than 0 or 1.
     */
    public void hindMsgState() {
        if (tvStateResend != null && tvStateSending != null) {
            tvStateResend.setVisibility(View.GONE);
            tvStateSending.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the bundled AI avatar and hides the VIP frame, so a reused holder does not keep a frame
     * from an earlier row.
     */
    public void loadAiDefaultHead() {
        if (ivHead != null) {
            ivHead.setImageResource(lib.evvovo.common.R.drawable.brivarix_icon_ai_service_avatar);
            if (ivVipKuang != null) {
                ivVipKuang.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sizes the image box from the source size within the min and max bounds, sets it as a
     * transition name, loads the image at that pixel size, and then updates the bonus row.
     */
    public void loadBodyImage(Fragment fragment, String urlPath, int imageWidth, int imageHeight, double bonus) {
        if (ivBody == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = ivBody.getLayoutParams();
        int imageWidthToSet;
        int imageHeightToSet;

        // Aspect ratio (height / width) used to derive the height from the clamped width; 1 when
        // either size is zero.
        float scales = imageWidth * imageHeight == 0 ? 1f : (float) imageHeight / (float) imageWidth;
        // Width is clamped first, with a zero size taken as the minimum. Example with min 100 and
        // max 300: a 600x200 image gives width 300, scale 0.333 and height 100.
        imageWidthToSet = Math.min(Math.max(imageWidth * imageHeight == 0 ? imageMinWidth : imageWidth, imageMinWidth), imageMaxWidth);
        imageHeightToSet = (int) Math.max(imageMinHeight, Math.min(imageWidthToSet * scales, imageMaxHeight));

        // Width is derived again from the clamped height. Example with min 100 and max 300: a
        // 200x800 image has width 200 and scale 4, so height is clamped to 300 and width becomes
        // max(100, 300 × 0.25 = 75), which is 100.
        layoutParams.width = (int) Math.max(imageMinWidth, Math.min(imageHeightToSet * (imageWidth * imageHeight == 0 ? 1f : (float) imageWidth / (float) imageHeight), imageMaxWidth));
        layoutParams.height = imageHeightToSet;

        ivBody.setLayoutParams(layoutParams);

        // The URL or path doubles as the transition name, so another screen can match this view
        // for a shared-element animation by the same string.
        ViewCompat.setTransitionName(ivBody, urlPath);

        // Loads at the computed box size rather than the source size, so oversized sources are
        // fetched and decoded smaller.
        SupperImageLoader.with(fragment)
                .url(urlPath)
                .widthPx(layoutParams.width)
                .heightPx(layoutParams.height)
                .imageView(ivBody)
                .load();

        showBonus(bonus);
    }

    /**
     * Loads the avatar into the head view and shows the VIP frame only when a frame URL is given,
     * hiding it otherwise so reused rows are cleared.
     */
    public void loadHead(Fragment fragment, String rimUrl, String vipKuang) {
        if (ivHead != null) {
            SupperImageLoader.with(fragment)
                    .url(rimUrl)
                    .imageView(ivHead)
                    .width(lib.evvovo.common.R.dimen.brivarix_px_80_w750)
                    .loadAvastar();

            if (ivVipKuang != null) {
                if (TextUtils.isEmpty(vipKuang)) {
                    ivVipKuang.setVisibility(View.GONE);
                } else {
                    ivVipKuang.setVisibility(View.VISIBLE);
                    SupperImageLoader.with(fragment)
                            .imageView(ivVipKuang)
                            .url(vipKuang)
                            .size(lib.evvovo.common.R.dimen.brivarix_px_96_w750, lib.evvovo.common.R.dimen.brivarix_px_112_w750)
                            .load();
                }
            }
        }
    }

    /**
     * Prefers the sender's local copy and its recorded size, and falls back to the server image
     * URL and size when the local value is empty or names no existing file.
     */
    public void loadSendBodyImage(Fragment fragment, ChatMessage chatDisplayItem) {
        if (!TextUtils.isEmpty(chatDisplayItem.imageLocalUrl)) {
            if (chatDisplayItem.imageLocalUrl.startsWith("http://")) {
                loadBodyImage(fragment, chatDisplayItem.imageLocalUrl, chatDisplayItem.imageLocalWidth, chatDisplayItem.imageLocalHeight, -1);
                return;
            } else {
                File localFile = new File(chatDisplayItem.imageLocalUrl);
                if (localFile.exists()) {
                    loadBodyImage(fragment, chatDisplayItem.imageLocalUrl, chatDisplayItem.imageLocalWidth, chatDisplayItem.imageLocalHeight, -1);
                    return;
                }
            }
        }
        // Also reached when the local path is set but its file no longer exists, for example after
        // the local copy is deleted.
        loadBodyImage(fragment, chatDisplayItem.imageBodyUrl, chatDisplayItem.imageBodyWidth, chatDisplayItem.imageBodyHeight, -1);
    }

    public void loadServiceDefaultHead() {
        if (ivHead != null) {
            ivHead.setImageResource(lib.evvovo.common.R.drawable.brivarix_icon_service_avatar);
            if (ivVipKuang != null) {
                ivVipKuang.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the text with URL spans and enables link movement; without LinkMovementMethod the
     * ClickableSpan objects would not receive taps.
     */
    public void setBodyMsg(String msg, double bonus) {
        if (tvBodyMsg == null) {
            return;
        }
        tvBodyMsg.setText(parseBodyMsgClick(msg));
        tvBodyMsg.setMovementMethod(LinkMovementMethod.getInstance());
        showBonus(bonus);
    }

    /**
     * Shows the card image only when a URL is present; the text is always set, even when the image
     * is hidden.
     */
    public void setCard(Fragment fragment, String url, String cardContent, String cardType) {
        if (viewCardImage == null || tvCard == null || ivCard == null)
            return;

        if (TextUtils.isEmpty(url)) {
            viewCardImage.setVisibility(View.GONE);
        } else {
            viewCardImage.setVisibility(View.VISIBLE);
            SupperImageLoader.with(fragment)
                    .url(url)
                    .imageView(ivCard)
                    .width(lib.evvovo.common.R.dimen.brivarix_px_112_w750)
                    .placeholder(R.drawable.brivarix_bg_gift_loading)
                    .load();
        }
        tvCard.setText(cardContent);
    }

    /**
     * Does nothing if the bean or any of its four views is missing, so a partial layout is never
     * half filled.
     */
    public void setDongtai(Fragment fragment, ChatMsgDongtaiBean chatMsgDongtaiBean) {
        if (chatMsgDongtaiBean != null) {
            if (iv_dongtai_play != null && iv_dongtai_head != null && tv_dongtai_content != null && tv_dongtai_time != null) {

                // Only the value 1 shows the play overlay; every other value hides it.
                iv_dongtai_play.setVisibility(chatMsgDongtaiBean.isVideo == 1 ? View.VISIBLE : View.GONE);

                SupperImageLoader.with(fragment)
                        .url(chatMsgDongtaiBean.image)
                        .imageView(iv_dongtai_head)
                        .width(lib.evvovo.common.R.dimen.brivarix_px_80_w750)
                        .placeholder(lib.evvovo.common.R.drawable.brivarix_bg_default_avatar)
                        .load();

                tv_dongtai_content.setText(chatMsgDongtaiBean.getContent());
                tv_dongtai_time.setText(chatMsgDongtaiBean.postTime);
            }
        }
    }

    /**
     * Loads the gift image with a loading placeholder, labels the gift as a chat-up or a sent
     * gift, and shows the name with its count.
     */
    public void setGift(Fragment fragment, ChatMsgGiftBean chatMsgGiftBean, boolean showTip) {
        if (ivGift == null || tvGiftName == null || tvGiftType == null || chatMsgGiftBean == null)
            return;
        SupperImageLoader.with(fragment)
                .url(chatMsgGiftBean.img)
                .imageView(ivGift)
                .width(lib.evvovo.common.R.dimen.brivarix_px_128_w750)
                .placeholder(R.drawable.brivarix_bg_gift_loading)
                .load();
        if (chatMsgGiftBean.isChatupGift) {
            tvGiftType.setText("搭讪礼物");
        } else {
            tvGiftType.setText("送出礼物");
        }
        // Renders as name, "x", count; for example, a count of 3 gives "…x3".
        tvGiftName.setText(chatMsgGiftBean.gname + "x" + chatMsgGiftBean.num);
    }

    /**
     * Sets the greeting text and loads its three images, each with the same width and loading
     * placeholder.
     */
    public void setGreet(Fragment fragment, ChatMsgGreetBean chatMsgGreetBean) {
        if (tvHello == null || ivHello1 == null || ivHello2 == null || ivHello3 == null || chatMsgGreetBean == null) {
            return;
        }
        tvHello.setText(chatMsgGreetBean.greet.text);
        SupperImageLoader.with(fragment)
                .url(chatMsgGreetBean.greet.image1)
                .imageView(ivHello1)
                .width(lib.evvovo.common.R.dimen.brivarix_px_144_w750)
                .placeholder(R.drawable.brivarix_bg_gift_loading)
                .load();
        SupperImageLoader.with(fragment)
                .url(chatMsgGreetBean.greet.image2)
                .imageView(ivHello2)
                .width(lib.evvovo.common.R.dimen.brivarix_px_144_w750)
                .placeholder(R.drawable.brivarix_bg_gift_loading)
                .load();
        SupperImageLoader.with(fragment)
                .url(chatMsgGreetBean.greet.image3)
                .imageView(ivHello3)
                .width(lib.evvovo.common.R.dimen.brivarix_px_144_w750)
                .placeholder(R.drawable.brivarix_bg_gift_loading)
                .load();
    }

    /**
     * Hides the duration view when the duration is empty; the status text, avatar and icon are set
     * in either case.
     */
    public void setObo(Fragment fragment, ChatMsgOboBean chatMsgOboBean) {
        if (chatMsgOboBean == null || tvOboType == null || tvOboTime == null || ivOboHead == null || ivOboShadow == null) {
            return;
        }

        if (TextUtils.isEmpty(chatMsgOboBean.duration)) {
            tvOboTime.setVisibility(View.GONE);
        } else {
            tvOboTime.setVisibility(View.VISIBLE);
            tvOboTime.setText(chatMsgOboBean.duration);
        }
        tvOboType.setText(chatMsgOboBean.statusDesc);

        SupperImageLoader.with(fragment)
                .url(chatMsgOboBean.avatar)
                .imageView(ivOboHead)
                .width(lib.evvovo.common.R.dimen.brivarix_px_128_w750)
                .loadAvastar();

        SupperImageLoader.with(fragment)
                .url(chatMsgOboBean.icon)
                .imageView(ivOboShadow)
                .width(lib.evvovo.common.R.dimen.brivarix_px_128_w750)
                .load();
    }

    public void setOnUrlClickLisenter(ChatMsgListAdapter.OnUrlClickLisenter onUrlClickLisenter) {
        mOnUrlClickLisenter = onUrlClickLisenter;
    }

    /**
     * The text is set even when hidden, so an empty name also clears text left from a reused row.
     */
    public void setRecvName(String name) {
        if (tvRecvName == null) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            tvRecvName.setVisibility(View.GONE);
        } else {
            tvRecvName.setVisibility(View.VISIBLE);
        }
        tvRecvName.setText(name);
    }

    /**
     * Unlike most setters it does not check for a null view, so callers must use it only on
     * layouts that include the simple tip view.
     */
    public void setSimpleTip(String tip) {
        tvSimpleTip.setText(tip);
    }

    /**
     * Parses the tip HTML for display, also hands the raw HTML to the custom text view, and routes
     * its link clicks to the same URL listener as message bodies.
     */
    public void setTip(Fragment fragment, ChatMsgTipBean chatMsgTipBean) {
        if (ivTip == null || tvTip == null || chatMsgTipBean == null) {
            return;
        }
        Spanned spannedContentBond = Html.fromHtml(chatMsgTipBean.content);
        tvTip.setText(spannedContentBond);
        tvTip.setHtmlText(chatMsgTipBean.content);
        tvTip.setUrlClickListener(url -> {
            if (mOnUrlClickLisenter != null) {
                mOnUrlClickLisenter.click(url);
            }
        });

        if (TextUtils.isEmpty(chatMsgTipBean.icon)) {
            ivTip.setVisibility(View.GONE);
        } else {
            ivTip.setVisibility(View.VISIBLE);
        }
        // The icon load runs even when the icon is empty and its view is hidden.
        SupperImageLoader.with(fragment).url(chatMsgTipBean.icon).imageView(ivTip).width(lib.evvovo.common.R.dimen.brivarix_px_48_w750).load();
    }

    /**
     * State 0 shows resend, state 1 shows sending, and any other value hides both.
     */
    public void showMsgState(int state) {
        if (tvStateResend != null && tvStateSending != null) {
            tvStateResend.setVisibility((state == 0) ? View.VISIBLE : View.GONE);
            tvStateSending.setVisibility((state == 1) ? View.VISIBLE : View.GONE);

        }
    }

    /**
     * Statuses 1, 2 and 3 each pick a red-packet icon; every other value hides the view.
     */
    public void showRedPack(int status) {
        if (ivRedPack == null) {
            return;
        }
        switch (status) {
            case 1:
                ivRedPack.setVisibility(View.VISIBLE);
                ivRedPack.setImageResource(R.drawable.brivarix_icon_chat_hongbao);
                break;
            case 2:
                ivRedPack.setVisibility(View.VISIBLE);
                ivRedPack.setImageResource(R.drawable.brivarix_icon_chat_hongbao_get);
                break;
            case 3:
                ivRedPack.setVisibility(View.VISIBLE);
                ivRedPack.setImageResource(R.drawable.brivarix_icon_chat_hongbao_timeout);
                break;
            default:
                ivRedPack.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only message types 0, 1, 5 and 6 can be selected. In selection mode other types stay
     * INVISIBLE, keeping their space so rows line up, while outside selection mode the box is
     * GONE.
     */
    public void showSelect(boolean showSelectUI, int type) {
        if (selectBox == null) {
            return;
        }
        boolean isSelect = type == 0
                || type == 1
                || type == 5
                || type == 6;

        selectBox.setEnabled(isSelect);
        if (showSelectUI) {
            selectBox.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
        } else {
            selectBox.setVisibility(View.GONE);
        }
    }

    /**
     * Sets both labels and makes the action view start a customer-service transfer request when
     * tapped; neither view is checked for null.
     */
    public void showSwitchCustomService(String simpleTip, String actionTip) {
        tvSimpleTip.setText(simpleTip);
        spvAction.setText(actionTip);
        // Each call replaces the previous click listener, so rebinding does not stack listeners.
        spvAction.setOnClickListener(v -> {
            NetWorkWarpper.transferCustomerService(new HttpHandler() {
                @Override
                public void onSuccess(ServerTip tip, Object responseObject) {

                }
            });
        });
    }

    /**
     * Shows the timestamp when more than five minutes separate this message from the previous one,
     * always shows it for kind 17, and formats it relative to today's local date.
     */
    public void showTime(int kind, long currentMsgTime, long preMsgTime) {
        if (tvTime == null) {
            return;
        }

        // Strictly greater, so a 10:00 then 10:05 pair hides the time and 10:00 then 10:06 shows
        // it.
        boolean showTime = (currentMsgTime - preMsgTime) > TIME_CD;

        tvTime.setVisibility(showTime ? View.VISIBLE : View.GONE);


        // Kind 17 overrides the interval check and always shows the time.
        if (kind == 17) {
            tvTime.setVisibility(View.VISIBLE);
        }
        // Boundaries are recomputed on every bind, so a list left open past midnight still labels
        // older messages correctly.
        resetDayStartTimes();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMsgTime);
        final int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added to print January as 01.
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);

        // Boundaries are exclusive, so a message stamped exactly at today's midnight falls into
        // the yesterday branch.
        if (currentMsgTime > todayStartTime) {
            //当天
            tvTime.setText(String.format("%02d:%02d", hour, minute));

        } else if (currentMsgTime > yesterdayStartTime) {
            tvTime.setText(String.format("昨天 %02d:%02d", hour, minute));
        } else if (currentMsgTime > beforYesterdayStartTime) {
            tvTime.setText(String.format("前天 %02d:%02d", hour, minute));
        } else {
            // Anything before the day before yesterday shows the full date, for example
            // "2023/07/04 09:05" style year/month/day and time.
            tvTime.setText(String.format("%d/%02d/%02d %02d:%02d", year, month, day, hour, minute));
        }
    }
}
